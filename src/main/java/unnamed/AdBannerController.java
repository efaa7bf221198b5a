/*
 * Loads a native banner ad for the placement id from BaseAdView and draws it into the container
 * that BaseAdView supplies. loadAd must run first: it creates the NativeBannerAd and attaches a
 * BannerAdListener, and showAd renders only once that ad reports loaded and not invalidated.
 * showAd takes the compact HEIGHT_120 template when NetworkUtils asks for it or the display mode
 * equals the decoded tag. Otherwise it builds a full layout through AdViewHolder and registers its
 * views for clicks with the Facebook Audience Network SDK.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lordadex.voicechanger.ChangerActivity;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;
import java.util.List;

public class AdBannerController extends BaseAdView {

    /**
     * Set once in the static block and compared with getDisplayMode() in showAd to pick the
     * compact banner.
     */
    private static final String expectedTag;
    /**
     * Null until loadAd runs with a non-empty placement id; showAd checks it before any rendering.
     */
    private NativeBannerAd nativeAd;

    // XOR-decodes the tag with a key that repeats every 7 characters
    static {
        String prefix = "!f";
        char[] chars = prefix.toCharArray();
        int length = chars.length;
        for (int m = 0; length > m; m++) {
            char part = chars[m];
            int key;
            switch (m % 7) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 124;
                    break;
                default:
                    key = 74;
            }
            chars[m] = (char) (part ^ key);
        }
        expectedTag = new String(chars).intern();
    }

    @Override
    void loadAd() {
        // A null or empty placement id reports failure at once, makes no request and leaves
        // nativeAd unchanged.
        if (TextUtils.isEmpty(getPlacementId())) {
            onLoadFailed();
            return;
        }

        nativeAd = new NativeBannerAd(getContext(), getPlacementId());
        // The listener is given this controller, so load results are routed back to it.
        BannerAdListener innerListener = new BannerAdListener(this);
        nativeAd.setAdListener(innerListener);
        nativeAd.loadAd();
    }

    @Override
    void showAd() {
        boolean forceFullAd = ChangerActivity.forceFullAd;
        // If any condition fails, showAd does nothing, including when loadAd was never called or
        // the ad was invalidated after loading.
        if (nativeAd != null && (nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated()) && getContext() != null && getContainer() != null) {
            // equals is called on the tag, so a null display mode simply fails this test instead
            // of throwing.
            if (NetworkUtils.useCompactBanner(getContext()) || expectedTag.equals(getDisplayMode())) {
                renderCompactBanner();

                // when the flag is set, the full native ad is rendered after the compact one
                if (!forceFullAd)
                    return;
            }

            // Reached when neither compact condition holds, or after the compact render when
            // forceFullAd is true; removeAllViews then replaces the compact banner with the full
            // layout.
            renderFullNativeAd();
        }
    }







    private void renderCompactBanner() {
        // The holder is built here only to borrow its root view's layout params for the banner
        // view.
        AdViewHolder holder = new AdViewHolder(getContext(), getContainer(), getLayoutConfig());
        View bannerView = NativeBannerAdView.render(getContext(), nativeAd, NativeBannerAdView.Type.HEIGHT_120);
        // Clearing first leaves the container holding just this one ad view.
        getContainer().removeAllViews();
        getContainer().addView(bannerView, holder.rootView.getLayoutParams());
    }

    private void renderFullNativeAd() {
        // Clears any earlier registration before registerViewForInteraction below binds the new
        // views.
        nativeAd.unregisterView();
        NativeAdLayout layout = new NativeAdLayout(getContext());
        getContainer().removeAllViews();
        getContainer().addView(layout);

        AdViewHolder holder = new AdViewHolder(getContext(), layout, getLayoutConfig());
        AdOptionsView optionsView = new AdOptionsView(getContext(), nativeAd, layout);
        holder.adOptionsContainer.removeAllViews();
        holder.adOptionsContainer.addView(optionsView);

        holder.advertiserView.setText(nativeAd.getAdvertiserName());
        holder.bodyView.setText(nativeAd.getAdBodyText());
        holder.setSocialContext(nativeAd.getAdSocialContext());
        holder.callToActionView.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift.
        holder.callToActionView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        AdIconView iconView = new AdIconView(getContext());
        // The icon fills its container in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.iconContainer.addView(iconView, layoutParams);

        // Only the advertiser name and call-to-action respond to taps; the body text is not
        // registered.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.advertiserView);
        clickableViews.add(holder.callToActionView);
        nativeAd.registerViewForInteraction(holder.rootView, iconView, clickableViews);
        // The root view joins the layout last, after its children are filled and registered.
        layout.addView(holder.rootView);
    }
}
