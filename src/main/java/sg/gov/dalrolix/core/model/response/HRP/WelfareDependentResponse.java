/*
 * Gson reads the "results" array under the top-level JSON key "d" into a list of Result objects,
 * each holding three strings.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WelfareDependentResponse {

    @SerializedName("d")
    public data d;

    /**
     * A reply without "results" leaves the list null rather than empty.
     */
    public class data{

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result{

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Depnm")
        public String Depnm;

        @SerializedName("Ctype")
        public String Ctype;
    }

}
