/*
 * Wraps a single Location under data with a status string. Unlike the list replies, data here is
 * one object, and it stays null when absent.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class LocationResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private Location data;

    public final Location getData() {
        return this.data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(Location value) {
        this.data = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }
}
