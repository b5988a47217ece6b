package com.thinkup.splashad.unitgroup.api;

import com.thinkup.core.api.AdError;

/** Stand-in for the ThinkUp SDK, which no registry serves: a splash adapter's events. */
public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdShowFail(AdError adError);

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
