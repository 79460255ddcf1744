/*
 * Models a JSON reply with one claim header under d, read by Gson into String fields named after
 * the keys. It carries no nested sets, and lacks the Corsn, Vorsn, Bsclam, Declr, Ttclm and Wsyct
 * fields that ClaimHeadSetResponse.Result reads, so those keys are ignored here.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ClaimHeaderResponse {

    /**
     * Null when the reply has no d key; callers check it before reading fields.
     */
    @SerializedName("d")
    public data d;

    /**
     * Every field is a String, so any numeric value arrives as text, and a key missing from the
     * reply leaves its field null.
     */
    public class data{
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Strid")
        public String Strid;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Refno")
        public String Refno;
        @SerializedName("Msgty")
        public String Msgty;
        @SerializedName("Subdate")
        public String Subdate;
        @SerializedName("Subby")
        public String Subby;
        @SerializedName("Rersn")
        public String Rersn;
        @SerializedName("Reamt")
        public String Reamt;
        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Role")
        public String Role;
        @SerializedName("Vrfof")
        public String Vrfof;
        @SerializedName("Amtic")
        public String Amtic;
        @SerializedName("Gstam")
        public String Gstam;
        @SerializedName("Vormk")
        public String Vormk;
        @SerializedName("Cormk")
        public String Cormk;
        @SerializedName("Ddamt")
        public String Ddamt;
        @SerializedName("Altco")
        public String Altco;
        @SerializedName("Btext")
        public String Btext;
        @SerializedName("Cldpid")
        public String Cldpid;
        @SerializedName("Cltxt")
        public String Cltxt;
        @SerializedName("Crtof")
        public String Crtof;
        @SerializedName("Endda")
        public String Endda;
        /**
         * Clmkey, Crfno and Zseqnr also appear in the attachment, deduction, accommodation and
         * line models.
         */
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Odamt")
        public String Odamt;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Action")
        public String Action;
        @SerializedName("Msgv1")
        public String Msgv1;
        @SerializedName("Rslcl")
        public String Rslcl;
        @SerializedName("Btrtl")
        public String Btrtl;
        @SerializedName("Dpaid")
        public String Dpaid;
        @SerializedName("Datvf")
        public String Datvf;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("ClPatName")
        public String ClPatName;
        @SerializedName("Tramt")
        public String Tramt;
        @SerializedName("Sname")
        public String Sname;
        @SerializedName("Htamt")
        public String Htamt;
        @SerializedName("Datrj")
        public String Datrj;
        @SerializedName("Capamt")
        public String Capamt;
        @SerializedName("Dtcrt")
        public String Dtcrt;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Ltclm")
        public String Ltclm;
        @SerializedName("Msamt")
        public String Msamt;
        @SerializedName("Nmclc")
        public String Nmclc;
        @SerializedName("Stext")
        public String Stext;
    }
}
