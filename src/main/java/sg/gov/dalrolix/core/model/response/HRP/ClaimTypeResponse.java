/*
 * Gson reads the "d" object and its "results" array here; each element supplies only a Value and a
 * Seqnr string.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimTypeResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Value")
        public String Value;
        @SerializedName("Seqnr")
        public String Seqnr;

    }
}
