/*
 * Loads and plays a LevelPlay rewarded ad for the mediation framework. It reports load results to
 * mLoadListener, bid results to mBiddingListener, and playback events to mImpressionListener. Both
 * startBiddingRequest and loadCustomNetworkAd first make sure LevelPlayInitManager has
 * initialized. startLoadAd then builds a LevelPlayRewardedAd with this object as its listener and
 * loads it. The onAdLoaded and onAdLoadFailed callbacks finish the load and the pending bid. After
 * the ad closes or fails to display, the same ad object is loaded again.
 */
package com.custom.channel.levelplay;

import android.app.Activity;
import android.content.Context;

import com.custom.channel.AdConstant;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * 自定义广告平台激励视频默认的类（一般使用默认的）
 * <p>
 * 继承TC sdk里面的规范中的激励视频的类
 */
public class LevelPlayRVManager extends CustomRewardVideoAdapter implements LevelPlayRewardedAdListener {

    /**
     * Null until the first startLoadAd and replaced on every later one. While it is null,
     * isAdReady returns false, show does nothing and getNetworkPlacementId returns "".
     */
    private LevelPlayRewardedAd mRewardedAd;
    private String logKey = "LevelPlay RV";


    //加载广告
    private void LoadAd() {
        // Does nothing until startLoadAd has created the ad object.
        if (mRewardedAd != null) {
            mRewardedAd.loadAd();
        }
    }


    //开始加载广告
    private void startLoadAd(String adUnitID) {
        TMsgTools.d(logKey, "激励开始StartLoad：" + adUnitID);
        // Each call creates a fresh ad object, so listener events from here on come from this
        // instance.
        mRewardedAd = new LevelPlayRewardedAd(adUnitID);
        // Set the listener for ad events
        mRewardedAd.setListener(this);

        LoadAd();
    }

    /**
     * 广告销毁接口
     */
    @Override
    public void destory() {

    }


    @Override
    public String getNetworkName() {

        return AdConstant.NetworkName;
    }

    @Override
    public String getNetworkPlacementId() {
        // No ad unit has been set up yet.
        if (mRewardedAd == null) {
            return "";
        }
        return mRewardedAd.getAdUnitId();
    }

    @Override
    public String getNetworkSDKVersion() {
        return LevelPlay.getSdkVersion();
    }

    /**
     * 检查是否已经加载广告
     *
     * @return boolean类型
     */
    @Override
    public boolean isAdReady() {

        return mRewardedAd != null && mRewardedAd.isAdReady();
    }


    /**
     * 自定义广告平台激励视频代码位的加载方法
     *
     * @param context         安卓的上下文
     * @param serverExtra     用户自定义的广告平台中需要填入的信息的map
     * @param localExtra TC SDK中加载广告的一些必要参数信息
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey, "激励开始初始化");

        // If init has not succeeded, initSDK runs first and the load starts from its onSuccess. An
        // init failure is reported as load error code "-3".
        if (!LevelPlayInitManager.getInstance().isInitSuccess()) {
            LevelPlayInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onFail(String message) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("-3", message);
                    }
                }

                @Override
                public void onSuccess() {
                    // Objects.requireNonNull makes the AdConstant.adUnitIdKey entry in serverExtra
                    // mandatory here and in the branch below.
                    startLoadAd(Objects.requireNonNull(serverExtra.get(AdConstant.adUnitIdKey)).toString());
                }
            });
        } else {
            startLoadAd(Objects.requireNonNull(serverExtra.get(AdConstant.adUnitIdKey)).toString());
        }
    }

    /**
     * 广告被点击回调
     *
     * @param levelPlayAdInfo 广告的信息包括广告平台等
     */
    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayClicked();
        }
    }

    /**
     * 广告关闭回调
     *
     * @param adInfo 广告的信息包括广告平台等
     */
    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        // Reloads the same ad object before reporting the close, so a later show can find a ready
        // ad.
        LoadAd();
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdClosed();
        }
    }

    /**
     * 广告展示失败回调
     *
     * @param levelPlayAdError 当前失败的错误信息
     * @param adInfo           广告的信息包括广告平台等
     */
    @Override
    public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo adInfo) {
        // Also reloads after a display failure. The numeric error code is turned into a string for
        // the listener.
        LoadAd();
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayFailed(levelPlayAdError.getErrorCode() + "", levelPlayAdError.getErrorMessage());
        }
    }



    /**
     * 广告展示回调
     *
     * @param levelPlayAdInfo 广告的信息包括广告平台等
     */
    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayStart();
        }
    }

    /**
     * 广告请求加载失败
     *
     * @param levelPlayAdError 加载失败的广告信息
     */
    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        // A load failure goes to both the load listener and any pending bid.
        TMsgTools.d(logKey, "激励加载失败，code：" + levelPlayAdError.getErrorCode() + "---->Msg：" + levelPlayAdError.getErrorMessage());

        if (mLoadListener != null) {
            //当前广告平台的错误码和错误信息回调给TC sdk调用方
            mLoadListener.onAdLoadError(levelPlayAdError.getErrorCode() + "", levelPlayAdError.getErrorMessage());
        }
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(levelPlayAdError.getErrorMessage()), null);
        }
        // Clearing the bid listener means one bid gets exactly one result, and later loads (such
        // as the reload after close) do not report to it again.
        mBiddingListener = null;
    }

    /**
     * 广告请求加载成功，此时也可以进行竞价和进行广告预加载成功的回调操作
     *
     * @param levelPlayAdInfo 广告加载成功内容
     */
    @Override
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        // Reports to the load listener first, then settles the bid.
        TMsgTools.d(logKey, "激励加载成功：" + levelPlayAdInfo.getAdNetwork());
        if (mLoadListener != null) {
            //广告平台广告加载成功后，回调给TC SDK调用方
            mLoadListener.onAdCacheLoaded();
        }


        // Each successful load gets its own random request id for the bid.
        String requestId = UUID.randomUUID().toString();// 此次竞价的唯一标识，自定义广告平台一般使用uuid


        //根据广告收益换算出的ecpm作为此次竞价的价格
        double price = LevelPlayInitManager.getInstance().getLevelPlayAdEcpm(levelPlayAdInfo);
        //回传竞价成功结果，TUAdConst.CURRENCY.USD为当前竞价的价格货币
        if (mBiddingListener != null) {
            // The bid price is the revenue-based eCPM in USD, for example revenue 0.004 gives 4.0.
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(price, requestId, null, TUAdConst.CURRENCY.USD), null);
        }
        // Cleared after one result, so reload successes are not reported as new bids.
        mBiddingListener = null;
    }

    /**
     * 广告奖励回调
     *
     * @param levelPlayReward 奖励的内容
     * @param levelPlayAdInfo 广告的信息
     */
    @Override
    public void onAdRewarded(LevelPlayReward levelPlayReward, LevelPlayAdInfo levelPlayAdInfo) {
        // The play-end event is sent here, together with the reward and before it, not when the ad
        // closes.
        if (mImpressionListener != null) {
            mImpressionListener.onRewardedVideoAdPlayEnd();
            mImpressionListener.onReward();
        }
    }


    /**
     * 开始展示广告
     *
     * @param activity 当前展示广告的目标Activity
     */
    @Override
    public void show(Activity activity) {
        // With no ad, a null activity or an ad that is not ready, show returns without calling any
        // listener.
        if (mRewardedAd != null && activity != null) {
            if (mRewardedAd.isAdReady()) {
                mRewardedAd.showAd(activity);
            }
        }
    }

    /**
     * 竞价逻辑
     *
     * @param context          当前运行的Context上下文
     * @param serverExtra      自定义广告平台的平台id和代码位id等信息
     * @param localExtra       当前广告竞价触发的信息和加载广告的必要的信息
     * @param biddingListener 用于监听是否竞价成功
     * @return 固定返回true
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener biddingListener) {
        TMsgTools.d(logKey, "激励开始竞价");
        // The listener is stored before init so onAdLoaded can report the bid. onAdLoaded,
        // onAdLoadFailed and the init failure path clear it after one result.
        mBiddingListener = biddingListener;
        // On init success, loadCustomNetworkAd finds init done and goes straight to startLoadAd.
        // The stored listener then gets its result from onAdLoaded or onAdLoadFailed.
        if (!LevelPlayInitManager.getInstance().isInitSuccess()) {
            LevelPlayInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String message) {
                    // Uses the parameter listener, which is the same object just stored in
                    // mBiddingListener.
                    if (biddingListener != null) {
                        //返回当前竞价失败，和返回失败原因
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                    }
                    mBiddingListener = null;
                    // An init failure is also sent to the load listener with code "-3", the same
                    // as in loadCustomNetworkAd.
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("-3", message);
                    }
                }
            });


        } else {

            loadCustomNetworkAd(context, serverExtra, localExtra);

        }
        // Always returns true. The real bid result arrives later through the listener.
        return true;
    }


}
