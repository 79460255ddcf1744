package sg.gov.dalrolix.onemobileapp.route.cache;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A recent place card (or the empty-list message card): the place name, its point and the purpose.
 */
public class ClaimLocationItem {
    public String name;
    public LatLng latLng;
    public String purpose;

    public ClaimLocationItem(String name, LatLng latLng, String purpose) {
        this.name = name;
        this.latLng = latLng;
        this.purpose = purpose;
    }

    public String getPurpose() {
        return purpose;
    }
}
