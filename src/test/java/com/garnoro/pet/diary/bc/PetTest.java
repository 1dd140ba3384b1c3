/*
 * Drives the pet screens end to end under Robolectric. Each test seeds or types pets, clicks
 * through MainActivity, PetListActivity, PetDetailActivity and AddPetActivity, and checks the rows
 * DBHandler holds, the toasts and the list text. No activity starts for real: open and next read
 * the intent a click recorded and build the target activity from it, so its extras reach the new
 * screen. Every DBHandler that db() returns reads the same database. idle() must run after any
 * click whose effects are posted to the main looper, before views or dialogs are read.
 */
package com.garnoro.pet.diary.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

@RunWith(RobolectricTestRunner.class)
public class PetTest {

    @Test
    public void addPetFromEmptyHome() {
        // Keeps the controller rather than the activity so the home screen can be paused and
        // resumed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AddPetActivity add = open(home.get(), R.id.img_add, AddPetActivity.class);
        ((TextView) add.findViewById(R.id.pet_name)).setText("Tom");
        ((TextView) add.findViewById(R.id.pet_breed)).setText("Siamese");
        ((TextView) add.findViewById(R.id.pet_desc)).setText("Grey");
        MaterialSpinner gender = add.findViewById(R.id.spinner_gender);
        // A down then an up at (5, 5) inside the spinner counts as a tap and opens its popup list,
        // which idle() lets appear.
        gender.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        gender.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idle();
        ListView list = gender.getListView();
        // Item 0 of the gender list is the one the later assertion expects to be saved as
        // "Female".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Position 1 of the kind carousel is saved as "Cat".
        pickKind(add, 1);
        add.findViewById(R.id.set_date_button).performClick();
        idle();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // The date dialog's custom view holds one container whose three NumberPickers are day,
        // month and year. Here day 5, month value 2 and year 2020 are saved as "5/3/2020", so the
        // stored month is one above the picker value.
        ViewGroup picker = (ViewGroup) ((ViewGroup) date.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(0)).setValue(5);
        ((NumberPicker) picker.getChildAt(1)).setValue(2);
        ((NumberPicker) picker.getChildAt(2)).setValue(2020);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.btn_save).performClick();

        // The database starts empty in this test, so index 0 is the pet just saved.
        PetDetailClass pet = db().getAllPetDetail().get(0);
        assertEquals("Tom|Siamese|Grey|Female|Cat|5/3/2020", pet.getName() + "|" + pet.getBreed() + "|"
                + pet.getDesc() + "|" + pet.getGender() + "|" + pet.getKind() + "|" + pet.getDate());
        assertEquals("Pet added successfully", ShadowToast.getTextOfLatestToast());
        // A successful save closes the form.
        assertTrue(add.isFinishing());
        // Pausing and resuming the home activity lets any reload done on resume run before row 0
        // is read.
        home.pause().resume();
        assertEquals("Tom", text(row(home.get(), 0), R.id.txt_name));
    }

    @Test
    public void petListRowOpensDetail() {
        seed("Rex", "Dog", new byte[0]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PetListActivity list = open(home, R.id.btn_petlist, PetListActivity.class);
        View row = row(list, 0);
        // The list row prefixes the name with "NAME  : ", with two spaces before the colon.
        assertEquals("NAME  : Rex", text(row, R.id.txt_name));
        row.findViewById(R.id.rel_pet).performClick();
        // Clicking a row only records the intent; the test checks its target and that the "id"
        // extra is the pet's database id as a string.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(db().getAllPetDetail().get(0).getId()), detail.getStringExtra("id"));
    }

    @Test
    public void detailShowsFieldsPhotoAndOwnDiary() {
        // Rex gets a 40 by 30 PNG so the detail photo can be told apart by its width.
        seed("Rex", "Dog", png(40, 30));
        seed("Tom", "Cat", new byte[0]);
        // The last argument of addDiaryDetail is the pet the entry belongs to; only this weight-12
        // entry, whose last argument is "1", is expected on Rex's detail.
        db().addDiaryDetail("5", "12", "Good", "Walk", "1/1/2024", "n", new byte[0], "2", "1");
        db().addDiaryDetail("7", "4", "Sick", "Bath", "2/1/2024", "n", new byte[0], "1", "2");
        // Home row 0 is Rex, the first seeded pet.
        PetDetailActivity detail = openDetail(0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Rex", text(screen, R.id.txt_name));
        assertEquals("Male", text(screen, R.id.txt_gender));
        // The kind is shown in parentheses.
        assertEquals("(Dog)", text(screen, R.id.txt_kind));
        assertEquals("1/2/2020", text(screen, R.id.txt_dob));
        assertEquals("Lab", text(screen, R.id.txt_breed));
        assertEquals("Calm", text(screen, R.id.txt_desc));
        ImageView photo = detail.findViewById(R.id.img_pet);
        // A width of 40 shows the seeded PNG bytes were decoded into the rounded photo rather than
        // a default picture.
        assertEquals(40, ((RoundedDrawable) photo.getDrawable()).getSourceBitmap().getWidth());
        RecyclerView diary = detail.findViewById(R.id.measurement_recycler_view);
        // Of the two diary entries, only one belongs to Rex.
        assertEquals(1, diary.getAdapter().getItemCount());
        assertEquals("Weight: 12 kg", text(row(detail, 0), R.id.txt_weight));
    }

    @Test
    public void editFormIsFilledAndSaveUpdatesRow() {
        seed("Rex", "Dog", new byte[0]);
        PetDetailActivity detail = openDetail(0);
        // Editing reuses AddPetActivity, opened from the detail's edit button with the pet's data
        // already filled in.
        AddPetActivity edit = open(detail, R.id.btn_edit, AddPetActivity.class);
        View screen = edit.getWindow().getDecorView();
        assertEquals("Rex", text(screen, R.id.pet_name));
        assertEquals("Lab", text(screen, R.id.pet_breed));
        assertEquals("Calm", text(screen, R.id.pet_desc));
        // The date button's label carries the stored birth date.
        assertEquals("1/2/2020", text(screen, R.id.set_date_button));
        assertEquals("Male", text(screen, R.id.spinner_gender));
        ((TextView) edit.findViewById(R.id.pet_name)).setText("Max");
        edit.findViewById(R.id.btn_save).performClick();
        List<PetDetailClass> pets = db().getAllPetDetail();
        // One row after saving shows the edit replaced the pet instead of adding a second one;
        // breed, kind and gender keep their seeded values.
        assertEquals(1, pets.size());
        assertEquals("Max|Lab|Dog|Male", pets.get(0).getName() + "|" + pets.get(0).getBreed() + "|"
                + pets.get(0).getKind() + "|" + pets.get(0).getGender());
        assertEquals("Pet updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksAndYesRemovesOnlyThatPetsEntriesAndAlarms() {
        seed("Rex", "Dog", new byte[0]);
        seed("Tom", "Cat", new byte[0]);
        // Entry and alarm ids differ from their pet ids, so deleting by pet id would hit the wrong rows.
        db().addDiaryDetail("1", "4", "Good", "Walk", "d", "n", new byte[0], "1", "2");
        // Only this entry and the "Walk" alarm belong to pet "1"; the other entries and alarm
        // belong to pet "2".
        db().addDiaryDetail("2", "12", "Good", "Walk", "d", "n", new byte[0], "1", "1");
        db().addDiaryDetail("3", "4", "Good", "Walk", "d", "n", new byte[0], "1", "2");
        db().addAlarmDetail("Feed", "d", "t", "n", "Never", "2");
        db().addAlarmDetail("Walk", "d", "t", "n", "Never", "1");
        // Home row 1 is Tom, the second seeded pet, whose id "2" the counts below query.
        PetDetailActivity detail = openDetail(1);

        detail.findViewById(R.id.btn_delete).performClick();
        idle();
        // The negative button cancels: pets, entries and alarms all keep their counts, and the
        // detail stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, db().getAllPetDetail().size());
        assertEquals(2, db().getDiaryDetail("2").size());
        assertEquals(1, db().getalarmDetail("2").size());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_delete).performClick();
        idle();
        // The positive button deletes Tom with his two entries and one alarm, leaves Rex's entry
        // and alarm, shows "Deleted" and closes the detail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db().getAllPetDetail().size());
        assertEquals("Rex", db().getAllPetDetail().get(0).getName());
        assertEquals(0, db().getDiaryDetail("2").size());
        assertEquals(0, db().getalarmDetail("2").size());
        assertEquals(1, db().getDiaryDetail("1").size());
        assertEquals(1, db().getalarmDetail("1").size());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void emptyNameBlocksSave() {
        // With one pet seeded, the count staying at one below shows the empty form inserted
        // nothing.
        seed("Rex", "Dog", new byte[0]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddPetActivity add = open(home, R.id.btn_pet, AddPetActivity.class);
        add.findViewById(R.id.btn_save).performClick();
        // An empty name puts the error "enter pet name" on the field and keeps the form open.
        assertEquals("enter pet name", ((TextView) add.findViewById(R.id.pet_name)).getError().toString());
        assertEquals(1, db().getAllPetDetail().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void catSavedWithoutPhotoOpensEverywhereAndShowsCatPicture() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AddPetActivity add = open(home.get(), R.id.img_add, AddPetActivity.class);
        ((TextView) add.findViewById(R.id.pet_name)).setText("Tom");
        pickKind(add, 1);
        // Saved with a name and a kind only, no photo chosen.
        add.findViewById(R.id.btn_save).performClick();
        home.pause().resume();

        // With no photo, the home row shows the cat resource's bitmap; it is compared pixel by
        // pixel with sameAs and also checked against the dog bitmap.
        Bitmap shown = ((RoundedDrawable) ((ImageView) row(home.get(), 0).findViewById(R.id.img_pet)).getDrawable()).getSourceBitmap();
        assertTrue(shown.sameAs(resource(R.drawable.cat)));
        assertFalse(shown.sameAs(resource(R.drawable.dog)));
        PetListActivity list = open(home.get(), R.id.btn_petlist, PetListActivity.class);
        // The pet list labels the kind as "TYPE   :  Cat", spacing included.
        assertEquals("TYPE   :  Cat", text(row(list, 0), R.id.txt_type));
        // The detail and edit screens must also open for a pet stored without a photo.
        PetDetailActivity detail = openDetail(0);
        AddPetActivity edit = open(detail, R.id.btn_edit, AddPetActivity.class);
        assertEquals("Tom", text(edit.getWindow().getDecorView(), R.id.pet_name));
    }

    @Test
    public void pickedPhotoIsRotatedScaledAndStored() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddPetActivity add = open(home, R.id.img_add, AddPetActivity.class);
        ((TextView) add.findViewById(R.id.pet_name)).setText("Tom");
        // Tapping the photo view starts ImageSelectActivity for a result with request code 1213.
        add.findViewById(R.id.pet_image).performClick();
        IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1213, picker.requestCode);

        // A 200 by 100 JPEG in the cache dir, tagged with EXIF orientation rotate 90, is handed
        // back as the picker's "result_file_path" extra.
        File file = new File(add.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        // The result shows a progress dialog. The loop sleeps 20 ms and drains the main looper
        // until the dialog closes, giving up after 10000 ms of uptime so a hang fails the
        // assertion instead of blocking the run.
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = SystemClock.uptimeMillis() + 10000;
        while (progress.isShowing() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(progress.isShowing());
        add.findViewById(R.id.btn_save).performClick();

        byte[] image = db().getAllPetDetail().get(0).getImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap stored = BitmapFactory.decodeByteArray(image, 0, image.length, options);
        // The stored photo is PNG even though a JPEG was picked.
        assertEquals("image/png", options.outMimeType);
        // The 200 by 100 source turned 90 degrees is 100 by 200. The stored 1080 by 2160 keeps
        // that 1:2 portrait shape, a scale-up by 10.8, so both the rotation and the resize took
        // effect.
        assertEquals(1080, stored.getWidth());
        assertEquals(2160, stored.getHeight());
    }

    /**
     * Each call opens a new handler on the application context, and all of them read and write the
     * same database.
     */
    private static DBHandler db() {
        return new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Every seeded pet gets breed "Lab", gender "Male", birth date "1/2/2020" and description
     * "Calm", the values the detail and edit tests read back.
     */
    private void seed(String name, String kind, byte[] image) {
        db().addPetDetail(name, "Lab", "Male", kind, "1/2/2020", "Calm", image);
    }

    /**
     * Builds a fresh home screen and clicks the given row, so the position follows the home list
     * order, where the first seeded pet is row 0.
     */
    private PetDetailActivity openDetail(int position) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(home, position).findViewById(R.id.rel_pet).performClick();
        return next(home, PetDetailActivity.class);
    }

    private <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        return next(from, cls);
    }

    /**
     * Fails unless the last click started cls. Building from the recorded intent passes its extras
     * on, and idle() then runs the work the new screen posted during setup.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The home, pet list and detail screens all use measurement_recycler_view. idle() runs first
     * so the rows are laid out, since findViewHolderForAdapterPosition returns null for a position
     * with no bound holder.
     */
    private View row(Activity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.measurement_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolling the carousel to a position selects that kind; idle() lets the posted scroll
     * settle.
     */
    private void pickKind(AddPetActivity add, int position) {
        ((DiscreteScrollView) add.findViewById(R.id.discreteScrollView)).scrollToPosition(position);
        idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Down time and event time are 0, and the point (5, 5) lies inside the spinner's bounds.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 5, 5, 0);
    }

    /**
     * Encodes a blank bitmap of the given size as PNG bytes at quality 100.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Decodes a drawable resource so a shown bitmap can be compared with it through sameAs.
     */
    private Bitmap resource(int id) {
        return ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(id, null)).getBitmap();
    }

    /**
     * Runs every task queued on the main looper, including posted clicks, dialog shows and adapter
     * updates.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
