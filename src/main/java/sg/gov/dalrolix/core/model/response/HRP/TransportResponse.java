/*
 * Gson target for a JSON reply whose top-level key "d" holds a single record, not a list, of
 * twenty-nine string fields. Gson fills the inner data object through its @SerializedName keys,
 * and callers reach the values through d.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class TransportResponse {

    @SerializedName("d")
    public data d;

    /**
     * This is a non-static inner class, so code outside Gson can only create it through a
     * TransportResponse instance. Keys are matched case-sensitively, and a key missing from the
     * JSON leaves its field null.
     */
    public class data{

        /**
         * Every value stays the raw JSON string with no parsing or checks, so any conversion is
         * left to the caller. The same keys recur in TransportTransResponse.Result, so keep the
         * two in step when a key changes.
         */
        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Rcpno")
        public String Rcpno;

        @SerializedName("Rcpdt")
        public String Rcpdt;

        @SerializedName("Remar")
        public String Remar;

        @SerializedName("Erp")
        public String Erp;

        @SerializedName("Crfno")
        public String Crfno;

        @SerializedName("Cldpid")
        public String Cldpid;

        @SerializedName("Caram")
        public String Caram;

        @SerializedName("Amtic")
        public String Amtic;

        @SerializedName("Medtp")
        public String Medtp;

        @SerializedName("Vehno")
        public String Vehno;

        @SerializedName("Stat")
        public String Stat;

        @SerializedName("Jdate")
        public String Jdate;

        @SerializedName("Clcid")
        public String Clcid;

        @SerializedName("Nmclc")
        public String Nmclc;

        @SerializedName("Jtime")
        public String Jtime;

        @SerializedName("Distn")
        public String Distn;

        @SerializedName("Frcrd")
        public String Frcrd;

        @SerializedName("Tocrd")
        public String Tocrd;

        @SerializedName("Tfrom")
        public String Tfrom;

        @SerializedName("Tto")
        public String Tto;

        @SerializedName("Extxt")
        public String Extxt;

        @SerializedName("Milge")
        public String Milge;

        @SerializedName("Carrb")
        public String Carrb;

        @SerializedName("Ppose")
        public String Ppose;

        @SerializedName("Exptx")
        public String Exptx;

        @SerializedName("Zseqnr")
        public String Zseqnr;

        @SerializedName("Seqnr")
        public String Seqnr;

        @SerializedName("Clmkey")
        public String Clmkey;
    }
}
