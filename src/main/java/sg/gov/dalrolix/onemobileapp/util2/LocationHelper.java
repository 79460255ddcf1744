/*
 * Checks with Play services whether the device location settings meet a high-accuracy request, and
 * reports through a Boolean callback. checkGpsEnabled first reports true, builds the settings
 * client and request on first use, then adds listeners that report false on success or on a
 * failure the user can't fix, or else open the resolution prompt.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationHelper {

    public static final LocationHelper INSTANCE = new LocationHelper();

    /**
     * Built from the first activity passed in and reused by every later call, so it stays tied to
     * that activity.
     */
    private static SettingsClient settingsClient;
    private static LocationSettingsRequest settingsRequest;

    private LocationHelper(){
    }

    /**
     * Builds settingsClient of GoogleApiClient and locationRequest
     */
    private static void buildSettingsClient(AppCompatActivity activity) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 10 s, but no faster than every 2 s.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(2000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationSettingsRequest request = builder.build();
        settingsRequest = request;
        settingsClient = LocationServices.getSettingsClient(activity);
    }

    public static void checkGpsEnabled(AppCompatActivity activity, Function1<? super Boolean, Unit> onRequest) {
        // Reports true before any check runs, so one call can deliver true and then false.
        onRequest.invoke(Boolean.TRUE);

        if (settingsClient == null) {
            buildSettingsClient(activity);
        }

        SettingsClient client = settingsClient;
        if (client != null) {
            Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);
            if (task != null) {
                task.addOnSuccessListener(new LocationSuccessListener<>(onRequest));
                if (task != null) {
                    task.addOnFailureListener(new LocationFailureListener(activity, onRequest));
                }
            }
        }

    }
}
