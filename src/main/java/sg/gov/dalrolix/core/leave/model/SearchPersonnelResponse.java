/*
 * Gson model for a personnel search reply holding a status and a list of OfficerDetail entries;
 * both keys accept a lower-case or capitalised JSON name.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchPersonnelResponse {
    @SerializedName(
            alternate = {"Data"},
            value = "data"
    )
    private List<? extends OfficerDetail> data;
    @SerializedName(
            alternate = {"Status"},
            value = "status"
    )
    private String status;

    /**
     * Returns the same list object, not a copy, typed as List<OfficerDetail> through an unchecked
     * cast.
     */
    public final List<OfficerDetail> getData() {
        return (List<OfficerDetail>) this.data;
    }

    public final void setData(List<? extends OfficerDetail> data) {
        this.data = data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
