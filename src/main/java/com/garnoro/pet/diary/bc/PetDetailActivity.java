/*
 * Shows one pet, found by the id string passed in the intent, and lets the user edit or delete it,
 * add or list diary entries, list alarms and set a new reminder. onCreate reads the pet and its
 * diary through DBHandler and wires every button. The reminder dialog gathers task, repeat, date
 * and time into fields it shares with onDateSet and the time picker, then schedules an
 * AlarmManager alarm that opens AlarmActivity and stores the alarm row. Each onResume runs the ad
 * consent check, which may load a native ad into the ad frame; onPause and onDestroy release that
 * ad.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the spinner date picker's callback, so showDate can pass this activity and the picked
 * date arrives in onDateSet.
 */
public class PetDetailActivity extends Activity implements DatePickerDialog.OnDateSetListener {

    TextView txt_name, txt_title, txt_gender, txt_breed, txt_kind, txt_dob, txt_desc;
    LinearLayout btn_edit, btn_delete;
    /**
     * Pet id as a string, just as the caller put it in the intent; it is parsed to int only for
     * deletepet and passed unchanged to every query and every screen started from here.
     */
    String id;
    RoundedImageView img_pet;
    DBHandler dbHandler;
    /**
     * Result of getPetDetail for the id; only its first element is ever read.
     */
    ArrayList<PetDetailClass> petarray;
    RelativeLayout btn_add_diary, alarmbutton;
    DiaryListAdapter diarylist;
    RecyclerView diary_recycler_view;
    /**
     * Last ad given to PopulateUnifiedNativeAdView, kept so onPause and onDestroy can release it;
     * null until an ad has loaded.
     */
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;
    AdRequest native_ad_request;
    Button btn_show_diary, btn_show_alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_detail);

        id = getIntent().getStringExtra("id");
        txt_name = findViewById(R.id.txt_name);
        txt_title = findViewById(R.id.txt_title);
        txt_gender = findViewById(R.id.txt_gender);
        txt_kind = findViewById(R.id.txt_kind);
        txt_dob = findViewById(R.id.txt_dob);
        txt_desc = findViewById(R.id.txt_desc);
        txt_breed = findViewById(R.id.txt_breed);
        img_pet = findViewById(R.id.img_pet);
        dbHandler = new DBHandler(this);
        // The intent's id must match a stored pet, because every field below reads element 0 of
        // this list, and an empty result would throw there.
        petarray = dbHandler.getPetDetail(id);


        Log.e("alarmsize", "" + dbHandler.getalarmDetail(id).size());

        diary_recycler_view = findViewById(R.id.measurement_recycler_view);
        diary_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        diary_recycler_view.setLayoutManager(layoutManager);
        // The diary entries are read once here, and the adapter gets the whole result for this
        // pet.
        diarylist = new DiaryListAdapter(this, dbHandler.getDiaryDetail(id));
        diary_recycler_view.setAdapter(diarylist);


        txt_title.setText(petarray.get(0).getName());

        txt_name.setText(petarray.get(0).getName());
        txt_gender.setText(petarray.get(0).getGender());
        txt_kind.setText("(" + petarray.get(0).getKind() + ")");
        txt_dob.setText(petarray.get(0).getDate());
        txt_desc.setText(petarray.get(0).getDesc());
        txt_breed.setText(petarray.get(0).getBreed());
        // The image bytes come straight from the pet row; if they do not decode, decodeByteArray
        // returns null and the view shows no image.
        Bitmap icon = BitmapFactory.decodeByteArray(petarray.get(0).getImage(), 0, petarray.get(0).getImage().length);
        img_pet.setImageBitmap(icon);


        btn_edit = findViewById(R.id.btn_edit);
        // Opens the shared add/edit screen in edit mode for this same pet id.
        btn_edit.setOnClickListener(v -> {
            Intent k = new Intent(PetDetailActivity.this, AddPetActivity.class);
            k.putExtra("page", "edit");
            k.putExtra("id", "" + id);
            startActivity(k);
        });

        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(PetDetailActivity.this);
            // With setCancelable(false), the dialog closes only through Yes or No, not by the back
            // key or a tap outside.
            builder.setMessage("Are you sure you want to delete pet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> {

                        // The dialog lambda's own id parameter shadows the field, so the pet id is
                        // reached as PetDetailActivity.this.id. The pet row goes, then each diary
                        // entry and alarm stored under this pet's id.
                        dbHandler.deletepet(Integer.parseInt(PetDetailActivity.this.id));
                        for (DiaryDetailClass diary : dbHandler.getDiaryDetail(PetDetailActivity.this.id))
                            dbHandler.deletediary(diary.getId());
                        for (AlarmDetailClass alarm : dbHandler.getalarmDetail(PetDetailActivity.this.id))
                            dbHandler.deletealarm(alarm.getId());
                        Toast.makeText(PetDetailActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                        // Once the rows are gone, leaves this screen the same way the back key
                        // would.
                        onBackPressed();

                    })
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        });

        btn_add_diary = findViewById(R.id.btn_add_diary);
        // Starts the diary editor in new mode; the pet id is what ties the new entry to this pet.
        btn_add_diary.setOnClickListener(v -> {

            Intent k = new Intent(PetDetailActivity.this, AddDiaryActivity.class);
            k.putExtra("id", "" + id);
            k.putExtra("page", "new");
            startActivity(k);

        });


        // The alarm list and the full diary list live on their own screens, each given the same id
        // string.
        btn_show_alarm = findViewById(R.id.btn_show_alarm);
        btn_show_alarm.setOnClickListener(v -> {

            Intent k = new Intent(PetDetailActivity.this, ShowAlarmActivity.class);
            k.putExtra("id", "" + id);
            startActivity(k);

        });

        btn_show_diary = findViewById(R.id.btn_show_diary);
        btn_show_diary.setOnClickListener(v -> {

            Intent k = new Intent(PetDetailActivity.this, ShowDiaryActivity.class);
            k.putExtra("id", "" + id);
            startActivity(k);

        });

        alarmbutton = findViewById(R.id.alarmbutton);
        alarmbutton.setOnClickListener(v -> showalarmsDialog());


    }

    /*************************************************************************************************/
/* GLOBAL VARIABLES */
    int mHour, mMinute, s_hour, s_minute;
    /**
     * Each new dialog resets these to the task and repeat its spinners show, "Never" for the
     * repeat, so a one-shot alarm is scheduled when the repeat spinner is never touched. It also
     * marks date and time as not picked: year 0 and s_hour -1.
     */
    String petwork, petrepeat = "Never";
    /**
     * Picked date as set by onDateSet. The month is zero-based, as Calendar and the picker use it,
     * and a year of 0 means no date has been picked yet.
     */
    int day, month, year;
    /**
     * Kept as a field, not a local, so onDateSet can write the picked date onto the dialog's
     * button.
     */
    Button btn_date;

    /**
     * Builds a new reminder dialog on each call. Its listeners share activity fields with
     * onDateSet, so the state of only one dialog is held at a time. OK checks that a date and time
     * were picked, schedules the alarm and saves its row; Cancel only dismisses.
     */
    private void showalarmsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.alarm_dialog);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        MaterialSpinner work_spinner = dialog.findViewById(R.id.work_spinner);
        btn_date = dialog.findViewById(R.id.btn_date);
        Button btn_time = dialog.findViewById(R.id.btn_time);
        MaterialEditText edt_notes = dialog.findViewById(R.id.edt_notes);


        MaterialSpinner repeat_spinner = dialog.findViewById(R.id.repeat_spinner);
        // These five labels are also the exact strings compared when scheduling; the first, Never,
        // gives a one-shot alarm and any other gives a repeating one.
        repeat_spinner.setItems("Never", "REPEAT DAILY", "REPEAT WEEKLY", "REPEAT MONTHLY", "REPEAT YEARLY");
        // Stores the chosen label itself, not its index, because OK compares the text.
        repeat_spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (spinner, position, id, item) -> petrepeat = item);


        work_spinner.setItems("Walk", "Give Bath", "Feed", "Take to park",
                "Clip nail", "Groom", "Exercise", "Train",
                "Brush Teeth", "De Worm", "Empty Glands", "Doctor Visit",
                "Buy Toy", "Apply flea Treatment", "Give medication", "Vaccinate",
                "Clean crate");

        // The task is stored as its label text, and that text is what the alarm row records.
        work_spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> petwork = item);
        petwork = work_spinner.getText().toString();
        petrepeat = repeat_spinner.getText().toString();
        year = 0;
        s_hour = -1;

        btn_date.setOnClickListener(v -> {

            // These locals shadow the date fields, so opening the picker only sets its start date
            // to today; the fields change only in onDateSet.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            showDate(year, month, day, R.style.DatePickerSpinner);
        });

        btn_time.setOnClickListener(v -> {
            // Get Current Time
            final Calendar c = Calendar.getInstance();
            // The current time is only the picker's start value; s_hour and s_minute change only
            // when the user confirms a time.
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(PetDetailActivity.this,
                    (view, hourOfDay, minute) -> {

                        s_hour = hourOfDay;
                        s_minute = minute;
                        // Hours and minutes are not zero-padded, so 9:05 shows as 9:5, and this
                        // button text is what gets saved with the alarm.
                        btn_time.setText(hourOfDay + ":" + minute);
                    }, mHour, mMinute, true);

            timePickerDialog.show();
        });

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(view -> {
            // Without a picked date and time the alarm would lie in the past and fire at once.
            if (year == 0 || s_hour < 0) {
                Toast.makeText(PetDetailActivity.this, "Select date and time", Toast.LENGTH_SHORT).show();
                return;
            }
            // Starts from now and sets every field down to the millisecond, so the alarm fires at
            // the start of the picked minute; the month stays zero-based, as Calendar expects.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);

            calendar.set(Calendar.HOUR_OF_DAY, s_hour);
            calendar.set(Calendar.MINUTE, s_minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The alarm opens AlarmActivity directly, and this intent carries no extras.
            Intent intent = new Intent(PetDetailActivity.this, AlarmActivity.class);
            // Each reminder gets its own request code, so AlarmManager keeps every alarm set here.
            PendingIntent pendingIntent = PendingIntent.getActivity(PetDetailActivity.this, (int) System.currentTimeMillis(), intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

            // From API 23, one-shot alarms use setExactAndAllowWhileIdle so they fire during Doze;
            // repeats use setRepeating on every API level, with fixed intervals, 7, 30 and 365
            // days, that do not follow calendar months: a monthly alarm on 31 January next fires
            // on 2 March in a non-leap year.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || !petrepeat.equals("Never")) {
                // Wakes up the device in Doze Mode

                if (petrepeat.equals("Never")) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else if (petrepeat.equals("REPEAT DAILY")) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                } else if (petrepeat.equals("REPEAT WEEKLY")) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                } else if (petrepeat.equals("REPEAT MONTHLY")) {
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 30, pendingIntent);
                } else if (petrepeat.equals("REPEAT YEARLY")) {
                    // INTERVAL_DAY is a long, so the product stays in long arithmetic: 365 days is
                    // 31,536,000,000 ms, well past the int range.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 365, pendingIntent);
                }
                // Old APIs
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Below API 23 only repeating alarms take the branch above, so this one handles
                // one-shot alarms from KitKat on, where setExact keeps the exact time.
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                // RTC_WAKEUP, unlike RTC, wakes a sleeping device.
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }

            // A local DBHandler that shadows the field. The row is saved only after scheduling,
            // with the task label, the date and time as their button texts, the notes and the
            // repeat label.
            DBHandler dbHandler = new DBHandler(PetDetailActivity.this);
            // The last argument is the pet id, which links the alarm to this pet;
            // getalarmDetail(id) in onCreate and the delete loop find alarms that way.
            dbHandler.addAlarmDetail(petwork, btn_date.getText().toString(), btn_time.getText().toString()
                    , edt_notes.getText().toString(), petrepeat, id);

            dialog.dismiss();
        });

        dialog.show();
    }


    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // Writes the fields that OK reads; the + 1 is for display only. Picking day 5 of the third
        // month stores month 2 and shows 5/3/ and then the year, and a non-zero year clears the
        // not-picked mark that OK checks.
        day = selectedDay;
        month = selectedMonth;
        year = selectedYear;
        btn_date.setText(day + "/" + (month + 1) + "/" + year);
    }


    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // Opens the spinner date picker at the given start date, with this activity as callback,
        // so the choice reaches onDateSet.
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }



    /***************************** ADMOB NATIVE INTEGRATION ************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so whether to show and load an ad is decided again
        // each time, including after onPause released the last ad.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Order of checks: removed ads or no connection hide the ad area; an EEA user with no
        // stored consent goes through the consent process; anyone else goes on to AdsProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (NewsMarathonClass.isOnline(PetDetailActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        // No ad is loaded on this path here; what follows is up to
                        // DoConsentProcess.
                        NewsMarathonClass.DoConsentProcess(PetDetailActivity.this, this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

    }

    private void AdsProcess() {
        // Loads only when this flag is true; when it was never set, the default false hides the ad
        // area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadUnifiedNativeAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Finds the layout on each call, so hiding works even if no ad was ever loaded.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, NewsMarathonHelper.ad_mob_native_ad_id);
        // Runs when an ad arrives: a new ad view is inflated, filled and put in place of whatever
        // the frame held, so a later load replaces the earlier ad.
        builder.forUnifiedNativeAd(unifiedNativeAd -> {

            FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
            PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged: the ad area keeps its current state and no new load is
                // tried here.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The npa extra with value 1 asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept so onPause and onDestroy can release this ad.
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view before setNativeAd, so the SDK can track
        // clicks and impressions on them.
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Map the UnifiedNativeAdView to native assets
        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);
        // Media is shown through MediaView, so the plain image view is hidden below.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ImageView adImage = adView.findViewById(R.id.ad_image);
        adImage.setVisibility(View.GONE);

        // Populate the UnifiedNativeAdView with asset objects
        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());

        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // Optional assets may be null; each null one is hidden, and each present one is filled and
        // shown.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These lines run after the null checks and override them: body, store and price are
        // always gone, and rating and advertiser are always visible, even when the ad left them
        // empty.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Called last, after every view is mapped and filled, to bind the ad to this view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad when the screen is destroyed; if no ad ever loaded, nothing happens.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same release runs on pause; the next onResume goes through the consent check again
        // and may load a new ad.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

}
