// Stand-in for the ad SDK's NativeBannerAd (the ad service is not rebuilt and can't be reached here), written from its
// callers. loadAd "loads" a plain ad from the placement id itself: its '|'-separated fields are the advertiser, body,
// social context and call to action; an id without an advertiser has no ad to fill. The result reaches the listener
// on the main thread, as an ad service's answer would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad {

    /** A loaded ad may be shown for an hour. */
    private static final long VALID_MS = 60 * 60 * 1000L;

    private final String placementId;
    private NativeAdListener listener;
    private String[] fields;
    private long loadedAt;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] parts = placementId.split("\\|", -1);
            if (parts[0].trim().isEmpty()) {
                listener.onError(this, new AdError());
                return;
            }
            fields = new String[4];
            for (int i = 0; i < 4; i++) {
                fields[i] = i < parts.length ? parts[i].trim() : "";
            }
            loadedAt = SystemClock.elapsedRealtime();
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return fields != null;
    }

    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt > VALID_MS;
    }

    public String getAdvertiserName() {
        return fields[0];
    }

    public String getAdBodyText() {
        return fields[1];
    }

    public String getAdSocialContext() {
        return fields[2];
    }

    public String getAdCallToAction() {
        return fields[3];
    }

    public boolean hasCallToAction() {
        return !fields[3].isEmpty();
    }

    /** Clicks on the given views are reported to the listener as clicks on the ad. */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
