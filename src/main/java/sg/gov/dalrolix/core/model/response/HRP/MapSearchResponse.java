/*
 * Gson fills this from a "d"-wrapped "results" array of eight-string rows.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MapSearchResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * Each JSON element becomes one Result, and unknown keys in an element are skipped.
     */
    public class Result {

        @SerializedName("Addre")
        public String Addre;
        /**
         * Latit and Longt are strings, so a caller that needs numbers must parse them itself and
         * handle a null or non-numeric value.
         */
        @SerializedName("Latit")
        public String Latit;
        @SerializedName("Pstlz")
        public String Pstlz;
        @SerializedName("Longt")
        public String Longt;
        @SerializedName("Rdnam")
        public String Rdnam;
        @SerializedName("Blkno")
        public String Blkno;
        @SerializedName("Srval")
        public String Srval;
        @SerializedName("Build")
        public String Build;

    }
}
