/*
 * Exercises the pet diary through its screens under Robolectric: adding, listing, editing and
 * deleting entries, the cares dialog and the photo picker. Each test seeds pets and entries
 * straight through DBHandler and opens a pet's detail screen. It then follows clicks with click(),
 * which builds whatever activity a click started, from that click's intent, and reads back what
 * the screens wrote through the same DBHandler. The main looper is idled after steps that post
 * work, such as dialog clicks and list layout.
 */
package com.garnoro.pet.diary.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.tsongkha.spinnerdatepicker.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Seeds rows and reads back saved ones through the same database the screens use.
     */
    private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void addDiaryEntrySavesTheFormForThePet() {
        String pet = seedPet("Rex");
        // The detail screen's add button opens an empty add-diary form for that pet.
        AddDiaryActivity add = (AddDiaryActivity) click(detail(pet), R.id.btn_add_diary, AddDiaryActivity.class);
        ((TextView) add.findViewById(R.id.pet_name)).setText("12");
        ((TextView) add.findViewById(R.id.pet_breed)).setText("30");
        ((TextView) add.findViewById(R.id.pet_desc)).setText("4");
        ((TextView) add.findViewById(R.id.pet_notes)).setText("vet ok");
        pickSpinner(add.findViewById(R.id.spinner_health), "Sick");
        add.findViewById(R.id.btn_cares).performClick();
        Dialog cares = ShadowDialog.getLatestDialog();
        // Position 2 of the cares dialog is Feed, as the stored care shows.
        check(cares, 2);
        cares.findViewById(R.id.btn_accept).performClick();
        add.findViewById(R.id.set_date_button).performClick();
        // Lets the date dialog appear before it is fetched.
        idle();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // The date picker's number pickers run day, month, year; the month value 2 is saved as
        // month 3 in the stored text.
        DatePicker picker = find(date.getWindow().getDecorView(), DatePicker.class);
        ((NumberPicker) picker.getChildAt(2)).setValue(2021);
        ((NumberPicker) picker.getChildAt(1)).setValue(2);
        ((NumberPicker) picker.getChildAt(0)).setValue(5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.btn_save).performClick();

        assertEquals("Diary Added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<DiaryDetailClass> rows = db.getDiaryDetail(pet);
        assertEquals(1, rows.size());
        DiaryDetailClass row = rows.get(0);
        // The form's name, breed and description boxes hold cost, weight and distance, in that
        // order.
        assertEquals("12|30|4|vet ok|Sick|Feed|5/3/2021", row.getCost() + "|" + row.getWeight() + "|"
                + row.getDistance() + "|" + row.getNotes() + "|" + row.getHealth() + "|" + row.getCare() + "|" + row.getDate());
    }

    /**
     * Rows of other pets are left out and the remaining ones keep insertion order, on the detail
     * screen and on the full diary list alike.
     */
    @Test
    public void showDiaryListsOnlyThatPetsEntries() {
        String rex = seedPet("Rex");
        String tom = seedPet("Tom");
        seedEntry(rex, "Walk");
        seedEntry(tom, "Feed");
        seedEntry(rex, "Groom");
        PetDetailActivity detail = detail(rex);
        assertEquals(List.of("Cares: Walk", "Cares: Groom"), cares(detail));
        Activity show = click(detail, R.id.btn_show_diary, ShowDiaryActivity.class);
        assertEquals(List.of("Cares: Walk", "Cares: Groom"), cares(show));
    }

    @Test
    public void editDiaryEntryLoadsAndUpdatesThatEntry() {
        String rex = seedPet("Rex");
        String tom = seedPet("Tom");
        seedEntry(tom, "Feed");
        seedEntry(rex, "Walk");
        String entry = db.getDiaryDetail(rex).get(0).getId() + "";
        // Rex's entry has Tom's pet id as its own id, so a lookup by the pet column finds Tom's entry.
        assertEquals(tom, entry);

        // The edit icon on the first row of Rex's list opens the form filled in from that entry.
        AddDiaryActivity edit = (AddDiaryActivity) click(row(detail(rex), 0), R.id.img_edit, AddDiaryActivity.class);
        assertEquals("Walk", ((TextView) edit.findViewById(R.id.btn_cares)).getText().toString());
        assertEquals("cost Walk", ((TextView) edit.findViewById(R.id.pet_name)).getText().toString());
        assertEquals("Happy", ((TextView) edit.findViewById(R.id.spinner_health)).getText().toString());
        ((TextView) edit.findViewById(R.id.pet_name)).setText("99");
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals("Diary Updated", ShadowToast.getTextOfLatestToast());
        // After saving, the entry read by its id carries the new cost with Rex's care, health and
        // pet id, while Tom's entry keeps its cost.
        DiaryDetailClass updated = db.getDiaryEntry(entry).get(0);
        assertEquals("99|Walk|Happy|" + rex, updated.getCost() + "|" + updated.getCare() + "|" + updated.getHealth() + "|" + updated.getPetid());
        assertEquals("cost Feed", db.getDiaryDetail(tom).get(0).getCost());
    }

    @Test
    public void deleteDiaryEntryRemovesOnlyThatEntry() {
        String rex = seedPet("Rex");
        seedEntry(rex, "Walk");
        seedEntry(rex, "Groom");
        ShowDiaryActivity show = (ShowDiaryActivity) click(detail(rex), R.id.btn_show_diary, ShowDiaryActivity.class);
        // Deleting the first row leaves only the later Groom entry.
        row(show, 0).findViewById(R.id.img_delete).performClick();
        // Runs posted work before the toast and the database are checked.
        idle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        List<DiaryDetailClass> left = db.getDiaryDetail(rex);
        assertEquals(1, left.size());
        assertEquals("Groom", left.get(0).getCare());
    }

    @Test
    public void caresDialogKeepsListOrderDropsUncheckedAndCancelKeepsValue() {
        String pet = seedPet("Rex");
        AddDiaryActivity add = (AddDiaryActivity) click(detail(pet), R.id.btn_add_diary, AddDiaryActivity.class);
        TextView caresButton = add.findViewById(R.id.btn_cares);
        caresButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Position 0 is Walk and 2 is Feed; position 5 is clicked twice, so it ends unchecked and
        // is dropped. The text follows list order, Walk before Feed, not click order.
        check(dialog, 2, 0, 5, 5);
        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals("Walk,Feed", caresButton.getText().toString());

        caresButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        check(dialog, 7);
        // Cancel discards the click on position 7, so both the text and the saved value stay as
        // they were.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Walk,Feed", caresButton.getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Walk,Feed", db.getDiaryDetail(pet).get(0).getCare());
    }

    @Test
    public void entrySavedWithoutPhotoOpensInListsAndEditForm() {
        String pet = seedPet("Rex");
        Activity add = click(detail(pet), R.id.btn_add_diary, AddDiaryActivity.class);
        ((TextView) add.findViewById(R.id.pet_name)).setText("7");
        // Saved with only a cost and no photo picked.
        add.findViewById(R.id.btn_save).performClick();

        PetDetailActivity detail = detail(pet);
        assertEquals(1, cares(detail).size());
        Activity show = click(detail, R.id.btn_show_diary, ShowDiaryActivity.class);
        assertEquals(1, cares(show).size());
        // The edit form opens from the full list as well and shows the saved cost.
        AddDiaryActivity edit = (AddDiaryActivity) click(row(show, 0), R.id.img_edit, AddDiaryActivity.class);
        assertEquals("7", ((TextView) edit.findViewById(R.id.pet_name)).getText().toString());
    }

    @Test
    public void pickedPhotoIsStoredScaledToWidth1080() throws Exception {
        String pet = seedPet("Rex");
        AddDiaryActivity add = (AddDiaryActivity) click(detail(pet), R.id.btn_add_diary, AddDiaryActivity.class);
        add.findViewById(R.id.pet_image).performClick();
        IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The photo button starts the picker for a result with request code 1213, and the reply
        // below is sent back for that same request.
        assertEquals(1213, pick.requestCode);
        File file = new File(add.getCacheDir(), "photo.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        // The picker's result names the image file through the "result_file_path" extra.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        idle();
        add.findViewById(R.id.btn_save).performClick();

        byte[] stored = db.getDiaryDetail(pet).get(0).getImage();
        Bitmap bitmap = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // A 400 by 200 image is scaled to width 1080 and height 200 * 1080 / 400 = 540, keeping
        // its proportions.
        assertEquals(1080, bitmap.getWidth());
        assertEquals(540, bitmap.getHeight());
    }

    /**
     * Returns the id of the last listed pet, taken to be the one just added, as the text the "id"
     * extra takes.
     */
    private String seedPet(String name) {
        db.addPetDetail(name, "Lab", "Male", "Dog", "1/1/2020", "good", new byte[0]);
        List<PetDetailClass> pets = db.getAllPetDetail();
        return pets.get(pets.size() - 1).getId() + "";
    }

    /**
     * Cost is "cost " plus the care, so each entry's cost names its care; the pet id goes last.
     */
    private void seedEntry(String pet, String care) {
        db.addDiaryDetail("cost " + care, "20", "Happy", care, "1/2/2024", "n", new byte[0], "3", pet);
    }

    /**
     * Opens the pet's detail screen and idles so its diary list is laid out.
     */
    private PetDetailActivity detail(String pet) {
        PetDetailActivity activity = Robolectric.buildActivity(PetDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class).putExtra("id", pet)).setup().get();
        idle();
        return activity;
    }

    private Activity click(Activity from, int id, Class<? extends Activity> cls) {
        return click(from.getWindow().getDecorView(), id, cls);
    }

    /**
     * Clicks the view, takes the next started intent from the application's shadow, checks that it
     * targets cls and builds that activity from the same intent, so extras arrive as they would in
     * the app; taking a View lets it click inside list rows.
     */
    private Activity click(View from, int id, Class<? extends Activity> cls) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Scrolls first because the RecyclerView lays out only visible rows, and findViewByPosition
     * returns null for any other.
     */
    private View row(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.measurement_recycler_view);
        rv.scrollToPosition(position);
        idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads the cares text of every row in adapter order.
     */
    private List<String> cares(Activity list) {
        int count = ((RecyclerView) list.findViewById(R.id.measurement_recycler_view)).getAdapter().getItemCount();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++)
            texts.add(((TextView) row(list, i).findViewById(R.id.txt_cares)).getText().toString());
        return texts;
    }

    /**
     * Clicks each given list position in turn; a repeated position is clicked again.
     */
    private void check(Dialog dialog, int... positions) {
        ListView list = dialog.findViewById(R.id.listView);
        for (int p : positions) list.performItemClick(null, p, p);
    }

    /**
     * A touch down and up inside the spinner opens its dropdown; the item whose text matches is
     * then clicked, and the spinner must show it.
     */
    private void pickSpinner(MaterialSpinner spinner, String item) {
        long t = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        ListView list = spinner.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        idle();
        assertEquals(item, spinner.getText().toString());
    }

    /**
     * Depth-first search of the view tree that returns the first view of the class, or null when
     * there is none.
     */
    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
