/*
 * Wraps a status string and the list of InjuryCase entries from a reply. Either key may be
 * lowercase or capitalised, and the list is null when the data key is absent.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LeaveInjuryCaseResponse {

    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private List<InjuryCase> data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    @Nullable
    public final List<InjuryCase> getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    public final void setData(@Nullable List<InjuryCase> data) {
        this.data = data;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
