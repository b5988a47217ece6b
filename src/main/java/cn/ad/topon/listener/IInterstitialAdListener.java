package cn.ad.topon.listener;

/**
 * What the game hears from TInterstitialAdManager. Ad info arrives as JSON, errors as code and
 * description.
 */
public interface IInterstitialAdListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, String code, String desc);

    void onInterstitialAdShow(String adInfo);

    void onInterstitialAdVideoStart(String adInfo);

    void onInterstitialAdVideoEnd(String adInfo);

    void onInterstitialAdVideoError(String code, String desc);

    void onInterstitialAdClicked(String adInfo);

    void onInterstitialAdClose(String adInfo);

    void onAdRevenuePaid(String adInfo);
}
