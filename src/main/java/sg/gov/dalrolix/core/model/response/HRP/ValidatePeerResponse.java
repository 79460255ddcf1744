/*
 * Gson maps the object under JSON key "d" into three string fields.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ValidatePeerResponse {

    @SerializedName("d")
    public data d;

    public class data{

        /**
         * Lower-case JSON keys map onto capitalised fields; only the annotation values must match
         * the reply.
         */
        @SerializedName("message")
        public String Message;

        @SerializedName("pernr")
        public String Pernr;

        @SerializedName("pernrtype")
        public String PernrType;
    }
}
