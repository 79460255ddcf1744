/*
 * Maps, through Gson, a profile reply nested as d and then results, with capitalized keys. Each
 * result holds a person's profile ids, name, permission flags and a ProfileFields object whose
 * results array lists the field definitions. Unlike ProfileInfoNodeResponse, the flags are read as
 * Strings and there is no status field.
 */
package sg.gov.dalrolix.core.timesheet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileInfoResponse {
    @SerializedName("d")
    public data d;


    public class data {
        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result{
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("ProfileId")
        public String ProfileId;
        @SerializedName("EmployeeName")
        public String EmployeeName;
        /**
         * The flags stay Strings, so any truth test here compares text.
         */
        @SerializedName("DisplayWorklist")
        public String DisplayWorklist;
        @SerializedName("AllowClockEntry")
        public String AllowClockEntry;
        @SerializedName("AllowRelease")
        public String AllowRelease;

        @SerializedName("ApproverEntryAllowed")
        public String ApproverEntryAllowed;

        /**
         * The key is spelled AllowWrkDaysEntryOnly here, not the allowWorkDaysEntryOnly of the
         * node-style reply.
         */
        @SerializedName("AllowWrkDaysEntryOnly")
        public String AllowWrkDaysEntryOnly;

        /**
         * An object holding results, not a bare array, so reaching a field definition goes through
         * profileResults.
         */
        @SerializedName("ProfileFields")
        public ProfileFields ProfileFields;

    }

    public class ProfileFields{
        @SerializedName("results")
        public ArrayList<ProfileResult> profileResults;
    }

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
