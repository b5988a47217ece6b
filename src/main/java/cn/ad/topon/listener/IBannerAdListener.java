package cn.ad.topon.listener;

/**
 * What the game hears from TBannerAdManager. Ad info arrives as JSON, errors as code and
 * description.
 */
public interface IBannerAdListener {
    void onBannerLoaded();

    void onBannerFailed(String code, String desc);

    void onBannerShow(String adInfo);

    void onBannerClicked(String adInfo);

    void onBannerClose(String adInfo);

    void onBannerAutoRefreshed(String adInfo);

    void onBannerAutoRefreshFail(String code, String desc);

    void onAdRevenuePaid(String adInfo);
}
