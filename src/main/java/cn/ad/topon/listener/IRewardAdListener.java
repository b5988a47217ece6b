package cn.ad.topon.listener;

/**
 * What the game hears from TRewardAdManager. Ad info arrives as JSON, errors as code and
 * description.
 */
public interface IRewardAdListener {
    void onRewardVideoAutoLoaded(String placementId);

    void onRewardVideoAutoLoadFail(String placementId, String code, String desc);

    void onRewardedVideoAdPlayStart(String adInfo);

    void onRewardedVideoAdPlayEnd(String adInfo);

    void onRewardedVideoAdPlayFailed(String code, String desc);

    void onRewardedVideoAdPlayClicked(String adInfo);

    void onRewardedVideoAdClosed(String adInfo);

    void onReward(String adInfo);

    void onAdRevenuePaid(String adInfo);
}
