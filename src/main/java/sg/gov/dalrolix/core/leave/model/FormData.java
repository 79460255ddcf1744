/*
 * Parses a reply made of a status string and a data block that holds the last approving officer as
 * an OfficerDetail. Both data and status accept either a lowercase or a capitalised key.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FormData {

    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private Data data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    /**
     * Data is an inner class, not a static one, so code outside this class needs an enclosing
     * FormData instance to create one with new.
     */
    public final class Data {

        @Nullable
        @SerializedName("last_approving_officer")
        private OfficerDetail lastAO;

        public Data() {
        }

        @Nullable
        public final OfficerDetail getLastAO() {
            return lastAO;
        }

        public final void setLastAO(@Nullable OfficerDetail officerDetail) {
            this.lastAO = officerDetail;
        }
    }

    @Nullable
    public final Data getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    public final void setData(@Nullable Data data) {
        this.data = data;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
