/*
 * Parses a reply made of a status string and a list of approvers, where each Data entry pairs an
 * approver's employee id with a name. Both keys accept a lowercase or a capitalised spelling, and
 * the list is null when the data key is missing.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class HrpAo {

    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private List<Data> data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    /**
     * Data is an inner class, not a static one, so creating one with new needs an enclosing HrpAo
     * instance.
     */
    public final class Data {

        @Nullable
        @SerializedName("approveremployeeid")
        private String employeeId;

        @Nullable
        @SerializedName("approveremployeename")
        private String employeeName;

        public Data() {
        }

        @Nullable
        public final String getEmployeeId() {
            return employeeId;
        }

        @Nullable
        public final String getEmployeeName() {
            return employeeName;
        }

        public final void setEmployeeId(@Nullable String employeeId) {
            this.employeeId = employeeId;
        }

        public final void setEmployeeName(@Nullable String employeeName) {
            this.employeeName = employeeName;
        }
    }

    @Nullable
    public final List<Data> getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up through
     * getData.
     */
    public final void setData(@Nullable List<Data> data) {
        this.data = data;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
