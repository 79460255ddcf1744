/*
 * Generic list response: Gson accepts either status or Status and either data or Data, fills data
 * with T items, and keeps datelastsync as a raw string.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetClaimResponse<T> {
    @SerializedName(value="status", alternate="Status")
    public String status;

    @SerializedName(value="data", alternate="Data")
    public List<T> data;

    @SerializedName("datelastsync")
    public String datelastsync;
}
