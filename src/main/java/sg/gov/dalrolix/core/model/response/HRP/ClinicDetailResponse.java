/*
 * Binds a "d"-wrapped "results" array whose Result carries the same three keys as
 * ClinicResponse.Result, though the two Result classes are distinct types and not interchangeable.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicDetailResponse {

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
