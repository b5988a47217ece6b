package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface TUBiddingListener {
    void onC2SBiddingResultWithCache(TUBiddingResult result, Object baseAd);
}
