package sg.gov.dalrolix.core.ACL.api;

import retrofit2.Call;
import retrofit2.http.GET;

import sg.gov.dalrolix.core.ACL.model.ACLResponse;

/**
 * Retrofit service for the access control endpoint. The path is resolved against the base URL of
 * whichever client creates this interface.
 */
public interface ApiInterface {

    // get the access control level of the user
    @GET(Endpoint.GET_ACCESS_CONTROL_LEVEL)
    Call<ACLResponse> getControlAccessLevel();

}
