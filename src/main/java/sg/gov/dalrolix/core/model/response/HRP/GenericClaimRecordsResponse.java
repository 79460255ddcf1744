/*
 * Binds a "d"-wrapped "results" array of wide rows with several dozen string fields each. Most of
 * these keys recur in MedDentalTransportResponse.data, which holds one record directly under "d"
 * instead of a list. Parsing one shape with the other's class leaves the record fields null.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericClaimRecordsResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * Result has no RemarksSet key, unlike MedDentalTransportResponse.data, so any nested remark
     * list sent inside a row is dropped during parsing.
     */
    public class Result {

        /**
         * Where a field sits in the class has no bearing on which JSON key fills it; only the
         * annotation string counts.
         */
        @SerializedName("Capamt")
        public String Capamt;
        @SerializedName("Rersn")
        public String Rersn;
        @SerializedName("Subby")
        public String Subby;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Msgty")
        public String Msgty;
        @SerializedName("Endda")
        public String Endda;
        @SerializedName("Msgv1")
        public String Msgv1;
        @SerializedName("Cltxt")
        public String Cltxt;
        @SerializedName("Stext")
        public String Stext;
        @SerializedName("Dpaid")
        public String Dpaid;
        /**
         * Vorsn, Corsn, Declr, Nric, ClPatName and Ttclm appear here but not in
         * MedDentalTransportResponse.data, so code moved between the two types must not expect
         * them there.
         */
        @SerializedName("Vorsn")
        public String Vorsn;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Msamt")
        public String Msamt;
        @SerializedName("Btext")
        public String Btext;
        @SerializedName("Gstam")
        public String Gstam;
        @SerializedName("Cldpid")
        public String Cldpid;
        @SerializedName("Btrtl")
        public String Btrtl;
        /**
         * Begda and Endda, like every other value here, are the service's raw text, since Gson
         * does no date handling for String fields.
         */
        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Htamt")
        public String Htamt;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Odamt")
        public String Odamt;
        @SerializedName("Cltyp")
        public String Cltyp;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Sname")
        public String Sname;
        @SerializedName("Corsn")
        public String Corsn;
        @SerializedName("Nmclc")
        public String Nmclc;
        @SerializedName("Declr")
        public String Declr;
        @SerializedName("Datrj")
        public String Datrj;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Nric")
        public String Nric;
        @SerializedName("Tramt")
        public String Tramt;
        @SerializedName("Strid")
        public String Strid;
        @SerializedName("Vrfof")
        public String Vrfof;
        @SerializedName("Subdate")
        public String Subdate;
        @SerializedName("Ddamt")
        public String Ddamt;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Refno")
        public String Refno;
        @SerializedName("Role")
        public String Role;
        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Ltclm")
        public String Ltclm;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("ClPatName")
        public String ClPatName;
        @SerializedName("Altco")
        public String Altco;
        @SerializedName("Datvf")
        public String Datvf;
        @SerializedName("Ttclm")
        public String Ttclm;
        @SerializedName("Reamt")
        public String Reamt;
        @SerializedName("Rslcl")
        public String Rslcl;
        @SerializedName("Dtcrt")
        public String Dtcrt;
        /**
         * Action and Role are kept as opaque strings with no fixed set of allowed values, so any
         * comparison against expected codes belongs to callers.
         */
        @SerializedName("Action")
        public String Action;
        @SerializedName("Amtic")
        public String Amtic;
        @SerializedName("Vormk")
        public String Vormk;
        @SerializedName("Crtof")
        public String Crtof;
        @SerializedName("Cormk")
        public String Cormk;

    }
}
