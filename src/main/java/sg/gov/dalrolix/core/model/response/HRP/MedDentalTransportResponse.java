/*
 * Here "d" holds one record object rather than a list, and inside it a RemarksSet object wraps a
 * "results" array of remark rows. Reading goes d, then d.RemarksSet, then each element of
 * RemarksSet.results. Any of those links is null when its key is absent, so check each before
 * descending.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MedDentalTransportResponse {

    @SerializedName("d")
    public data d;

    /**
     * Most keys here also appear in GenericClaimRecordsResponse.Result; the extra one is
     * RemarksSet, which is an object rather than a string.
     */
    public class data {
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Amtic")
        public String Amtic;
        @SerializedName("Rslcl")
        public String Rslcl;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Dtcrt")
        public String Dtcrt;
        @SerializedName("Vormk")
        public String Vormk;
        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Ltclm")
        public String Ltclm;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Endda")
        public String Endda;
        /**
         * RemarksSet repeats the outer "results" wrapping one level down, so the list lives at
         * d.RemarksSet.results, not at d.RemarksSet itself.
         */
        @SerializedName("RemarksSet")
        public RemarksSet RemarksSet;
        @SerializedName("Subby")
        public String Subby;
        @SerializedName("Cormk")
        public String Cormk;
        @SerializedName("Cltxt")
        public String Cltxt;
        @SerializedName("Sname")
        public String Sname;
        @SerializedName("Ddamt")
        public String Ddamt;
        @SerializedName("Cldpid")
        public String Cldpid;
        @SerializedName("Crtof")
        public String Crtof;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Altco")
        public String Altco;
        @SerializedName("Msgty")
        public String Msgty;
        @SerializedName("Nmclc")
        public String Nmclc;
        @SerializedName("Tramt")
        public String Tramt;
        @SerializedName("Btrtl")
        public String Btrtl;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Msamt")
        public String Msamt;
        @SerializedName("Subdate")
        public String Subdate;
        @SerializedName("Vrfof")
        public String Vrfof;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Refno")
        public String Refno;
        @SerializedName("Dpaid")
        public String Dpaid;
        @SerializedName("Action")
        public String Action;
        @SerializedName("Datrj")
        public String Datrj;
        @SerializedName("Msgv1")
        public String Msgv1;
        @SerializedName("Role")
        public String Role;
        @SerializedName("Gstam")
        public String Gstam;
        @SerializedName("Datvf")
        public String Datvf;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Odamt")
        public String Odamt;
        @SerializedName("Btext")
        public String Btext;
        @SerializedName("Htamt")
        public String Htamt;
        @SerializedName("Reamt")
        public String Reamt;
        @SerializedName("Stext")
        public String Stext;
        @SerializedName("Rersn")
        public String Rersn;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Capamt")
        public String Capamt;
        @SerializedName("Strid")
        public String Strid;

    }

    /**
     * Holds only the list: an empty JSON array gives an empty ArrayList, while a missing "results"
     * key leaves results null.
     */
    public class RemarksSet {

        @SerializedName("results")
        public ArrayList<result> results;
    }

    /**
     * The lowercase result is its own type. Its eight string keys match RemarkResponse.data field
     * for field, yet the two classes are not interchangeable in Java.
     */
    public class result {

        /**
         * Each remark row carries Clmkey and Crfno under the same keys as the enclosing record, so
         * rows can be compared to d by plain string equality.
         */
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Comnt")
        public String Comnt;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Rctim")
        public String Rctim;
        @SerializedName("Cname")
        public String Cname;
        @SerializedName("Aedat")
        public String Aedat;

    }
}
