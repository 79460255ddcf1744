/*
 * Gson model of a bills reply in the wrapped format, where the records sit under d and then
 * results. Field names match the JSON keys one for one, including their capitalisation.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MedicalInfoResponse
{
    /**
     * The wrapper type is the inner class spelled data in lower case. Reaching a record takes d,
     * then results, then an index.
     */
    @SerializedName("d")
    public data d;


    public class Result {
        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Uname")
        public String Uname;

        @SerializedName("Crfno")
        public String Crfno;

        @SerializedName("Cname")
        public String Cname;

        @SerializedName("Cltyp")
        public String Cltyp;

        @SerializedName("Begda")
        public String Begda;

        @SerializedName("Endda")
        public String Endda;

        @SerializedName("Nmclc")
        public String Nmclc;

        @SerializedName("Rcpno")
        public String Rcpno;

        @SerializedName("Rcpdt")
        public String Rcpdt;

        /**
         * The amount and date fields are strings as received, so callers must convert them.
         */
        @SerializedName("Amtdue")
        public String Amtdue;

        @SerializedName("Amtstl")
        public String Amtstl;

        @SerializedName("Amtout")
        public String Amtout;

        @SerializedName("Amtttl")
        public String Amtttl;

        @SerializedName("StatInd")
        public String StatInd;

        @SerializedName("Dpaid")
        public String Dpaid;

        @SerializedName("CltyInd")
        public String CltyInd;

        @SerializedName("SelfInd")
        public String SelfInd;

        @SerializedName("Gvtsub")
        public String Gvtsub;

        @SerializedName("Medschm")
        public String Medschm;

        @SerializedName("Clstat")
        public String Clstat;
    }

    public class data {
        @SerializedName("results")
        public ArrayList<Result> results;
    }
}
