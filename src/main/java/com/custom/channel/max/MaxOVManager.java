/*
 * Wraps an AppLovin MAX app-open ad in the ThinkUp custom splash adapter and follows the same
 * init, load and bid flow as the interstitial adapter. startBiddingRequest keeps the bidding
 * listener and initializes MaxInitManager when needed. startLoad then creates the MaxAppOpenAd
 * with this object as its MAX listener. onAdLoaded and onAdLoadFailed report to the load listener
 * and answer the pending bid once. A show needs the AppLovin SDK to report itself initialized, and
 * a dismiss, a display failure or a show attempt on an ad that is not ready starts a new load.
 */
package com.custom.channel.max;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alex.AlexMaxInitManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.core.api.AdError;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.thinkup.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;
import java.util.UUID;

public class MaxOVManager extends CustomSplashAdapter implements MaxAdListener {
    /**
     * Last ad passed to onAdLoaded, and null while a load is pending. The network getters read it
     * and return an empty string while it is null.
     */
    private MaxAd mMaxAD;
    private String logKey = "Max OV";
    private MaxAppOpenAd appOpenAd;

    private void loadAD() {
        mMaxAD = null;
        // The null check makes the reload calls from show and the MAX callbacks do nothing once
        // destory has dropped the ad object.
        if (appOpenAd != null)
            appOpenAd.loadAd();
    }

    private void startLoad(String adUnitId) {
        TMsgTools.d(logKey, "Max开屏开始StartLoad：}" + adUnitId);
        // A new ad object is created for each call; it reads the unit id that loadCustomNetworkAd
        // took from the server extras.
        appOpenAd = new MaxAppOpenAd(adUnitId);
        appOpenAd.setListener(this);
        loadAD();
    }

    @Override
    public void destory() {
        if (appOpenAd != null) {
            // After this, isAdReady returns false and show does nothing until startLoad runs
            // again.
            appOpenAd.destroy();
            appOpenAd = null;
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
        // The version comes from AlexMaxInitManager rather than from this package's
        // MaxInitManager.
        return AlexMaxInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // False before startLoad, after destory, and while a load is still pending.
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey, "Max开屏开始初始化去");

        // If the SDK is not ready yet, the load waits for initSDK's callback, and an init failure
        // reaches the load listener with code "-3".
        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onFail(String errorMsg) {
                    if (mLoadListener != null)
                        mLoadListener.onAdLoadError("-3", errorMsg);
                }

                @Override
                public void onSuccess() {
                    // getMapAdUnitID gives an empty string when the extras hold no usable ad unit
                    // id.
                    startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
                }
            });
        } else {
            startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (mImpressionListener != null) mImpressionListener.onSplashAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A replacement starts loading first, and then the failure is reported as an AdError that
        // carries MAX's code and message, with its last two fields left empty.
        loadAD();
        if (mImpressionListener != null)
            mImpressionListener.onSplashAdShowFail(new AdError(String.valueOf(error.getCode()), error.getMessage(), "", "") {
            });
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (mImpressionListener != null) mImpressionListener.onSplashAdShow();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // An app-open ad is used once, so the next one starts loading as soon as this one is
        // dismissed.
        loadAD();
        if (mImpressionListener != null) mImpressionListener.onSplashAdDismiss();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        TMsgTools.d(logKey, "Max开屏加载失败，code：" + error.getCode() + "---->Msg：}" + error.getMessage());
        if (mLoadListener != null)
            mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
        if (mBiddingListener != null)
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("Max LoadAd Fail,Code：" + error.getCode() + ",Msg：" + error.getMessage()), null);
        // Cleared so that the reloads started after a dismiss or a display failure cannot answer
        // the same bid again.
        mBiddingListener = null;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        TMsgTools.d(logKey, "Max开屏加载成功：" + ad.getNetworkName() + "--->价格：" + ad.getRevenue());
        mMaxAD = ad;
        if (mLoadListener != null)
            mLoadListener.onAdCacheLoaded();

        // Each load gets a random token, and the price is revenue times 1000 in USD. For example,
        // a revenue of 0.0012 is bid as 1.2.
        String token = UUID.randomUUID().toString();
        double ecpm = MaxInitManager.getInstance().getMaxAdEcpm(ad);
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(ecpm, token, null, TUAdConst.CURRENCY.USD), null);
        }
        // Only the first load after startBiddingRequest answers the bid, because the listener is
        // cleared here.
        mBiddingListener = null;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {

        // Nothing happens unless the ad exists and the AppLovin SDK reports itself initialized for
        // this activity's context. The container is not passed to MAX.
        if (appOpenAd != null && AppLovinSdk.getInstance(activity).isInitialized()) {
            if (appOpenAd.isReady())
                appOpenAd.showAd();
            else
                loadAD();

        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       TUBiddingListener biddingListener) {
        TMsgTools.d(logKey, "Max开屏开始竞价");
        // Stored before init so that onAdLoaded or onAdLoadFailed can answer this bid later.
        mBiddingListener = biddingListener;
        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    // isInitSuccess is now true, so loadCustomNetworkAd goes straight to
                    // startLoad.
                    loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String msgError) {
                    if (biddingListener != null)
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(msgError), null);
                    // The listener passed in gets the failure, and the stored copy is cleared so
                    // that it is not answered twice.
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
