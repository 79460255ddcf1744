package sg.gov.dalrolix.onemap.onemap.DataLayer;

/**
 * Retrofit clients for OneMap: getClient for the OneMap service itself (no header; routing and
 * geocoding carry the OneMap token as a query parameter), getClientWithToken for the app's backend
 * that hands out OneMap tokens (the session JWT in the dwp_auth_token header).
 */
public class ApiClient {

    public static retrofit2.Retrofit getClient() {
        return sg.gov.dalrolix.core.dataLayer.ApiClient.getClient(Endpoint.BASE_URL, null, null);
    }

    public static retrofit2.Retrofit getClientWithToken(String jwtToken) {
        return sg.gov.dalrolix.core.dataLayer.ApiClient.getClient(Endpoint.BASE_URL_FROM_BACKEND, jwtToken, "dwp_auth_token");
    }
}
