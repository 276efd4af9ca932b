// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it keeps what it is given
// and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    static boolean autoInterstitial;
    static AutoInterstitialPreferences preferences;
    static int adsRequested;

    public static void enableAutoInterstitial() {
        // Only sets a flag; the real SDK then shows interstitials automatically between
        // activities.
        autoInterstitial = true;
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
        StartAppAd.preferences = preferences;
    }

    /** Counts the request; no ad is shown. */
    public static void showAd(Context context) {
        adsRequested++;
    }
}
