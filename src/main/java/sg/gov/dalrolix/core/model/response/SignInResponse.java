/*
 * Holds status, token, wogEmailID and error strings read by Gson, each field also accepting a
 * capitalised key.
 */
package sg.gov.dalrolix.core.model.response;

import com.google.gson.annotations.SerializedName;

public class SignInResponse{

    /**
     * If several of these keys appear in one object, Gson keeps the last one read.
     */
    @SerializedName(value = "status", alternate = {"ErrorStatus", "Status"})
    public String status;

    @SerializedName(value = "token", alternate = "Token")
    public String token;

    @SerializedName(value = "wogEmailID", alternate = "WogEmailID")
    public String wogEmailID;

    @SerializedName(value = "error", alternate = "Error")
    public String error;


}
