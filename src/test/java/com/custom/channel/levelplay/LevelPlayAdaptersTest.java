package com.custom.channel.levelplay;

import android.app.Activity;

import com.custom.channel.Calls;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.thinkup.banner.unitgroup.api.CustomBannerEventListener;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.core.api.TUCustomAdapter;
import com.thinkup.core.api.TUCustomLoadListener;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import org.json.JSONObject;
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

/**
 * The adapters run against the real LevelPlay SDK. Offline its init fails; past init (set by
 * reflection, as no ad server answers here) the SDK refuses loads, and the tests then call the
 * adapters' LevelPlay listener methods as the SDK calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayAdaptersTest {
    private static final Map<String, Object> EXTRA = Map.of("adAppKey", "a1b2c3d4e", "adUnitId", "levelplay-unit");
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        setInitSuccess(false);
    }

    private static void setInitSuccess(boolean success) throws Exception {
        Field field = LevelPlayInitManager.class.getDeclaredField("isInitSuccess");
        field.setAccessible(true);
        field.set(LevelPlayInitManager.getInstance(), success);
    }

    private static LevelPlayAdInfo adInfo(double revenue) throws Exception {
        ImpressionData data = new ImpressionData(new JSONObject().put(ImpressionData.IMPRESSION_DATA_KEY_REVENUE, revenue));
        return new LevelPlayAdInfo("ad-1", "levelplay-unit", "unit", data, null, LevelPlayAdSize.BANNER, "");
    }

    private TUBiddingResult bidResult(Calls from) {
        return (TUBiddingResult) from.arg("onC2SBiddingResultWithCache", 0);
    }

    /** Bids past init: the SDK's own answer is its refusal to load before its init succeeded. */
    private <T extends TUCustomAdapter> T bidAfterInit(T adapter) throws Exception {
        setInitSuccess(true);
        adapter.setLoadListener(calls.of(TUCustomLoadListener.class));
        adapter.startBiddingRequest(activity, EXTRA, Map.of(), calls.of(TUBiddingListener.class));
        calls.await("onAdLoadError");
        assertEquals(String.valueOf(LevelPlayAdError.ERROR_CODE_LOAD_BEFORE_INIT_SUCCESS_CALLBACK), calls.arg("onAdLoadError", 0));
        return adapter;
    }

    @Test
    public void offlineInitFailureFailsEachBidAndLoadWithMinus3() throws Exception {
        List<TUCustomAdapter> adapters = Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager(), new LevelPlayRVManager());
        Calls[] answers = {new Calls(), new Calls(), new Calls()};
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).setLoadListener(answers[i].of(TUCustomLoadListener.class));
            adapters.get(i).startBiddingRequest(activity, EXTRA, Map.of(), answers[i].of(TUBiddingListener.class));
        }
        for (Calls answer : answers) {
            answer.await("onAdLoadError");
            assertEquals(Arrays.asList("onC2SBiddingResultWithCache", "onAdLoadError"), answer.names);
            assertFalse(bidResult(answer).isSuccess);
            // Offline, LevelPlay's own message is "noServerResponse".
            assertNotNull(bidResult(answer).errorMsg);
            assertEquals("-3", answer.arg("onAdLoadError", 0));
            assertEquals(bidResult(answer).errorMsg, answer.arg("onAdLoadError", 1));
        }
    }

    @Test
    public void initFailsANullContextAndAnswersAtOnceAfterSuccess() throws Exception {
        LevelPlayInitManager.getInstance().initSDK(null, EXTRA, calls.of(MediationInitCallback.class));
        setInitSuccess(true);
        LevelPlayInitManager.getInstance().initSDK(activity, EXTRA, calls.of(MediationInitCallback.class));

        assertEquals(Arrays.asList("onFail", "onSuccess"), calls.names);
    }

    @Test
    public void bannerAndInterstitialFailANullContextWithMinus2() {
        for (TUCustomAdapter adapter : Arrays.asList(new LevelPlayBVManager(), new LevelPlayIVManager())) {
            adapter.setLoadListener(calls.of(TUCustomLoadListener.class));
            adapter.loadCustomNetworkAd(null, EXTRA, Map.of());
        }

        assertEquals(Arrays.asList("onAdLoadError", "onAdLoadError"), calls.names);
        assertEquals("-2", calls.arg("onAdLoadError", 0));
    }

    @Test
    public void bannerBidsTheLoadedAdsEcpmOnceAndPassesItsEvents() throws Exception {
        LevelPlayBVManager adapter = bidAfterInit(new LevelPlayBVManager());
        adapter.setImpressionEventListener(calls.of(CustomBannerEventListener.class));
        LevelPlayAdInfo info = adInfo(0.0025);
        adapter.onAdLoaded(info);
        adapter.onAdDisplayed(info);
        adapter.onAdClicked(info);
        adapter.onAdLoaded(info);

        assertEquals(Arrays.asList("onAdLoadError", "onAdCacheLoaded", "onC2SBiddingResultWithCache",
                "onBannerAdShow", "onBannerAdClicked", "onAdCacheLoaded"), calls.names);
        assertEquals(2.5, bidResult(calls).price, 1e-9);
        assertEquals(TUAdConst.CURRENCY.USD, bidResult(calls).currency);
        assertEquals("levelplay-unit", adapter.getNetworkPlacementId());
    }

    @Test
    public void interstitialBidsAndPassesItsEventsAndErrors() throws Exception {
        LevelPlayIVManager adapter = bidAfterInit(new LevelPlayIVManager());
        LevelPlayAdInfo info = adInfo(0.001);
        adapter.onAdLoaded(info);
        adapter.internalShow(activity, calls.of(CustomInterstitialEventListener.class));
        adapter.onAdDisplayed(info);
        adapter.onAdClicked(info);
        adapter.onAdDisplayFailed(new LevelPlayAdError("ad-1", "levelplay-unit", 509, "show failed"), info);
        adapter.onAdClosed(info);
        adapter.onAdLoadFailed(new LevelPlayAdError("ad-1", "levelplay-unit", 509, "no fill"));

        assertEquals(Arrays.asList("onAdLoadError", "onAdCacheLoaded", "onC2SBiddingResultWithCache",
                "onInterstitialAdShow", "onInterstitialAdClicked", "onInterstitialAdVideoError",
                "onInterstitialAdClose", "onAdLoadError"), calls.names);
        assertEquals(1.0, bidResult(calls).price, 1e-9);
        assertEquals("509", calls.arg("onInterstitialAdVideoError", 0));
        assertEquals("show failed", calls.arg("onInterstitialAdVideoError", 1));
        assertEquals("no fill", calls.arg("onAdLoadError", 1));
    }

    @Test
    public void rewardedBidsAndPassesItsRewardAndEvents() throws Exception {
        LevelPlayRVManager adapter = bidAfterInit(new LevelPlayRVManager());
        LevelPlayAdInfo info = adInfo(0.004);
        adapter.onAdLoaded(info);
        adapter.internalShow(activity, calls.of(CustomRewardedVideoEventListener.class));
        adapter.onAdDisplayed(info);
        adapter.onAdClicked(info);
        adapter.onAdRewarded(new LevelPlayReward("coins", 10), info);
        adapter.onAdClosed(info);

        assertEquals(Arrays.asList("onAdLoadError", "onAdCacheLoaded", "onC2SBiddingResultWithCache",
                "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayClicked", "onRewardedVideoAdPlayEnd",
                "onReward", "onRewardedVideoAdClosed"), calls.names);
        assertEquals(4.0, bidResult(calls).price, 1e-9);
    }
}
