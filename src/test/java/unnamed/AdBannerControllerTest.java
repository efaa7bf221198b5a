/*
 * Robolectric tests for AdBannerController, which is expected to choose between a compact banner
 * and a full NativeAdLayout from the shadowed active network and the static
 * ChangerActivity.forceFullAd switch. setUp gives each test a bare Activity whose content is an
 * empty FrameLayout, and load runs the controller against that container. NativeBannerAd builds
 * its ad from the placement id: the '|'-separated fields become advertiser, body, social context
 * and call to action, and an id with no advertiser gets no fill. tearDown clears the switch and
 * destroys any MainActivity a test launched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.lordadex.voicechanger.ChangerActivity;
import com.lordadex.voicechanger.R;
import com.lordadex.voicechanger.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdBannerControllerTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Set only by the test that launches MainActivity, so tearDown skips it when null.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // The switch is static, so one test setting it would otherwise change the layout chosen by
        // later tests.
        ChangerActivity.forceFullAd = false;
        // Stopping unregisters the main screen from EventBus, whose default instance outlives a test.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    /**
     * Makes a connected NetworkInfo of this type and subtype the active network, and returns the
     * shadow so a test can then change whether the default network is active.
     */
    private ShadowConnectivityManager network(int type, int subtype) {
        ShadowConnectivityManager manager = shadowOf(activity.getSystemService(ConnectivityManager.class));
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        return manager;
    }

    private void useWifi() {
        network(ConnectivityManager.TYPE_WIFI, 0);
    }

    private void load(String placement) {
        new AdBannerController().load(activity, container, placement, R.layout.ad_banner, "");
        // NativeBannerAd posts its load result to the main looper, so the container holds its
        // final content only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private void assertCompact() {
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof LinearLayout);
        // NativeBannerAdView.render sets the minimum height to the type's 120 dp times density,
        // truncated as here, for example 180 px at density 1.5.
        assertEquals((int) (120 * activity.getResources().getDisplayMetrics().density), banner.getMinimumHeight());
        // render adds only non-empty fields, in order, so the advertiser name is always the first
        // line.
        assertEquals("Acme", ((TextView) ((LinearLayout) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void meteredOrSlowConnectionShowsCompactBanner() {
        // The test expects a mobile connection to count as metered and so get the compact banner.
        ShadowConnectivityManager manager = network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        load("Acme|Loud voices|Sponsored|Install");
        assertCompact();

        manager.setDefaultNetworkActive(false); // no longer metered, and LTE is not slow
        load("Acme|Loud voices|Sponsored|Install");
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);

        // EDGE is a 2G subtype, and the test expects it to count as slow and bring back the
        // compact banner.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        load("Acme|Loud voices|Sponsored|Install");
        assertCompact();
    }

    @Test
    public void mainScreenShowsFullAdOnUnmeteredConnection() {
        useWifi();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // Delivers the ad that MainActivity loaded during setup before rlContainer is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        container = main.findViewById(R.id.rlContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);
        assertEquals("Sample Advertiser", text(AppResources.ViewIds.title));
        assertEquals("A plain placeholder ad", text(AppResources.ViewIds.bod));
        assertEquals("Sponsored", text(AppResources.ViewIds.soc));
        assertEquals("Learn more", text(AppResources.ViewIds.cta));
        assertEquals(View.VISIBLE, container.findViewById(AppResources.ViewIds.cta).getVisibility());
        // The icon and the ad-options label are each expected inside their own FrameLayout holder.
        assertTrue(((FrameLayout) container.findViewById(AppResources.ViewIds.icc)).getChildAt(0) instanceof AdIconView);
        assertTrue(((FrameLayout) container.findViewById(AppResources.ViewIds.acc)).getChildAt(0) instanceof AdOptionsView);
        // registerViewForInteraction sets click listeners only on the views it is given, so title
        // and call to action must be passed as clickable and the body must not.
        assertTrue(container.findViewById(AppResources.ViewIds.title).hasOnClickListeners());
        assertTrue(container.findViewById(AppResources.ViewIds.cta).hasOnClickListeners());
        assertFalse(container.findViewById(AppResources.ViewIds.bod).hasOnClickListeners());
    }

    @Test
    public void adWithoutCallToActionKeepsButtonSpaceButHidesIt() {
        useWifi();
        load("Acme|Loud voices");
        // With only two fields the call to action is empty and hasCallToAction is false; INVISIBLE
        // rather than GONE keeps the button's space in the layout.
        assertEquals(View.INVISIBLE, container.findViewById(AppResources.ViewIds.cta).getVisibility());
    }

    @Test
    public void forceFullAdRendersFullLayoutAfterCompactOne() {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        ChangerActivity.forceFullAd = true;
        load("Acme|Loud voices|Sponsored|Install");
        // The count of 1 checks that the full layout is the container's only child.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);
    }

    @Test
    public void emptyPlacementOrNoFillHidesContainerWithoutAd() {
        // Splitting an empty id leaves an empty first field, so the ad reports an error instead of
        // loading.
        load("");
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());

        // Made visible again so the second case shows that the container is hidden again.
        container.setVisibility(View.VISIBLE);
        // A body without an advertiser still counts as no fill.
        load("|no advertiser");
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }
}
