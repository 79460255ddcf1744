/*
 * Binds a "d"-wrapped "results" array of two-string rows keyed Cntry and Land1; an empty JSON
 * array gives an empty list, not null.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountyListResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Cntry")
        public String Cntry;
        @SerializedName("Land1")
        public String Land1;

    }
}
