/*
 * Gson holder for a reply's Status, Error and Token JSON keys; any key the JSON lacks stays null.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("Status")
    public String status;

    @SerializedName("Error")
    public String error;

    @SerializedName("Token")
    public String token;
}
