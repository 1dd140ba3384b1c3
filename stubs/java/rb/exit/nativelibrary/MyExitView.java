// Stand-in for the exit-screen library's MyExitView: no exit screen or ad; leaving simply finishes the kept activity.
package rb.exit.nativelibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    /** Does what the exit screen's exit button does: finishes the activity given to init. */
    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean adsConsentSet,
                                      boolean showNonPersonalizedAds, String nativeAdUnitId) {
        if (activity != null) {
            activity.finish();
        }
    }
}
