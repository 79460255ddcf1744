/*
 * Gson-mapped sign-in result; when parsed, each field also accepts a capitalised key.
 */
package sg.gov.dalrolix.core.authentication.model;

import com.google.gson.annotations.SerializedName;

public class SignInResponse {

    @SerializedName(value = "wogEmailID", alternate = "WogEmailID")
    public String wogEmailID;

    @SerializedName(value = "token", alternate = "Token")
    public String token;

    @SerializedName(value = "error", alternate = "Error")
    public String error;

    /**
     * Reads either status or ErrorStatus, so an error status lands in this field too.
     */
    @SerializedName(value = "status", alternate = "ErrorStatus")
    public String status;

}
