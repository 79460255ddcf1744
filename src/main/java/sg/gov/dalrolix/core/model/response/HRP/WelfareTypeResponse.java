/*
 * Gson reads the "results" array under the top-level JSON key "d" into a list of Result objects,
 * each holding two strings.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WelfareTypeResponse {

    @SerializedName("d")
    public data d;


    public class data{

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result{

        @SerializedName("Wctyp")
        public String Wctyp;

        @SerializedName("Cltxt")
        public String Cltxt;
    }

}
