/*
 * Tests reminders end to end. A pet's detail screen opens an alarm dialog whose date, time, work,
 * notes and repeat become a TBL_ALARM row plus an AlarmManager alarm that starts AlarmActivity,
 * and the home and ShowAlarmActivity lists show and delete those rows. It also checks the
 * notification AlarmActivity posts, plus the two daily receiver alarms and the Firebase token that
 * the home screen sets up unless "REMOVE_ADS" is saved. The fields share one application context,
 * one database and the shadowed alarm and notification managers. fill() drives each dialog step in
 * order, and alarmRows() reads the table directly so tests compare the stored text exactly.
 */
package com.garnoro.pet.diary.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garnoro.pet.diary.bc.firebase.EveningReceiver;
import com.garnoro.pet.diary.bc.firebase.MorningReceiver;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHandler db = new DBHandler(context);
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Next calendar year, so every June date the tests choose lies after the current time.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void addReminderSchedulesAlarmActivityAndStoresRow() {
        // The pet id string ends up as the last column of each alarm row.
        String id = seedPet("Rex");
        addReminder(openDetail(id), "Feed", "Half cup", "REPEAT DAILY");

        ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        // The reminder fires at the picked moment, 15 June next year at 9:05, and REPEAT DAILY
        // sets a one-day interval.
        assertEquals(juneAtNineFive(15), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm's PendingIntent targets AlarmActivity.
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Date and time are stored unpadded with a one-based month: picker month Calendar.JUNE (5)
        // becomes "15/6/", and 9:05 becomes "9:5".
        assertEquals(List.of("Feed|15/6/" + year + "|9:5|Half cup|REPEAT DAILY|" + id), alarmRows());
    }

    @Test
    public void everyReminderStaysScheduledAtItsOwnTime() {
        // A null repeat keeps the dialog's default of no repeat.
        addReminder(openDetail(seedPet("Rex")), "Take to park", "park", null, 15);
        // Robolectric's SystemClock.sleep moves the shadow clock forward a second between the two
        // reminders.
        SystemClock.sleep(1000);
        addReminder(openDetail(seedPet("Tom")), "Doctor Visit", "vet", null, 20);

        // The test does not rely on the order of getScheduledAlarms; the trigger times are sorted
        // before comparing, and both must still be present.
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertEquals(AlarmActivity.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            times.add(alarm.triggerAtTime);
        }
        times.sort(null);
        assertEquals(List.of(juneAtNineFive(15), juneAtNineFive(20)), times);
    }

    @Test
    public void eachRepeatChoiceSetsItsInterval() {
        PetDetailActivity detail = openDetail(seedPet("Rex"));
        // A null choice leaves the repeat spinner untouched. Each choice's interval is its day
        // count times INTERVAL_DAY; for example, REPEAT WEEKLY gives 7 × 86400000 = 604800000 ms.
        String[] choices = {null, "REPEAT DAILY", "REPEAT WEEKLY", "REPEAT MONTHLY", "REPEAT YEARLY"};
        long[] days = {0, 1, 7, 30, 365};
        for (int i = 0; i < choices.length; i++) {
            addReminder(detail, "Groom", "n" + i, choices[i]);
            ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
            assertEquals(choices[i], days[i] * AlarmManager.INTERVAL_DAY, alarm.interval);
            // Rows come back in insertion order, so row i is the reminder just added. An untouched
            // spinner stores "Never", and "1" is the seeded pet's id.
            String row = alarmRows().get(i);
            assertTrue(row, row.endsWith("|" + (choices[i] == null ? "Never" : choices[i]) + "|1"));
        }
    }

    @Test
    public void okNeedsDateAndTimeAndEachDialogKeepsTheTaskAndRepeatItShows() {
        String id = seedPet("Rex");
        PetDetailActivity detail = openDetail(id);
        Dialog dialog = openAlarmDialog(detail);
        // Pressing OK before a date and time are chosen only shows a toast: the dialog stays open,
        // and no row or alarm is made.
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("Select date and time", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(alarmRows().isEmpty());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        // The same dialog is then filled and accepted with the default work and repeat, which are
        // stored as "Walk" and "Never".
        fill(dialog, null, "first", null, 15);
        SystemClock.sleep(1000);
        addReminder(detail, "Feed", "second", "REPEAT DAILY", 16);
        SystemClock.sleep(1000);
        // This third dialog again stores "Walk" and "Never" although the second chose "Feed" and
        // REPEAT DAILY, so each new dialog starts from the defaults.
        addReminder(detail, null, "third", null, 20);
        String date = "/6/" + year + "|9:5|";
        assertEquals(List.of("Walk|15" + date + "first|Never|" + id, "Feed|16" + date + "second|REPEAT DAILY|" + id,
                "Walk|20" + date + "third|Never|" + id), alarmRows());
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Only the day-16 reminder repeats daily; the two that kept "Never" have interval 0.
            assertEquals(alarm.triggerAtTime == juneAtNineFive(16) ? AlarmManager.INTERVAL_DAY : 0, alarm.interval);
        }
    }

    @Test
    public void showAlarmListsPetRemindersAndDeletesOne() {
        String rex = seedPet("Rex");
        String tom = seedPet("Tom");
        // Two alarms for Rex and one for Tom, written straight to the database.
        db.addAlarmDetail("Walk", "1/1/2030", "8:0", "park", "Never", rex);
        db.addAlarmDetail("Feed", "2/1/2030", "9:0", "fish", "Never", rex);
        db.addAlarmDetail("Groom", "3/1/2030", "10:0", "brush", "Never", tom);
        PetDetailActivity detail = openDetail(rex);

        ActivityController<ShowAlarmActivity> list = openAlarmList(detail);
        // The list shows only Rex's alarms, in the order they were added.
        assertEquals(List.of("Work : Walk", "Work : Feed"), texts(list.get(), R.id.measurement_recycler_view, R.id.txt_work));
        // Each delete removes row 0 from the table and from the list; after both, only Tom's row
        // remains.
        rowView(list.get(), R.id.measurement_recycler_view, 0, R.id.img_delete).performClick();
        idle();
        assertEquals(List.of("Work : Feed"), texts(list.get(), R.id.measurement_recycler_view, R.id.txt_work));
        rowView(list.get(), R.id.measurement_recycler_view, 0, R.id.img_delete).performClick();
        idle();
        assertEquals(List.of("Groom|3/1/2030|10:0|brush|Never|" + tom), alarmRows());

        // Clears earlier toasts so the next check sees only the one from reopening the empty list.
        ShadowToast.reset();
        openAlarmList(detail);
        // With no alarms left for Rex, opening the list shows "No alarm added".
        assertEquals("No alarm added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeReminderRowShowsFieldsAndDeletes() {
        String rex = seedPet("Rex");
        db.addAlarmDetail("Walk", "1/1/2030", "8:0", "park", "Never", rex);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        int list = R.id.reminder_recycler_view;
        // Each home row labels work, notes, time and date with a prefix, and shows the name of the
        // pet whose id the row stores.
        assertEquals(List.of("Work : Walk"), texts(home.get(), list, R.id.txt_work));
        assertEquals(List.of("Notes : park"), texts(home.get(), list, R.id.txt_notes));
        assertEquals(List.of("Time : 8:0"), texts(home.get(), list, R.id.txt_time));
        assertEquals(List.of("On Date : 1/1/2030"), texts(home.get(), list, R.id.txt_date));
        assertEquals(List.of("Rex"), texts(home.get(), list, R.id.txt_name));

        // Deleting from the home row removes both the table row and the list row.
        rowView(home.get(), list, 0, R.id.img_delete).performClick();
        idle();
        assertTrue(alarmRows().isEmpty());
        assertTrue(texts(home.get(), list, R.id.txt_work).isEmpty());
    }

    @Test
    public void homeRemindersNewestFirstWithOwnPetNameAndHeaderOnlyWithAlarms() {
        String rex = seedPet("Rex");
        String tom = seedPet("Tom");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The header txt_test is hidden while no alarm exists.
        assertEquals(View.GONE, home.get().findViewById(R.id.txt_test).getVisibility());

        db.addAlarmDetail("Walk", "1/1/2030", "8:0", "park", "Never", rex);
        db.addAlarmDetail("Feed", "2/1/2030", "9:0", "fish", "Never", tom);
        // The alarms added after setup are checked after a pause and resume, together with the now
        // visible header.
        home.pause().resume();
        idle();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.txt_test).getVisibility());
        int list = R.id.reminder_recycler_view;
        // Newest first: Feed, added second, is row 0, and each row names its own pet.
        assertEquals(List.of("Work : Feed", "Work : Walk"), texts(home.get(), list, R.id.txt_work));
        assertEquals(List.of("Tom", "Rex"), texts(home.get(), list, R.id.txt_name));
    }

    @Test
    public void alarmActivityPostsNotificationOpeningHome() {
        // Starting AlarmActivity posts exactly one notification.
        Robolectric.buildActivity(AlarmActivity.class, new Intent(context, AlarmActivity.class)).setup();

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertOpensHome(posted.get(0));
    }

    @Test
    public void homeSchedulesDailyReceiversThatPostNotifications() throws Exception {
        // Captured before setup, so every alarm the home screen schedules must fall after it.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        // The current Firebase instance token is saved under "fire_base_token" in the "FastSave"
        // preferences.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), savedToken());
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Exactly two alarms: a daily one for MorningReceiver at 10:00 and one for EveningReceiver
        // at 18:00.
        assertEquals(2, alarms.size());
        assertDaily(alarms, MorningReceiver.class, 10, now);
        assertDaily(alarms, EveningReceiver.class, 18, now);

        for (ScheduledAlarm alarm : alarms) {
            // Firing both PendingIntents runs the receivers, and each posts one notification that
            // opens MainActivity.
            alarm.operation.send();
        }
        idle();
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            assertOpensHome(notification);
        }
    }

    @Test
    public void removeAdsSkipsDailyAlarms() {
        // With "REMOVE_ADS" saved as true, the home screen schedules no alarm and saves no token.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertNull(savedToken());
    }


    /**
     * Returns the id of the newest pet, the last in getAllPetDetail, as a string for the "id"
     * extra.
     */
    private String seedPet(String name) {
        db.addPetDetail(name, "Lab", "Male", "Dog", "1/1/2020", "Good boy", new byte[0]);
        List<PetDetailClass> pets = db.getAllPetDetail();
        return "" + pets.get(pets.size() - 1).getId();
    }

    /**
     * Builds the detail screen straight from an intent carrying the "id" extra, without passing
     * through home.
     */
    private PetDetailActivity openDetail(String id) {
        Intent intent = new Intent(context, PetDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(PetDetailActivity.class, intent).setup().get();
    }

    /**
     * Clicks the detail's show-alarm button and builds ShowAlarmActivity from the intent it
     * recorded, so the pet id extra carries over.
     */
    private ActivityController<ShowAlarmActivity> openAlarmList(PetDetailActivity detail) {
        detail.findViewById(R.id.btn_show_alarm).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        ActivityController<ShowAlarmActivity> controller =
                Robolectric.buildActivity(ShowAlarmActivity.class, started).setup();
        idle();
        return controller;
    }

    private void addReminder(PetDetailActivity detail, String work, String notes, String repeat) {
        // Every reminder added without a day falls on 15 June.
        addReminder(detail, work, notes, repeat, 15);
    }

    private void addReminder(PetDetailActivity detail, String work, String notes, String repeat, int day) {
        fill(openAlarmDialog(detail), work, notes, repeat, day);
    }

    private Dialog openAlarmDialog(PetDetailActivity detail) {
        detail.findViewById(R.id.alarmbutton).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the alarm dialog with that day of June next year at 9:05 and presses OK; a null work or repeat leaves its spinner alone. */
    private void fill(Dialog dialog, String work, String notes, String repeat, int day) {
        if (work != null) {
            pick(dialog.findViewById(R.id.work_spinner), work);
        }

        // The date dialog's view holds three NumberPickers: index 2 is the year, 1 the zero-based
        // month and 0 the day.
        dialog.findViewById(R.id.btn_date).performClick();
        idle();
        AlertDialog datePicker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup spinners = (ViewGroup) shadowOf(datePicker).getView();
        ((NumberPicker) spinners.getChildAt(2)).setValue(year);
        ((NumberPicker) spinners.getChildAt(1)).setValue(Calendar.JUNE);
        ((NumberPicker) spinners.getChildAt(0)).setValue(day);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        dialog.findViewById(R.id.btn_time).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is stored as "9:5".
        timePicker.updateTime(9, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ((EditText) dialog.findViewById(R.id.edt_notes)).setText(notes);
        if (repeat != null) {
            pick(dialog.findViewById(R.id.repeat_spinner), repeat);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** The time addReminder sets: that day of June next year at 9:05. */
    private long juneAtNineFive(int day) {
        Calendar when = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the value equals the scheduled trigger
        // time exactly.
        when.clear();
        when.set(year, Calendar.JUNE, day, 9, 5);
        return when.getTimeInMillis();
    }

    /**
     * Taps the spinner open with a down and an up at (5, 5), then clicks the popup item whose text
     * equals label; fails the test if no item matches.
     */
    private void pick(View view, String label) {
        MaterialSpinner spinner = (MaterialSpinner) view;
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        ListView list = spinner.getListView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (label.equals(list.getAdapter().getItem(p).toString())) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                idle();
                return;
            }
        }
        fail("no item " + label);
    }

    /**
     * Reads one TextView from each attached row in layout order, so only rows currently laid out
     * are counted; an empty list gives an empty result.
     */
    private List<String> texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * row is a child index in the layout, not an adapter position.
     */
    private View rowView(Activity activity, int listId, int row, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getChildAt(row).findViewById(viewId);
    }

    /** Every TBL_ALARM row as work|date|time|notes|repeat|pet, in table order. */
    private List<String> alarmRows() {
        List<String> rows = new ArrayList<>();
        // The column and table names are the literal strings shown; ordering by KEY_ALARM_ID gives
        // insertion order.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT KEY_ALARM_WORK, KEY_ALARM_DATE, KEY_ALARM_TIME,"
                + " KEY_ALARM_NOTES, KEY_ALARM_REPEAT, KEY_ALARM_PET FROM TBL_ALARM ORDER BY KEY_ALARM_ID", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
                        + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
            }
        }
        return rows;
    }

    /**
     * Reads FastSave's own preferences file directly; null means no token was saved.
     */
    private String savedToken() {
        return context.getSharedPreferences("FastSave", Context.MODE_PRIVATE).getString("fire_base_token", null);
    }

    /**
     * Finds the alarm whose intent targets receiver and checks a daily interval, a trigger within
     * the 24 hours after now, and the exact hour at minute 0. For example, with now at 11:00 the
     * 10:00 morning alarm must be set for tomorrow. Fails if no alarm targets receiver.
     */
    private void assertDaily(List<ScheduledAlarm> alarms, Class<?> receiver, int hour, long now) {
        for (ScheduledAlarm alarm : alarms) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(0, at.get(Calendar.MINUTE));
                return;
            }
        }
        fail("no alarm for " + receiver.getSimpleName());
    }

    /**
     * The notification's content intent must start MainActivity.
     */
    private void assertOpensHome(Notification notification) {
        PendingIntent open = notification.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Drains the main looper so clicks, dialogs and adapter updates settle before the next read.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
