// Stand-in for the ad SDK's native ad listener (the ad service is not rebuilt and can't be reached here), written from its callers.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);
}
