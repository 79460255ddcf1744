/*
 * Models a results array of attachment records, each read by Gson into a data object carrying a
 * __metadata block and String fields named after the keys; ClaimExpandHeadNavResponse and
 * ClaimExpandResponse embed it.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimExpandMdtAttachResponse {
    /**
     * Null when the key is absent; element order follows the JSON array.
     */
    @SerializedName("results")
    public ArrayList<data> results;

    public class data{
        /**
         * The JSON key starts with underscores, so the annotation maps it onto an ordinary Java
         * field name.
         */
        @SerializedName("__metadata")
        public ClaimExpandMetadataResponse metadata;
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
        @SerializedName("Value")
        public String Value;
        @SerializedName("Url")
        public String Url;

    }
}
