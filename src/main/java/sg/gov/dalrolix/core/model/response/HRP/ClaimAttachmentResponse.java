/*
 * Models a JSON reply holding one attachment record under d, with every key read by Gson into a
 * String field of the same name.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ClaimAttachmentResponse {
    @SerializedName("d")
    public data d;

    /**
     * Has the same keys as ClaimExpandMdtAttachResponse.data but no __metadata field, so that
     * block is skipped if present.
     */
    public class data{
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Docid")
        public String Docid;
        @SerializedName("Objid")
        public String Objid;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Sapob")
        public String Sapob;
        @SerializedName("Crtnm")
        public String Crtnm;
        @SerializedName("Arobj")
        public String Arobj;
        @SerializedName("Crttm")
        public String Crttm;
        @SerializedName("Descr")
        public String Descr;
        @SerializedName("Mimet")
        public String Mimet;
        @SerializedName("Crtdt")
        public String Crtdt;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Clmkey")
        public String Clmkey;
        /**
         * Value and Url stay as plain text; nothing here parses or fetches them.
         */
        @SerializedName("Value")
        public String Value;
        @SerializedName("Url")
        public String Url;


    }

}
