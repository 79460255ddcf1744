/*
 * Gson target for an OData-style work-calendar reply: "d" holds a results array of calendar
 * records, and each record's TimeEntries object holds its own results array of EntryResults. Each
 * EntryResult holds one TimeEntryDataFields object. Because of the two-level results wrapping, a
 * caller reaches an entry through d.results.get(i).TimeEntries.entryResult.get(j). All values are
 * kept as strings. Any key absent from the JSON leaves its field null, including a whole wrapper,
 * so each level needs a null check before it is walked.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkCalendarResponse {

    @SerializedName("d")
    public data d;

    /**
     * Holds only the list, which Gson fills in JSON order.
     */
    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * Holds the same eleven values as WorkCalendarNodeResponse.Data under PascalCase keys.
     * IsWorkingDay and TargetHours arrive as strings, not as a boolean or a number.
     */
    public class Result {

        @SerializedName("CaleNavMaxDate")
        public String CaleNavMaxDate;

        @SerializedName("EndDate")
        public String EndDate;

        @SerializedName("CaleDate")
        public String CaleDate;

        @SerializedName("TargetHours")
        public String TargetHours;

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("FirstDayOfWeek")
        public String FirstDayOfWeek;

        @SerializedName("StartDate")
        public String StartDate;

        @SerializedName("Status")
        public String Status;

        @SerializedName("CaleNavMinDate")
        public String CaleNavMinDate;

        @SerializedName("IsWorkingDay")
        public String IsWorkingDay;

        @SerializedName("TimeEntries")
        public TimeEntries TimeEntries;
    }


    /**
     * This wrapper is needed because the entries arrive as an object with a "results" key, not as
     * a bare array. The Java field is entryResult while the key is "results".
     */
    public class TimeEntries {

        @SerializedName("results")
        public ArrayList<EntryResult> entryResult;

    }

    public class EntryResult {
        @SerializedName("AssignmentId")
        public String AssignmentId;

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

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("ErrorMsg")
        public String ErrorMsg;

        @SerializedName("ApproverName")
        public String ApproverName;

        @SerializedName("RejReasondesc")
        public String RejReasondesc;

        @SerializedName("ApproverId")
        public String ApproverId;

        @SerializedName("TimeEntryDataFields")
        public TimeEntryDataFields TimeEntryDataFields;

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

    /**
     * Nineteen fields; unlike the camelCase reply, this one maps no LGART, MEINH or UNIT, so Gson
     * drops those keys here if they are sent.
     */
    public class TimeEntryDataFields {
        @SerializedName("LOGSYS")
        public String LOGSYS;

        @SerializedName("CATSAMOUNT")
        public String CATSAMOUNT;

        @SerializedName("WORKDATE")
        public String WORKDATE;

        @SerializedName("LAETM")
        public String LAETM;

        @SerializedName("ENDUZ")
        public String ENDUZ;

        @SerializedName("LONGTEXT_DATA")
        public String LONGTEXT_DATA;

        @SerializedName("BEGUZ")
        public String BEGUZ;

        @SerializedName("LAEDA")
        public String LAEDA;

        @SerializedName("CATSQUANTITY")
        public String CATSQUANTITY;

        @SerializedName("AENAM")
        public String AENAM;

        @SerializedName("AWART")
        public String AWART;

        @SerializedName("ERSTM")
        public String ERSTM;

        @SerializedName("PERNR")
        public String PERNR;

        @SerializedName("PLANS")
        public String PLANS;

        @SerializedName("LONGTEXT")
        public String LONGTEXT;

        @SerializedName("ERNAM")
        public String ERNAM;

        @SerializedName("CATSHOURS")
        public String CATSHOURS;

        @SerializedName("ERSDA")
        public String ERSDA;

        @SerializedName("STATUS")
        public String STATUS;

    }
}
