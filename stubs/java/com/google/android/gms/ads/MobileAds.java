// Stand-in for the Google Mobile Ads SDK's MobileAds: nothing to set up, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
