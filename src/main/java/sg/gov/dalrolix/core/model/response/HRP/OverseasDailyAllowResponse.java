/*
 * Gson fills this from a "d"-wrapped "results" array in which each row holds fourteen strings.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverseasDailyAllowResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Zseqnr")
        public String Zseqnr;
        /**
         * TimeFrom, TimeTo, ClaimFrom and ClaimTo arrive as unparsed text, so building a range or
         * comparing them needs conversion by the caller first.
         */
        @SerializedName("TimeFrom")
        public String TimeFrom;
        @SerializedName("ClaimFrom")
        public String ClaimFrom;
        @SerializedName("Stat")
        public String Stat;
        @SerializedName("Remarks")
        public String Remarks;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Meal")
        public String Meal;
        @SerializedName("AmountLoc")
        public String AmountLoc;
        @SerializedName("TimeTo")
        public String TimeTo;
        @SerializedName("ClaimTo")
        public String ClaimTo;
        @SerializedName("Seqnr")
        public String Seqnr;
        /**
         * Cntry and Country are two distinct keys bound to two fields; either may be present
         * without the other, and neither is filled from the other.
         */
        @SerializedName("Cntry")
        public String Cntry;
        @SerializedName("Country")
        public String Country;
        @SerializedName("Clmkey")
        public String Clmkey;

    }
}
