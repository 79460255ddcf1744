/*
 * Maps, through Gson, an assignment reply with a status string and a data array of records; each
 * record may nest an assignmentFields object of String values under upper-case keys. It is
 * field-for-field identical to AssignmentNodeResponse, so both read the same JSON; keys match
 * exactly and absent keys give null.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentResponseDisplay {
    /**
     * Copied verbatim from the reply; nothing here interprets it.
     */
    @SerializedName("status")
    public String status;
    /**
     * Null, not an empty list, when data is missing from the reply.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    /**
     * Record fields are all Strings, including counter and both validity dates, so nothing is
     * parsed or range-checked while reading.
     */
    public class Data{
        @SerializedName("assignmentId")
        public String assignmentId;
        @SerializedName("assignmentName")
        public String assignmentName;
        @SerializedName("personnelNo")
        public String personnelNo;
        @SerializedName("approverId")
        public String approverId;
        @SerializedName("approverName")
        public String approverName;
        @SerializedName("validityStartDate")
        public String validityStartDate;
        /**
         * The annotation still applies across the blank line to validityEndDate.
         */
        @SerializedName("validityEndDate")

        public String validityEndDate;
        @SerializedName("profileId")
        public String profileId;
        @SerializedName("counter")
        public String counter;
        @SerializedName("adminAssignmentFlag")
        public String adminAssignmentFlag;
        @SerializedName("assignmentOperation")
        public String assignmentOperation;
        @SerializedName("assignmentStatus")
        public String assignmentStatus;
        @SerializedName("errorMsg")
        public String errorMsg;
        /**
         * Stays null when a record has no assignmentFields object.
         */
        @SerializedName("assignmentFields")
        public AssignmentFields assignmentFields;


    }

    /**
     * Each member reads the JSON key of the same upper-case spelling; unmatched keys in that
     * object are ignored by Gson, and missing ones leave null.
     */
    public class AssignmentFields{
        @SerializedName("CATSHOURS")
        public String CATSHOURS;
        @SerializedName("ALLDF")
        public String ALLDF;
        @SerializedName("AUERU")
        public String AUERU;
        @SerializedName("AUFKZ")
        public String AUFKZ;
        @SerializedName("AWART")
        public String AWART;
        @SerializedName("BEMOT")
        public String BEMOT;
        @SerializedName("CPR_EXTID")
        public String CPR_EXTID;
        @SerializedName("CPR_GUID")
        public String CPR_GUID;
        @SerializedName("CPR_OBJGEXTID")
        public String CPR_OBJGEXTID;
        @SerializedName("CPR_OBJGUID")
        public String CPR_OBJGUID;
        @SerializedName("CPR_OBJTYPE")
        public String CPR_OBJTYPE;
        @SerializedName("ENDUZ")
        public String ENDUZ;
        @SerializedName("EXTAPPLICATION")
        public String EXTAPPLICATION;
        @SerializedName("EXTDOCUMENTNO")
        public String EXTDOCUMENTNO;
        @SerializedName("EXTSYSTEM")
        public String EXTSYSTEM;
        @SerializedName("FUNC_AREA")
        public String FUNC_AREA;
        @SerializedName("FUND")
        public String FUND;
        @SerializedName("GRANT_NBR")
        public String GRANT_NBR;
        @SerializedName("KOKRS")
        public String KOKRS;
        @SerializedName("LGART")
        public String LGART;
        @SerializedName("LSTAR")
        public String LSTAR;
        @SerializedName("MEINH")
        public String MEINH;
        @SerializedName("PEDD")
        public String PEDD;
        @SerializedName("PRAKN")
        public String PRAKN;
        @SerializedName("PRAKZ")
        public String PRAKZ;
        @SerializedName("UNIT")
        public String UNIT;
        @SerializedName("WAERS")
        public String WAERS;

    }

}
