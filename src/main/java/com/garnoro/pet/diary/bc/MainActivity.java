/*
 * Home screen that rebuilds itself from DBHandler on every resume. It fills a horizontal pet strip
 * and a reminder strip, shows a no-data panel when there are no pets, and wires buttons to the
 * add, list and info screens. When ads are not removed, it fetches a Firebase instance id token,
 * stores it and schedules daily morning and evening broadcasts. It then walks stored FastSave
 * flags to decide whether to load a native ad or hide the ad area. The back button follows a
 * similar chain to choose between an exit screen and an exit dialog.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garnoro.pet.diary.bc.firebase.EveningReceiver;
import com.garnoro.pet.diary.bc.firebase.MorningReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class MainActivity extends Activity {


    AdRequest native_ad_request;
    /**
     * Set in PopulateUnifiedNativeAdView and kept so onPause and onDestroy can destroy the ad last
     * shown.
     */
    UnifiedNativeAd unified_native_ad;

    RecyclerView pet_recycler_view;

    TextView txt_reminder_title;
    ImageView img_add;
    Button btn_pet, btn_petlist,btn_info;

    RelativeLayout rel_nodata,rel_reminder;
    DBHandler dbhandler;

    HomeListAdapter petlist;

    RecyclerView reminder_recycler_view;

    ReminderAdapter reminderlist;

    RelativeLayout rel_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up and filled in onResume instead, so returning from the add or list
        // screens shows current data.
        setContentView(R.layout.activity_main);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, ahead of any MyExitView.OpenExitScreen call from onBackPressed.
        MyExitView.init(this);


        txt_reminder_title = findViewById(R.id.txt_test);
        btn_pet = findViewById(R.id.btn_pet);
        btn_pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addpetscreen();
            }
        });
        btn_petlist = findViewById(R.id.btn_petlist);
        btn_petlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                petlistscreen();
            }
        });
        btn_info = findViewById(R.id.btn_info);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent =new Intent(MainActivity.this,InfoActivity.class);
               startActivity(intent);
            }
        });

        // The view with id measurement_recycler_view holds the pet strip.
        pet_recycler_view = findViewById(R.id.measurement_recycler_view);

        rel_nodata = findViewById(R.id.rel_nodata);
        rel_reminder = findViewById(R.id.rel_reminder);


        pet_recycler_view.setHasFixedSize(true);

        LinearLayoutManager petLinearLayoutManager = new LinearLayoutManager(this);
        petLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        pet_recycler_view.setLayoutManager(petLinearLayoutManager);
        dbhandler = new DBHandler(this);

        // With no pets, the reminder area, pet strip, add button and reminder title are hidden and
        // only the no-data panel is shown.
        if (dbhandler.getAllPetDetail().size() == 0) {
            rel_nodata.setVisibility(View.VISIBLE);
            rel_reminder.setVisibility(View.GONE);
            pet_recycler_view.setVisibility(View.GONE);

            btn_pet.setVisibility(View.GONE);
            txt_reminder_title.setVisibility(View.GONE);

        } else {
            rel_nodata.setVisibility(View.GONE);
            rel_reminder.setVisibility(View.VISIBLE);
            pet_recycler_view.setVisibility(View.VISIBLE);
            btn_pet.setVisibility(View.VISIBLE);
            // The reminder title shows only when at least one alarm exists.
            if (dbhandler.getallalarmDetail().size()==0)
            txt_reminder_title.setVisibility(View.GONE);
            else
                txt_reminder_title.setVisibility(View.VISIBLE);

        }

        petlist = new HomeListAdapter(this,dbhandler.getAllPetDetail());
        pet_recycler_view.setAdapter(petlist);
        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addpetscreen();
            }
        });

        // The reminder strip is built only when pets exist, which matches the visibility set
        // above.
        if (dbhandler.getAllPetDetail().size() != 0) {

            reminder_recycler_view = findViewById(R.id.reminder_recycler_view);
            reminder_recycler_view.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

            reminder_recycler_view.setLayoutManager(linearLayoutManager);

            List<AlarmDetailClass> array=dbhandler.getallalarmDetail();
            // Reverses the list, so alarms returned as [a, b, c] show as c, b, a.
            Collections.reverse(array);
            reminderlist = new ReminderAdapter(this, array,dbhandler.getAllPetDetail());
            reminder_recycler_view.setAdapter(reminderlist);

        }

        // The token fetch and daily alarms are skipped when REMOVE_ADS is stored true; otherwise
        // they run again on every resume.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    FastSave.getInstance().saveString("fire_base_token", newToken);
                    // Scheduling happens only inside the success callback, so a failed token fetch
                    // sets no alarms here.
                    MorningTask();

                    EveningTask();
                }
            });

        }



        AdMobConsent();
    }

    /**
     * Schedules a repeating daily RTC_WAKEUP broadcast to MorningReceiver at 10:00 local time. At
     * 09:00 the first trigger is 10:00 today, and at 14:30 it is moved to 10:00 tomorrow.
     */
    public void MorningTask()
    {
        Calendar cur_cal = Calendar.getInstance();


        cur_cal.set(Calendar.HOUR_OF_DAY, 10); //anything 0 - 23
        cur_cal.set(Calendar.MINUTE, 0);
        cur_cal.set(Calendar.SECOND, 0);
        cur_cal.set(Calendar.MILLISECOND, 0);


        Calendar now = Calendar.getInstance();
        if (now.after(cur_cal)) {
            //Add one day.
            cur_cal.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(this, MorningReceiver.class);
        final int id = 10000;

        // FLAG_UPDATE_CURRENT reuses a PendingIntent with the same request code and intent, so
        // each new call replaces the earlier alarm instead of adding a second one.
        PendingIntent pI = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY is one day in milliseconds. RTC_WAKEUP wakes the device at the
        // wall-clock time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cur_cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pI);
    }

    /**
     * Works like MorningTask but targets EveningReceiver at 18:00, so at 19:00 the first trigger
     * is 18:00 the next day. Sharing request code 10000 with MorningTask keeps the alarms apart
     * because the intents name different receiver classes.
     */
    public void EveningTask()
    {
        Calendar cur_cal = Calendar.getInstance();


        cur_cal.set(Calendar.HOUR_OF_DAY, 18); //anything 0 - 23
        cur_cal.set(Calendar.MINUTE, 0);
        cur_cal.set(Calendar.SECOND, 0);
        cur_cal.set(Calendar.MILLISECOND, 0);


        Calendar now = Calendar.getInstance();
        if (now.after(cur_cal)) {
            //Add one day.
            cur_cal.add(Calendar.DATE, 1);
        }

        Intent intent = new Intent(this, EveningReceiver.class);
        final int id = 10000;

        PendingIntent pI = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cur_cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pI);
    }


    private void addpetscreen()
    {
        Intent intent=new Intent(MainActivity.this,AddPetActivity.class);
        // Passes page=new to AddPetActivity; btn_pet and img_add both lead here.
        intent.putExtra("page","new");
        startActivity(intent);
    }

    private void petlistscreen()
    {
        Intent intent=new Intent(MainActivity.this,PetListActivity.class);

        startActivity(intent);
    }

    /**
     * Hides the ad layout when ads are removed or the device is offline. An EEA user without
     * stored consent goes to NewsMarathonClass.DoConsentProcess instead of loading an ad, and
     * every other case runs AdsProcess. For example, EEA_USER true with ADS_CONSENT_SET false
     * starts the consent flow and leaves the ad area as it is.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (NewsMarathonClass.isOnline(MainActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        NewsMarathonClass.DoConsentProcess(MainActivity.this, MainActivity.this);
                    }
                }
                else {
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
        // Native ads load only when the installer check at startup stored true, and a false or
        // missing flag hides the ad area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadUnifiedNativeAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadUnifiedNativeAd()
    {
        // Reads the native ad unit id that FireBaseInitializeApp.onCreate filled from the native
        // string.
        AdLoader.Builder builder = new AdLoader.Builder(this, NewsMarathonHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Each loaded ad replaces whatever native_ad_layout held, so only one ad view is
                // shown at a time.
                FrameLayout unifiedNativeAdLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                unifiedNativeAdLayout.removeAllViews();
                unifiedNativeAdLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The npa=1 extra asks for non-personalized ads and is attached only when
        // SHOW_NON_PERSONALIZE_ADS is stored true.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        unified_native_ad=nativeAd;
        unified_native_ad.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View AdAppIcon = adView.findViewById(R.id.ad_app_icon);
        View AdHeadline = adView.findViewById(R.id.ad_headline);
        View AdBody = adView.findViewById(R.id.ad_body);
        View AdStars = adView.findViewById(R.id.ad_stars);
        View AdPrice = adView.findViewById(R.id.ad_price);
        View AdStore = adView.findViewById(R.id.ad_store);
        View AdAdvertiser= adView.findViewById(R.id.ad_advertiser);
        View AdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(AdAppIcon);
        adView.setHeadlineView(AdHeadline);
        adView.setBodyView(AdBody);
        adView.setStarRatingView(AdStars);
        adView.setPriceView(AdPrice);
        adView.setStoreView(AdStore);
        adView.setAdvertiserView(AdAdvertiser);
        adView.setCallToActionView(AdCallToAction);
        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        MediaView ad_media = adView.findViewById(R.id.ad_media);
        adView.setMediaView(ad_media);
        ImageView ad_image = adView.findViewById(R.id.ad_image);
        // Hides the separate image view, because images come through the MediaView.
        ad_image.setVisibility(View.GONE);


        ((TextView) AdHeadline).setText(nativeAd.getHeadline());
        ((TextView) AdBody).setText(nativeAd.getBody());
        ((Button) AdCallToAction).setText(nativeAd.getCallToAction());


        // Optional assets may be null, and each null check below hides its view instead of setting
        // content.
        if (nativeAd.getIcon() == null)
        {
            AdAppIcon.setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) AdAppIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            AdAppIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            AdPrice.setVisibility(View.INVISIBLE);
        } else {
            AdPrice.setVisibility(View.VISIBLE);
            ((TextView) AdPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null)
        {
            AdStore.setVisibility(View.INVISIBLE);
        }
        else
        {
            AdStore.setVisibility(View.VISIBLE);
            ((TextView) AdStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null)
        {
            AdStars.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) AdStars).setRating(nativeAd.getStarRating().floatValue());
            AdStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            AdAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) AdAdvertiser).setText(nativeAd.getAdvertiser());
            AdAdvertiser.setVisibility(View.VISIBLE);
        }

        // These settings come after the branches above and decide the final state: body, store and
        // price are gone, and stars and advertiser are visible, whatever the assets held.
        AdBody.setVisibility(View.GONE);
        AdStars.setVisibility(View.VISIBLE);
        AdAdvertiser.setVisibility(View.VISIBLE);

        AdStore.setVisibility(View.GONE);
        AdPrice.setVisibility(View.GONE);

        // Registers the ad only after every asset view is assigned, so clicks and impressions are
        // tied to the views set above.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded because no ad may have loaded, for example when offline or when ads are removed.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    /**
     * Opens MyExitView's exit screen only when ads are enabled, the device is online and the
     * stored installer flag is true, passing the consent flags and native ad id. Every other case
     * shows NewsMarathonClass.ExitDialog.
     */
    @Override
    public void onBackPressed() {
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads) {
            if (NewsMarathonClass.isOnline(MainActivity.this)){
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                    // Call Exit View
                    boolean eea_user_exit = FastSave.getInstance().getBoolean("EEA_USER", false);
                    boolean ads_consent_set_exit = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    boolean show_non_personalize_ads_in_eea = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                    String ad_mob_native_ad_id =  NewsMarathonHelper.ad_mob_native_ad_id;
                    // remove_ads is always false at this point, since this branch runs only when
                    // it is false.
                    MyExitView.OpenExitScreen(remove_ads, eea_user_exit, ads_consent_set_exit, show_non_personalize_ads_in_eea, ad_mob_native_ad_id);
                }
                else {
                    NewsMarathonClass.ExitDialog(MainActivity.this, MainActivity.this);
                }
            } else {
                NewsMarathonClass.ExitDialog(MainActivity.this, MainActivity.this);
            }
        } else {
            NewsMarathonClass.ExitDialog(MainActivity.this, MainActivity.this);
        }
    }

}
