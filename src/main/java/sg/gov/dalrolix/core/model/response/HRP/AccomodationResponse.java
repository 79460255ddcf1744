/*
 * Models a JSON reply whose single record sits under a top-level d key, with Gson mapping each key
 * to a String field of the same name.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class AccomodationResponse {
    /**
     * Null when the reply has no d key, so callers must check it before reading any field.
     */
    @SerializedName("d")
    public data d;

    /**
     * Every value, numeric ones included, is held as text, so callers parse it themselves; a key
     * missing from the reply leaves its field null.
     */
    public class data{
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Zzhotel")
        public String Zzhotel;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("AmountFor")
        public String AmountFor ;
        @SerializedName("Recdate")
        public String Recdate;
        @SerializedName("Rate")
        public String Rate ;
        @SerializedName("AmountLoc")
        public String AmountLoc;
        @SerializedName("Remarks")
        public String Remarks;
        @SerializedName("Stat")
        public String Stat ;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Reciept")
        public String Reciept;
        @SerializedName("Waers")
        public String Waers;
        @SerializedName("Zseqnr")
        public String Zseqnr;
    }


}
