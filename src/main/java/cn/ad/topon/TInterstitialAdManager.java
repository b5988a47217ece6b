/*
 * Connects one TopOn auto-loading interstitial placement to an IInterstitialAdListener. init
 * registers the single ad unit id from mAdUnitId with TUInterstitialAutoAd and stores the
 * listener. Load results go straight to the listener passed to init. show plays an ad on the UI
 * thread only when one is ready, using the static event and revenue listeners, which pass events
 * as JSON to the stored listener. mAdUnitId must be set before init and kept the same afterwards,
 * because isAdReady and show read it again each time they run.
 */
package cn.ad.topon;

import android.app.Activity;

import cn.ad.topon.listener.IInterstitialAdListener;

import com.custom.channel.tools.TMsgTools;
import com.custom.channel.tools.TUAdInfoConverter;
import com.custom.channel.tools.TUnityPluginUtils;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUAdRevenueListener;
import com.thinkup.interstitial.api.TUInterstitialAutoAd;
import com.thinkup.interstitial.api.TUInterstitialAutoEventListener;
import com.thinkup.interstitial.api.TUInterstitialAutoLoadListener;

public class TInterstitialAdManager {
    private static String logKey = "TopOn Interstitial";

    /**
     * Read by init, isAdReady and show, so it must stay equal to the id that was registered with
     * the SDK.
     */
    public static String mAdUnitId; // 插屏广告位id
    /**
     * Replaced by each init and never cleared in this class; the show-time callbacks read it when
     * they fire.
     */
    private static IInterstitialAdListener mInterstitialAdListener;

    /**
     * 收益回调
     */
    private static final TUAdRevenueListener mTUAdRevenueListener = new TUAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(TUAdInfo tuAdInfo) {
            TMsgTools.d(logKey, "收益回调：" + tuAdInfo.getEcpm());
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onAdRevenuePaid(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }
    };
    /**
     * 插屏监听器
     */
    private static final TUInterstitialAutoEventListener mTUInterstitialAutoEventListener = new TUInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdVideoEnd(TUAdInfo tuAdInfo) {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdVideoEnd(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onInterstitialAdVideoStart(TUAdInfo tuAdInfo) {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdVideoStart(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdVideoError(adError.getCode(), adError.getDesc());
            }
        }

        @Override
        public void onInterstitialAdClicked(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "视频点击：" + tuAdInfo.getNetworkName());
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdClicked(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onInterstitialAdShow(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "视频展示：" + tuAdInfo.getNetworkName());
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdShow(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onInterstitialAdClose(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "视频关闭：" + tuAdInfo.getNetworkName());
            if (mInterstitialAdListener != null) {
                mInterstitialAdListener.onInterstitialAdClose(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }
    };

    public static void init(final Activity activity, final IInterstitialAdListener iInterstitialAdListener) {
        mInterstitialAdListener = iInterstitialAdListener;
        // Only this one placement is registered; the id is passed on exactly as it is, null
        // included.
        String[] ids = {mAdUnitId};
        // The load callbacks use the iInterstitialAdListener parameter, not the field, so load
        // results keep going to the listener from this call even after a later init replaces the
        // field.
        TUInterstitialAutoAd.init(activity, ids, new TUInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                TMsgTools.i(logKey, "视频加载成功");
                if (iInterstitialAdListener != null) {
                    iInterstitialAdListener.onInterstitialAutoLoaded(placementId);
                }
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                TMsgTools.w(logKey, "视频加载失败：" + adError.getCode() + "--->msg：" + adError.getDesc());
                if (iInterstitialAdListener != null) {
                    iInterstitialAdListener.onInterstitialAutoLoadFail(placementId, adError.getCode(), adError.getDesc());
                }
            }
        });
    }

    public static boolean isAdReady() {
        return TUInterstitialAutoAd.isAdReady(mAdUnitId);
    }

    /**
     * Shows the ad on the UI thread if one is ready.
     */
    public static void show(final Activity activity) {
        TUnityPluginUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked when the UI thread runs this. If no ad is ready, nothing is
                // shown and no callback fires, so the caller gets no signal.
                if (!isAdReady()) {
                    return;
                }
                // Events for this showing go through mTUInterstitialAutoEventListener, which reads
                // mInterstitialAdListener at the moment each event fires.
                TUInterstitialAutoAd.show(activity, mAdUnitId, null, mTUInterstitialAutoEventListener, mTUAdRevenueListener);
            }
        });
    }
}
