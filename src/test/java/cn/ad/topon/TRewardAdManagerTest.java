/*
 * Checks the reward manager with a Calls recorder as its listener. A load at init is followed by a
 * show that grants the reward, with every event in order and a reload after close. Click and
 * play-failure events fed to the private static SDK listener are forwarded. After release, nothing
 * more is forwarded. tearDown releases after each test because the manager's state is static.
 */
package cn.ad.topon;

import android.app.Activity;

import cn.ad.topon.listener.IRewardAdListener;

import com.custom.channel.Calls;
import com.google.gson.JsonParser;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.rewardvideo.api.TURewardVideoAutoEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TRewardAdManagerTest {
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TRewardAdManager.release();
    }

    private void load(String placementId) {
        // Placement first, then init, then idle, so the load callback is recorded.
        TRewardAdManager.mAdUnitID = placementId;
        TRewardAdManager.init(activity, calls.of(IRewardAdListener.class));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void loadsThenShowsWithRewardAndEveryEvent() {
        load("reward-1");
        assertTrue(TRewardAdManager.isAdReady());

        TRewardAdManager.show(activity);
        shadowOf(activity.getMainLooper()).idle();

        // The reward follows paid revenue and precedes play end. Closing starts a new load, hence
        // the second onRewardVideoAutoLoaded.
        assertEquals(Arrays.asList("onRewardVideoAutoLoaded", "onRewardedVideoAdPlayStart", "onAdRevenuePaid",
                "onReward", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed", "onRewardVideoAutoLoaded"), calls.names);
        String adInfo = (String) calls.arg("onReward", 0);
        assertEquals("reward-1", JsonParser.parseString(adInfo).getAsJsonObject().get("placementId").getAsString());
    }

    @Test
    public void clickAndPlayFailureReachTheListener() throws Exception {
        // No idle here, so only the two direct SDK calls are recorded.
        TRewardAdManager.init(activity, calls.of(IRewardAdListener.class));
        TURewardVideoAutoEventListener sdk = (TURewardVideoAutoEventListener)
                Calls.staticField(TRewardAdManager.class, "mTURewardVideoAutoEventListener");
        TUAdInfo adInfo = new TUAdInfo("reward-3", "RewardedVideo", null);
        sdk.onRewardedVideoAdPlayClicked(adInfo);
        // The play failure forwards the error's code and description; the ad info is not among the
        // checked arguments.
        sdk.onRewardedVideoAdPlayFailed(new AdError("2003", "play failed", "", ""), adInfo);

        assertEquals(Arrays.asList("onRewardedVideoAdPlayClicked", "onRewardedVideoAdPlayFailed"), calls.names);
        assertEquals("2003", calls.arg("onRewardedVideoAdPlayFailed", 0));
        assertEquals("play failed", calls.arg("onRewardedVideoAdPlayFailed", 1));
    }

    @Test
    public void releaseStopsForwarding() {
        load("reward-2");
        // After release, show produces no callbacks, so the recorder keeps only the load from
        // before.
        TRewardAdManager.release();

        TRewardAdManager.show(activity);
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(Arrays.asList("onRewardVideoAutoLoaded"), calls.names);
    }
}
