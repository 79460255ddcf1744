/*
 * Gson target for a JSON reply whose top-level key "d" holds a "results" array, where each element
 * becomes one Result of thirty-one string fields. Gson fills the objects through the
 * @SerializedName keys. Renaming a Java field does not affect parsing, but changing an annotation
 * value changes which JSON key is read.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VocoResponse {

    @SerializedName("d")
    public data d;

    /**
     * A reply without "results" leaves this list null rather than empty.
     */
    public class data{


        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * This is a non-static inner class. Values stay raw JSON strings with no parsing, and any key
     * absent from an element leaves that field null.
     */
    public class Result{

        @SerializedName("Clmkey")
        public String Clmkey;

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Cltyp")
        public String Cltyp;

        @SerializedName("Refno")
        public String Refno;

        @SerializedName("Action")
        public String Action;

        @SerializedName("Crfno")
        public String Crfno;

        @SerializedName("Zseqnr")
        public String Zseqnr;

        @SerializedName("Subby")
        public String Subby;

        @SerializedName("Dpaid")
        public String Dpaid;

        @SerializedName("Sname")
        public String Sname;

        @SerializedName("Crtof")
        public String Crtof;

        @SerializedName("Altco")
        public String Altco;

        @SerializedName("Stext")
        public String Stext;

        @SerializedName("Extxt")
        public String Extxt;

        /**
         * A string here, while ValidateClinicResponse reads its Msgty key as a boolean.
         */
        @SerializedName("Msgty")
        public String Msgty;

        @SerializedName("Msgv1")
        public String Msgv1;

        @SerializedName("Begda")
        public String Begda;

        @SerializedName("Clmst")
        public String Clmst;

        @SerializedName("Cltxt")
        public String Cltxt;

        @SerializedName("Cormk")
        public String Cormk;

        @SerializedName("Datrj")
        public String Datrj;

        @SerializedName("Datvf")
        public String Datvf;

        @SerializedName("Dtcrt")
        public String Dtcrt;

        @SerializedName("Endda")
        public String Endda;

        @SerializedName("Kostl")
        public String Kostl;

        @SerializedName("Ltclm")
        public String Ltclm;

        @SerializedName("Reamt")
        public String Reamt;

        @SerializedName("Rersn")
        public String Rersn;

        @SerializedName("Rslcl")
        public String Rslcl;

        @SerializedName("Vormk")
        public String Vormk;

        @SerializedName("Vrfof")
        public String Vrfof;
    }
}
