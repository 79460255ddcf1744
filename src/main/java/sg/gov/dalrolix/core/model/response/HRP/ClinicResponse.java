/*
 * Gson fills this from a "d"-wrapped "results" array of three-string rows; if "d" or "results" is
 * absent, the matching field stays null rather than empty.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Clcid")
        public String Clcid;
        @SerializedName("Clnam")
        public String Clnam;
        @SerializedName("Ctype")
        public String Ctype;

    }
}
