/*
 * Holds the Gson mapping of an assignment reply laid out as an object d containing a results
 * array, with capitalized keys such as AssignmentId and Pernr and no status field. Each result
 * carries the same assignment values as AssignmentNodeResponse.Data under different key spellings
 * and field names.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentResponse {
    /**
     * Null if the reply lacks d; results inside it is likewise null if its key is absent, so
     * reaching a record takes two null checks.
     */
    @SerializedName("d")
    public data d;

    public class data {
        @SerializedName("results")
        public ArrayList<Result> results;

    }
    /**
     * The personnel number is keyed Pernr here but personnelNo in the node-style replies.
     */
    public class Result{
        @SerializedName("AssignmentId")
        public String AssignmentId;
        @SerializedName("AssignmentName")
        public String AssignmentName;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("ApproverId")
        public String ApproverId;
        @SerializedName("ApproverName")
        public String ApproverName;
        @SerializedName("ValidityStartDate")
        public String ValidityStartDate;
        @SerializedName("ValidityEndDate")
        public String ValidityEndDate;

        @SerializedName("ProfileId")
        public String ProfileId;
        @SerializedName("Counter")
        public String Counter;
        @SerializedName("AdminAssignmentFlag")
        public String AdminAssignmentFlag;
        @SerializedName("AssignmentOperation")
        public String AssignmentOperation;
        @SerializedName("AssignmentStatus")
        public String AssignmentStatus;
        @SerializedName("ErrorMsg")
        public String ErrorMsg;
        /**
         * A nested object, not an array; stays null when the record has no AssignmentFields key.
         */
        @SerializedName("AssignmentFields")
        public AssignmentFields AssignmentFields;


    }

    /**
     * Lacks the LGART, MEINH and UNIT fields that the other two assignment models carry, so those
     * keys are dropped when present in this reply's JSON.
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
        @SerializedName("LSTAR")
        public String LSTAR;

        @SerializedName("PEDD")
        public String PEDD;
        @SerializedName("PRAKN")
        public String PRAKN;
        @SerializedName("PRAKZ")
        public String PRAKZ;

        @SerializedName("WAERS")
        public String WAERS;

    }

}
