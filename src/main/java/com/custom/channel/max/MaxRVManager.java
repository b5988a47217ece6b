/*
 * Adapts an AppLovin MAX rewarded ad to the ThinkUp custom reward-video adapter API. ThinkUp calls
 * for load, bid, ready check and show drive a MaxRewardedAd. MAX listener callbacks, which reach
 * this object because it registers itself as the listener, are forwarded to the inherited load,
 * bidding and impression listeners. Bidding reuses the load path: both make sure the MAX SDK is
 * initialized through MaxInitManager, then startLoad gets the ad for the unit ID read from
 * serverExtra and requests it. The loaded MaxAd is kept for network reporting, and the bidding
 * listener is cleared once it gets a result.
 */
package com.custom.channel.max;

import android.app.Activity;
import android.content.Context;

import com.alex.AlexMaxInitManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.core.api.TUCustomLoadListener;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.thinkup.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.Map;
import java.util.UUID;

public class MaxRVManager extends CustomRewardVideoAdapter implements MaxRewardedAdListener {
    /**
     * Null before the first load and after destory; isAdReady and show both check this before
     * touching the ad.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Set by onAdLoaded and reset at each new load, so getNetworkName and getNetworkPlacementId
     * return empty strings until a fresh ad arrives.
     */
    private MaxAd mMaxAD;
    private String logKey = "Max RV";


    private void loadAD(){
        // Dropping the previous ad first keeps network info from describing an old ad while a new
        // request is pending.
        mMaxAD = null;
        if(rewardedAd != null) rewardedAd.loadAd();
    }

    private void startLoad(String adUnitID){
        TMsgTools.d(logKey, "开始StartLoad："+adUnitID);
        rewardedAd = MaxRewardedAd.getInstance(adUnitID);
        // The listener is set before loadAd so that onAdLoaded or onAdLoadFailed for this request
        // reaches this adapter.
        rewardedAd.setListener(this);
        loadAD();
    }


    @Override
    public void destory() {
        // After this, isAdReady returns false and show does nothing until another load creates a
        // new ad object.
        if(rewardedAd != null){
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        if(mMaxAD == null) return "";
        return mMaxAD.getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        if(mMaxAD == null) return "";
        return mMaxAD.getNetworkPlacement();
    }

    @Override
    public String getNetworkSDKVersion() {
        // Taken from AlexMaxInitManager rather than from the loaded ad, so a value can be reported
        // before any ad has loaded.
        return AlexMaxInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey,"加载回调");
        // When the SDK is not initialized, the load is deferred into the init callback; an init
        // failure reaches the load listener as code "-3" with the init message.
        if(!MaxInitManager.getInstance().isInitSuccess()){
            TMsgTools.d(logKey,"加载回调，开始初始化");
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onFail(String message) {
                    TMsgTools.e(logKey,"加载回调，初始化失败："+message);
                    if(mLoadListener != null){
                        mLoadListener.onAdLoadError("-3",message);
                    }
                }

                @Override
                public void onSuccess() {
                    TMsgTools.d(logKey,"加载回调，初始化成功");
                    startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
                }
            });
        }else{
            startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if(mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // The MAX error code is turned into a string because the impression listener takes string
        // codes.
        if(mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(maxError.getCode()),maxError.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if(mImpressionListener != null) mImpressionListener.onRewardedVideoAdPlayStart();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if(mImpressionListener != null) mImpressionListener.onRewardedVideoAdClosed();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        TMsgTools.e(logKey, "MAX激励广告加载失败，code："+maxError.getCode()+"--->Msg："+maxError.getMessage());
        // A failed load is reported to both listeners: the load listener gets the MAX code and
        // message, and a pending bid gets a failure result with the same details and no cache.
        if (mLoadListener != null) mLoadListener.onAdLoadError(String.valueOf(maxError.getCode()), maxError.getMessage());
        if(mBiddingListener != null){
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("Max LoadAd Fail,Code："+maxError.getCode()+",Msg："+maxError.getMessage()),null);
        }
        mBiddingListener = null;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        TMsgTools.d(logKey,"MAX激励广告加载成功："+maxAd.getNetworkName()+"--->价格："+maxAd.getRevenue());
        this.mMaxAD = maxAd;
        if(mLoadListener != null){
            mLoadListener.onAdCacheLoaded();
        }
        // Each successful load gets a fresh random session ID for its bid result; the price comes
        // from MaxInitManager.getMaxAdEcpm and is reported in USD.
        String sessionId = UUID.randomUUID().toString();
        double price = MaxInitManager.getInstance().getMaxAdEcpm(maxAd);
        if(mBiddingListener != null) mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(price,sessionId,null, TUAdConst.CURRENCY.USD),null);
        // Cleared so that a later load callback does not report again to a bid that has already
        // been answered.
        mBiddingListener = null;
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if(mImpressionListener != null){
            // A granted reward is reported as playback end and then as the reward itself, in that
            // order.
            mImpressionListener.onRewardedVideoAdPlayEnd();
            mImpressionListener.onReward();
        }
    }

    @Override
    public void show(Activity activity) {
        // If the ad is not ready, nothing is shown and no failure callback fires.
        if(rewardedAd != null && rewardedAd.isReady()){
            rewardedAd.showAd(activity);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,TUBiddingListener biddingListener) {
        TMsgTools.d(logKey,"开始竞价回调");
        // Stored before initialization so that the later onAdLoaded or onAdLoadFailed can answer
        // this bid.
        mBiddingListener = biddingListener;
        if(!MaxInitManager.getInstance().isInitSuccess()){
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    TMsgTools.d(logKey,"开始竞价回调初始化成功");
                    // After init succeeds, the normal load path runs; it checks initialization
                    // again and then starts the MAX load.
                    loadCustomNetworkAd(context,serverExtra,localExtra);
                }

                @Override
                public void onFail(String message) {
                    TMsgTools.e(logKey,"开始竞价回调初始化失败："+message);
                    // The failure goes to the listener passed to this call, and the load listener
                    // also gets code "-3".
                    if(biddingListener != null){
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message),null);
                    }
                    mBiddingListener = null;
                    if(mLoadListener != null){
                        mLoadListener.onAdLoadError("-3",message);
                    }
                }
            });
        }else{
            loadCustomNetworkAd(context,serverExtra,localExtra);
        }
        // Returns true to signal that a bid request was started; the outcome arrives later through
        // the bidding listener.
        return true;
    }
}
