/*
 * Parses a reply about a linked case into a status string and a LinkedPtlsData block. That block
 * holds the eligibility flag, a case number, start and end dates as text, and a message with its
 * type. Callers reach these details through getData, which returns null when the reply has no data
 * or Data key.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeavePtlsLinkedResponse {

    @Nullable
    @SerializedName(alternate = {"Data"}, value = "data")
    private LinkedPtlsData data;

    @Nullable
    @SerializedName(alternate = {"Status"}, value = "status")
    private String status;

    public static final class LinkedPtlsData {

        @SerializedName("casenumber")
        private String caseNumber;

        /**
         * A primitive, so a missing key leaves it false rather than null.
         */
        @SerializedName("eligible")
        private boolean eligible;

        @SerializedName("enddate")
        private String endDate;

        /**
         * Starts as an empty string, so it stays empty rather than null when the reply omits messg
         * and Gson builds the object with its no-argument constructor.
         */
        @SerializedName("messg")
        private String message = "";

        /**
         * Has the same empty default as message, which applies when msgty is missing.
         */
        @SerializedName("msgty")
        private String messageType = "";

        @SerializedName("startdate")
        private String startDate;

        @Nullable
        public final String getCaseNumber() {
            return caseNumber;
        }

        /**
         * Named getEligible rather than isEligible, so callers must use this exact name.
         */
        public final boolean getEligible() {
            return eligible;
        }

        @Nullable
        public final String getEndDate() {
            return endDate;
        }

        @Nullable
        public final String getMessage() {
            return message;
        }

        @Nullable
        public final String getMessageType() {
            return messageType;
        }

        @Nullable
        public final String getStartDate() {
            return startDate;
        }

        public final void setCaseNumber(@Nullable String caseNumber) {
            this.caseNumber = caseNumber;
        }

        public final void setEligible(boolean eligible) {
            this.eligible = eligible;
        }

        public final void setEndDate(@Nullable String endDate) {
            this.endDate = endDate;
        }

        public final void setMessage(@Nullable String message) {
            this.message = message;
        }

        public final void setMessageType(@Nullable String messageType) {
            this.messageType = messageType;
        }

        public final void setStartDate(@Nullable String startDate) {
            this.startDate = startDate;
        }
    }

    @Nullable
    public final LinkedPtlsData getData() {
        return data;
    }

    @Nullable
    public final String getStatus() {
        return status;
    }

    public final void setData(@Nullable LinkedPtlsData linkedPtlsData) {
        data = linkedPtlsData;
    }

    public final void setStatus(@Nullable String status) {
        this.status = status;
    }
}
