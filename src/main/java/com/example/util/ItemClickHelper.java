/*
 * Favourites-grid tile hook that, like the home screen's image tap, requests one interstitial from
 * the ad SDK on every call.
 */
package com.example.util;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Runs when a tile of the favourites grid is tapped, before the favourite viewer opens.
 */
public class ItemClickHelper {

    /** Asks the ad network for an interstitial at this moment. */
    public static void onItemClick(Activity activity) {
        StartAppAd.showAd(activity);
    }
}
