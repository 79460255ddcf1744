/*
 * Base addresses and relative paths for the map service and for the backend that issues map
 * tokens. The paths have no leading slash, so Retrofit appends them to the path of whichever base
 * URL the client was built with.
 */
package sg.gov.dalrolix.onemap.onemap.DataLayer;

public class Endpoint {
    public static final String BASE_URL = "https://developers.onemap.sg/";
    /**
     * Its path already ends in a slash, so GET_TOKEN_FROM_BACKEND resolves under it.
     */
    public static final String BASE_URL_FROM_BACKEND = "https://api.backend.example/mtcs/";

    public static final String POST_TOKEN = "privateapi/auth/post/getToken";
    public static final String GET_ROUTE = "privateapi/routingsvc/route";
    public static final String GET_COMMON_SEARCH = "commonapi/search";
    public static final String GET_TOKEN_FROM_BACKEND = "api/v2/dwp/getonemaptoken";
    public static final String GET_REV_GEOCODE = "privateapi/commonsvc/revgeocode";
    public static final String GET_REV_GEOCODE_XY = "privateapi/commonsvc/revgeocodexy";
}
