/*
 * Models a JSON reply with one deduction record under d, each key read by Gson into a String field
 * of the same name.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ClaimDeductionResponse {

    @SerializedName("d")
    public data d;

    public class data{

        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Dedtyp")
        public String Dedtyp;
        /**
         * Held as text like every field here; a missing key leaves it null.
         */
        @SerializedName("Deamt")
        public String Deamt;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Refdate")
        public String Refdate;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Stat")
        public String Stat;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Refnum")
        public String Refnum;
        @SerializedName("Remarks")
        public String Remarks;




    }
}
