/*
 * Gson target for a work-calendar reply in camelCase form: a status string and a data array of
 * calendar records. Each record has its own timeEntries array, and each entry has one
 * timeEntryDataFields object. It carries the same record and entry values as WorkCalendarResponse
 * under different keys, and it lists entries directly instead of inside a results wrapper. Every
 * value is a String, so flags such as isWorkingDay and allowEdit, and numbers such as targetHours,
 * must be compared or parsed as text. Gson reads a JSON number or boolean into a String field as
 * its text.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkCalendarNodeResponse {

    @SerializedName("status")
    public String status;

    /**
     * A top-level array, with no "d" object around it as in WorkCalendarResponse.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    public class Data{

        /**
         * The Java name differs from the key "timeEntries". If that key is missing, the field
         * stays null rather than an empty list.
         */
        @SerializedName("timeEntries")
        public ArrayList<TimeEntries> timeEntriesList;

        @SerializedName("personnelNo")
        public String personnelNo;

        @SerializedName("endDate")
        public String endDate;

        @SerializedName("calendarMaxDate")
        public String calendarMaxDate;

        @SerializedName("targetHours")
        public String targetHours;

        @SerializedName("firstDayOfWeek")
        public String firstDayOfWeek;

        @SerializedName("startDate")
        public String startDate;

        @SerializedName("status")
        public String status;

        @SerializedName("calendarDate")
        public String calendarDate;

        @SerializedName("calendarMinDate")
        public String calendarMinDate;

        @SerializedName("isWorkingDay")
        public String isWorkingDay;

    }

    /**
     * Seventeen fields, one for each key of WorkCalendarResponse.EntryResult but in camelCase,
     * with names such as rejectReason and referenceCounter spelled out.
     */
    public class TimeEntries {

        @SerializedName("recordRowNo")
        public String recordRowNo;

        @SerializedName("approverId")
        public String approverId;

        @SerializedName("assignmentId")
        public String assignmentId;

        @SerializedName("catsDocNo")
        public String catsDocNo;

        @SerializedName("errorMsg")
        public String errorMsg;

        @SerializedName("personnelNo")
        public String personnelNo;

        @SerializedName("timeEntryOperation")
        public String timeEntryOperation;

        @SerializedName("approverName")
        public String approverName;

        @SerializedName("rejectReasondesc")
        public String rejectReasondesc;

        @SerializedName("status")
        public String status;

        @SerializedName("counter")
        public String counter;

        @SerializedName("assignmentName")
        public String assignmentName;

        @SerializedName("rejectReason")
        public String rejectReason;

        @SerializedName("referenceCounter")
        public String referenceCounter;

        @SerializedName("allowEdit")
        public String allowEdit;

        @SerializedName("allowRelease")
        public String allowRelease;

        @SerializedName("timeEntryDataFields")
        public TimeEntryDataFields timeEntryDataFields;

    }


    /**
     * These keys stay uppercase while the outer objects use camelCase. LGART, MEINH and UNIT are
     * mapped here but not in WorkCalendarResponse.TimeEntryDataFields.
     */
    public class TimeEntryDataFields {

        @SerializedName("LOGSYS")
        public String LOGSYS;

        @SerializedName("CATSAMOUNT")
        public String CATSAMOUNT;

        @SerializedName("MEINH")
        public String MEINH;

        @SerializedName("UNIT")
        public String UNIT;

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

        @SerializedName("LGART")
        public String LGART;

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
