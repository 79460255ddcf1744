/*
 * Holds one location reply body: a request id, a name, address parts and a coordinate pair.
 * Latitude and longitude are kept exactly as sent, as strings, so any numeric use needs parsing by
 * the caller, and Double.parseDouble throws on an empty or malformed value.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class Location {

    /**
     * Bound to the requestid key, the same key that ClockInOutResponse.RequestId reads.
     */
    @SerializedName("requestid")
    private String requestId;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * Postal code, block and road arrive as separate keys alongside the full address, and nothing
     * here builds one from the others.
     */
    @SerializedName("postalcode")
    private String postalCode;
    @SerializedName("block")
    private String block;
    @SerializedName("road")
    private String road;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public final String getAddress() {
        return this.address;
    }

    public final String getBlock() {
        return this.block;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final String getRoad() {
        return this.road;
    }

    public final void setAddress(String value) {
        this.address = value;
    }

    public final void setBlock(String value) {
        this.block = value;
    }

    public final void setLatitude(String value) {
        this.latitude = value;
    }

    public final void setLongitude(String value) {
        this.longitude = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setPostalCode(String value) {
        this.postalCode = value;
    }

    public final void setRequestId(String value) {
        this.requestId = value;
    }

    public final void setRoad(String value) {
        this.road = value;
    }
}
