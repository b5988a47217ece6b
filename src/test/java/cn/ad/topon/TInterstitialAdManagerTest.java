/*
 * Checks that the interstitial manager loads at init and reports readiness. It then checks that a
 * show forwards each event with JSON ad info and loads again after close. SDK click and video
 * error events, fed straight to the manager's private static listener, must reach the game. An
 * empty placement must report only the load failure and show nothing. Callbacks are read from a
 * Calls recorder after the main looper is idled.
 */
package cn.ad.topon;

import android.app.Activity;

import cn.ad.topon.listener.IInterstitialAdListener;

import com.custom.channel.Calls;
import com.google.gson.JsonParser;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.interstitial.api.TUInterstitialAutoEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TInterstitialAdManagerTest {
    private final Calls calls = new Calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadsThenShowsWithEveryEvent() {
        // The static placement must be set before init because init loads with it.
        TInterstitialAdManager.mAdUnitId = "interstitial-1";
        TInterstitialAdManager.init(activity, calls.of(IInterstitialAdListener.class));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("onInterstitialAutoLoaded"), calls.names);
        assertEquals("interstitial-1", calls.arg("onInterstitialAutoLoaded", 0));
        assertTrue(TInterstitialAdManager.isAdReady());

        TInterstitialAdManager.show(activity);
        shadowOf(activity.getMainLooper()).idle();

        // Closing starts a new load on its own, hence the second onInterstitialAutoLoaded at the
        // end.
        assertEquals(Arrays.asList("onInterstitialAutoLoaded", "onInterstitialAdShow", "onAdRevenuePaid",
                "onInterstitialAdVideoStart", "onInterstitialAdVideoEnd", "onInterstitialAdClose",
                "onInterstitialAutoLoaded"), calls.names);
        String adInfo = (String) calls.arg("onInterstitialAdClose", 0);
        assertEquals("interstitial-1", JsonParser.parseString(adInfo).getAsJsonObject().get("placementId").getAsString());
    }

    @Test
    public void clickAndVideoErrorReachTheListener() throws Exception {
        // There is no idle after init, so the recorder holds only the two direct SDK calls below.
        TInterstitialAdManager.init(activity, calls.of(IInterstitialAdListener.class));
        TUInterstitialAutoEventListener sdk = (TUInterstitialAutoEventListener)
                Calls.staticField(TInterstitialAdManager.class, "mTUInterstitialAutoEventListener");
        sdk.onInterstitialAdClicked(new TUAdInfo("interstitial-2", "Interstitial", null));
        // The AdError's code and description become the listener's first and second arguments.
        sdk.onInterstitialAdVideoError(new AdError("2002", "video error", "", ""));

        assertEquals(Arrays.asList("onInterstitialAdClicked", "onInterstitialAdVideoError"), calls.names);
        assertEquals("2002", calls.arg("onInterstitialAdVideoError", 0));
        assertEquals("video error", calls.arg("onInterstitialAdVideoError", 1));
    }

    @Test
    public void aFailedLoadIsForwardedAndNothingShows() {
        TInterstitialAdManager.mAdUnitId = "";
        TInterstitialAdManager.init(activity, calls.of(IInterstitialAdListener.class));
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(TInterstitialAdManager.isAdReady());

        // Showing while not ready adds no callback; the recorder still holds only the failure.
        TInterstitialAdManager.show(activity);
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(Arrays.asList("onInterstitialAutoLoadFail"), calls.names);
        // The failure passes the placement first (here "") and the code second.
        assertEquals("", calls.arg("onInterstitialAutoLoadFail", 0));
        assertEquals("3001", calls.arg("onInterstitialAutoLoadFail", 1));
    }
}
