/*
 * Lenient reply base in which each field accepts several JSON key spellings. "status", "Status" or
 * "ErrorStatus" all fill status, and "message", "Message" or "Error" all fill message.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class NodeBaseResponse {
    @SerializedName(value = "status", alternate = {"Status", "ErrorStatus"})
    public String status;
    @SerializedName(value = "message", alternate = {"Message", "Error"})
    public String message;
    /**
     * Declared as a String, so Gson fails with a syntax error if this key holds a JSON object or
     * array.
     */
    @SerializedName(value = "data", alternate = "Data")
    public String data;
    /**
     * A primitive, so it stays false when neither spelling of the key appears.
     */
    @SerializedName(value = "imageUploaded", alternate="ImageUploaded")
    public boolean imageUploaded;
    @SerializedName(value= "draft",alternate = "Draft")
    public String draft;
}
