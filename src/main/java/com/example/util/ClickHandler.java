/*
 * Home-screen image tap hook: every call asks the ad SDK for one interstitial, with no counting or
 * timing of its own.
 */
package com.example.util;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Runs when the home screen's large image is tapped, before the full-screen viewer opens.
 */
public class ClickHandler {

    /** Asks the ad network for an interstitial at this moment. */
    public static void onImageClick(Activity activity) {
        StartAppAd.showAd(activity);
    }
}
