/*
 * Start-up hook that gives the shared favourites store's holder the application context rather
 * than the caller's, so the store never keeps an activity alive.
 */
package com.example.util;

import android.content.Context;

import com.example.favorite.FavoriteDatabase;

/**
 * Start-up work of the app, run from Application.onCreate.
 */
public class AppInitializer {

    /** Opens the shared favourites store with the application's context. */
    public static void initialize(Context context) {
        FavoriteDatabase.DatabaseHolder.INSTANCE.init(context.getApplicationContext());
    }
}
