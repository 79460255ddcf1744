package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * Stand-in for Mapbox 9.2.0's LocationComponent (the real one draws the user's position through the
 * native renderer). Compiled with the app in place of the SDK's class; see maps/MapView. It keeps
 * whether it is active and enabled, its render mode and the last location it was given. Only the
 * members the app calls.
 */
public final class LocationComponent {
    private boolean activated;
    private boolean enabled;
    private int renderMode = 18; // RenderMode.NORMAL
    private Location lastKnownLocation;

    public void activateLocationComponent(Context context, Style style) {
        activated = true;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        if (!activated) throw new LocationComponentNotInitializedException();
        enabled = isEnabled;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void forceLocationUpdate(Location location) {
        lastKnownLocation = location;
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }
}
