/*
 * Runs the app's screens under Robolectric and checks what a user sees: the home screen with and
 * without a pet, the path to the privacy policy, the back-button exit, and whether each screen
 * shows ads. The ad decision is driven by FastSave flags written with flag(), by the installer
 * package and by the network state that offline() clears. After changing any of these, each case
 * builds fresh activities with home() or Robolectric.buildActivity. Dialog buttons are clicked on
 * the latest shown AlertDialog, and the main looper is idled before the outcome is checked.
 */
package com.garnoro.pet.diary.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start, info and privacy policy, exit, and the ad decision of every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application context gives the tests the same database, connectivity service and package
     * manager the activities use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs a new MainActivity through create, start and resume, so its list and ad choices reflect
     * the data and flags set before the call.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * AlertDialog button clicks reach their listeners through a posted message, so tests run the
     * main looper's queue before checking the result.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the same FastSave key the screens read when deciding on ads and consent.
     */
    private static void flag(String key, boolean value) {
        FastSave.getInstance().saveBoolean(key, value);
    }

    /**
     * With no active network, NewsMarathonClass.isOnline returns false, so the screens treat the
     * device as offline.
     */
    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Adds one pet and returns the first stored row's id as text, the form the "id" extra takes;
     * each test calls it once, so that row is the new pet.
     */
    private String pet(String name) {
        new DBHandler(context).addPetDetail(name, "", "Male", "Dog", "1/1/2020", "", new byte[0]);
        return "" + new DBHandler(context).getAllPetDetail().get(0).getId();
    }

    @Test
    public void startReadsKeysAndShowsEmptyHomeThenPets() {
        // The application has already filled NewsMarathonHelper's keys before the test body runs.
        assertEquals("placeholder-native-ad-id", NewsMarathonHelper.ad_mob_native_ad_id);
        assertEquals("placeholder-firebase-key", NewsMarathonHelper.fire_base_key);
        // No store installer here: the installer check keeps ads off.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));

        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_nodata).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_add).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.measurement_recycler_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rel_reminder).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_pet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ad_layout).getVisibility());

        pet("Rex");
        // A new home screen is built so that it reads the pet just added.
        main = home();
        RecyclerView pets = main.findViewById(R.id.measurement_recycler_view);
        assertEquals(View.GONE, main.findViewById(R.id.rel_nodata).getVisibility());
        assertEquals(View.VISIBLE, pets.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_pet).getVisibility());
        assertEquals(1, pets.getAdapter().getItemCount());
    }

    /**
     * With no installer recorded the check fails, a sideload package also fails, and of the three
     * cases tried only the Play Store's package name passes.
     */
    @Test
    public void installerCheckAcceptsOnlyTheStores() {
        assertFalse(FireBaseInitializeApp.verifyInstallerId(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.example.sideload");
        assertFalse(FireBaseInitializeApp.verifyInstallerId(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertTrue(FireBaseInitializeApp.verifyInstallerId(context));
    }

    @Test
    public void infoOpensThePrivacyPolicyWithItsLoadingDialog() {
        MainActivity main = home();
        main.findViewById(R.id.btn_info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());

        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        infoActivity.findViewById(R.id.btn_privacy_policy).performClick();
        Intent policy = shadowOf(infoActivity).getNextStartedActivity();
        PrivacyPolicyActivity policyActivity = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();

        WebView web = policyActivity.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("privacy_policy.html"));
        // ShadowWebView only records the loaded URL, so the test calls the page client's start and
        // finish callbacks itself to see the loading dialog open and close.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView message = loading.findViewById(R.id.dialog_loading_txt_message);
        assertEquals("Fetching Privacy & Policy", message.getText().toString());
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        MainActivity main = home();
        // Without the store flag the home screen asks before leaving; No keeps it open and Yes
        // finishes it.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnHomeOfAnOnlineStoreInstallOpensTheExitScreen() {
        flag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        MainActivity main = home();
        // An online store install finishes the home screen on back without showing any dialog.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With ads removed, the plain exit dialog comes back.
        flag("REMOVE_ADS", true);
        main = home();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void storeInstallShowsNativeAdsOnEveryAdScreen() {
        flag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        String id = pet("Rex");
        Intent forPet = new Intent().putExtra("id", id);

        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_layout).getVisibility());
        assertAdShown(main);
        // Without consent flags the request carries no AdMob extras, so its ads are personalised.
        assertNull(main.native_ad_request.getNetworkExtrasBundle(AdMobAdapter.class));
        assertAdShown(Robolectric.buildActivity(PetDetailActivity.class, forPet).setup().get());
        ShowAlarmActivity alarms = Robolectric.buildActivity(ShowAlarmActivity.class, forPet).setup().get();
        assertAdShown(alarms);
        ShowDiaryActivity diary = Robolectric.buildActivity(ShowDiaryActivity.class, forPet).setup().get();
        assertAdShown(diary);

        // Back on both lists shows their interstitial; closing it finishes the screen.
        assertTrue(alarms.ad_mob_interstitial.isLoaded());
        alarms.onBackPressed();
        assertFalse(alarms.ad_mob_interstitial.isLoaded());
        assertTrue(alarms.isFinishing());
        assertTrue(diary.ad_mob_interstitial.isLoaded());
        diary.onBackPressed();
        assertFalse(diary.ad_mob_interstitial.isLoaded());
        assertTrue(diary.isFinishing());
    }

    /**
     * Checks that the native slot holds exactly one ad view whose headline names the native ad id
     * that NewsMarathonHelper holds.
     */
    private static void assertAdShown(Activity activity) {
        FrameLayout slot = activity.findViewById(R.id.native_ad_layout);
        assertEquals(1, slot.getChildCount());
        TextView headline = slot.findViewById(R.id.ad_headline);
        assertEquals("Ad for placeholder-native-ad-id", headline.getText().toString());
    }

    @Test
    public void adsHiddenWhenRemovedOrOffline() {
        flag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        flag("REMOVE_ADS", true);
        // REMOVE_ADS hides the ad layout even for an online store install.
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());

        flag("REMOVE_ADS", false);
        // Being offline hides ads too, on the home screen and on the add-pet form.
        offline();
        assertEquals(View.GONE, home().findViewById(R.id.ad_layout).getVisibility());
        AddPetActivity add = Robolectric.buildActivity(AddPetActivity.class, new Intent().putExtra("page", "new")).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void eeaUserIsAskedForConsentAndNoMeansNonPersonalisedAds() {
        flag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        flag("EEA_USER", true);
        MainActivity main = home();
        FrameLayout slot = main.findViewById(R.id.native_ad_layout);
        // An EEA user with no saved consent gets the consent dialog and no native ad.
        assertEquals(0, slot.getChildCount());

        // No sets both consent flags to true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        main = home();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.native_ad_layout)).getChildCount());
        // The next home screen loads its ad with "npa" set to "1" in the AdMob extras.
        assertEquals("1", main.native_ad_request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void addScreensShowBannersAndAddPetBackShowsTheInterstitial() {
        flag("GOOGLE_PLAY_STORE_USER_ONLY", true);
        String id = pet("Rex");
        AddDiaryActivity diary = Robolectric.buildActivity(AddDiaryActivity.class,
                new Intent().putExtra("id", id).putExtra("page", "new")).setup().get();
        // The add-diary form puts a banner AdView as the first child of its ad layout.
        assertTrue(((ViewGroup) diary.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);

        // A second resume, as on return from the image picker, keeps one banner.
        AddPetActivity add = Robolectric.buildActivity(AddPetActivity.class, new Intent().putExtra("page", "new")).setup().pause().resume().get();
        ViewGroup adLayout = add.findViewById(R.id.ad_layout);
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertTrue(add.ad_mob_interstitial.isLoaded());
        add.onBackPressed();
        // The interstitial was shown and closed; closing it finishes the screen.
        assertFalse(add.ad_mob_interstitial.isLoaded());
        assertTrue(add.isFinishing());
    }

    @Test
    public void consentYesKeepsPersonalisedAds() {
        flag("EEA_USER", true);
        // The store flag is left unset and the "id" extra names no seeded pet, yet the consent
        // dialog still appears for an EEA user.
        Robolectric.buildActivity(AddDiaryActivity.class, new Intent().putExtra("id", "1").putExtra("page", "new")).setup();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Yes records that consent was given and leaves SHOW_NON_PERSONALIZE_ADS false.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertFalse(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", true));
    }
}
