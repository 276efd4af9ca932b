/*
 * Holds a static reference to the application, set in both the constructor and onCreate, for
 * getInstance. onCreate also starts OneSignal push handling and AppInitializer.
 */
package com.Calderex.ManPictures;

import android.app.Application;

import com.example.util.AppInitializer;
import com.onesignal.OneSignal;

public class MyApplication extends Application {
    private static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        instance = this;
        AppInitializer.initialize(this);
    }


    public static synchronized MyApplication getInstance() {
        return instance;
    }

}
