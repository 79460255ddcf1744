/*
 * Maps a submit reply through Gson as a top-level status and a single data object, not an array.
 * The data object describes one saved time entry with its ids, counters and reject details, plus a
 * nested timeEntryDataFields object. Every value is a String.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

public class SubmitNodeResponse {
    @SerializedName("status")
    public String status;
    /**
     * The field and its type are both named data; Java keeps type and variable names apart, so
     * this compiles, and the field holds one record.
     */
    @SerializedName("data")
    public data data;

    public class data{
        @SerializedName("personnelNo")
        public String personnelNo;

        /**
         * A second status key inside data, separate from the top-level status above.
         */
        @SerializedName("status")
        public String status;

        @SerializedName("assignmentId")
        public String assignmentId;

        @SerializedName("assignmentName")
        public String assignmentName;

        @SerializedName("catsDocNo")
        public String catsDocNo;

        @SerializedName("counter")
        public String counter;

        @SerializedName("timeEntryOperation")
        public String timeEntryOperation;

        @SerializedName("errorMsg")
        public String errorMsg;

        @SerializedName("recordRowNo")
        public String recordRowNo;

        @SerializedName("allowEdit")
        public String allowEdit;
        @SerializedName("rejectReason")
        public String rejectReason;
        @SerializedName("rejectReasondesc")
        public String rejectReasondesc;
        @SerializedName("allowRelease")
        public String allowRelease;
        @SerializedName("approverName")
        public String approverName;
        @SerializedName("approverId")
        public String approverId;
        @SerializedName("referenceCounter")
        public String referenceCounter;
        @SerializedName("timeEntryDataFields")
        public TimeEntryDataFields timeEntryDataFields;

    }
    /**
     * Holds PLANS, which SubmitRequest.EntryData lacks, and omits the WORKDATE, LGART, MEINH and
     * UNIT that EntryData sends.
     */
    public class TimeEntryDataFields{
        @SerializedName("AWART")
        public String AWART;
        @SerializedName("BEGUZ")
        public String BEGUZ;
        @SerializedName("CATSHOURS")
        public String CATSHOURS;
        @SerializedName("CATSQUANTITY")
        public String CATSQUANTITY;
        @SerializedName("ENDUZ")
        public String ENDUZ;
        @SerializedName("LONGTEXT")
        public String LONGTEXT;
        @SerializedName("LONGTEXT_DATA")
        public String LONGTEXT_DATA;
        @SerializedName("PLANS")
        public String PLANS;
    }


}
