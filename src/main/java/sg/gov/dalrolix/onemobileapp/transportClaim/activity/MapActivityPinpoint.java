/*
 * Hosts a full-screen map and a bottom address panel for pinning one claim location. The location
 * type comes from the intent extra, or origin when it is absent, and is handed to both fragments.
 * Geocode results reach the panel through showGeocodeResult, and points to draw reach the map
 * through showLocationOnMap. getPanelHeight reports the bottom container's measured height, and
 * finishOk ends the screen with RESULT_OK.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mapbox.mapboxsdk.geometry.LatLng;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.OneMapPinnedFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.PinnedLocationFragment;
import sg.gov.digitalworkplace.R;

/**
 * Full-screen map to pin a place (extra "locationType" = ClaimEnum.TYPE): OneMapPinnedFragment
 * fills the screen, PinnedLocationFragment is the card at the bottom showing the pinned address.
 */
public class MapActivityPinpoint extends BaseActivity {
    /**
     * Both fragment fields are set only in onCreate, so showGeocodeResult and showLocationOnMap
     * need to be called after it.
     */
    private OneMapPinnedFragment mapFragment;
    private PinnedLocationFragment pinnedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pinpoint);
        ClaimEnum.TYPE type = ClaimEnum.TYPE.getEnum(getIntent().getIntExtra("locationType", ClaimEnum.TYPE.ORIGIN.getValue()));
        mapFragment = (OneMapPinnedFragment) new OneMapPinnedFragment().setClaimType(type);
        pinnedFragment = (PinnedLocationFragment) new PinnedLocationFragment().withType(type);
        // The transaction runs on every onCreate, including after recreation, so the fragments in
        // both containers are always the ones these fields hold.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container_map, mapFragment)
                .replace(R.id.bottom_container, pinnedFragment)
                .commit();
    }

    public void showGeocodeResult(GeocodeResponse response) {
        pinnedFragment.showGeocodeResult(response);
    }

    public void showLocationOnMap(ClaimEnum.TYPE type, LatLng latLng, String name) {
        mapFragment.updateSelectedPoint(type, latLng, name);
    }

    /**
     * A view's height is 0 until layout has run, so a call made before the first layout pass gets
     * 0.
     */
    public int getPanelHeight() {
        return findViewById(R.id.bottom_container).getHeight();
    }

    public void finishOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
