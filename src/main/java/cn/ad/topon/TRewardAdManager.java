/*
 * Connects one TopOn auto-loading rewarded-video placement, whose id is stored in mAdUnitID, to an
 * IRewardAdListener. init stores the listener and registers the id with TURewardVideoAutoAd. Load
 * results and all show-time events, including the separate reward event, are passed to whatever
 * listener the field holds when they fire, with ad info turned into JSON. show plays an ad on the
 * UI thread only when isAdReady is true. release clears the listener, so later callbacks are
 * dropped until init runs again.
 */
package cn.ad.topon;

import android.app.Activity;

import cn.ad.topon.listener.IRewardAdListener;

import com.custom.channel.tools.TMsgTools;
import com.custom.channel.tools.TUAdInfoConverter;
import com.custom.channel.tools.TUnityPluginUtils;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUAdRevenueListener;
import com.thinkup.rewardvideo.api.TURewardVideoAutoAd;
import com.thinkup.rewardvideo.api.TURewardVideoAutoEventListener;
import com.thinkup.rewardvideo.api.TURewardVideoAutoLoadListener;

public class TRewardAdManager {
    private static String logKey = "TopOn Reward";

    /**
     * Must be set before init; isAdReady and show read it again on every call.
     */
    public static String mAdUnitID; // 激励视频广告位id
    /**
     * Read by both the load listener and the event listener at callback time; init sets it and
     * release nulls it.
     */
    private static IRewardAdListener mIRewardAdListener;

    /**
     * 收益回调
     */
    private static final TUAdRevenueListener mTUAdRevenueListener = new TUAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(TUAdInfo tuAdInfo) {
            TMsgTools.d(logKey, "收益回调：" + tuAdInfo.getEcpm());
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onAdRevenuePaid(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }
    };
    /**
     * 视频广告监听
     */
    private static final TURewardVideoAutoEventListener mTURewardVideoAutoEventListener = new TURewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(TUAdInfo tuAdInfo) {
            // The log records whether a listener is present, because without one the start event
            // is dropped.
            TMsgTools.i(logKey, "广告展示：" + tuAdInfo.getNetworkName()
                    + "----->mIRewardAdListener：" + (mIRewardAdListener != null));
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onRewardedVideoAdPlayStart(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(TUAdInfo tuAdInfo) {
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onRewardedVideoAdPlayEnd(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, TUAdInfo tuAdInfo) {
            // Only the error code and description are passed on; the network name appears only in
            // the log.
            TMsgTools.w(logKey, "广告展示失败：" + tuAdInfo.getNetworkName() + "，" +
                    "Code：" + adError.getCode() + "--->msg：" + adError.getDesc());
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onRewardedVideoAdPlayFailed(adError.getCode(), adError.getDesc());
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "视频点击：" + tuAdInfo.getNetworkName());
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onRewardedVideoAdPlayClicked(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onRewardedVideoAdClosed(TUAdInfo tuAdInfo) {
            TMsgTools.i(logKey, "视频关闭：" + tuAdInfo.getNetworkName());
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onRewardedVideoAdClosed(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }

        @Override
        public void onReward(TUAdInfo tuAdInfo) {
            // The reward event is passed on separately from the close event, so a listener
            // receives both.
            TMsgTools.i(logKey, "视频发放奖励：" + tuAdInfo.getNetworkName());
            if (mIRewardAdListener != null) {
                mIRewardAdListener.onReward(TUAdInfoConverter.toJsonSafe(tuAdInfo));
            }
        }
    };

    /**
     * 激励视频初始化
     */
    public static void init(final Activity activity, final IRewardAdListener iRewardAdListener) {
        // Stored before the SDK init call, so load callbacks that read the field have a target.
        mIRewardAdListener = iRewardAdListener;
        String[] ids = {mAdUnitID};
        TURewardVideoAutoAd.init(activity, ids, new TURewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                TMsgTools.i(logKey, "视频加载成功");
                // Unlike the interstitial manager, this reads the field rather than the parameter,
                // so after release or a later init, load results go to the current listener or are
                // dropped.
                if (mIRewardAdListener != null) {
                    mIRewardAdListener.onRewardVideoAutoLoaded(placementId);
                }
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                TMsgTools.w(logKey, "广告加载失败，" +
                        "Code：" + adError.getCode() + "--->msg：" + adError.getDesc());
                if (mIRewardAdListener != null) {
                    mIRewardAdListener.onRewardVideoAutoLoadFail(placementId, adError.getCode(), adError.getDesc());
                }
            }
        });
    }

    /**
     * check whether there are ads。
     *
     * @return true :has ads
     * false :no ads
     */
    public static boolean isAdReady() {
        return TURewardVideoAutoAd.isAdReady(mAdUnitID);
    }

    /**
     * Only the listener is cleared; the SDK registration stays, so isAdReady and show still work,
     * but every callback is then dropped.
     */
    public static void release() {
        mIRewardAdListener = null;
    }

    /**
     * Shows the ad on the UI thread if one is ready.
     */
    public static void show(final Activity activity) {
        TUnityPluginUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs; if no ad is ready, the method returns without
                // any callback, so the caller gets no signal.
                if (!isAdReady()) {// 没有可展示的广告
                    return;
                }
                TURewardVideoAutoAd.show(activity, mAdUnitID, null, mTURewardVideoAutoEventListener, mTUAdRevenueListener);
            }
        });
    }
}
