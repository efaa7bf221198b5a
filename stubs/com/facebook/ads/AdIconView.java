// Stand-in for the ad SDK's AdIconView (the ad service is not rebuilt and can't be reached here), written from its callers:
// the view that shows the ad's icon; a plain ad has a plain colour.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
        setBackgroundColor(0xFFB0BEC5);
    }
}
