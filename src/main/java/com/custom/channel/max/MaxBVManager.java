/*
 * Provides an AppLovin MAX banner to the mediation framework. The banner view is created for the
 * ad unit that MaxInitManager reads from serverExtra, sized, and loaded with auto-refresh stopped.
 * The framework gets the view through getBannerView. Auto-refresh turns back on once the banner is
 * displayed. onAdLoaded keeps the MaxAd for the network name and placement getters, reports the
 * cache as loaded, and settles the bid with MaxInitManager's price in USD. Init state comes from
 * MaxInitManager, but the SDK version comes from AlexMaxInitManager.
 */
package com.custom.channel.max;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alex.AlexMaxInitManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.banner.unitgroup.api.CustomBannerAdapter;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;

import java.util.Map;
import java.util.UUID;

public class MaxBVManager extends CustomBannerAdapter implements MaxAdViewAdListener {

    /**
     * Created on each startLoad and set to null by destory. This is the view handed out by
     * getBannerView.
     */
    private MaxAdView adView;
    private String logKey = "Max BV";
    /**
     * Set in onAdLoaded and cleared at the start of each load. While it is null, the network name
     * and placement getters return "".
     */
    private MaxAd mMaxAD;

    private void loadAD() {
        // Cleared so the getters do not describe the previous ad while a new load is in progress.
        mMaxAD = null;
        if (adView != null) {
            // Auto-refresh is off for the manual load and is turned on again in onAdDisplayed.
            adView.stopAutoRefresh();
            // load the ad
            adView.loadAd();
        }
    }

    private void startLoad(String adUnitID, Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey, "Max的Banner开始StartLoad：}" + adUnitID);
        adView = new MaxAdView(adUnitID);
        adView.setListener(this);
        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Default banner height, used when no adaptive height is available.
        int height = AppLovinSdkUtils.dpToPx(context, AppLovinSdkUtils.isTablet(context) ? 90 : 50);
        // The "is_adaptive" value must be a Boolean. A null or other type makes the cast throw,
        // the outer catch takes it, and the default height stays.
        if (localExtra != null && localExtra.containsKey("is_adaptive")) {
            try {
                boolean isAdaptive = (boolean) localExtra.get("is_adaptive");
                if (isAdaptive) {
                    int adaptiveHeight = 0;
                    try {
                        // The adaptive size needs context to be an Activity. If it is not, the
                        // cast throws, the error is caught, and adaptiveHeight stays 0.
                        adaptiveHeight = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize((Activity) context).getHeight());
                    } catch (Throwable th) {
                    }
                    // Zero means no adaptive height was found, so the default 50 dp (90 dp on
                    // tablets) is kept.
                    if (adaptiveHeight != 0) {
                        height = adaptiveHeight;
                    }

                }
            } catch (Throwable th) {


            }
        }
        // Full parent width with the chosen height, set before the load starts.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        loadAD();
    }

    @Override
    public void destory() {
        // After destory, getBannerView returns null until startLoad runs again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String getNetworkName() {
        if (mMaxAD == null) return "";
        return mMaxAD.getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        if (mMaxAD == null) return "";
        return mMaxAD.getNetworkPlacement();
    }

    @Override
    public String getNetworkSDKVersion() {
        // The version comes from AlexMaxInitManager, not from MaxInitManager, which handles init
        // here.
        return AlexMaxInitManager.getInstance().getNetworkVersion();
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey, "Max的Banner开始初始化");

        // If init has not succeeded, the load starts from initSDK's onSuccess, and an init failure
        // becomes load error "-3".
        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onFail(String message) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("-3", message);
                    }
                }

                @Override
                public void onSuccess() {
                    startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra), context, serverExtra, localExtra);
                }
            });
        } else {
            startLoad(MaxInitManager.getInstance().getMapAdUnitID(serverExtra), context, serverExtra, localExtra);
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdClicked();
        }
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (adView != null) {
            // Restarts the auto-refresh that loadAD stopped, now that the banner is on screen.
            adView.startAutoRefresh();
        }
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdShow();
        }
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }



    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdClose();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        TMsgTools.d(logKey, "Max的Banner 加载失败，code：" + maxError.getCode() + "---->Msg：" + maxError.getMessage());

        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(maxError.getCode() + "", maxError.getMessage());
        }
        // The bid failure message carries the MAX error code and message. The listener is then
        // cleared so the bid gets one result.
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail("Max LoadAd Fail,Code：" + maxError.getCode() + ",Msg：" + maxError.getMessage()), null);
        }
        mBiddingListener = null;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        TMsgTools.d(logKey, "Max的Banner加载成功：" + maxAd.getNetworkName() + "--->价格：" + maxAd.getRevenue());
        // Stored before any listener is called, so the name and placement getters already describe
        // this ad.
        mMaxAD = maxAd;

        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded();
        }


        String requestId = UUID.randomUUID().toString();
        // The price comes from MaxInitManager and is reported in USD with a fresh random request
        // id.
        double price = MaxInitManager.getInstance().getMaxAdEcpm(maxAd);
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.success(price, requestId, null, TUAdConst.CURRENCY.USD), null);
        }
        // Cleared after one result, so later auto-refresh loads do not report to this bid again.
        mBiddingListener = null;
    }

    @Override
    public View getBannerView() {
        // Null before the first startLoad and after destory.
        return adView;
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener biddingListener) {
        TMsgTools.d(logKey, "Max的Banner开始竞价");

        // Stored before init so onAdLoaded or onAdLoadFailed can settle the bid, whichever init
        // path is taken.
        mBiddingListener = biddingListener;


        if (!MaxInitManager.getInstance().isInitSuccess()) {
            MaxInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String message) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(message), null);
                    }
                    mBiddingListener = null;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("-3", message);
                    }
                }
            });
        } else {
            loadCustomNetworkAd(context, serverExtra, localExtra);
        }
        // Always returns true. The result is delivered later through the bidding listener.
        return true;
    }
}
