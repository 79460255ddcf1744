/*
 * Shows a map for the transport claim screens. After the activity is created, the fragment
 * requests its child map asynchronously. onMapReady then centres on the last known point, enables
 * the my-location layer through a helper, and configures zoom, traffic, buildings and listeners.
 * The first location update animates to the user's position at zoom 15, and later updates only
 * refresh lastLatLng. moveCamera does nothing until the map is ready.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.util.LocationPermissionHelper;

public class TransportClaimMapFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap googleMap;
    /**
     * Starting centre used by onMapReady until a location update replaces it.
     */
    private LatLng lastLatLng = new LatLng(1.3555560111999512, 103.815025);
    /**
     * Set to false after the first location update, so only that update moves the camera.
     */
    private boolean initialCameraPending = true;

    private GoogleMap.OnMyLocationChangeListener locationListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(@NonNull Location location) {
            try {
                // Stored on every update, so a later onMapReady centres on the newest point.
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                if (initialCameraPending) {
                    moveCamera(location.getLatitude(), location.getLongitude(), 15);

                    initialCameraPending = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_google_map, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareState();
        // The map is a child fragment of this fragment's layout, found by id; the cast assumes it
        // is a SupportMapFragment.
        SupportMapFragment map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(this);
    }


    private void prepareState() {
    }

    private void configureMap() {
        try {
            // onMapReady only recentres without a zoom change, so this animates to zoom 10 over
            // 1000 ms.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(10f), 1000, null);
            googleMap.setTrafficEnabled(true);
            // Hides the built-in my-location button while the location layer stays enabled.
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().isCompassEnabled();
            googleMap.getUiSettings().isMyLocationButtonEnabled();
            googleMap.setBuildingsEnabled(true);

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Routes my-location updates to locationListener, which moves the camera on the first
            // fix.
            googleMap.setOnMyLocationChangeListener(locationListener);

            if (googleMap != null) {
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {

                    }
                });

                googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int i) {

                    }
                });

                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {

                    }
                });

                googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(@NonNull CameraPosition cameraPosition) {

                    }
                });
            }
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng latLng) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void moveCamera(double lat, double lng, float zoomLevel){
        // Called from the location listener and by other callers; the map is null until
        // onMapReady.
        if(googleMap == null) return;

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel);
        googleMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        LatLng centre = new LatLng(lastLatLng.latitude, lastLatLng.longitude);
        // Jumps without animation and keeps the current zoom; configureMap then animates the zoom.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(centre));
        // Enables the location layer before configureMap registers the listener that receives its
        // updates.
        LocationPermissionHelper.enableMyLocation(getActivity(), this.googleMap);

        configureMap();
    }
}
