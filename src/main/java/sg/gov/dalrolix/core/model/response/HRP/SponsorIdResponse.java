/*
 * Gson target for a JSON reply whose top-level key "d" holds a "results" array, where each array
 * element becomes one Result of three string fields.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SponsorIdResponse {

    @SerializedName("d")
    public data d;

    public class data{

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result{

        @SerializedName("Spind")
        public String Spind;

        @SerializedName("Wftxt")
        public String Wftxt;

        @SerializedName("Rcpdt")
        public String Rcpdt;
    }

}
