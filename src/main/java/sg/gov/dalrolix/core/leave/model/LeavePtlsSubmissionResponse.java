/*
 * Parses a submission reply into a status string and a SubmissionData block whose only field is an
 * employee number. Both outer keys accept a lowercase or a capitalised spelling, and the nested
 * value is null when employeenumber is missing.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeavePtlsSubmissionResponse {

    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private SubmissionData data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    /**
     * Static, so it can be created on its own without an enclosing response.
     */
    public static final class SubmissionData {

        @Nullable
        @SerializedName("employeenumber")
        private String employeeNumber;

        @Nullable
        public final String getEmployeeNumber() {
            return employeeNumber;
        }

        public final void setEmployeeNumber(@Nullable String employeeNumber) {
            this.employeeNumber = employeeNumber;
        }
    }

    @Nullable
    public final SubmissionData getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    public final void setData(@Nullable SubmissionData submissionData) {
        data = submissionData;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
