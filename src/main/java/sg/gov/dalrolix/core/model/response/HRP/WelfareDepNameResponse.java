/*
 * Gson target for a JSON reply whose top-level key "d" holds a "results" array, where each element
 * becomes a Result of three string fields.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WelfareDepNameResponse {

    @SerializedName("d")
    public data d;

    public class data{

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result{

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Seqnr")
        public String Seqnr;

        @SerializedName("Zname")
        public String Zname;
    }

}
