/*
 * Maps the JSON reply of a leave calculation into nested objects through Gson. The outer object
 * holds a status string and a CalculatorData block. That block carries error text and type, a span
 * description, the leave type and a list of Quota rows, and each Quota keeps its numbers as
 * strings. Callers read getStatus and getData and must check the data block, the quota list and
 * each field for null, because any key missing from the reply leaves its field null.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CalculatorResponse {

    /**
     * Parsing accepts either data or Data as the key; when Gson writes JSON it uses data.
     */
    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private CalculatorData data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    /**
     * Static, so it can be created on its own without an enclosing CalculatorResponse.
     */
    public static final class CalculatorData {

        @Nullable
        @SerializedName("errortext")
        private String errorText;

        @Nullable
        @SerializedName("errortype")
        private String errorType;

        @Nullable
        @SerializedName("leavespantext")
        private String leaveSpanText;

        @Nullable
        @SerializedName("leavetype")
        private String leaveType;

        /**
         * Null when the reply has no quotas key, which differs from the empty list that an empty
         * array produces.
         */
        @Nullable
        @SerializedName("quotas")
        private List<Quota> quotas;

        @Nullable
        public final String getErrorText() {
            return errorText;
        }

        @Nullable
        public final String getErrorType() {
            return errorType;
        }

        @Nullable
        public final String getLeaveSpanText() {
            return leaveSpanText;
        }

        @Nullable
        public final String getLeaveType() {
            return leaveType;
        }

        @Nullable
        public final List<Quota> getQuotas() {
            return quotas;
        }

        public final void setErrorText(@Nullable String errorText) {
            this.errorText = errorText;
        }

        public final void setErrorType(@Nullable String errorType) {
            this.errorType = errorType;
        }

        public final void setLeaveSpanText(@Nullable String leaveSpanText) {
            this.leaveSpanText = leaveSpanText;
        }

        public final void setLeaveType(@Nullable String leaveType) {
            this.leaveType = leaveType;
        }

        public final void setQuotas(@Nullable List<Quota> quotas) {
            this.quotas = quotas;
        }
    }

    /**
     * One quota line. Deduction, ordered and quota arrive as strings, so any arithmetic must parse
     * them first and handle null or non-numeric text.
     */
    public static final class Quota {

        @Nullable
        @SerializedName("deduction")
        private String deduction;

        @Nullable
        @SerializedName("ordered")
        private String ordered;

        @Nullable
        @SerializedName("quota")
        private String quota;

        @Nullable
        @SerializedName("quotatext")
        private String quotaText;

        @Nullable
        public final String getDeduction() {
            return deduction;
        }

        @Nullable
        public final String getOrdered() {
            return ordered;
        }

        @Nullable
        public final String getQuota() {
            return quota;
        }

        @Nullable
        public final String getQuotaText() {
            return quotaText;
        }

        public final void setDeduction(@Nullable String deduction) {
            this.deduction = deduction;
        }

        public final void setOrdered(@Nullable String ordered) {
            this.ordered = ordered;
        }

        public final void setQuota(@Nullable String quota) {
            this.quota = quota;
        }

        public final void setQuotaText(@Nullable String quotaText) {
            this.quotaText = quotaText;
        }
    }

    @Nullable
    public final CalculatorData getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    /**
     * Replaces the whole data block; passing null clears it, and getData then returns null.
     */
    public final void setData(@Nullable CalculatorData calculatorData) {
        data = calculatorData;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
