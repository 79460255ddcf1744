/*
 * Models a JSON reply that lists records under d.results, each read by Gson into a Result with
 * String fields named after the keys.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CertifyingOfficerResponse {

    @SerializedName("d")
    public data d;

    public class data{
        /**
         * Null when the results key is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("results")
        public ArrayList<Result> results;
    }
    /**
     * Declared beside data rather than inside it, yet used only as the element type of
     * data.results.
     */
    public class Result{
        @SerializedName("Ctfyo")
        public String Ctfyo;
        @SerializedName("Persa")
        public String Persa;
        @SerializedName("Bukrs")
        public String Bukrs;
        @SerializedName("Btrtl")
        public String Btrtl;
        @SerializedName("Ename")
        public String Ename;
        @SerializedName("Posid")
        public String Posid ;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Expty")
        public String Expty;
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Endda")
        public String Endda ;
        @SerializedName("Seqnr")
        public String Seqnr;
    }
}
