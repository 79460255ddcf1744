/*
 * Models the same single-record reply as ClaimExpandResponse, read by Gson from the d key, but
 * without the ClaimAttachSet and RemarksSet fields, so those keys are skipped if they appear.
 * ClaimHeadNavToTrans is still read into a ClaimExpandHeadNavResponse, keeping each line record
 * and its attachments. One type differs: Bsclam is boolean here rather than String.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ClaimExpandResponseShort {

    /**
     * Null when the reply has no d key; check it before reading any field.
     */
    @SerializedName("d")
    public data d;

    /**
     * Field order does not matter to Gson, which matches each key to the annotation value; keys
     * with no matching field are ignored.
     */
    public class data{
        /**
         * All fields other than Bsclam and the nested list are Strings, so numeric values arrive
         * as text and a missing key leaves null.
         */
        @SerializedName("Action")
        public String Action;
        @SerializedName("Altco")
        public String Altco;
        @SerializedName("Amtic")
        public String Amtic;
        @SerializedName("Begda")
        public String Begda;
        /**
         * A primitive, so a missing or null Bsclam key leaves it false; callers cannot tell an
         * absent key from false.
         */
        @SerializedName("Bsclam")
        public boolean Bsclam;
        @SerializedName("Btext")
        public String Btext;
        @SerializedName("Btrtl")
        public String Btrtl;
        @SerializedName("Capamt")
        public String Capamt;
        @SerializedName("ClPatName")
        public String ClPatName;
        @SerializedName("Cldpid")
        public String Cldpid;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Cltxt")
        public String Cltxt;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Cormk")
        public String Cormk;
        @SerializedName("Corsn")
        public String Corsn;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Crtof")
        public String Crtof;
        @SerializedName("Datrj")
        public String Datrj;
        @SerializedName("Datvf")
        public String Datvf;
        @SerializedName("Ddamt")
        public String Ddamt;
        @SerializedName("Declr")
        public String Declr;
        @SerializedName("Dpaid")
        public String Dpaid;
        @SerializedName("Dtcrt")
        public String Dtcrt;
        @SerializedName("Endda")
        public String Endda;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Gstam")
        public String Gstam;
        @SerializedName("Htamt")
        public String Htamt;
        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Kostlx")
        public String Kostlx;
        @SerializedName("Ltclm")
        public String Ltclm;
        @SerializedName("Msamt")
        public String Msamt;
        @SerializedName("Msgty")
        public String Msgty;
        @SerializedName("Msgv1")
        public String Msgv1;
        @SerializedName("Nmclc")
        public String Nmclc;
        @SerializedName("Nric")
        public String Nric;
        @SerializedName("Odamt")
        public String Odamt;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Rbdate")
        public String Rbdate;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Reamt")
        public String Reamt;
        @SerializedName("Refno")
        public String Refno;
        @SerializedName("Reind")
        public String Reind;
        @SerializedName("Rersn")
        public String Rersn;
        @SerializedName("Role")
        public String Role;
        @SerializedName("Rslcl")
        public String Rslcl;
        @SerializedName("Sclam")
        public String Sclam;
        @SerializedName("Sclamx")
        public String Sclamx;
        @SerializedName("Sname")
        public String Sname;
        @SerializedName("Stext")
        public String Stext;
        @SerializedName("Strid")
        public String Strid;
        @SerializedName("Subby")
        public String Subby;
        @SerializedName("Subdate")
        public String Subdate;
        @SerializedName("Tramt")
        public String Tramt;
        @SerializedName("Ttclm")
        public String Ttclm;
        @SerializedName("Vormk")
        public String Vormk;
        @SerializedName("Vorsn")
        public String Vorsn;
        @SerializedName("Vrfof")
        public String Vrfof;
        @SerializedName("Wsyct")
        public String Wsyct;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        /**
         * Same nested line list as in ClaimExpandResponse; null when the key is absent, otherwise
         * one Result per array element.
         */
        @SerializedName("ClaimHeadNavToTrans")
        public ClaimExpandHeadNavResponse claimExpandHeadNav;

    }
}
