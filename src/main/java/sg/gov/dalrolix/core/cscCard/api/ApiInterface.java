/*
 * Declares the Retrofit GET call for CSC cards, resolved against whatever base URL the building
 * client supplies.
 */
package sg.gov.dalrolix.core.cscCard.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import sg.gov.dalrolix.core.cscCard.model.CscCard;
import sg.gov.dalrolix.core.cscCard.model.CscCardBaseResponse;

public interface ApiInterface {

    /**
     * get CSC cards endpoint
     */
    @GET(Endpoint.CSC_CARDS)
    Call<CscCardBaseResponse<List<CscCard>>> getCscCards();
}
