/*
 * Here "d" holds a single flat object of string values, with no "results" list.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class MiscResponse {

    @SerializedName("d")
    public data d;

    /**
     * Seqnr and Zseqnr are separate keys, and AmountFor, AmountLoc and Rate are separate strings.
     * Nothing here derives one from another, so any relation between them is the caller's to work
     * out after parsing each string.
     */
    public class data {

        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("AmountFor")
        public String AmountFor;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Remarks")
        public String Remarks;
        @SerializedName("Exptx")
        public String Exptx;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Rate")
        public String Rate;
        @SerializedName("Reciept")
        public String Reciept;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Clmst")
        public String Clmst;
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
