/*
 * Each element of the "d"-wrapped "results" array fills Pernr, Depnm and Ctype, and any key an
 * element lacks leaves that field null.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DependentResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Depnm")
        public String Depnm;
        @SerializedName("Ctype")
        public String Ctype;

    }
}
