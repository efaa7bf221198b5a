// Stand-in for the ad SDK's AdOptionsView (the ad service is not rebuilt and can't be reached here), written from its callers:
// a small label that marks the view as an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
        setText("Ad");
        setTextColor(0xFF616161);
    }
}
