/*
 * Inflates an ad layout and keeps the views the ad code fills, each found by its id in
 * AppResources.ViewIds. All lookups happen once, in the constructor, so every field is fixed for
 * the holder's life.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The views of an inflated ad layout (not attached to parent, which only gives it layout params). */
class AdViewHolder {

    /**
     * The inflated root; every other field is found under it.
     */
    final View rootView;
    final ViewGroup adOptionsContainer;
    final TextView advertiserView;
    final TextView bodyView;
    final TextView callToActionView;
    final ViewGroup iconContainer;
    private final TextView socialContextView;

    AdViewHolder(Context context, ViewGroup parent, int layout) {
        rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        adOptionsContainer = rootView.findViewById(AppResources.ViewIds.acc);
        advertiserView = rootView.findViewById(AppResources.ViewIds.title);
        bodyView = rootView.findViewById(AppResources.ViewIds.bod);
        callToActionView = rootView.findViewById(AppResources.ViewIds.cta);
        iconContainer = rootView.findViewById(AppResources.ViewIds.icc);
        socialContextView = rootView.findViewById(AppResources.ViewIds.soc);
    }

    /**
     * The social-context view is private, so this method is the only way to set its text.
     */
    void setSocialContext(String text) {
        socialContextView.setText(text);
    }
}
