/*
 * Lets the user fill in one pet diary entry (cares, cost, weight, health, date, distance, notes
 * and a photo) and writes it through DBHandler, either as a new row or as an update of a stored
 * one. onCreate wires the controls and, in edit mode, prefills them from the stored entry. The
 * handlers keep chosen values in fields (petcares, pethealth, byteArray, petid) that the save
 * button later reads. A picked photo returns through onActivityResult, is turned upright from its
 * EXIF tag, scaled to width 1080 and kept as PNG bytes. Each resume decides from saved flags
 * whether to load a banner or hide the ad area.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for creating or editing one diary entry. It needs the intent extras "id" and "page";
 * "page" must be "new" or "edit". "id" is the pet's id for a new entry and the entry's own id in
 * edit mode, where the entry loaded by getDiaryEntry(id) fills the form.
 */
public class AddDiaryActivity extends Activity implements DatePickerDialog.OnDateSetListener {
    Button btn_cares;
    String checkedCares = "";
    /**
     * Labels for the cares dialog; a checked list position is used directly as an index into this
     * array, so order here is the order the joined text follows.
     */
    String[] careItems = new String[]{"Walk", "Give Bath", "Feed", "Take to park", "Clip nail", "Groom", "Exercise", "Train","Brush Teeth","De Worm","Empty glands","Doctor Visit","Buy Toy","Apply flea Treatment","Give medication","Vaccinate","Clean crate","Neuter"};
    /**
     * Checked positions of the cares list, refreshed on every item click in the dialog.
     */
    SparseBooleanArray sparseBooleanArray;

    RoundedImageView cimage;
    MaterialEditText cost, weight, distance, notes;
    MaterialSpinner spinner_health;

    /**
     * Stays null until Accept is pressed in the cares dialog or edit mode loads a stored value,
     * and is saved as it stands.
     */
    String petcares;
    /**
     * Set by the health spinner or by edit mode; a new entry saved without a selection stores the
     * empty string.
     */
    String pethealth = "";
    Bitmap selectedImage;
    Button set_date_button;
    ProgressDialog pd;
    // Empty until a photo is picked; empty bytes decode to no bitmap.
    byte[] byteArray = new byte[0];
    Button btn_save;
    DBHandler dbHandler;

    String page, id, petid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_diary);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        page = intent.getStringExtra("page");

        dbHandler = new DBHandler(AddDiaryActivity.this);

        ArrayList<DiaryDetailClass> diarydata = dbHandler.getDiaryDetail(id);

        Log.e("diarydatasize", diarydata.size() + "");

        btn_cares = findViewById(R.id.btn_cares);
        btn_cares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showcaresDialog();
            }
        });
        cimage = findViewById(R.id.pet_image);
        cost = findViewById(R.id.pet_name);
        weight = findViewById(R.id.pet_breed);
        spinner_health = findViewById(R.id.spinner_health);
        set_date_button = findViewById(R.id.set_date_button);
        distance = findViewById(R.id.pet_desc);
        notes = findViewById(R.id.pet_notes);
        btn_save = findViewById(R.id.btn_save);

        cimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDiaryActivity.this, ImageSelectActivity.class);
                intent.putExtra("flag_compress", false);
                intent.putExtra("flag_camera", true);
                intent.putExtra("flag_gallery", true);
                // Request code 1213 is the one onActivityResult checks before reading the picked
                // file path.
                startActivityForResult(intent, 1213);

            }
        });

        spinner_health.setItems("Healthy", "Happy", "Sick", "Depressed");

        spinner_health.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                pethealth = item;
            }
        });

        set_date_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, even when the button already shows an
                // earlier choice.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int monthOfYear = c.get(Calendar.MONTH);
                int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                showDate(year, monthOfYear, dayOfMonth, R.style.DatePickerSpinner);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads the current field values: the date is whatever text the button shows,
                // and the photo is byteArray, which is empty unless a photo was picked or loaded.
                // A page value other than "new" or "edit" writes nothing but still leaves the
                // screen.
                if (page.equals("new")) {
                    dbHandler.addDiaryDetail(cost.getText().toString(), weight.getText().toString(), pethealth, petcares, set_date_button.getText().toString(), notes.getText().toString(), byteArray, distance.getText().toString(), id);
                    Toast.makeText(AddDiaryActivity.this, "Diary Added", Toast.LENGTH_SHORT).show();
                } else if (page.equals("edit")) {
                    dbHandler.updateDiaryDetail(cost.getText().toString(), weight.getText().toString(), pethealth, petcares, set_date_button.getText().toString(), notes.getText().toString(), byteArray, distance.getText().toString(), petid, id);
                    Toast.makeText(AddDiaryActivity.this, "Diary Updated", Toast.LENGTH_SHORT).show();
                }
                onBackPressed();
            }
        });

        // Edit mode needs the stored entry with this id, or get(0) throws.
        if (page.equals("edit")) {
            DBHandler dbHandler = new DBHandler(this);
            ArrayList<DiaryDetailClass> arrayList = dbHandler.getDiaryEntry(id);

            btn_cares.setText(arrayList.get(0).getCare());
            cost.setText(arrayList.get(0).getCost());
            weight.setText(arrayList.get(0).getWeight());
            spinner_health.setText(arrayList.get(0).getHealth());
            set_date_button.setText(arrayList.get(0).getDate());
            distance.setText(arrayList.get(0).getDistance());
            notes.setText(arrayList.get(0).getNotes());
            byteArray = arrayList.get(0).getImage();
            petcares = arrayList.get(0).getCare();
            pethealth = arrayList.get(0).getHealth();
            // petid is set only here and is used only by updateDiaryDetail. In new mode it stays
            // null.
            petid = arrayList.get(0).getPetid();

            Bitmap bitmap = BitmapFactory.decodeByteArray(arrayList.get(0).getImage(), 0, arrayList.get(0).getImage().length);
            cimage.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a fresh dialog on each call, so earlier checks are not shown again; only the Accept
     * handler passes the result back to the activity.
     */
    private void showcaresDialog() {
        final Dialog dialog = new Dialog(AddDiaryActivity.this);
        dialog.setContentView(R.layout.custom_dialog);
        Button bt_cancel = dialog.findViewById(R.id.btn_cancel);
        Button bt_accept = dialog.findViewById(R.id.btn_accept);

        final ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(AddDiaryActivity.this, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, careItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked-positions array can keep entries for items that were later
                // unchecked, which is why valueAt is tested. Keys are adapter positions into
                // careItems in ascending order, so the text follows list order, not click
                // order.
                sparseBooleanArray = listView.getCheckedItemPositions();
                int i = 0;
                checkedCares = "";
                while (i < sparseBooleanArray.size()) {
                    if (sparseBooleanArray.valueAt(i)) {
                        checkedCares += careItems[sparseBooleanArray.keyAt(i)] + ",";
                    }
                    i++;
                }
                // Strips any trailing commas, e.g. "Walk,Feed," becomes "Walk,Feed"; an empty
                // string stays empty.
                checkedCares = checkedCares.replaceAll("(,)*$", "");

            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Accept copies the selection into petcares. Cancel keeps the previous value.
                // checkedCares is a field and outlives the dialog, so accepting a reopened dialog
                // before any click stores the last computed string again.
                petcares = checkedCares;
                btn_cares.setText(petcares);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or unrelated results are ignored, which keeps the previous image and bytes.
        if (requestCode == 1213 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("result_file_path");
            selectedImage = BitmapFactory.decodeFile(path);
            try {
                // Rotation is fixed before scaling so that the 1080 width applies to the upright
                // image. If reading EXIF throws, the unrotated bitmap is kept.
                selectedImage = checkOrientation(selectedImage, path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // scale to a width of 1080 keeping the aspect ratio
            int newHeight = (int) (selectedImage.getHeight() * (1080.0 / selectedImage.getWidth()));
            selectedImage = Bitmap.createScaledBitmap(selectedImage, 1080, newHeight, true);

            // The task shows a progress dialog while it encodes selectedImage to PNG in the
            // background and assigns byteArray; the lines below encode the same bitmap on this
            // thread as well.
            new ShiftDataTask().execute();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the bytes.
            selectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();

            cimage.setImageBitmap(selectedImage);

        }

    }

    /**
     * Maps the EXIF orientation tag of the file at path to a clockwise rotation. Only the three
     * pure rotations change the bitmap; normal, undefined, mirrored and transposed tags return src
     * unchanged.
     */
    public Bitmap checkOrientation(Bitmap src, String path) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        // A file with no orientation tag yields ORIENTATION_UNDEFINED, which falls to the default
        // branch.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap rotatedBitmap;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(src, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(src, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(src, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = src;
        }

        return rotatedBitmap;
    }

    /**
     * Returns a new bitmap drawn through a rotation matrix with filtering on. For 90 or 270
     * degrees width and height swap, so 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source
                .getHeight(), matrix, true);
    }

    /**
     * AsyncTask keeps onPreExecute and onPostExecute on the main thread, so runOnUiThread runs
     * their bodies at once. pd is created in onPreExecute and dismissed in onPostExecute.
     */
    private class ShiftDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check avoids dismissing a dialog that is no longer shown.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    cimage.setImageBitmap(selectedImage);

                }
            });
        }

        @Override
        protected void onPreExecute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(AddDiaryActivity.this);
                    pd.setMessage("Loading");
                    pd.show();
                }
            });
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1: dayOfMonth 5 and monthOfYear 2 give text
        // starting "5/3/" followed by the year. This text is what save stores as the date.
        set_date_button.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
    }

    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // The builder's callback is this activity, so the chosen date arrives in onDateSet.
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so the ad decision follows flags that may have changed while
            // the screen was hidden.
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads load only when REMOVE_ADS is false, the device is online and GOOGLE_PLAY_STORE_USER_ONLY
     * is true; an EEA user also needs ADS_CONSENT_SET. An EEA user without consent goes to the
     * consent process instead, and this method neither loads nor hides; every other path hides the
     * ad area.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (NewsMarathonClass.isOnline(AddDiaryActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                            LoadAd();
                        else
                            Hide_Ad_Layout();
                    } else
                        NewsMarathonClass.DoConsentProcess(this, AddDiaryActivity.this);
                } else if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                    LoadAd();
                else
                    Hide_Ad_Layout();
            } else
                Hide_Ad_Layout();
        } else
            Hide_Ad_Layout();
    }

    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    private void Hide_Ad_Layout(){
        try {
            rel_ad_layout = findViewById(R.id.ad_layout);
            // GONE also removes the space the ad area would take in the layout.
            rel_ad_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1" asks AdMob for non-personalized ads; it is attached
            // only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            else
                banner_adRequest = new AdRequest.Builder().build();

            AdView adView = new AdView(AddDiaryActivity.this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(NewsMarathonHelper.ad_mob_banner_id);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Each resume loads a fresh banner that replaces the one before, so at most one shows.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner,
     * e.g. 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
