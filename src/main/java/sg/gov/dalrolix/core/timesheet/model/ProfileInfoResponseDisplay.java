/*
 * Reads, through Gson, a profile reply made of a status string and a data array. Each profile
 * record holds ids, the employee name, boolean permission flags and a profileFields array of
 * String-valued field definitions. Its layout is identical to ProfileInfoNodeResponse.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileInfoResponseDisplay {
    @SerializedName("status")
    public String status;
    /**
     * Null, not empty, if the reply omits data.
     */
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
         * Primitive booleans default to false when their key is absent.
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
         * Null when the record has no profileFields array.
         */
        @SerializedName("profileFields")
        public ArrayList<ProfileResult> profileFields;

    }

    /**
     * The only type here whose keys start upper-case; every value, FieldLength and Decimals
     * included, is text.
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
