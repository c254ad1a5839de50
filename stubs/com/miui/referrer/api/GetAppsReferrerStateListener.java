package com.miui.referrer.api;

// Stand-in for the one type of Xiaomi's install-referrer library that AppsFlyer's classes name,
// which no registry here serves. Android verifies classes lazily and never needs it; the JVM
// verifier loads it when AppsFlyer starts. Without the library's client class AppsFlyer leaves
// that referrer off, so nothing ever calls these.

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
