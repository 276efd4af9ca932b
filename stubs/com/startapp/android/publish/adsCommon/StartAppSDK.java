// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it keeps what it is given
// and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    static String appId;
    static boolean returnAds;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
        StartAppSDK.returnAds = returnAds;
    }
}
