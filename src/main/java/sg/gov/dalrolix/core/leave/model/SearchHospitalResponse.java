/*
 * Gson model for a hospital search reply holding a status and a list of Hospital entries; both
 * keys accept a lower-case or capitalised JSON name.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchHospitalResponse {
    @SerializedName(
            alternate = {"Data"},
            value = "data"
    )
    private List<Hospital> data;
    @SerializedName(
            alternate = {"Status"},
            value = "status"
    )
    private String status;

    public final List<Hospital> getData() {
        return this.data;
    }

    public final void setData(List<Hospital> data) {
        this.data = data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
