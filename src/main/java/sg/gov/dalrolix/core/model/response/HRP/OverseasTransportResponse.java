/*
 * Here "d" holds one flat object of strings. Its keys repeat those of MiscResponse.data, with
 * Trvty in place of Exptx and Extxt, yet the two classes are separate types.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class OverseasTransportResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("AmountFor")
        public String AmountFor;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Rate")
        public String Rate;
        @SerializedName("Remarks")
        public String Remarks;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        /**
         * Trvty uses the same key as OverseasBudgetResponse.Result, so values from the two can be
         * matched as strings.
         */
        @SerializedName("Trvty")
        public String Trvty;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Reciept")
        public String Reciept;
        @SerializedName("Stat")
        public String Stat;
        @SerializedName("Waers")
        public String Waers;
        @SerializedName("AmountLoc")
        public String AmountLoc;
        @SerializedName("Recdate")
        public String Recdate;

    }
}
