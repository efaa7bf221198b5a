package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/** Passes the ad's load result to its BaseAdView. */
class BannerAdListener implements NativeAdListener {

    private final BaseAdView adView;

    BannerAdListener(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adView.showAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        adView.onLoadFailed();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // the ad handles its own clicks
    }
}
