/*
 * Wraps an approver lookup reply: Gson fills status from "status" and the list of Approver entries
 * from "data".
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ApproverResponse {

    /**
     * Stays null when the reply has no data key, because nothing initialises it, so check it
     * before iterating.
     */
    @SerializedName("data")
    private List<Approver> data;
    @SerializedName("status")
    private String status;

    public final List<Approver> getData() {
        return this.data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(List<Approver> value) {
        this.data = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }
}
