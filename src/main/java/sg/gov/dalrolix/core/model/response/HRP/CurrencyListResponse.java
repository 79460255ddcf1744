/*
 * Gson fills each row of the "d"-wrapped "results" array by key, so the order of the three fields
 * in Result has no effect on parsing.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CurrencyListResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Ktext")
        public String Ktext;
        @SerializedName("Waers")
        public String Waers;
        @SerializedName("Ltext")
        public String Ltext;

    }
}
