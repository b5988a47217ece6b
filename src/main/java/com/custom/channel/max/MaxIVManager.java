/*
 * Wraps an AppLovin MAX interstitial in the ThinkUp custom interstitial adapter and reports load
 * results to the load listener and, during bidding, to the bidding listener. startBiddingRequest
 * stores the bidding listener and makes sure MaxInitManager is initialized. loadCustomNetworkAd
 * then reaches startLoad, which builds the MaxInterstitialAd with this object as its MAX listener.
 * MAX answers through onAdLoaded or onAdLoadFailed, and each answers the pending bid once. mMaxAD
 * holds the last loaded ad and is cleared before every load, and a close or a display failure
 * starts a new load on the same ad object.
 */
package com.custom.channel.max;

import android.app.Activity;
import android.content.Context;

import com.alex.AlexMaxInitManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;
import java.util.UUID;

public class MaxIVManager extends CustomInterstitialAdapter implements MaxAdListener {

    private String logKey = "Max IV";
    private MaxInterstitialAd interstitialAd;
    /**
     * Last ad passed to onAdLoaded; it is null before the first load and while a reload is
     * pending, so the network getters then return an empty string.
     */
    private MaxAd mMaxAD;

    private void loadAD() {
        // Cleared first so that the network getters report nothing until onAdLoaded stores the ad
        // from this request.
        mMaxAD = null;
        interstitialAd.loadAd();
    }

    /**
     * 创建广告对象
     */
    private void startLoad(String adUnitId) {
        TMsgTools.d(logKey, "插屏开始StartLoad：" + adUnitId);
        interstitialAd = new MaxInterstitialAd(adUnitId);
        // Registering this adapter routes every MAX callback for this ad object to the on...
        // methods below.
        interstitialAd.setListener(this);
        mMaxAD = null;
        loadAD();
    }

    @Override
    public void destory() {
        if (interstitialAd != null) {
            // After this, isAdReady returns false and show does nothing until startLoad creates a
            // new ad object.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return mMaxAD == null ? "" : mMaxAD.getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return mMaxAD == null ? "" : mMaxAD.getNetworkPlacement();
    }

    @Override
    public String getNetworkSDKVersion() {
        // The version comes from AlexMaxInitManager, not from this package's MaxInitManager.
        return AlexMaxInitManager.getInstance().getNetworkVersion();
    }

    /**
     * 广告是否准备成功
     */
    @Override
    public boolean isAdReady() {
        // False before startLoad has created the ad, after destory, and while MAX is still
        // loading.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey, "插屏开始初始化");
        // If the SDK is not initialized yet, the load waits for initSDK's callback, and an init
        // failure is passed to the load listener with code "-3".
        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onFail(String errorMsg) {
                    if (mLoadListener != null)
                        mLoadListener.onAdLoadError("-3", errorMsg);
                }

                @Override
                public void onSuccess() {
                    // getMapAdUnitID returns an empty string when the server extras hold no usable
                    // ad unit id, and startLoad is still called with it.
                    startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
                }
            });
        } else {
            startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mImpressListener != null)
            mImpressListener.onInterstitialAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Starts loading a replacement before the error is reported, so that a fresh ad begins
        // loading right away.
        loadAD();
        if (mImpressListener != null)
            mImpressListener.onInterstitialAdVideoError(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mImpressListener != null)
            mImpressListener.onInterstitialAdShow();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // A shown interstitial cannot be shown again, so the next one starts loading as soon as
        // this one closes.
        loadAD();

        if (mImpressListener != null)
            mImpressListener.onInterstitialAdClose();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        TMsgTools.d(logKey, "插屏加载失败，code：" + error.getCode() + "---->Msg：" + error.getMessage());
        if (mLoadListener != null)
            mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
        if (mBiddingListener != null)
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("Max LoadAd Fail,Code：" + error.getCode() + ",Msg：" + error.getMessage()), null);
        // Cleared so that the loads that onAdHidden and onAdDisplayFailed start later cannot
        // answer the same bid a second time.
        mBiddingListener = null;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        TMsgTools.d(logKey, "插屏加载成功：" + ad.getNetworkName() + "--->价格：" + ad.getRevenue());
        mMaxAD = ad;
        if (mLoadListener != null)
            mLoadListener.onAdCacheLoaded();

        // Each load gets a random token for its bid result, and the price is revenue times 1000 in
        // USD. For example, a revenue of 0.004 is bid as 4.0.
        String token = UUID.randomUUID().toString();
        double ecpm = MaxInitManager.getInstance().getMaxAdEcpm(ad);
        if (mBiddingListener != null) {

            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(ecpm, token, null, TUAdConst.CURRENCY.USD), null);
        }
        // The listener is cleared even when it was null, so only the first load after
        // startBiddingRequest answers the bid.
        mBiddingListener = null;
    }

    @Override
    public void show(Activity activity) {
        // When the ad is missing or not ready, nothing is shown and no listener is told.
        if (interstitialAd != null && interstitialAd.isReady())
            interstitialAd.showAd(activity);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       TUBiddingListener biddingListener) {
        TMsgTools.d(logKey, "插屏开始竞价");
        // Stored before init starts so that the later onAdLoaded or onAdLoadFailed callback can
        // answer this bid.
        mBiddingListener = biddingListener;
        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    // By now isInitSuccess is true, so loadCustomNetworkAd goes straight to
                    // startLoad.
                    loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String msgError) {
                    if (biddingListener != null)
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msgError), null);
                    // The failure is sent to the listener passed in, and the stored copy is
                    // cleared so that it is not answered again.
                    mBiddingListener = null;
                    if (mLoadListener != null)
                        mLoadListener.onAdLoadError("-3", msgError);
                }
            });
        } else {
            loadCustomNetworkAd(context, serverExtra, localExtra);
        }
        // Returns true at once; the bid result arrives later through the listener.
        return true;

    }

}
