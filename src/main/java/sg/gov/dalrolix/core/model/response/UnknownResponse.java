/*
 * Holds moreInformation, httpCode and httpMessage as strings, read by Gson.
 */
package sg.gov.dalrolix.core.model.response;

import com.google.gson.annotations.SerializedName;

public class UnknownResponse {

    @SerializedName(value = "moreInformation")
    public String moreInformation;

    /**
     * The field name differs from the key; the annotation alone decides which key fills it, and a
     * numeric value arrives as text.
     */
    @SerializedName(value = "httpCode")
    public String httpsCode;

    @SerializedName(value = "httpMessage")
    public String httpMessage;

}
