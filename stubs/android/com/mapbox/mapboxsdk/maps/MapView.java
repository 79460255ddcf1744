package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Mapbox 9.2.0's MapView, whose renderer is native and cannot run on the JVM. Compiled
 * with the app in place of the SDK's class of the same name (its .class overwrites the SDK's in
 * target/classes); the rest of the SDK (LatLng, CameraPosition, CameraUpdateFactory, MarkerOptions,
 * IconFactory, LocationComponentActivationOptions...) is the real one. The view draws nothing; it
 * hands out one MapboxMap stand-in, which keeps what the screens tell it (style, markers, camera).
 * Only the members the app calls.
 */
public class MapView extends FrameLayout {
    private MapboxMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The map is ready once the main looper runs, as the real view reports it after its surface is up. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null) map = new MapboxMap();
            callback.onMapReady(map);
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
