/*
 * Drives each of the four MAX adapter managers through a bid and checks, in order, the listener
 * calls that Calls records. Each test bids with a custom_ext JSON and idles the Robolectric main
 * looper so that the posted load callbacks arrive. It then shows the ad and idles again. The
 * static AppLovinSdk.testRevenue is set before each test and cleared after it, so every loaded ad
 * reports the same revenue and the bid price follows from it.
 */
package com.custom.channel.max;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.custom.channel.Calls;
import com.thinkup.banner.unitgroup.api.CustomBannerEventListener;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.core.api.TUCustomAdapter;
import com.thinkup.core.api.TUCustomLoadListener;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.thinkup.splashad.unitgroup.api.CustomSplashEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest {
    /**
     * The server extra that each adapter reads: custom_ext holds a JSON string whose adUnitId
     * becomes the placement id checked below.
     */
    private static final Map<String, Object> EXTRA = Map.of("custom_ext", "{\"adUnitId\":\"max-unit\",\"adAppKey\":\"key\"}");
    /**
     * Records listener call names in order (names), their arguments (arg) and how often each came
     * (count); one instance serves a whole test.
     */
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A revenue of 0.004 times a thousand gives the 4.0 bid price that each bid test expects.
        AppLovinSdk.testRevenue = 0.004;
    }

    @After
    public void tearDown() {
        // The field is static, so without this reset a later test would still see ads with this
        // revenue.
        AppLovinSdk.testRevenue = 0;
    }

    private void idle() {
        // Loads, shows and SDK callbacks are posted to the main looper, so nothing reaches the
        // listeners until this runs the queued tasks.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Sets the load listener before starting the bid and idles once, so by return both the load
     * and the bid outcome are recorded; local extra is always empty here.
     */
    private <T extends TUCustomAdapter> T bid(T adapter, Map<String, Object> serverExtra) {
        adapter.setLoadListener(calls.of(TUCustomLoadListener.class));
        adapter.startBiddingRequest(activity, serverExtra, Map.of(), calls.of(TUBiddingListener.class));
        idle();
        return adapter;
    }

    private TUBiddingResult bidResult() {
        // The bid outcome is the first argument of the recorded onC2SBiddingResultWithCache call.
        return (TUBiddingResult) calls.arg("onC2SBiddingResultWithCache", 0);
    }

    @Test
    public void bannerBidsShowsOnceAttachedAndRefreshesWithoutBiddingAgain() {
        MaxBVManager adapter = bid(new MaxBVManager(), EXTRA);
        // The load is reported before the bid result, and one bid yields exactly one of each.
        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache"), calls.names);
        assertEquals(4.0, bidResult().price, 1e-9);
        assertEquals(TUAdConst.CURRENCY.USD, bidResult().currency);
        assertEquals("max-unit", adapter.getNetworkPlacementId());

        adapter.setImpressionEventListener(calls.of(CustomBannerEventListener.class));
        View banner = adapter.getBannerView();
        // Attaching the view to a window after the load is what triggers the single show; the
        // layout params come from the adapter.
        activity.addContentView(banner, banner.getLayoutParams());
        idle();
        assertEquals(1, calls.count("onBannerAdShow"));

        // Idling 30 seconds of looper time runs the banner's auto refresh once: a second cached
        // load is reported, while the bid result count stays at one.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, calls.count("onAdCacheLoaded"));
        assertEquals(1, calls.count("onC2SBiddingResultWithCache"));
    }

    /**
     * Loads without a bid and returns the banner's layout height in pixels, read after idling so
     * the load has finished.
     */
    private int bannerHeight(Context context, Map<String, Object> localExtra) {
        MaxBVManager adapter = new MaxBVManager();
        adapter.loadCustomNetworkAd(context, EXTRA, localExtra);
        idle();
        return adapter.getBannerView().getLayoutParams().height;
    }

    /**
     * At xhdpi one dp is two pixels, so every expected height below is twice its dp value.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void bannerIs50DpHighOnPhones90DpOnTabletsOrAdaptiveOnAnActivity() {
        // The fixed phone banner is 50 dp, or 100 px.
        assertEquals(100, bannerHeight(activity, Map.of()));
        // is_adaptive on a context that is not an Activity leaves the fixed 50 dp.
        assertEquals(100, bannerHeight(activity.getApplicationContext(), Map.of("is_adaptive", true)));
        // 411 dp wide scales the 320 x 50 dp banner to 64 dp.
        assertEquals(128, bannerHeight(activity, Map.of("is_adaptive", true)));

        // The next banner now sees a tablet, because its smallest width of 800 dp is at least 600:
        // 90 dp times 2 gives 180 px.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xhdpi");
        assertEquals(180, bannerHeight(RuntimeEnvironment.getApplication(), Map.of()));
    }

    @Test
    public void interstitialBidsShowsAndReloadsWithoutBiddingAgain() {
        MaxIVManager adapter = bid(new MaxIVManager(), EXTRA);
        assertEquals(4.0, bidResult().price, 1e-9);
        // The bid itself loaded the ad, so it can be shown with no further load call.
        assertTrue(adapter.isAdReady());

        adapter.internalShow(activity, calls.of(CustomInterstitialEventListener.class));
        idle();

        // After the close the adapter reloads by itself: a second onAdCacheLoaded arrives with no
        // second bid result.
        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache", "onInterstitialAdShow",
                "onInterstitialAdClose", "onAdCacheLoaded"), calls.names);
    }

    @Test
    public void splashBidsShowsInItsContainerAndReloads() {
        MaxOVManager adapter = bid(new MaxOVManager(), EXTRA);
        assertEquals(4.0, bidResult().price, 1e-9);

        // A fresh FrameLayout serves as the container the splash is shown in.
        adapter.internalShow(activity, new FrameLayout(activity), calls.of(CustomSplashEventListener.class));
        idle();

        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache", "onSplashAdShow",
                "onSplashAdDismiss", "onAdCacheLoaded"), calls.names);
    }

    @Test
    public void rewardedBidsAndShowsWithItsReward() {
        MaxRVManager adapter = bid(new MaxRVManager(), EXTRA);
        assertEquals(4.0, bidResult().price, 1e-9);

        adapter.internalShow(activity, calls.of(CustomRewardedVideoEventListener.class));
        idle();

        // The reward arrives between play end and close, and the list ends at the close, so any
        // reload reported within this idle would fail the test.
        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache", "onRewardedVideoAdPlayStart",
                "onRewardedVideoAdPlayEnd", "onReward", "onRewardedVideoAdClosed"), calls.names);
    }

    @Test
    public void aFailedLoadAlsoFailsTheBid() {
        for (TUCustomAdapter adapter : Arrays.asList(new MaxBVManager(), new MaxIVManager(), new MaxOVManager(), new MaxRVManager())) {
            // The recorder is shared by all four adapters, so it is cleared for each one to check
            // each sequence on its own.
            calls.names.clear();
            // An empty adUnitId makes the load fail with code -1 for all four formats, banner
            // included.
            bid(adapter, Map.of("custom_ext", "{\"adUnitId\":\"\"}"));

            assertEquals(Arrays.asList("onAdLoadError", "onC2SBiddingResultWithCache"), calls.names);
            // The numeric code reaches the load listener as the string "-1", and the failed bid's
            // message carries it too.
            assertEquals("-1", calls.arg("onAdLoadError", 0));
            assertFalse(bidResult().isSuccess);
            assertTrue(bidResult().errorMsg.contains("-1"));
        }
    }
}
