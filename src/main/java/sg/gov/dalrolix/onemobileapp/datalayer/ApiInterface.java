/*
 * Declares the Retrofit endpoints for the staff directory, peer bonus and staff claims services; a
 * Retrofit instance builds the implementation and supplies the base URL and the body converter. No
 * path starts with a slash, so Retrofit resolves each one against the base URL's own path. Each
 * method returns a Call that sends nothing until execute or enqueue is called. A Call runs only
 * once, so a retry needs clone.
 */
package sg.gov.dalrolix.onemobileapp.datalayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import sg.gov.dalrolix.onemobileapp.model.otherclaims.ClaimImage;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DeleteClaimResult;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.DeleteDraftRequest;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.GetClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimConfig;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimResult;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimTransaction;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.SubmitClaimRequest;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.SubmitClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.GivePeerBonusRequest;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusAllTransaction;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusBalance;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryUser;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryUserProfile;

/**
 * Staff-directory facade: the staff directory, peer appreciation and staff claims. The paths are
 * this app's own choice (the first commit names none); the local server stand-in answers them.
 */
public interface ApiInterface {

    @GET("staffdirectory/api/v1/profile")
    Call<StaffDirectoryResponse<StaffDirectoryUserProfile>> getUserProfile();

    /**
     * Retrofit URL-encodes both query values and leaves out a null query, while page, a primitive,
     * is always sent.
     */
    @GET("staffdirectory/api/v1/users")
    Call<StaffDirectoryResponse<StaffDirectoryUser>> getUsers(@Query("query") String query, @Query("page") int page);

    @GET("peerbonus/api/v1/balance")
    Call<PeerBonusResponse<List<PeerBonusBalance>>> getBalance();

    /**
     * With Void, Retrofit throws away the response body, so success is judged from the HTTP
     * response alone.
     */
    @POST("peerbonus/api/v1/give")
    Call<PeerBonusResponse<Void>> give(@Body GivePeerBonusRequest request);

    @GET("peerbonus/api/v1/transactions")
    Call<PeerBonusAllTransaction> getAllTransactions();

    @GET("staffclaims/api/v1/transactions")
    Call<GetClaimResponse<OtherClaimTransaction>> getClaimsTransactions();

    /**
     * claimId is URL-encoded into its own path segment.
     */
    @GET("staffclaims/api/v1/claims/{claimId}/thumbnails")
    Call<GetClaimResponse<ClaimImage>> getThumbnailsByClaimId(@Path("claimId") String claimId);

    /**
     * The long imageId is written into the path as its decimal string.
     */
    @GET("staffclaims/api/v1/images/{imageId}")
    Call<GetClaimResponse<ClaimImage>> getImageById(@Path("imageId") long imageId);

    @GET("staffclaims/api/v1/configs")
    Call<GetClaimResponse<OtherClaimConfig>> getClaimConfigs();

    /** Submits a claim, or saves it as a draft when its draft flag is set; a claim id updates that draft. */
    @POST("staffclaims/api/v1/claims")
    Call<SubmitClaimResponse<OtherClaimResult>> submitClaim(@Body SubmitClaimRequest request);

    /**
     * Deletion is a POST with a DeleteDraftRequest body, not an HTTP DELETE, so the draft to
     * remove travels in the body.
     */
    @POST("staffclaims/api/v1/claims/delete")
    Call<SubmitClaimResponse<DeleteClaimResult>> deleteDraft(@Body DeleteDraftRequest request);
}
