/*
 * Models an expanded list of line records with no d wrapper: results sits at the top of this
 * object because ClaimExpandResponse and ClaimExpandResponseShort embed it under their
 * ClaimHeadNavToTrans key. Gson fills one Result per array element, mapping keys to same-named
 * String fields, and descends into ClmHeadtoMdtAttch for each record's own attachment list.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimExpandHeadNavResponse {
    /**
     * Null if the key is missing, so a reply without these lines leaves this list null rather than
     * empty.
     */
    @SerializedName("results")
    public ArrayList<Result> results;

    /**
     * Values that look numeric still arrive as strings; callers convert them and must allow for
     * null when a key is absent.
     */
    public class Result{
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Cldpid")
        public String Cldpid;
        @SerializedName("Clcid")
        public String Clcid;
        @SerializedName("Frcrd")
        public String Frcrd;
        @SerializedName("Tocrd")
        public String Tocrd;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Caram")
        public String Caram;
        @SerializedName("Tfrom")
        public String Tfrom;
        @SerializedName("Medtp")
        public String Medtp;
        @SerializedName("Nmclc")
        public String Nmclc;
        @SerializedName("Exptx")
        public String Exptx;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Jtime")
        public String Jtime;
        @SerializedName("Jdate")
        public String Jdate;
        @SerializedName("Remar")
        public String Remar;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        /**
         * Nested attachment list for this one record, read by the same Gson pass; null when the
         * key is absent.
         */
        @SerializedName("ClmHeadtoMdtAttch")
        public ClaimExpandMdtAttachResponse clmHeadtoMdtAttch;
        @SerializedName("Stat")
        public String Stat;
        @SerializedName("Carrb")
        public String Carrb;
        @SerializedName("Amtic")
        public String Amtic;
        @SerializedName("Vehno")
        public String Vehno;
        @SerializedName("Distn")
        public String Distn;
        @SerializedName("Erp")
        public String Erp;
        @SerializedName("Milge")
        public String Milge;
        @SerializedName("Ppose")
        public String Ppose;
        @SerializedName("Tto")
        public String Tto;

    }
}
