/*
 * Checks the fine-location permission, then either asks the user for the location permissions or
 * turns on a Google map's my-location layer.
 */
package sg.gov.dalrolix.onemobileapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

public class LocationPermissionHelper {

    /**
     * Location permissions requested from the user.
     */
    private static String[] LOCATION_PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Requests the location permissions if fine location is not granted yet,
     * otherwise enables location on the given map and returns true.
     */
    public static boolean enableMyLocation(final Activity activity, final GoogleMap googleMap) {
        boolean permissionStat = false;

        try {
            // Only fine location is checked, so a user who granted only coarse location is asked
            // again.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                // The request is asynchronous, so this call returns false now. The answer reaches
                // the activity's onRequestPermissionsResult with request code 1, and the caller
                // must call this method again after a grant.
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS,
                        1
                );
            } else if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                permissionStat = true;
            }
        }
        catch (Exception e) {
            // Any exception, for example one thrown while enabling the map layer, is logged, and
            // false is returned.
            Log.e("error", "failed to verify permission", e);
        }

        return permissionStat;
    }

}
