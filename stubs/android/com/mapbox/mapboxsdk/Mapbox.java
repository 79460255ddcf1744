package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for Mapbox 9.2.0's Mapbox entry point: the real getInstance starts the SDK's native
 * file source and connectivity listener, which cannot run on the JVM. Compiled with the app in place
 * of the SDK's class (see maps/MapView). It keeps the application context and the access token.
 * Only the members the app calls.
 */
public final class Mapbox {
    private static Mapbox instance;
    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        }
        return instance;
    }
}
