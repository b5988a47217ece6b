/*
 * Runs the LevelPlay banner, interstitial and rewarded adapters as the ThinkUp SDK would: bid with
 * server extras, then show. It checks the order of load, bid and show callbacks, the bid's price
 * and currency, and the error codes: -3 for a failed init, -2 for a null context and -1 for an
 * empty ad unit. bid() wires the load and bidding listeners to a recorder and idles the main
 * looper so posted callbacks arrive. tearDown resets the static test revenue and the singleton
 * init manager's private isInitSuccess flag, so every test starts before init.
 */
package com.custom.channel.levelplay;

import android.app.Activity;
import android.view.View;

import com.custom.channel.Calls;
import com.thinkup.banner.unitgroup.api.CustomBannerEventListener;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.core.api.TUCustomAdapter;
import com.thinkup.core.api.TUCustomLoadListener;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters run against the LevelPlay stand-in, which fills every non-empty ad unit. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayAdaptersTest {
    /**
     * Both keys are non-empty, so init and loading succeed. Map.of gives an immutable map.
     */
    private static final Map<String, Object> EXTRA = Map.of("adAppKey", "lp-key", "adUnitId", "levelplay-unit");
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each loaded ad reports this revenue; the bid price is this value times 1000, so 0.004
        // gives 4.0.
        LevelPlay.testRevenue = 0.004;
    }

    /** The init manager is a singleton: each test starts before init. */
    @After
    public void tearDown() throws Exception {
        LevelPlay.testRevenue = 0;
        Field field = LevelPlayInitManager.class.getDeclaredField("isInitSuccess");
        field.setAccessible(true);
        // Without this reset, a later test would find init already done and skip the app-key
        // check.
        field.set(LevelPlayInitManager.getInstance(), false);
    }

    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * The load listener is set before bidding because a bid reports onAdCacheLoaded through it.
     * The adapter is returned with its own type so tests can call type-specific methods.
     */
    private <T extends TUCustomAdapter> T bid(T adapter, Calls to, Map<String, Object> serverExtra) {
        adapter.setLoadListener(to.of(TUCustomLoadListener.class));
        adapter.startBiddingRequest(activity, serverExtra, Map.of(), to.of(TUBiddingListener.class));
        idle();
        return adapter;
    }

    private static TUBiddingResult bidResult(Calls from) {
        // Reads the first argument of the last onC2SBiddingResultWithCache call on that recorder.
        return (TUBiddingResult) from.arg("onC2SBiddingResultWithCache", 0);
    }

    @Test
    public void bannerBidsTheLoadedAdsEcpmOnceAndShowsOnAWindow() {
        LevelPlayBVManager adapter = bid(new LevelPlayBVManager(), calls, EXTRA);
        // The load completes before the bid is answered, and exactly one bid result arrives.
        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache"), calls.names);
        assertTrue(bidResult(calls).isSuccess);
        assertEquals(4.0, bidResult(calls).price, 1e-9);
        assertEquals(TUAdConst.CURRENCY.USD, bidResult(calls).currency);
        // The network placement id is the adUnitId taken from the server extras.
        assertEquals("levelplay-unit", adapter.getNetworkPlacementId());

        adapter.setImpressionEventListener(calls.of(CustomBannerEventListener.class));
        View banner = adapter.getBannerView();
        activity.addContentView(banner, banner.getLayoutParams());
        // After the view is attached, a separate load reports the banner show and then another
        // cache load, still with no second bid result.
        adapter.loadCustomNetworkAd(activity, EXTRA, Map.of());
        idle();

        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache", "onBannerAdShow",
                "onAdCacheLoaded"), calls.names);
    }

    @Test
    public void interstitialShowsThenClosesAndIsNoLongerReady() {
        LevelPlayIVManager adapter = bid(new LevelPlayIVManager(), calls, EXTRA);
        assertEquals(4.0, bidResult(calls).price, 1e-9);
        assertTrue(adapter.isAdReady());
        adapter.internalShow(activity, calls.of(CustomInterstitialEventListener.class));
        idle();

        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache",
                "onInterstitialAdShow", "onInterstitialAdClose"), calls.names);
        // The interstitial does not reload after close, so it is no longer ready.
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void rewardedRewardsThenReloadsWithoutBiddingAgain() {
        LevelPlayRVManager adapter = bid(new LevelPlayRVManager(), calls, EXTRA);
        assertEquals(4.0, bidResult(calls).price, 1e-9);
        adapter.internalShow(activity, calls.of(CustomRewardedVideoEventListener.class));
        idle();

        assertEquals(Arrays.asList("onAdCacheLoaded", "onC2SBiddingResultWithCache",
                "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd", "onReward",
                "onRewardedVideoAdClosed", "onAdCacheLoaded"), calls.names);
        // Unlike the interstitial, the rewarded adapter reloads after close: there is an extra
        // onAdCacheLoaded but no new bid result, and it is ready again.
        assertTrue(adapter.isAdReady());
    }

    @Test
    public void initFailureFailsEachBidAndLoadWithMinus3() {
        for (TUCustomAdapter adapter : Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager(), new LevelPlayRVManager())) {
            Calls answer = new Calls();
            // An empty app key makes init fail.
            bid(adapter, answer, Map.of("adAppKey", "", "adUnitId", "levelplay-unit"));

            // On init failure the bid result comes first, then the load error, and both carry the
            // same message.
            assertEquals(Arrays.asList("onC2SBiddingResultWithCache", "onAdLoadError"), answer.names);
            assertFalse(bidResult(answer).isSuccess);
            assertNotNull(bidResult(answer).errorMsg);
            assertEquals("-3", answer.arg("onAdLoadError", 0));
            assertEquals(bidResult(answer).errorMsg, answer.arg("onAdLoadError", 1));
        }
    }

    @Test
    public void aFailedLoadAlsoFailsTheBid() {
        for (TUCustomAdapter adapter : Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager(), new LevelPlayRVManager())) {
            Calls answer = new Calls();
            bid(adapter, answer, Map.of("adAppKey", "lp-key", "adUnitId", ""));

            // When only the load fails, the order is reversed: the load error is reported first
            // and then fails the bid.
            assertEquals(Arrays.asList("onAdLoadError", "onC2SBiddingResultWithCache"), answer.names);
            assertFalse(bidResult(answer).isSuccess);
            assertEquals("ad unit id is empty", bidResult(answer).errorMsg);
        }
    }

    @Test
    public void initFailsANullContextAndAnswersAtOnceAfterSuccess() {
        // A null context fails. A real context then succeeds. The third call, even without an app
        // key, succeeds at once because init has already succeeded.
        LevelPlayInitManager.getInstance().initSDK(null, EXTRA, calls.of(MediationInitCallback.class));
        LevelPlayInitManager.getInstance().initSDK(activity, EXTRA, calls.of(MediationInitCallback.class));
        idle();
        // No app key: LevelPlay is not asked again.
        LevelPlayInitManager.getInstance().initSDK(activity, Map.of(), calls.of(MediationInitCallback.class));

        assertEquals(Arrays.asList("onFail", "onSuccess", "onSuccess"), calls.names);
    }

    @Test
    public void loadsPassOnANullContextAsMinus2AndTheSdksOwnLoadError() {
        for (TUCustomAdapter adapter : Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager())) {
            adapter.setLoadListener(calls.of(TUCustomLoadListener.class));
            adapter.loadCustomNetworkAd(null, EXTRA, Map.of());
        }
        // A null context gives "-2". Only the arguments of the last call are kept, so this reads
        // the interstitial's error.
        assertEquals("-2", calls.arg("onAdLoadError", 0));

        for (TUCustomAdapter adapter : Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager(), new LevelPlayRVManager())) {
            adapter.setLoadListener(calls.of(TUCustomLoadListener.class));
            adapter.loadCustomNetworkAd(activity, Map.of("adAppKey", "lp-key", "adUnitId", ""), Map.of());
            idle();
        }
        // Five errors: two from the null-context loads and three from the empty ad unit. The last,
        // from the rewarded adapter, carries "-1" and the SDK's message.
        assertEquals(5, calls.count("onAdLoadError"));
        assertEquals("-1", calls.arg("onAdLoadError", 0));
        assertEquals("ad unit id is empty", calls.arg("onAdLoadError", 1));
    }

    /** Clicks and display failures, which a test ad never has, as the SDK reports them. */
    @Test
    public void clicksAndDisplayFailuresReachTheHost() {
        LevelPlayAdInfo info = new LevelPlayAdInfo(0);
        LevelPlayAdError error = new LevelPlayAdError(509, "show failed");
        LevelPlayBVManager banner = new LevelPlayBVManager();
        banner.setImpressionEventListener(calls.of(CustomBannerEventListener.class));
        banner.onAdClicked(info);
        LevelPlayIVManager interstitial = new LevelPlayIVManager();
        // internalShow is called on an unloaded adapter only to register the event listener; the
        // SDK events are then called on it directly.
        interstitial.internalShow(activity, calls.of(CustomInterstitialEventListener.class));
        interstitial.onAdClicked(info);
        interstitial.onAdDisplayFailed(error, info);
        LevelPlayRVManager rewarded = new LevelPlayRVManager();
        rewarded.internalShow(activity, calls.of(CustomRewardedVideoEventListener.class));
        rewarded.onAdClicked(info);
        rewarded.onAdDisplayFailed(error, info);

        List<String> expected = Arrays.asList("onBannerAdClicked", "onInterstitialAdClicked", "onInterstitialAdVideoError",
                "onRewardedVideoAdPlayClicked", "onRewardedVideoAdPlayFailed");
        assertEquals(expected, calls.names);
        // The numeric SDK error code reaches the host as the string "509", and the message comes
        // through unchanged.
        assertEquals("509", calls.arg("onInterstitialAdVideoError", 0));
        assertEquals("show failed", calls.arg("onRewardedVideoAdPlayFailed", 1));
    }
}
