/*
 * Maps a profile reply through Gson as a status string and a data array of profile records. Each
 * record carries the employee's name and ids, five boolean permission flags and a profileFields
 * array of field definitions. It is shaped exactly like ProfileInfoResponseDisplay.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileInfoNodeResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public ArrayList<Data> data;

    public class Data{
        @SerializedName("personnelNo")
        public String personnelNo;
        @SerializedName("profileId")
        public String profileId;
        @SerializedName("employeeName")
        public String employeeName;
        /**
         * Boolean primitives, so any flag missing from the reply reads as false rather than null.
         */
        @SerializedName("displayWorklist")
        public boolean displayWorklist;
        @SerializedName("allowClockEntry")
        public boolean allowClockEntry;
        @SerializedName("allowRelease")
        public boolean allowRelease;

        @SerializedName("approverEntryAllowed")
        public boolean approverEntryAllowed;

        @SerializedName("allowWorkDaysEntryOnly")
        public boolean allowWorkDaysEntryOnly;

        /**
         * A plain array here, whereas ProfileInfoResponse wraps the same records in a results
         * object.
         */
        @SerializedName("profileFields")
        public ArrayList<ProfileResult> profileFields;

    }

    /**
     * Keys are capitalized, unlike the camelCase keys of Data, and all values, including
     * FieldLength and Decimals, are kept as Strings.
     */
    public class ProfileResult{
        @SerializedName("ProfileId")
        public String ProfileId;
        @SerializedName("FieldName")
        public String FieldName;
        @SerializedName("FieldType")
        public String FieldType;
        @SerializedName("FieldLabel")
        public String FieldLabel;
        @SerializedName("FieldLength")
        public String FieldLength;
        @SerializedName("Decimals")
        public String Decimals;
        @SerializedName("DefaultValue")
        public String DefaultValue;
        @SerializedName("DispValueText")
        public String DispValueText;
        @SerializedName("IsReadOnly")
        public String IsReadOnly;
        @SerializedName("SelWorkList")
        public String SelWorkList;
        @SerializedName("HasF4")
        public String HasF4;

    }

}
