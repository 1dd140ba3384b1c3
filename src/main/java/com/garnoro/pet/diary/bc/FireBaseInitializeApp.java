/*
 * Sets up process-wide state once when the application starts. It records itself as the shared
 * instance, starts the mobile ads SDK, initialises FastSave and stores whether the installing
 * package is in an accepted list. It then splits a string returned by a native library into the ad
 * ids and keys that NewsMarathonHelper holds as static fields. Other screens read those fields and
 * the stored flag, so they are filled only after onCreate has run.
 */
package com.garnoro.pet.diary.bc;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    /**
     * Set in onCreate and null until the application object has been created.
     */
    private static FireBaseInitializeApp fire_base_app;

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));

        FastSave.init(getApplicationContext());
        boolean valid_app = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", valid_app);

        // Expects at least eight '::'-separated parts in a fixed order, and fewer parts throw
        // ArrayIndexOutOfBoundsException at startup; for example 'a::b::c::d::e::f::g::h' gives a
        // to the publisher id and h to fire_base_key.
        String[] keys = StringAdmobCode().split("::");
        NewsMarathonHelper.ad_mob_pub_id = keys[0];
        NewsMarathonHelper.ad_mob_app_id = keys[1];
        NewsMarathonHelper.ad_mob_banner_id = keys[2];
        NewsMarathonHelper.ad_mob_interstitial_ad_id = keys[3];
        NewsMarathonHelper.ad_mob_native_ad_id = keys[4];
        NewsMarathonHelper.MERCHANT_ID = keys[5];
        NewsMarathonHelper.In_App_Public_Key = keys[6];
        NewsMarathonHelper.fire_base_key = keys[7];
    }

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> valid_installers =
                new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer =
                context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && valid_installers.contains(installer);
    }

    /**
     * Implemented in the library loaded by the static block below, which runs when the class is
     * initialised and so before any call.
     */
    public native String StringAdmobCode();

    static {
        System.loadLibrary("native-lib");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs, so classes outside the main dex can
        // be used during onCreate.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }
}
