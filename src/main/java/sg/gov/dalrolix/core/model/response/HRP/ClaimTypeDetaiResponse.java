/*
 * Maps a JSON body whose "d" object holds a "results" array onto Java objects through Gson, one
 * Result per array element. The key strings in @SerializedName, not the Java field names, decide
 * which JSON value lands in which field.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimTypeDetaiResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * Every value is read as a string, and a key missing from an element leaves that field null.
     */
    public class Result {

        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Endda")
        public String Endda;
        @SerializedName("Ctfyo")
        public String Ctfyo;
        @SerializedName("Rate")
        public String Rate;
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Exptx")
        public String Exptx;
        @SerializedName("Expty")
        public String Expty;

    }
}
