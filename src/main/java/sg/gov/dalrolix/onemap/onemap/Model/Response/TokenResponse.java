package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.t.c_2;

public class TokenResponse {

    @c_2("access_token")
    public String accessToken;

    /**
     * Kept as a String; parse it before comparing with a clock.
     */
    @c_2("expiry_timestamp")
    public String expiryTimestamp;
}
