package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad shown in a container: load stores where and how to show it and starts loading; the
 * subclass shows the ad once it is loaded.
 */
public abstract class BaseAdView {

    private Context context;
    private ViewGroup container;
    private String placementId;
    private int layoutConfig;
    private String displayMode;

    public BaseAdView() {
    }

    /** layout is the layout resource that AdViewHolder inflates for the ad. */
    public void load(Context context, ViewGroup container, String placementId, int layout, String displayMode) {
        this.context = context;
        this.container = container;
        this.placementId = placementId;
        this.layoutConfig = layout;
        this.displayMode = displayMode;
        loadAd();
    }

    abstract void loadAd();

    abstract void showAd();

    /** No ad to show: the container is hidden so it takes no space. */
    void onLoadFailed() {
        container.setVisibility(View.GONE);
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getLayoutConfig() {
        return layoutConfig;
    }

    public String getDisplayMode() {
        return displayMode;
    }
}
