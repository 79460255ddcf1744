/*
 * Gson model for an access token reply; the expiry timestamp is kept as an unparsed string.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expiry_timestamp")
    public String expiryTimestamp;
}
