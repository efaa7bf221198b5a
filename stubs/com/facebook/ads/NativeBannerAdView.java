// Stand-in for the ad SDK's NativeBannerAdView (the ad service is not rebuilt and can't be reached here), written from its
// callers: render builds a ready-made banner of the type's height from a loaded ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setMinimumHeight((int) (type.getHeight() * context.getResources().getDisplayMetrics().density));
        banner.setBackgroundColor(Color.WHITE);
        for (String text : new String[]{ad.getAdvertiserName(), ad.getAdBodyText(), ad.getAdSocialContext(),
                ad.hasCallToAction() ? ad.getAdCallToAction() : ""}) {
            if (!text.isEmpty()) {
                TextView line = new TextView(context);
                line.setText(text);
                line.setTextColor(0xFF212121);
                banner.addView(line);
            }
        }
        ad.registerViewForInteraction(banner, null, Collections.singletonList(banner));
        return banner;
    }
}
