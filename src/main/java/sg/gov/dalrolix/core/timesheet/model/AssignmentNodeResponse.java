/*
 * Holds the Gson mapping of an assignment reply with a top-level status string and a data array of
 * assignment records, each with an optional nested assignmentFields object. Each field is bound to
 * its JSON key by @SerializedName, so keys must match exactly, case included, and absent keys
 * leave fields null. The shape matches AssignmentResponseDisplay field for field, while
 * AssignmentResponse reads a capitalized layout wrapped in d and results.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssignmentNodeResponse {
    @SerializedName("status")
    public String status;
    /**
     * Null rather than empty when the reply has no data key, so code that iterates it needs a null
     * check.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    /**
     * One assignment record; every value, counter and validity dates included, is kept as a
     * String, so dates and counts must be parsed before use as dates or numbers.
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
         * The blank line does not detach the annotation: it still binds validityEndDate to the key
         * below.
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
        @SerializedName("assignmentFields")
        public AssignmentFields assignmentFields;


    }

    /**
     * Flat set of String fields keyed by the upper-case names as sent; Gson skips JSON keys that
     * have no matching field here.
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
