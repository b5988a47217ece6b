/*
 * Checks the banner manager using a Calls recorder as its listener and the activity's content
 * frame as the place the banner appears. The cases cover loading at init, top or bottom placement
 * and size, hiding and cleaning, an empty placement, SDK events fed to the manager's private
 * listener, and view changes requested off the main thread. The main looper is idled after init
 * and show because callbacks and view changes arrive through it. tearDown releases the manager
 * because its placement and SDK listener are static and outlive each test.
 */
package cn.ad.topon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ad.topon.listener.IBannerAdListener;

import com.custom.channel.Calls;
import com.google.gson.JsonParser;
import com.thinkup.banner.api.TUBannerListener;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TBannerAdManagerTest {
    /**
     * JUnit builds a new instance for every test method, so each test starts with an empty
     * recorder.
     */
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TBannerAdManager.release();
    }

    /**
     * The content frame is where the banner is expected to appear, as its first child.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The placement is assigned before init, which loads with it. The idle then lets the load
     * callback reach the recorder.
     */
    private void loadBanner(String placementId) {
        TBannerAdManager.mAdUnitId = placementId;
        TBannerAdManager.init(activity, calls.of(IBannerAdListener.class));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void loadsShowsAtTheTopHidesAndCleans() {
        loadBanner("banner-1");
        TBannerAdManager.showBannerAd(activity, "top");
        shadowOf(activity.getMainLooper()).idle();

        // One load callback, then show followed by paid revenue, in that order.
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onAdRevenuePaid"), calls.names);
        String adInfo = (String) calls.arg("onBannerShow", 0);
        assertEquals("banner-1", JsonParser.parseString(adInfo).getAsJsonObject().get("placementId").getAsString());
        View banner = content().getChildAt(0);
        // "top" centres the banner horizontally and pins it to the top edge.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        TBannerAdManager.hideBannerAd();
        // Hiding leaves the view attached; only cleaning removes it from its parent.
        assertEquals(View.GONE, banner.getVisibility());
        TBannerAdManager.cleanBannerAd();
        assertNull(banner.getParent());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sitsAtTheBottomUnlessTopAndRequests320x50DpInPixels() {
        loadBanner("banner-2");
        // No idle is needed because a show called on the main thread acts at once. "Top" does not
        // equal "top", so the banner goes to the bottom.
        TBannerAdManager.showBannerAd(activity, "Top");

        ViewGroup banner = (ViewGroup) content().getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        // The stand-in renders its test ad at the requested size: 320 x 50 dp at density 2.
        View ad = banner.getChildAt(0);
        assertEquals(640, ad.getLayoutParams().width);
        assertEquals(100, ad.getLayoutParams().height);
    }

    @Test
    public void failsForAnEmptyPlacement() {
        // An empty placement produces only a failure with code "3001", and no load or show
        // callbacks.
        loadBanner("");

        assertEquals(Arrays.asList("onBannerFailed"), calls.names);
        assertEquals("3001", calls.arg("onBannerFailed", 0));
    }

    @Test
    public void clickRefreshAndCloseEventsReachTheListenerAndCloseDetaches() throws Exception {
        loadBanner("banner-4");
        TBannerAdManager.showBannerAd(activity, "top");
        // The manager's private static SDK listener is called directly, to feed events that a
        // loaded test ad does not produce on its own.
        TUBannerListener sdk = (TUBannerListener) Calls.staticField(TBannerAdManager.class, "mTUBannerListener");
        TUAdInfo adInfo = new TUAdInfo("banner-4", "Banner", null);
        sdk.onBannerClicked(adInfo);
        sdk.onBannerAutoRefreshed(adInfo);
        // The error's code and description reach the game as the first and second arguments.
        sdk.onBannerAutoRefreshFail(new AdError("2001", "refresh failed", "", ""));
        sdk.onBannerClose(adInfo);

        assertEquals(Arrays.asList("onBannerLoaded", "onBannerShow", "onAdRevenuePaid", "onBannerClicked",
                "onBannerAutoRefreshed", "onBannerAutoRefreshFail", "onBannerClose"), calls.names);
        assertEquals("refresh failed", calls.arg("onBannerAutoRefreshFail", 1));
        // A close event also removes the banner from the content frame.
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void viewChangesFromAnotherThreadWaitForTheMainThread() throws Exception {
        loadBanner("banner-3");
        // Showing from a worker thread only posts the view work, so nothing is attached until the
        // main looper runs.
        Thread worker = new Thread(() -> TBannerAdManager.showBannerAd(activity, "top"));
        worker.start();
        worker.join();
        assertEquals(0, content().getChildCount());

        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, content().getChildCount());

        // Off the main thread, release leaves the view work to it and detaches the banner there.
        Executors.newSingleThreadExecutor().submit(TBannerAdManager::release).get();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, content().getChildCount());
    }
}
