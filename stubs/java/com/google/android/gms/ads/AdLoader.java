// Stand-in for the Google Mobile Ads SDK's AdLoader: hands over one local placeholder native ad per load; no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Unlike the Google Mobile Ads SDK, which fetches a native ad over the network and reports it
 * later, loadAd here calls the loaded-listener and then onAdLoaded at once with a local ad whose
 * headline is "Ad for " plus the unit id; the context and the native ad options are ignored.
 */
public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /** Gives the loaded-listener a placeholder ad for this ad unit, then tells the AdListener onAdLoaded. */
    public void loadAd(AdRequest request) {
        if (loadedListener != null) {
            loadedListener.onUnifiedNativeAdLoaded(new PlaceholderAd("Ad for " + adUnitId, "Open"));
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public static class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** A native ad with only a headline and a call to action; every other asset is missing. */
    private static class PlaceholderAd extends UnifiedNativeAd {

        private final String headline;
        private final String callToAction;
        private final VideoController videoController = new VideoController();

        PlaceholderAd(String headline, String callToAction) {
            this.headline = headline;
            this.callToAction = callToAction;
        }

        @Override
        public String getHeadline() {
            return headline;
        }

        @Override
        public String getBody() {
            return null;
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public String getAdvertiser() {
            return null;
        }

        @Override
        public VideoController getVideoController() {
            return videoController;
        }

        @Override
        public void destroy() {
        }
    }
}
