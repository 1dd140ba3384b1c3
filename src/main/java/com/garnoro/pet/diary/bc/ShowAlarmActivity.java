/*
 * Lists the alarm records DBHandler returns for the "id" extra and manages the screen's ads around
 * that list. onCreate loads the records and hands them to an AlarmAdapter in a vertical
 * RecyclerView. Every onResume runs the ad gate in AdMobConsent, which hides the ad slot, starts
 * the consent process, or loads a native ad into native_ad_layout and an interstitial. On back, a
 * loaded interstitial is shown first and the screen finishes when it closes; otherwise the screen
 * finishes at once.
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
import android.widget.Toast;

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

import java.util.ArrayList;

public class ShowAlarmActivity extends Activity {

    RecyclerView alarm_recycler_view;
    ArrayList<AlarmDetailClass> alarmarray;
    AlarmAdapter  alarmlist;
    String id;
    // Google AdMob
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    RelativeLayout rel_native_ad;
    UnifiedNativeAd unified_native_ad;
    AdRequest native_ad_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_show_alarm);
        // The id is passed to getalarmDetail as read; a missing extra gives null.
        id=getIntent().getStringExtra("id");
        alarmarray=new DBHandler(ShowAlarmActivity.this).getalarmDetail(id);

        // An empty result only shows a toast; the adapter is still attached with the empty list,
        // so the screen stays open with no rows.
        if(alarmarray.size()==0)
        {
            Toast.makeText(this, "No alarm added", Toast.LENGTH_SHORT).show();
        }

        alarm_recycler_view = findViewById(R.id.measurement_recycler_view);
        alarm_recycler_view.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(ShowAlarmActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        alarm_recycler_view.setLayoutManager(layoutManager);

        alarmlist = new AlarmAdapter(ShowAlarmActivity.this, alarmarray);
        alarm_recycler_view.setAdapter(alarmlist);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because the gate runs on each resume, each return to this screen issues fresh native and
        // interstitial requests when ads are allowed.
        AdMobConsent();
    }

    /**
     * Decides whether ads may load. REMOVE_ADS true or being offline hides the ad slot. Online
     * users flagged EEA_USER get ads only once ADS_CONSENT_SET is true; until then the consent
     * process runs and nothing loads here. Users not flagged EEA go straight to AdsProcess. For
     * example, REMOVE_ADS false, online, EEA_USER true and ADS_CONSENT_SET false lead to
     * DoConsentProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (NewsMarathonClass.isOnline(ShowAlarmActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        NewsMarathonClass.DoConsentProcess(ShowAlarmActivity.this, this);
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
        // The native and interstitial ads load only when this flag is true; otherwise the slot is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadUnifiedNativeAd();
            LoadInterstitialAd();
        } else {
            HideViews();
        }
    }

    /**
     * ad_layout is looked up on each call, since rel_native_ad is assigned nowhere else.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(ShowAlarmActivity.this, NewsMarathonHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad gets a freshly inflated native_ad_unified view. removeAllViews
                // clears the frame first, so ads from repeated resumes replace one another rather
                // than stack.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        final NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the frame keeps whatever it held and no retry is
                // made.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The extras bundle is built on both paths but attached only when SHOW_NON_PERSONALIZE_ADS
        // is true, which adds npa=1 to the request sent through AdMobAdapter; otherwise a plain
        // request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        // The ad is stored so onPause and onDestroy can release it.
        unified_native_ad = unifiedNativeAd;

        VideoController vidController = unifiedNativeAd.getVideoController();

        vidController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View ad_app_icon = adView.findViewById(R.id.ad_app_icon);
        View ad_headline = adView.findViewById(R.id.ad_headline);
        View ad_body = adView.findViewById(R.id.ad_body);
        View ad_stars = adView.findViewById(R.id.ad_stars);
        View ad_price = adView.findViewById(R.id.ad_price);
        View ad_store = adView.findViewById(R.id.ad_store);
        View ad_advertiser = adView.findViewById(R.id.ad_advertiser);
        View ad_call_to_action = adView.findViewById(R.id.ad_call_to_action);

        // Registering each asset view with adView lets the SDK tie the ad's content and click
        // handling to them. setNativeAd comes last, after the views are filled.
        adView.setIconView(ad_app_icon);
        adView.setHeadlineView(ad_headline);
        adView.setBodyView(ad_body);
        adView.setStarRatingView(ad_stars);
        adView.setPriceView(ad_price);
        adView.setStoreView(ad_store);
        adView.setAdvertiserView(ad_advertiser);
        adView.setCallToActionView(ad_call_to_action);

        //Add the video asset.
        MediaView ad_media = adView.findViewById(R.id.ad_media);
        adView.setMediaView(ad_media);
        // The MediaView shows the main image or video, so the separate ImageView is hidden.
        ImageView ad_image = adView.findViewById(R.id.ad_image);
        ad_image.setVisibility(View.GONE);

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.

        ((TextView) ad_headline).setText(unifiedNativeAd.getHeadline());
        ((TextView) ad_body).setText(unifiedNativeAd.getBody());
        ((Button) ad_call_to_action).setText(unifiedNativeAd.getCallToAction());
        // A missing icon is set GONE, collapsing its space, while the optional assets below use
        // INVISIBLE and keep theirs.
        if (unifiedNativeAd.getIcon() == null) {
            ad_app_icon.setVisibility(View.GONE);
        } else {
            ((ImageView) ad_app_icon).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            ad_app_icon.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            ad_price.setVisibility(View.INVISIBLE);
        } else {
            ad_price.setVisibility(View.VISIBLE);
            ((TextView) ad_price).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            ad_store.setVisibility(View.INVISIBLE);
        } else {
            ad_store.setVisibility(View.VISIBLE);
            ((TextView) ad_store).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            ad_stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) ad_stars).setRating(unifiedNativeAd.getStarRating().floatValue());
            ad_stars.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            ad_advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) ad_advertiser).setText(unifiedNativeAd.getAdvertiser());
            ad_advertiser.setVisibility(View.VISIBLE);
        }

        // Hide body, store and price; always show stars and advertiser
        ad_body.setVisibility(View.GONE);
        // These settings override the checks above. Body, store and price end GONE whatever the ad
        // holds, and stars and advertiser end VISIBLE even when the ad has no rating or
        // advertiser, showing those views with what the layout gives them.
        ad_stars.setVisibility(View.VISIBLE);
        ad_advertiser.setVisibility(View.VISIBLE);
        ad_store.setVisibility(View.GONE);
        ad_price.setVisibility(View.GONE);

        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unified_native_ad stays null until a native ad has loaded, so screens with ads hidden
        // skip this.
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
     * A new InterstitialAd replaces the previous one on each call, so only the latest request is
     * kept for ShowInterstitialAd. The request carries npa=1 under the same
     * SHOW_NON_PERSONALIZE_ADS rule as the native ad.
     */
    private void LoadInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            ad_mob_interstitial = new InterstitialAd(ShowAlarmActivity.this);
            ad_mob_interstitial.setAdUnitId(NewsMarathonHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Closing the interstitial is what finishes the screen after a back press that
                    // showed it.
                    BackScreen();
                }
            });
        } catch (Exception e) {
            // A failure here is only printed; back then finishes directly unless a loaded ad is
            // held.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // With REMOVE_ADS true, no interstitial is attempted and the screen closes at once.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * The ad shows only if one was created and has finished loading. A null ad (offline, consent
     * pending or ads not allowed) or one still loading finishes the screen immediately, so back
     * never waits on the network.
     */
    private void ShowInterstitialAd() {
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
}
