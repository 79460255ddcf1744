/*
 * Rows of a "d"-wrapped "results" array carry Kostl, Rcpdt and Extxt as plain strings, so any
 * conversion of these values falls to the caller.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CostCenterResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Extxt")
        public String Extxt;

    }
}
