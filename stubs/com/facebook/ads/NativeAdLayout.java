// Stand-in for the ad SDK's NativeAdLayout (the ad service is not rebuilt and can't be reached here), written from its callers:
// the frame that holds a full native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
