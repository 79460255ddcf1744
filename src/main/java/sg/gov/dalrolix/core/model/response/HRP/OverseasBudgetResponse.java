/*
 * Rows of a "d"-wrapped "results" array hold thirteen strings each.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverseasBudgetResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Endda")
        public String Endda;
        @SerializedName("Advan")
        public String Advan;
        @SerializedName("Trvty")
        public String Trvty;
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Comty")
        public String Comty;
        @SerializedName("Hbudgt")
        public String Hbudgt;
        @SerializedName("Miscbudgt")
        public String Miscbudgt;
        @SerializedName("Budgt")
        public String Budgt;
        @SerializedName("Odabudgt")
        public String Odabudgt;
        @SerializedName("Ttamt")
        public String Ttamt;
        @SerializedName("Tbudgt")
        public String Tbudgt;
        @SerializedName("Refno")
        public String Refno;

    }
}
