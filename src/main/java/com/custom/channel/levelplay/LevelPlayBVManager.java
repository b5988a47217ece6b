/*
 * Adapts LevelPlay banner ads to the mediation layer's custom banner adapter, serving both plain
 * loads and bidding requests. Both entry points first make sure the SDK is initialized through the
 * LevelPlayInitManager singleton, then build a LevelPlayBannerAdView and register this object as
 * its listener. The SDK's load callbacks go to the load listener and, when a bid is pending, send
 * the price or failure to the stored bidding listener once before clearing it. Display and click
 * callbacks are forwarded as impression events, and destory releases the view.
 */
package com.custom.channel.levelplay;

import android.content.Context;
import android.view.View;

import com.custom.channel.AdConstant;
import com.custom.channel.tools.TMsgTools;
import com.thinkup.banner.unitgroup.api.CustomBannerAdapter;
import com.thinkup.core.api.MediationInitCallback;
import com.thinkup.core.api.TUAdConst;
import com.thinkup.core.api.TUBiddingListener;
import com.thinkup.core.api.TUBiddingResult;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class LevelPlayBVManager extends CustomBannerAdapter implements LevelPlayBannerAdViewListener {

    /**
     * Created by startLoadAd and cleared by destory, so it is null before the first load and after
     * release.
     */
    private LevelPlayBannerAdView levelPlayBanner;
    private String logKey="LevelPlay BV";

    private void loadAd(){
        // The null check lets loadAd be called before any view exists without effect.
        if(levelPlayBanner!=null){
            levelPlayBanner.loadAd();
        }
    }

    private void startLoadAd(Context context, String adUnitId){
        TMsgTools.d(logKey,"LevelPlay的Banner开始StartLoad："+adUnitId);
        // The size and the placement name are fixed here and do not depend on serverExtra.
        LevelPlayAdSize size = LevelPlayAdSize.BANNER;
        LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                .setAdSize(size)
                .setPlacementName("banner")
                .build();
        // Each call builds a new view and replaces the field, so getBannerView and
        // getNetworkPlacementId follow the latest load.
        levelPlayBanner = new LevelPlayBannerAdView(context, adUnitId, config);
        // The listener is set before loadAd so that the load result reaches onAdLoaded or
        // onAdLoadFailed on this object.
        levelPlayBanner.setBannerListener(this);
        loadAd();
    }


    @Override
    public void destory() {
        // Guarded so that a second destory call, or one before any load, does nothing.
        if(levelPlayBanner!=null){
            levelPlayBanner.destroy();
            // Clearing the field makes getBannerView return null and getNetworkPlacementId return
            // "" afterwards.
            levelPlayBanner=null;
        }
    }

    @Override
    public View getBannerView() {
        return levelPlayBanner;
    }

    @Override
    public String getNetworkName() {
        return AdConstant.NetworkName;
    }

    @Override
    public String getNetworkPlacementId() {
        // Returns "" while no view exists, for example before init has finished.
        return levelPlayBanner==null?"":levelPlayBanner.getAdUnitId();
    }

    @Override
    public String getNetworkSDKVersion() {
        return LevelPlay.getSdkVersion();
    }

    /**
     * A null context fails with code "-2" before any init. The ad unit id is read from serverExtra under
     * adUnitIdKey, and requireNonNull throws NullPointerException if it is absent. If the SDK is
     * not initialized yet, loading starts only after init succeeds, and an init failure is
     * reported as "-3".
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        TMsgTools.d(logKey,"LevelPlay的Banner开始初始化");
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
                    // Runs later from the init callback, using the context and serverExtra
                    // captured from this call.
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
    public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        TMsgTools.d(logKey,"LevelPlay的Banner加载成功："+levelPlayAdInfo.getAdNetwork());
        // The load listener is told first; the bidding result follows in the same callback.
        if(mLoadListener!=null){
            mLoadListener.onAdCacheLoaded();
        }
        // A fresh random id is made for each loaded ad and sent as the bid's request id.
        String request_id = UUID.randomUUID().toString();
        // The price comes from the init manager's reading of the ad info and is reported in US
        // dollars.
        double price = LevelPlayInitManager.getInstance().getLevelPlayAdEcpm(levelPlayAdInfo);
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache
                (TUBiddingResult.success(price, request_id, null, TUAdConst.CURRENCY.USD),
                    null);
        }
        // Cleared after use so a later load on this adapter sends no second bidding result.
        mBiddingListener=null;
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        TMsgTools.d(logKey,"LevelPlay的Banner加载失败：code："+levelPlayAdError.getErrorCode()+"----->Msg："+levelPlayAdError.getErrorMessage());
        if(mLoadListener!=null){
            // The numeric error code becomes a string by concatenation, so a code of 7 is sent as
            // "7".
            mLoadListener.onAdLoadError(""+ levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }
        if (mBiddingListener != null) {
            // The failure carries only the SDK's message, not its code.
            mBiddingListener.onC2SBiddingResultWithCache(TUBiddingResult.fail(levelPlayAdError.getErrorMessage()), null);
        }
        // Cleared for the same reason as after a successful load.
        mBiddingListener=null;
    }


    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressionEventListener != null) {
            // An SDK display counts as the banner impression.
            mImpressionEventListener.onBannerAdShow();
        }
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdInfo levelPlayAdInfo, LevelPlayAdError levelPlayAdError) {

    }

    @Override
    public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
        if (mImpressionEventListener != null) {
            mImpressionEventListener.onBannerAdClicked();
        }
    }


    @Override
    public void onAdExpanded(LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdCollapsed(LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdLeftApplication(LevelPlayAdInfo levelPlayAdInfo) {

    }


    /**
     * The listener is stored before loading because the price is delivered only from onAdLoaded.
     * An init or load failure goes to both the bidding and load listeners. Always returns true.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener tuBiddingListener) {
        TMsgTools.d(logKey,"LevelPlay的Banner开始竞价");
        // The stored listener is read later by onAdLoaded or onAdLoadFailed, which may run after
        // this method has returned.
        this.mBiddingListener=tuBiddingListener;
        if(!LevelPlayInitManager.getInstance().isInitSuccess()){
            LevelPlayInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    // loadCustomNetworkAd repeats the init check before it starts the load.
                    loadCustomNetworkAd(context, serverExtra, localExtra);
                }

                @Override
                public void onFail(String message) {
                    if(tuBiddingListener!=null){
                        // Reports through the parameter directly, then clears the stored copy so
                        // no load callback reports again.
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
}
