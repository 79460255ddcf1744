/*
 * Process-wide singleton that keeps the route being planned on the map: a marker, a coordinate and
 * a name for each end, plus a favourite and a selected index. Screens share it through
 * getInstance, so a value written by one screen is seen by the others until clear or swap changes
 * it.
 */
package sg.gov.dalrolix.onemobileapp.route.cache;

import android.util.Log;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;

import sg.gov.dalrolix.room.entity.Favourite;

public class MapCache {

    private static MapCache instance = null;

    public Favourite favourite;

    public MarkerOptions startMarker, endMarker;
    public LatLng startLatLng, endLatLng;

    public String startName, endName;

    public int selectedIndex;

    private MapCache() {
    }

    /**
     * Synchronized on the class, so two threads calling this first at the same moment still create
     * only one instance; the fields themselves are not guarded.
     */
    public static synchronized MapCache getInstance() {
        if (null != instance) {
            return instance;
        }

        instance = new MapCache();
        return instance;
    }

    /**
     * Resets both ends but keeps favourite and selectedIndex.
     */
    public void clear() {
        startMarker = endMarker = null;
        startLatLng = endLatLng = null;
        startName = endName = null;
    }

    /**
     * True if either end is set, for example a start with no end yet.
     */
    public boolean hasLocations() {
        return (startLatLng != null || endLatLng != null );
    }

    /**
     * Exchanges the start and end markers, coordinates and names together, so each end's three
     * values stay paired; null ends swap like any other value.
     */
    public void swap() {
        try {
            MarkerOptions marker = startMarker;
            startMarker = endMarker;
            endMarker = marker;

            LatLng latLng = startLatLng;
            startLatLng = endLatLng;
            endLatLng = latLng;

            String name = startName;
            startName = endName;
            endName = name;
        } catch (Exception ex) {
            Log.e("Cache", "Error swapping.", ex);
        }
    }
}
