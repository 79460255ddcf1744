/*
 * Retrofit declarations for the map service's HTTP calls. Each method maps its arguments to query
 * parameters, or to a JSON body for getToken, on a path taken from Endpoint. Each returns an
 * unstarted Call that the caller must enqueue or execute. The two routing methods share one path
 * and one parameter list and differ only in the response type the body is parsed into. So the
 * routeType argument decides what the server sends, and the caller must pick the method whose type
 * matches.
 */
package sg.gov.dalrolix.onemap.onemap.DataLayer;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sg.gov.dalrolix.onemap.onemap.Model.Request.TokenRequest;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.TokenResponse;

public interface ApiInterface {

    /**
     * The points argument is sent as start and coordinates as end. Retrofit leaves a null String
     * query value out of the URL instead of sending it empty.
     */
    @GET(Endpoint.GET_ROUTE)
    Call<RouteDriveResponse> getDriveRoute(
        @Query("start") String points,
        @Query("end") String coordinates,
        @Query("routeType") String type,
        @Query("token") String token,
        @Query("date") String date,
        @Query("time") String time,
        @Query("mode") String mode,
        @Query("maxWalkDistance") int maxWalkDistance,
        @Query("numItineraries") int numItineraries
    );

    /**
     * Same request as getDriveRoute, with the reply parsed as RoutePTResponse for public transport
     * itineraries.
     */
    @GET(Endpoint.GET_ROUTE)
    Call<RoutePTResponse> getPublicTransRoute(
        @Query("start") String points,
        @Query("end") String coordinates,
        @Query("routeType") String type,
        @Query("token") String token,
        @Query("date") String date,
        @Query("time") String time,
        @Query("mode") String mode,
        @Query("maxWalkDistance") int maxWalkDistance,
        @Query("numItineraries") int numItineraries
    );

    /**
     * location goes out verbatim as one query value, and buffer and the other int parameters go
     * out as decimal text.
     */
    @GET(Endpoint.GET_REV_GEOCODE)
    Call<GeocodeResponse> getRevGeocode(
        @Query("location") String location,
        @Query("token") String token,
        @Query("buffer") int buffer,
        @Query("addressType") String addressType,
        @Query("otherFeatures") String otherFeatures
    );

    /**
     * Same parameters and response type as getRevGeocode, sent to a separate path.
     */
    @GET(Endpoint.GET_REV_GEOCODE_XY)
    Call<GeocodeResponse> getRevGeocodeXY(
        @Query("location") String location,
        @Query("token") String token,
        @Query("buffer") int buffer,
        @Query("addressType") String addressType,
        @Query("otherFeatures") String otherFeatures
    );

    /**
     * The request object is serialised into the POST body rather than the query string.
     */
    @POST(Endpoint.POST_TOKEN)
    Call<TokenResponse> getToken(@Body TokenRequest tokenRequest);

    /**
     * Unlike the routing and geocode calls, this request carries no token parameter.
     */
    @GET(Endpoint.GET_COMMON_SEARCH)
    Call<SearchResponse> search(
        @Query("searchVal") String searchVal,
        @Query("returnGeom") String returnGeom,
        @Query("getAddrDetails") String getAddrDetails,
        @Query("pageNum") int pageNum
    );

    /**
     * Takes no parameters; any credentials must come from the client that builds this interface.
     */
    @GET(Endpoint.GET_TOKEN_FROM_BACKEND)
    Call<TokenResponse> getTokenFromBackend();

}
