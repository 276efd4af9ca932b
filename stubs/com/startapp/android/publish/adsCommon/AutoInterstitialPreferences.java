// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it keeps what it is given
// and shows no ad.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {
    int secondsBetweenAds;

    public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) {
        secondsBetweenAds = seconds;
        return this;
    }
}
