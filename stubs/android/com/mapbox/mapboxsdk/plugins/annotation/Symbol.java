package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Stand-in for the Mapbox annotation plugin's Symbol (see SymbolManager): one symbol on the map,
 * as created from its SymbolOptions. Only the members the app calls.
 */
public class Symbol {
    private final long id;
    private final LatLng latLng;
    private final String iconImage;
    private final Float iconSize;

    Symbol(long id, LatLng latLng, String iconImage, Float iconSize) {
        this.id = id;
        this.latLng = latLng;
        this.iconImage = iconImage;
        this.iconSize = iconSize;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconImage() {
        return iconImage;
    }

    public Float getIconSize() {
        return iconSize;
    }
}
