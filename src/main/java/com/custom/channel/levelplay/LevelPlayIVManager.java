/*
 * Adapts LevelPlay interstitial ads to the mediation layer's custom interstitial adapter, for
 * plain loads and bidding requests. Both entry points ensure the SDK is initialized through the
 * LevelPlayInitManager singleton, then create a LevelPlayInterstitialAd for the ad unit id with
 * this object as its listener. Load callbacks feed the load listener and, while a bid is pending,
 * deliver the price or failure to the stored bidding listener once. Show checks readiness first,
 * and display, failure, click and close events from the SDK are forwarded to the impression
 * listener.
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
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class LevelPlayIVManager extends CustomInterstitialAdapter implements LevelPlayInterstitialAdListener {
    /**
     * Set by startLoadAd; null until the first load starts, which isAdReady, show and
     * getNetworkPlacementId all check.
     */
    private LevelPlayInterstitialAd mInterstitialAd;
    private String logKey="LevelPlay IV";

    private void loadAd(){
        if(mInterstitialAd!=null){
            mInterstitialAd.loadAd();
        }
    }

    private void startLoadAd(Context context, String adUnitId){
        TMsgTools.d(logKey,"LevelPlay的插屏开始StartLoad："+adUnitId);
        // Each call creates a new interstitial for the id and replaces the field, so readiness and
        // placement id refer to the latest one.
        mInterstitialAd = new LevelPlayInterstitialAd(adUnitId);
        // The listener is attached before loadAd so that the load result reaches this object's
        // callbacks.
        mInterstitialAd.setListener(this);
        loadAd();
    }


    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return AdConstant.NetworkName;
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns "" while no interstitial exists, for example while init is still running.
        return mInterstitialAd==null?"":mInterstitialAd.getAdUnitId();
    }

    @Override
    public String getNetworkSDKVersion() {
        return LevelPlay.getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // False before any load; afterwards it is the SDK's own readiness for the current
        // interstitial.
        return mInterstitialAd!=null&&mInterstitialAd.isAdReady();
    }

    /**
     * A null context fails with code "-2" before any init. The ad unit id is read from serverExtra under
     * adUnitIdKey, and requireNonNull throws NullPointerException if it is absent. If the SDK is
     * not initialized yet, loading waits for init success, and an init failure is reported as
     * "-3".
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey,"LevelPlay的插屏开始初始化");
        // Checked before init, so the SDK is never initialized without a context.
        if(context==null){
            if(mLoadListener!=null){
                mLoadListener.onAdLoadError("-2","初始化失败,context为空");
            }
            return;
        }
        if(!LevelPlayInitManager.getInstance().isInitSuccess()){
            LevelPlayInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    // Runs from the init callback with the context and serverExtra captured from
                    // this call.
                    startLoadAd(context, Objects.requireNonNull(serverExtra.get(AdConstant.adUnitIdKey)).toString());
                }

                @Override
                public void onFail(String message) {
                    if(mLoadListener!=null){
                        mLoadListener.onAdLoadError("-3",message);
                    }
                }
            });
        }else{
            startLoadAd(context, Objects.requireNonNull(serverExtra.get(AdConstant.adUnitIdKey)).toString());
        }
    }

    @Override
    public void show(Activity activity) {
        // If the ad is missing or not ready, or the activity is null, show returns without
        // notifying any listener.
        if(mInterstitialAd!=null&&activity!=null&&mInterstitialAd.isAdReady()){
            mInterstitialAd.showAd(activity);
        }
    }

    /**
     * The listener is stored before loading because the price is delivered only from onAdLoaded.
     * An init or load failure goes to both the bidding and load listeners. Always returns true.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener tuBiddingListener) {
        TMsgTools.d(logKey,"LevelPlay的插屏开始竞价");
        // Stored before init and load because the result arrives later through onAdLoaded or
        // onAdLoadFailed.
        this.mBiddingListener=tuBiddingListener;
        if(!LevelPlayInitManager.getInstance().isInitSuccess()){
            LevelPlayInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                   // loadCustomNetworkAd checks the init state again before starting the load.
                   loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String message) {
                    if(tuBiddingListener!=null){
                        // Reports through the parameter, then clears the stored copy so no later
                        // load callback sends a second result.
                        tuBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message),null);
                    }
                    mBiddingListener=null;
                    if(mLoadListener!=null){
                        mLoadListener.onAdLoadError("-3",message);
                    }
                }
            });
        }else{
            loadCustomNetworkAd(context, serverExtra, localExtra);
        }
        return true;
    }

    @Override
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        TMsgTools.d(logKey,"LevelPlay的插屏加载成功："+levelPlayAdInfo.getAdNetwork());
        // The load listener is told first, then any pending bid gets its result.
        if(mLoadListener!=null){
            mLoadListener.onAdCacheLoaded();
        }

        // A new random id per loaded ad serves as the bid's request id.
        String request_id = UUID.randomUUID().toString();
        // The price is taken from the init manager's reading of the ad info and reported in US
        // dollars.
        double price = LevelPlayInitManager.getInstance().getLevelPlayAdEcpm(levelPlayAdInfo);
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache
                (TUBiddingResult.success(price, request_id, null, TUAdConst.CURRENCY.USD),
                    null);
        }
        // Cleared after use so at most one bidding result is sent per stored listener.
        mBiddingListener=null;
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        TMsgTools.d(logKey,"LevelPlay的插屏加载失败，code："+levelPlayAdError.getErrorCode()+"---->Msg："+levelPlayAdError.getErrorMessage());
        if(mLoadListener!=null){
            // The integer code is converted with String.valueOf, so a code of 7 is sent as "7".
            mLoadListener.onAdLoadError(String.valueOf(levelPlayAdError.getErrorCode()), levelPlayAdError.getErrorMessage());
        }
        if (mBiddingListener != null) {
            // The bidding failure carries only the SDK's message, not its code.
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(levelPlayAdError.getErrorMessage()), null);
        }
        mBiddingListener=null;
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdShow();
        }
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdVideoError(""+levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClicked();
        }
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressListener != null) {
            mImpressListener.onInterstitialAdClose();
        }
    }

    @Override
    public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {

    }

}
