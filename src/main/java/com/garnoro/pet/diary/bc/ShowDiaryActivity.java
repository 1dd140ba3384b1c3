/*
 * Shows one diary entry's details in a vertical list and, unless ads are turned off, also loads a
 * native ad and an interstitial that is shown on back press. onCreate reads the "id" extra, asks
 * DBHandler for that entry's details and hands them to DiaryListAdapter. Each onResume runs the ad
 * gate, where stored FastSave flags for ad removal, connectivity, EEA consent and store origin
 * decide between loading both ads and hiding the ad area. The loaded native ad is kept in a field
 * so the pause and destroy callbacks can release it. onBackPressed reads the interstitial field
 * and finishes the activity directly when no loaded interstitial exists.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ShowDiaryActivity extends Activity {

    RecyclerView diary_recycler_view;

    /* diary adapter */
    DiaryListAdapter diarylist;

    /**
     * Diary key from the launching intent's "id" extra, passed unchanged to getDiaryDetail; it is
     * null when the extra is absent.
     */
    String id;

    /* native ad */
    UnifiedNativeAd unified_native_ad;
    /**
     * Rebuilt on every LoadUnifiedNativeAd call, with or without the non-personalized extras.
     */
    AdRequest native_ad_request;

    /* interstitial ad */
    InterstitialAd ad_mob_interstitial;
    /**
     * Rebuilt on every LoadInterstitialAd call, in the same way as native_ad_request.
     */
    AdRequest interstitial_adRequest;

    /* layout ids */
    RelativeLayout rel_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*set layout of screen*/
        setContentView(R.layout.activity_show_diary);

        // Used here only to fetch the entry's rows for the adapter.
        DBHandler dataBaseHelper=new DBHandler(this);

        //get the id value
        id=getIntent().getStringExtra("id");

        //initialize the recycler view
        diary_recycler_view = findViewById(R.id.measurement_recycler_view);
        // Tells RecyclerView that adapter changes do not alter the list view's own size, so it can
        // skip a full relayout on item updates.
        diary_recycler_view.setHasFixedSize(true);

        //Layout Manager for recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(ShowDiaryActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        diary_recycler_view.setLayoutManager(layoutManager);

        // adapter
        diarylist = new DiaryListAdapter(ShowDiaryActivity.this,dataBaseHelper.getDiaryDetail(id));
        diary_recycler_view.setAdapter(diarylist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad gate runs on every resume, not only at creation, so coming back to this screen
        // builds fresh ad requests.
        AdMobConsent();
    }

    /**
     * Hides ads when REMOVE_ADS is true or the device is offline. An EEA user without stored
     * consent goes to the consent flow, and every other case reaches AdsProcess. Example:
     * REMOVE_ADS false, online, EEA_USER true and ADS_CONSENT_SET false ends in DoConsentProcess,
     * and no ad loads on this resume.
     */
    private void AdMobConsent(){
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            /* check for internet connection*/
            if(NewsMarathonClass.isOnline(this)){
                /* check for EEA user*/
                if(FastSave.getInstance().getBoolean("EEA_USER",false)) {
                    /* check for ads consent set or not*/
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        AdsProcess();
                    }
                    else{
                        NewsMarathonClass.DoConsentProcess(this,this);
                    }
                }
                else{
                    AdsProcess();
                }
            }
            else{
                HideViews();
            }
        }
        else{
            HideViews();
        }
    }

    /**
     * Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is stored true; a false or missing flag
     * (default false) hides the ad area and skips both ad types.
     */
    private void AdsProcess(){
        /* check for Google Play Store User only*/
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)){
            LoadUnifiedNativeAd();
            LoadInterstitialAd();
        }
        else{
            HideViews();
        }
    }

    /**
     * rel_native_ad is assigned only here, so the lookup repeats on each call.
     */
    private void HideViews(){
        rel_native_ad=findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /* Load Unified Native Ad */
    private void LoadUnifiedNativeAd() {
        // Instantiate an AdLoader.Builder object.
        AdLoader.Builder builder=new AdLoader.Builder(this,NewsMarathonHelper.ad_mob_native_ad_id);
        // Runs after an ad arrives and clears native_ad_layout before adding the new view, so
        // repeated loads across resumes replace the old ad view rather than stacking.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // Places the loaded ad into the native_ad_layout FrameLayout
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                // Inflated without a parent and attached below through addView.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);

                // This method sets the text, images and the native ad, etc into the ad view.
                PopulateUnifiedNativeAdView(unifiedNativeAd,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video creatives in the native ad start muted.
        VideoOptions videoOptions=new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions=new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are only logged, and the ad container keeps whatever it already held.
        AdLoader adLoader=builder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by showing an error log
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();

        // The "npa" = "1" extra is attached only when SHOW_NON_PERSONALIZE_ADS is stored true,
        // asking AdMob for non-personalized ads; otherwise a plain request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            native_ad_request=new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else{
            native_ad_request=new AdRequest.Builder().build();
        }

        /* now load the native add setup request*/
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Keeps the ad in unified_native_ad so onPause and onDestroy can release it. It then registers
     * each asset view with the ad view, fills those views from the ad's assets and binds the ad
     * last.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        unified_native_ad=unifiedNativeAd;
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        View adAppIcon=unifiedNativeAdView.findViewById(R.id.ad_app_icon);
        View adHeadline=unifiedNativeAdView.findViewById(R.id.ad_headline);
        View adBody=unifiedNativeAdView.findViewById(R.id.ad_body);
        View adStars=unifiedNativeAdView.findViewById(R.id.ad_stars);
        View adPrice=unifiedNativeAdView.findViewById(R.id.ad_price);
        View adStore=unifiedNativeAdView.findViewById(R.id.ad_store);
        View adAdvertiser=unifiedNativeAdView.findViewById(R.id.ad_advertiser);
        View ad_call_to_action = unifiedNativeAdView.findViewById(R.id.ad_call_to_action);

        // Registering the views tells the SDK which child shows which asset.
        unifiedNativeAdView.setIconView(adAppIcon);
        unifiedNativeAdView.setHeadlineView(adHeadline);
        unifiedNativeAdView.setBodyView(adBody);
        unifiedNativeAdView.setStarRatingView(adStars);
        unifiedNativeAdView.setPriceView(adPrice);
        unifiedNativeAdView.setStoreView(adStore);
        unifiedNativeAdView.setAdvertiserView(adAdvertiser);
        unifiedNativeAdView.setCallToActionView(ad_call_to_action);

        // The MediaView will display a video asset if one is present in the ad, and the first image asset otherwise.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);

        unifiedNativeAdView.setMediaView(mediaView);

        // This image view stays hidden, and images appear only through the MediaView.
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // Hide the image view.
        mainImageView.setVisibility(View.GONE);

        ((TextView) adHeadline).setText(unifiedNativeAd.getHeadline());
        ((TextView) adBody).setText(unifiedNativeAd.getBody());
        ((Button) ad_call_to_action).setText(unifiedNativeAd.getCallToAction());

        // Icon, price, store, rating and advertiser may be null. A null icon is removed from
        // layout (GONE), while the other null assets become INVISIBLE and keep their space.
        if (unifiedNativeAd.getIcon() == null) {
            adAppIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIcon).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adAppIcon.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStars).setRating(unifiedNativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(unifiedNativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These fixed visibilities run after the null checks and take precedence. For example, an
        // ad with a price still ends with adPrice GONE, and an ad without a rating still shows
        // adStars with whatever rating the bar held.
        adBody.setVisibility(View.GONE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);
        // Binding comes after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null until a native ad has loaded, so there is nothing to release before then.
        if (unified_native_ad != null) {
            Log.e("Destroy :","Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the held ad when the activity leaves the foreground; on the next resume
        // AdMobConsent may load a new one.
        if (unified_native_ad != null) {
            Log.e("Pause :","Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    /* Load Interstitial Ad */
    private void LoadInterstitialAd(){
        // Any exception while building or loading is printed and swallowed. If it happens before
        // the InterstitialAd is created, the field stays null, which ShowInterstitialAd treats as
        // no ad.
        try{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else{
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            /*setup interstitial ad object */
            ad_mob_interstitial=new InterstitialAd(ShowDiaryActivity.this);
            /* set ad unit id */
            ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_ad_id);
            /* load the interstitial ad */
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            /* setup interstitial ad listener*/
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity, completing the back press
                    // that showed it.
                    BackScreen();
                }
                // Load failures are ignored here; a later back press then sees isLoaded false and
                // finishes directly.
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        /* check for ads removed or not*/
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            // With ads enabled, back goes through the interstitial path instead of
            // super.onBackPressed. The activity then ends through BackScreen, either at once or
            // when the ad closes.
            ShowInterstitialAd();
        }
        else{
            BackScreen();
        }
    }

    /**
     * Finishes directly when no interstitial was created (ads gated off, consent pending or
     * creation failed) or when none has loaded yet. Example: a back press while the request is
     * still pending exits without showing an ad.
     */
    private void ShowInterstitialAd(){
        if(ad_mob_interstitial!=null){
            if(ad_mob_interstitial.isLoaded()){
                ad_mob_interstitial.show();
            }
            else{
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    private void BackScreen(){
        // finish() is the only exit this screen uses for back presses.
        finish();
    }
}
