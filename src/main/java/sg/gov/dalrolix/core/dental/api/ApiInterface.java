package sg.gov.dalrolix.core.dental.api;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.SearchResponse;
import sg.gov.dalrolix.core.dental.model.ClinicResponse;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.dental.model.CreateClaimNodeResponse;
import sg.gov.dalrolix.core.dental.model.DentalBillsNodeResponse;
import sg.gov.dalrolix.core.dental.model.TransactionResponse;
import sg.gov.dalrolix.core.dental.model.WithdrawClaimNodeRequest;
import sg.gov.dalrolix.core.dental.model.WithdrawClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.DeleteClaimNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimHeadSetNodeResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

/** Retrofit declarations of the dental claim calls of HRKioskDentalManager and HRPSNodeDentalManager. */
public interface ApiInterface {

    @GET(Endpoint.GET_CONFIG)
    Call<ConfigResponse> getConfig();

    @GET(Endpoint.GET_TRANSACTIONS)
    Call<TransactionResponse> getTransactions(@Query("lastsyncdate") String lastSyncDate,
                                              @Query("page") String page);

    @GET(Endpoint.GET_VOCO)
    Call<VoCoResponse> getVoCo();

    @GET(Endpoint.GET_CLAIMANT)
    Call<SearchResponse> getClaimant(@Query("nric") String nric, @Query("dob") String dob);

    @GET(Endpoint.GET_PATIENT)
    Call<SearchResponse> getPatient(@Query("nric") String nric, @Query("dob") String dob);

    @GET(Endpoint.GET_CLINICS)
    Call<ClinicResponse> getClinics(@Query("id") String id, @Query("org") String org);

    @POST(Endpoint.SUBMIT_CLAIMS)
    Call<GenericClaimResponse<ClaimResult>> submitClaims(@Header("Content-Type") String contentType,
                                                         @Body MultipartBody body);

    @POST(Endpoint.DELETE_CLAIM)
    Call<DeleteResponse> deleteByClaimId(@Query("id") String id);

    // HRPS node

    @GET(Endpoint.NODE_GET_CONFIG)
    Call<ConfigResponse> getNodeConfig();

    @GET(Endpoint.NODE_GET_CLAIMS)
    Call<ClaimHeadSetNodeResponse> getNodeClaims();

    @GET(Endpoint.NODE_GET_CLAIM_DETAIL)
    Call<ClaimExpandNodeResponse> getNodeClaimDetail(@Query("claimReferenceNo") String claimReferenceNo);

    @POST(Endpoint.NODE_CLAIM_SUBMIT)
    Call<CreateClaimNodeResponse> createNodeClaim(@Header("Content-Type") String contentType,
                                                  @Body MultipartBody body, @Query("isSubmit") Boolean isSubmit);

    @PUT(Endpoint.NODE_WITHDRAW)
    Call<WithdrawClaimNodeResponse> withdrawNodeClaim(@Body WithdrawClaimNodeRequest request);

    @DELETE(Endpoint.NODE_DELETE)
    Call<DeleteClaimNodeResponse> deleteNodeClaim(@Query("claimReferenceNo") String claimReferenceNo);

    @GET(Endpoint.NODE_GET_BILLS)
    Call<DentalBillsNodeResponse> getNodeDentalBills();
}
