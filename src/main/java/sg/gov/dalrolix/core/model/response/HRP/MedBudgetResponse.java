/*
 * Rows of a "d"-wrapped "results" array hold Pernr, Ctype and Capamt as strings; a missing key in
 * a row yields null for that field only.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MedBudgetResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Ctype")
        public String Ctype;
        @SerializedName("Capamt")
        public String Capamt;

    }
}
