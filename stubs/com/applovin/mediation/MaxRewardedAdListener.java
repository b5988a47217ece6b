package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
