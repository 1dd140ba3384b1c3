/*
 * Collects a pet's name, breed, gender, kind, date, description and photo, then inserts a new
 * record or updates an existing one through DBHandler, chosen by the "page" intent extra ("new" or
 * "edit"). In edit mode onCreate loads the record named by the "id" extra and fills the fields,
 * the image bytes and the kind scroller. Tapping the photo opens an image picker. onActivityResult
 * rotates the picture by its EXIF tag and scales it to 1080 pixels wide, then ShiftDataTask
 * encodes it to PNG bytes in the background and stores them in byteArray, which the save button
 * later passes on. Leaving the screen goes through onBackPressed, which may first show an
 * interstitial whose close finishes the activity. onResume decides from stored flags whether
 * banner and interstitial ads load.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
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
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.techdew.lib.HorizontalWheel.AbstractWheel;
import com.techdew.lib.HorizontalWheel.ArrayWheelAdapter;
import com.techdew.lib.HorizontalWheel.OnWheelScrollListener;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddPetActivity extends Activity implements DatePickerDialog.OnDateSetListener {
    /**
     * Index into kind of the item the discrete scroller last centered; being static, it is shared
     * by every instance and keeps its value after this screen closes.
     */
    public static int selectedpos;
    MaterialSpinner spinner_kind;
    MaterialSpinner spinner_gender;
    MaterialEditText edit_name, edit_breed, edit_desc;
    RoundedImageView cimage;
    Button btn_save;

    /**
     * page decides insert versus update on save and the edit-mode loading in onCreate, which calls
     * equals on it, so the launching intent must supply it; id is read only in edit mode and keys
     * the update.
     */
    String page, id;
    Button set_date_button;
    SimpleDateFormat simpleDateFormat;
    DBHandler dbHandler;

    AsyncTask<?, ?, ?> runningTask;
    /**
     * Progress dialog created when an encoding task starts and dismissed when it finishes; both
     * tasks assign this one field.
     */
    ProgressDialog pd;

    /**
     * The order fixes the positions shared by the cover flow, the discrete scroller adapter and
     * the edit-mode chain of scrollToPosition calls (Dog 0 through Other 6), so reordering means
     * changing that chain too.
     */
    String[] kind = {"Dog", "Cat", "Bird", "Parrot", "Fish", "Rabbit", "Other"};
    String[] gender = {"Male", "Female"};

    /**
     * Stays empty until the gender spinner fires or edit mode loads a record, so a new pet saved
     * without touching the spinner stores an empty gender.
     */
    String petgender = "";
    /**
     * Defaults to "Dog" to match position 0, which the scroller shows first.
     */
    String petkind = "Dog";

    /**
     * PNG bytes of the chosen picture, passed to the database exactly as they are. They stay empty
     * on a new pet until an image has been picked and encoded; empty bytes decode to no bitmap.
     */
    byte[] byteArray = new byte[0];

    DiscreteScrollView discreteScrollView;

    //EEA
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet);

        dbHandler = new DBHandler(AddPetActivity.this);
        Log.e("petdatasize", "" + dbHandler.getAllPetDetail().size());


        edit_name = findViewById(R.id.pet_name);
        edit_breed = findViewById(R.id.pet_breed);

        edit_desc = findViewById(R.id.pet_desc);

        simpleDateFormat = new SimpleDateFormat("dd MM yyyy", Locale.US);

        cimage = findViewById(R.id.pet_image);
        cimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compression is off and both camera and gallery are offered; request code 1213
                // must match the check in onActivityResult.
                Intent intent = new Intent(AddPetActivity.this, ImageSelectActivity.class);
                intent.putExtra("flag_compress", false);
                intent.putExtra("flag_camera", true);
                intent.putExtra("flag_gallery", true);
                startActivityForResult(intent, 1213);
            }
        });

        spinner_gender = findViewById(R.id.spinner_gender);
        // The chosen item string is stored as petgender exactly as it appears, so these labels
        // become the saved values.
        spinner_gender.setItems("Male", "Female");
        spinner_gender.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                petgender = item;
            }
        });

        // The wheel shows the same kinds, but both of its scroll callbacks are empty, so turning
        // it never changes petkind.
        String[] wheelKinds = new String[]{"Dog", "Cat", "Bird", "Parrot", "Fish", "Rabbit", "Other"};

        AbstractWheel wheelView = findViewById(R.id.HorizontalView);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(AddPetActivity.this, wheelKinds);
        adapter.setItemResource(R.layout.horizontal_wheel_text_centered);
        adapter.setItemTextResource(R.id.text);

        wheelView.setViewAdapter(adapter);

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {

            }
        });


        // The cover flow is built with reflections off, and its click and scroll callbacks are
        // empty, so it does not affect the saved kind either.
        CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(this, kind);
        FeatureCoverFlow coverFlow = findViewById(R.id.coverflow);
        coverFlow.setReflectionOpacity(0);

        coverFlow.setAdapter(coverFlowAdapter);
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {

            @Override
            public void onScrolledToPosition(int position) {

            }

            @Override
            public void onScrolling() {

            }
        });


        // The discrete scroller is the only control whose callback writes petkind and selectedpos.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(AddPetActivity.this, kind);

        discreteScrollView = findViewById(R.id.discreteScrollView);
        discreteScrollView.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
        discreteScrollView.setAdapter(spinnerAdapter);
        discreteScrollView.setItemTransitionTimeMillis(350);
        // Items away from the center shrink to 75% of their size.
        discreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.75f)
                .build());
        discreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder current, int position) {
                // Both branches look up the kind by the holder's adapter position; only positions
                // other than 0 also refresh the adapter.
                if (position == 0) {
                    petkind = kind[current.getAdapterPosition()];
                    selectedpos = current.getAdapterPosition();
                } else {
                    petkind = kind[current.getAdapterPosition()];
                    selectedpos = current.getAdapterPosition();
                    // Posting defers notifyDataSetChanged until after the current RecyclerView
                    // layout or scroll pass, because notifying the adapter during that pass throws
                    // IllegalStateException.
                    discreteScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            spinnerAdapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        });

        set_date_button = findViewById(R.id.set_date_button);
        set_date_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today; Calendar.MONTH is zero-based and is passed on as is,
                // matching the picker's convention.
                Calendar calendar = Calendar.getInstance();

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DAY_OF_MONTH);
                showDate(year, month, date, R.style.DatePickerSpinner);

            }
        });

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page "new" inserts and "edit" updates by id; an empty name sets an error and
                // returns without closing. Any other page value skips the database and still
                // closes. The stored date is whatever text the date button shows, including its
                // initial layout text if no date was picked.
                if (page.equals("new")) {
                    if (edit_name.getText().toString().equals("")) {
                        edit_name.setError("enter pet name");
                        return;
                    } else {
                        dbHandler.addPetDetail(edit_name.getText().toString(), edit_breed.getText().toString(), petgender, petkind, set_date_button.getText().toString(), edit_desc.getText().toString(), byteArray);
                        Toast.makeText(AddPetActivity.this, "Pet added successfully", Toast.LENGTH_SHORT).show();
                    }

                } else if (page.equals("edit")) {
                    if (edit_name.getText().toString().equals("")) {
                        edit_name.setError("enter pet name");
                        return;
                    } else {
                        dbHandler.updatePetDetail(edit_name.getText().toString(), edit_breed.getText().toString(), petgender, petkind, set_date_button.getText().toString(), edit_desc.getText().toString(), byteArray, id);
                        Toast.makeText(AddPetActivity.this, "Pet updated successfully", Toast.LENGTH_SHORT).show();
                    }
                }
                // Closing through onBackPressed instead of finish lets an interstitial appear
                // before the screen ends.
                onBackPressed();

            }
        });

        // Reading page after wiring the listeners is fine, because the save handler only runs on a
        // later click.
        Intent intent = getIntent();
        page = intent.getStringExtra("page");

        if (page.equals("edit")) {
            id = intent.getStringExtra("id");

            // get(0) requires at least one row for this id; a missing record throws
            // IndexOutOfBoundsException here.
            ArrayList<PetDetailClass> petDetailClassArrayList = new DBHandler(AddPetActivity.this).getPetDetail(id);

            edit_name.setText(petDetailClassArrayList.get(0).getName());
            spinner_gender.setText(petDetailClassArrayList.get(0).getGender());
            set_date_button.setText(petDetailClassArrayList.get(0).getDate());
            edit_desc.setText(petDetailClassArrayList.get(0).getDesc());
            edit_breed.setText(petDetailClassArrayList.get(0).getBreed());

            // Keeping the stored bytes means saving without picking a new photo writes the same
            // image back.
            byteArray = petDetailClassArrayList.get(0).getImage();
            petgender = petDetailClassArrayList.get(0).getGender();
            petkind = petDetailClassArrayList.get(0).getKind();

            Bitmap bitmap = BitmapFactory.decodeByteArray(petDetailClassArrayList.get(0).getImage(), 0, petDetailClassArrayList.get(0).getImage().length);
            cimage.setImageBitmap(bitmap);

            // Maps the stored kind to its index in kind; a string outside these seven leaves the
            // scroller where it is, while petkind keeps the stored value.
            if (petkind.equals("Dog")) {
                discreteScrollView.scrollToPosition(0);
            } else if (petkind.equals("Cat")) {
                discreteScrollView.scrollToPosition(1);
            } else if (petkind.equals("Bird")) {
                discreteScrollView.scrollToPosition(2);
            } else if (petkind.equals("Parrot")) {
                discreteScrollView.scrollToPosition(3);
            } else if (petkind.equals("Fish")) {
                discreteScrollView.scrollToPosition(4);
            } else if (petkind.equals("Rabbit")) {
                discreteScrollView.scrollToPosition(5);
            } else if (petkind.equals("Other")) {
                discreteScrollView.scrollToPosition(6);
            }


        }


    }

    /**
     * Written on the main thread in onActivityResult and read by the background encoder, which
     * compresses it to PNG.
     */
    Bitmap selectedImage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled; a cancelled pick leaves the current image
        // and bytes untouched.
        if (requestCode == 1213 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("result_file_path");
            selectedImage = BitmapFactory.decodeFile(filePath);
            try {
                // If the EXIF data cannot be read, the IOException is caught and the unrotated
                // bitmap is kept.
                selectedImage = checkOrientation(selectedImage, filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // scale to a width of 1080 keeping the aspect ratio
            double aspectRatio = 1080.0 / selectedImage.getWidth();
            // For a 4000×3000 photo the ratio is 0.27 and the height becomes 810; pictures
            // narrower than 1080 are scaled up in the same way.
            int targetHeight = (int) (selectedImage.getHeight() * aspectRatio);
            selectedImage = Bitmap.createScaledBitmap(selectedImage, 1080, targetHeight, true);
            // Encoding runs asynchronously, so a save made before it finishes stores the previous
            // byteArray.
            new ShiftDataTask().execute();
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's months are zero-based, hence the +1: monthOfYear 0 is shown as 1.
        set_date_button.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
    }


    void showDate(int year, int month, int date, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(AddPetActivity.this)
                .callback(AddPetActivity.this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, month, date)
                .build()
                .show();
    }

    /**
     * Reads the EXIF orientation from the file; only the 90, 180 and 270 degree tags rotate, and
     * any other value, including mirrored or undefined, returns the bitmap unchanged.
     */
    public Bitmap checkOrientation(Bitmap bitmap, String path) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bitmap, 270);
                break;
        }
        return bitmap;
    }


    /**
     * Rotates around the origin and lets createBitmap recompute the bounds, so 90 and 270 degrees
     * swap the sides: 4000×3000 becomes 3000×4000. Filtering smooths the result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * The ad decision is rerun on every resume, so changed flags take effect on return; any
     * exception is logged and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With REMOVE_ADS set or no connection, the ad layout is hidden. An EEA user without stored
     * consent goes to the consent process and loads nothing on this pass. In every other case, ads
     * load only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the layout is hidden.
     */
    private void AdMobConsent() {
        // Request an ad

        boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!REMOVE_ADS) {

            boolean isOnline = NewsMarathonClass.isOnline(this);
            if (isOnline) {
                boolean EEA_USER = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_USER) {
                    boolean ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ADS_CONSENT_SET) {

                        boolean GOOGLE_PLAY_STORE_USER_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
                        if (GOOGLE_PLAY_STORE_USER_ONLY) {
                            LoadAd();
                            LoadInterstitialAd();
                        } else {
                            Hide_Ad_Layout();
                        }

                    } else {
                        NewsMarathonClass.DoConsentProcess(this, AddPetActivity.this);
                    }
                } else {
                    boolean GOOGLE_PLAY_STORE_USER_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
                    if (GOOGLE_PLAY_STORE_USER_ONLY) {
                        LoadAd();
                        LoadInterstitialAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }

        } else {
            Hide_Ad_Layout();
        }

    }

    private void LoadInterstitialAd() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");


            // The "npa"="1" extra asks AdMob for non-personalized ads; it is attached only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // Each resume creates a new interstitial and replaces the previous reference.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {

                // Closing the ad finishes the activity, which completes the exit that
                // onBackPressed began by showing it.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is never called, so the activity ends only through BackScreen, either directly or
     * after the interstitial closes.
     */
    @Override
    public void onBackPressed() {
        boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!REMOVE_ADS) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }

    }

    private void ShowInterstitialAd() {
        // The field stays null when ads never loaded (removed, offline or hidden); a load that has
        // not completed also finishes immediately instead of waiting.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    private void Hide_Ad_Layout() {
        try {
            // Looked up each time, because LoadAd may not have run yet to set the field.
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadAd() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            final AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(NewsMarathonHelper.ad_mob_banner_id);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Each resume loads a fresh banner that replaces the one before, so at most one shows.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width to dp for the adaptive banner: 1080 pixels at density 3.0 gives
     * 360, from which AdMob picks a banner height for the current orientation.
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

    /**
     * onPreExecute and onPostExecute already run on the main thread, so their runOnUiThread calls
     * execute at once; pd is therefore assigned before doInBackground starts and is set when
     * onPostExecute reads it.
     */
    private class ShiftDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored and the full image is kept.
            selectedImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byteArray = stream.toByteArray();

            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
                    pd = new ProgressDialog(AddPetActivity.this);
                    pd.setMessage("Loading");
                    pd.show();
                }
            });
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Performs the same dialog, PNG encoding, dismissal and display sequence as ShiftDataTask,
     * through the shared pd, selectedImage and byteArray fields.
     */
    private final class LongOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd = new ProgressDialog(AddPetActivity.this);
                    pd.setMessage("Loading");
                    pd.show();
                }
            });

        }

        @Override
        protected String doInBackground(Void... arg0) {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byteArray = stream.toByteArray();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pd.isShowing() && pd != null) {
                        pd.dismiss();
                    }
                    cimage.setImageBitmap(selectedImage);
                }
            });

        }
    }
}
