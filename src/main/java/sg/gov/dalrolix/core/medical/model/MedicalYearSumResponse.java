/*
 * Gson model of the yearly summary in the wrapped format, with records under d and then results.
 * Each Result holds eight string fields named exactly as their JSON keys.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MedicalYearSumResponse
{
    @SerializedName("d")
    public data d;


    public class Result {
        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Uname")
        public String Uname;

        @SerializedName("Cltyp")
        public String Cltyp;

        @SerializedName("Begda")
        public String Begda;

        @SerializedName("Endda")
        public String Endda;

        @SerializedName("Gvtsub")
        public String Gvtsub;

        @SerializedName("Medschm")
        public String Medschm;

        @SerializedName("Amtttl")
        public String Amtttl;
    }

    public class data {
        @SerializedName("results")
        public ArrayList<Result> results;
    }
}
