/*
 * Gson target for a JSON reply whose top-level key "d" holds a "results" array, where each element
 * becomes one Result. Result carries the same string keys as TransportResponse.data, plus Clmst
 * and a nested object under ClmHeadtoMdtAttch. One reply therefore yields many records instead of
 * one.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransportTransResponse {
    @SerializedName("d")
    public data d;

    /**
     * If the reply lacks "results", Gson leaves this list null rather than empty, so callers must
     * check it before iterating.
     */
    public class data{

        @SerializedName("results")
        public ArrayList<Result> results;

    }

    /**
     * This is a non-static inner class, so outside Gson it can only be built through an outer
     * instance. Values are kept as raw strings with no parsing.
     */
    public class Result{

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

        @SerializedName("Clmst")
        public String Clmst;

        /**
         * The nested JSON object under this key is parsed into ClaimExpandMdtAttachResponse. The
         * JSON key starts with a capital letter while the Java field does not; only the annotation
         * value has to match the reply.
         */
        @SerializedName("ClmHeadtoMdtAttch")
        public ClaimExpandMdtAttachResponse clmHeadtoMdtAttch;

    }
}
