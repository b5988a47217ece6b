/*
 * Drives the library end to end under Robolectric and prints every callback to standard output. It
 * first acts as the game, calling the reward, interstitial and banner managers. It then acts as
 * the ThinkUp SDK: it creates each custom adapter by reflection from its class name, asks it to
 * bid, and shows whatever is ready. Every listener comes from printer, so each printed line starts
 * with a label for its source, and bid results are reduced to price, token and currency or to the
 * error. The main looper is idled after each step so that work posted to the main thread runs
 * before the next step.
 */
package cn.ad.topon.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.ad.topon.TBannerAdManager;
import cn.ad.topon.TInterstitialAdManager;
import cn.ad.topon.TRewardAdManager;
import cn.ad.topon.listener.IBannerAdListener;
import cn.ad.topon.listener.IInterstitialAdListener;
import cn.ad.topon.listener.IRewardAdListener;

import com.applovin.sdk.AppLovinSdk;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.banner.unitgroup.api.CustomBannerAdapter;
import com.thinkup.banner.unitgroup.api.CustomBannerEventListener;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.core.api.TUCustomAdapter;
import com.thinkup.core.api.TUCustomLoadListener;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.thinkup.splashad.unitgroup.api.CustomSplashAdapter;
import com.thinkup.splashad.unitgroup.api.CustomSplashEventListener;
import com.unity3d.mediation.LevelPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the two hosts of this library under Robolectric and prints every callback: the game,
 * which drives the cn.ad.topon managers, and the ThinkUp SDK, which creates the custom adapters
 * by class name, bids, and shows what is ready. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    // Inputs: change them to try other values.
    static final String REWARD_PLACEMENT = "reward-placement";
    static final String INTERSTITIAL_PLACEMENT = "interstitial-placement";
    static final String BANNER_PLACEMENT = "banner-placement";
    static final String LEVELPLAY_APP_KEY = "a1b2c3d4e";
    static final String LEVELPLAY_AD_UNIT = "levelplay-ad-unit";
    static final String MAX_SDK_KEY = "max-sdk-key";
    static final String MAX_AD_UNIT = "max-ad-unit";
    /**
     * These values are written into static fields of the SDK classes before any adapter bids. The
     * LevelPlay adapter tests expect a bid price of 4.0 for a revenue of 0.004, which is the
     * revenue times 1000.
     */
    static final double MAX_TEST_REVENUE = 0.0025;
    static final double LEVELPLAY_TEST_REVENUE = 0.004;
    /**
     * Upper bound for the bidding poll. Each round idles the looper and sleeps 100 ms, so 30 000
     * ms allows roughly 300 rounds.
     */
    static final long WAIT_MILLIS = 30_000;

    /**
     * Each entry is loaded with Class.forName and built through its no-argument constructor. The
     * text after the last dot becomes the print label. Labels starting with Max receive the MAX
     * server extra; all others receive the LevelPlay one.
     */
    static final String[] ADAPTERS = {
            "com.custom.channel.levelplay.LevelPlayBVManager",
            "com.custom.channel.levelplay.LevelPlayIVManager",
            "com.custom.channel.levelplay.LevelPlayRVManager",
            "com.custom.channel.max.MaxBVManager",
            "com.custom.channel.max.MaxIVManager",
            "com.custom.channel.max.MaxOVManager",
            "com.custom.channel.max.MaxRVManager",
    };

    /**
     * Incremented by printer for each TUBiddingResult it sees; the polling loop stops once this
     * reaches ADAPTERS.length. It is volatile so the loop reads a value written by whichever
     * thread delivers a result.
     */
    private volatile int bidAnswers;

    @Test
    public void run() throws Exception {
        TMsgTools.setDebug(true);
        // setup() creates, starts and resumes the activity. It serves as the context for every
        // call and as the window that banner views attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The game's part.
        TRewardAdManager.mAdUnitID = REWARD_PLACEMENT;
        // The static placement field is assigned before init because init starts the load for that
        // placement.
        TRewardAdManager.init(activity, printer(IRewardAdListener.class, "Reward"));
        TInterstitialAdManager.mAdUnitId = INTERSTITIAL_PLACEMENT;
        TInterstitialAdManager.init(activity, printer(IInterstitialAdListener.class, "Interstitial"));
        TBannerAdManager.mAdUnitId = BANNER_PLACEMENT;
        TBannerAdManager.init(activity, printer(IBannerAdListener.class, "Banner"));
        // Runs the work queued by the three init calls, so their load callbacks print before
        // readiness is read.
        idle();
        System.out.println("Reward isAdReady: " + TRewardAdManager.isAdReady());
        TRewardAdManager.show(activity);
        System.out.println("Interstitial isAdReady: " + TInterstitialAdManager.isAdReady());
        TInterstitialAdManager.show(activity);
        // Only the exact string "top" puts the banner at the top; the banner manager test shows
        // that "Top" places it at the bottom.
        TBannerAdManager.showBannerAd(activity, "top");
        // Lets the show callbacks posted to the main thread print before the banner is taken down.
        idle();
        // Order matters: hiding only sets the view to GONE, cleaning removes it from its parent,
        // and release ends the manager's work.
        TBannerAdManager.hideBannerAd();
        TBannerAdManager.cleanBannerAd();
        TBannerAdManager.release();

        // The ThinkUp SDK's part.
        AppLovinSdk.testRevenue = MAX_TEST_REVENUE;
        LevelPlay.testRevenue = LEVELPLAY_TEST_REVENUE;
        // The LevelPlay adapters read adAppKey and adUnitId directly from the server extra map.
        Map<String, Object> levelPlayExtra = new HashMap<>();
        levelPlayExtra.put("adAppKey", LEVELPLAY_APP_KEY);
        levelPlayExtra.put("adUnitId", LEVELPLAY_AD_UNIT);
        Map<String, Object> maxExtra = new HashMap<>();
        // The MAX adapters receive the same two keys inside one JSON string. With the defaults,
        // custom_ext is {"adUnitId":"max-ad-unit","adAppKey":"max-sdk-key"}.
        maxExtra.put("custom_ext", "{\"adUnitId\":\"" + MAX_AD_UNIT + "\",\"adAppKey\":\"" + MAX_SDK_KEY + "\"}");
        TUCustomAdapter[] adapters = new TUCustomAdapter[ADAPTERS.length];
        for (int i = 0; i < ADAPTERS.length; i++) {
            // Example: "com.custom.channel.max.MaxRVManager" yields the label "MaxRVManager".
            String name = ADAPTERS[i].substring(ADAPTERS[i].lastIndexOf('.') + 1);
            // Every listed class must have a no-argument constructor. A missing class or
            // constructor throws out of run.
            adapters[i] = (TUCustomAdapter) Class.forName(ADAPTERS[i]).getDeclaredConstructor().newInstance();
            // The load listener is set before bidding because, in the LevelPlay tests, a bid also
            // reports through it (onAdCacheLoaded) before the bid result arrives.
            adapters[i].setLoadListener(printer(TUCustomLoadListener.class, name));
            // The local extra is an empty map. The bidding listener is the proxy that counts the
            // answer in bidAnswers.
            adapters[i].startBiddingRequest(activity, name.startsWith("Max") ? maxExtra : levelPlayExtra,
                    new HashMap<>(), printer(TUBiddingListener.class, name));
        }
        // Polls until bidAnswers reaches the adapter count or WAIT_MILLIS passes. Idling delivers
        // results posted to the main thread, and the sleep gives other threads time to answer.
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (bidAnswers < ADAPTERS.length && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(100);
        }
        // Shows each adapter as the SDK would. A banner counts as ready when it has a view and is
        // shown by attaching that view with its own layout params. The other types must report
        // isAdReady and are shown with internalShow. An adapter that matches no branch is skipped.
        for (int i = 0; i < ADAPTERS.length; i++) {
            String name = ADAPTERS[i].substring(ADAPTERS[i].lastIndexOf('.') + 1);
            TUCustomAdapter adapter = adapters[i];
            if (adapter instanceof CustomBannerAdapter && ((CustomBannerAdapter) adapter).getBannerView() != null) {
                ((CustomBannerAdapter) adapter).setImpressionEventListener(printer(CustomBannerEventListener.class, name));
                View banner = ((CustomBannerAdapter) adapter).getBannerView();
                activity.addContentView(banner, banner.getLayoutParams());
            } else if (adapter instanceof CustomInterstitialAdapter && ((CustomInterstitialAdapter) adapter).isAdReady()) {
                ((CustomInterstitialAdapter) adapter).internalShow(activity, printer(CustomInterstitialEventListener.class, name));
            } else if (adapter instanceof CustomRewardVideoAdapter && ((CustomRewardVideoAdapter) adapter).isAdReady()) {
                ((CustomRewardVideoAdapter) adapter).internalShow(activity, printer(CustomRewardedVideoEventListener.class, name));
            } else if (adapter instanceof CustomSplashAdapter && ((CustomSplashAdapter) adapter).isAdReady()) {
                ((CustomSplashAdapter) adapter).internalShow(activity, new FrameLayout(activity),
                        printer(CustomSplashEventListener.class, name));
            }
            // Idling after each adapter keeps one adapter's show callbacks together in the output,
            // ahead of the next adapter's.
            idle();
        }
    }

    private static void idle() {
        // Runs, on the calling thread, the tasks currently queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of any of the interfaces that prints each call it gets. */
    private <T> T printer(Class<T> type, String name) {
        // Builds a dynamic proxy for the single given interface. Every method call on the proxy
        // goes to the lambda below.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString are answered by this AdExample instance, so a proxy
            // can be printed or used as a map key without being treated as a callback.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // A no-argument call has null args, so args is checked before its first element is
            // read. Only a call whose first argument is a TUBiddingResult counts as a bid answer.
            if (args != null && args[0] instanceof TUBiddingResult) {
                TUBiddingResult result = (TUBiddingResult) args[0];
                bidAnswers++;
                // The result's fields are replaced by one readable string. For example, a
                // successful LevelPlay bid prints as "price 4.0, token …, currency …", and a
                // failure prints as "failed: " followed by errorMsg.
                args = result.isSuccess
                        ? new Object[]{"price " + result.price + ", token " + result.token + ", currency " + result.currency}
                        : new Object[]{"failed: " + result.errorMsg};
            }
            // Prints lines such as "Reward.onRewardVideoAutoLoaded[reward-placement]", or
            // "Banner.onBannerLoaded()" for a call without arguments.
            System.out.println(name + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
            // The callbacks are called only for their effect; a void method ignores this return
            // value.
            return null;
        }));
    }
}
