/*
 * Gson maps the JSON reply to a timesheet submission onto these nested classes, and each
 * @SerializedName gives the exact key for its field. The reply wraps one entry under "d". That
 * entry carries status, approver, rejection and counter values as strings, plus a nested
 * TimeEntryDataFields object. Keys missing from the JSON leave their fields null.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

public class SubmitResponse {
    /**
     * Holds a single object rather than a results list as in WorkCalendarResponse.
     */
    @SerializedName("d")
    public data d;

    /**
     * Maps only eight data fields, fewer than the calendar models read; Gson skips any other keys
     * in the reply.
     */
    public class TimeEntryDataFields {

        @SerializedName("AWART")
        public String AWART;

        @SerializedName("PLANS")
        public String PLANS;

        @SerializedName("ENDUZ")
        public String ENDUZ;

        @SerializedName("BEGUZ")
        public String BEGUZ;

        @SerializedName("CATSQUANTITY")
        public String CATSQUANTITY;

        @SerializedName("LONGTEXT")
        public String LONGTEXT;

        @SerializedName("CATSHOURS")
        public String CATSHOURS;

        @SerializedName("LONGTEXT_DATA")
        public String LONGTEXT_DATA;
    }

    /**
     * Uses the same seventeen keys as WorkCalendarResponse.EntryResult, but its
     * TimeEntryDataFields is the narrower class above.
     */
    public class data {

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("AllowEdit")
        public String AllowEdit;

        @SerializedName("AssignmentName")
        public String AssignmentName;

        @SerializedName("RejReason")
        public String RejReason;

        @SerializedName("CatsDocNo")
        public String CatsDocNo;

        @SerializedName("Status")
        public String Status;

        @SerializedName("AssignmentId")
        public String AssignmentId;

        @SerializedName("ErrorMsg")
        public String ErrorMsg;

        @SerializedName("ApproverName")
        public String ApproverName;

        @SerializedName("RejReasondesc")
        public String RejReasondesc;

        @SerializedName("ApproverId")
        public String ApproverId;

        @SerializedName("TimeEntryDataFields")
        public SubmitResponse.TimeEntryDataFields TimeEntryDataFields;

        @SerializedName("AllowRelease")
        public String AllowRelease;

        @SerializedName("RefCounter")
        public String RefCounter;

        @SerializedName("TimeEntryOperation")
        public String TimeEntryOperation;

        @SerializedName("Counter")
        public String Counter;

        @SerializedName("RecRowNo")
        public String RecRowNo;
    }
}
