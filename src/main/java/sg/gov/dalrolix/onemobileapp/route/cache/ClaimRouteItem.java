package sg.gov.dalrolix.onemobileapp.route.cache;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A recent journey card: origin and destination with their points, the purpose, the claim code
 * and the claim system code (zone) it was claimed under.
 */
public class ClaimRouteItem {
    public String origin;
    public String destination;
    public LatLng originLatLng;
    public LatLng destinationLatLng;
    public String purpose;
    public String claimCode;
    public String zone;

    public ClaimRouteItem(String origin, String destination, LatLng originLatLng, LatLng destinationLatLng,
                          String purpose, String claimCode, String zone) {
        this.origin = origin;
        this.destination = destination;
        this.originLatLng = originLatLng;
        this.destinationLatLng = destinationLatLng;
        this.purpose = purpose;
        this.claimCode = claimCode;
        this.zone = zone;
    }

    public String getPurpose() {
        return purpose;
    }
}
