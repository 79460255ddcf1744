package sg.gov.dalrolix.core.medical.api;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.SearchResponse;
import sg.gov.dalrolix.core.medical.model.ClinicResponse;
import sg.gov.dalrolix.core.medical.model.ConfigResponse;
import sg.gov.dalrolix.core.medical.model.CreateClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.DeleteClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.EditClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.MedicalBillsNodeResponse;
import sg.gov.dalrolix.core.medical.model.TransactionResponse;
import sg.gov.dalrolix.core.medical.model.WithdrawClaimNodeRequest;
import sg.gov.dalrolix.core.medical.model.WithdrawClaimNodeResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimAttachmentResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimExpandResponseShort;
import sg.gov.dalrolix.core.model.response.HRP.ClaimHeaderResponse;
import sg.gov.dalrolix.core.model.response.HRP.MedDentalTransportResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimHeadSetNodeResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

/** Retrofit declarations of the medical claim calls of HRKioskMedicalManager and HRPSNodeMedicalManager. */
public interface ApiInterface {

    @GET(Endpoint.GET_CONFIG)
    Call<ConfigResponse> getConfig();

    @GET(Endpoint.GET_TRANSACTIONS)
    Call<TransactionResponse> getTransactions(@Query("lastsyncdate") String lastSyncDate,
                                              @Query("page") String page);

    @GET(Endpoint.GET_VOCO)
    Call<VoCoResponse> getVoCo();

    @GET(Endpoint.GET_CLAIMANT)
    Call<SearchResponse> getClaimant(@Query("id") String id, @Query("passno") String passNo);

    @GET(Endpoint.GET_PATIENT)
    Call<SearchResponse> getPatient(@Query("id") String id, @Query("passno") String passNo);

    @GET(Endpoint.GET_CLINICS)
    Call<ClinicResponse> getClinics(@Query("postcode") String postCode, @Query("filterby") String filterBy);

    @POST(Endpoint.SUBMIT_CLAIMS)
    Call<GenericClaimResponse<ClaimResult>> submitClaims(@Header("Content-Type") String contentType,
                                                         @Body MultipartBody body);

    @POST(Endpoint.DELETE_CLAIM)
    Call<DeleteResponse> deleteByClaimId(@Query("id") String id);

    // HRPS claim service: the submit chain that HRPSNodeMedicalManager starts

    @POST(Endpoint.CLAIM_HEAD_SET)
    Call<ClaimHeaderResponse> createClaimReference(@Body HashMap<String, Object> claimHead);

    @GET(Endpoint.CLAIM_HEAD_SET + "('{crfNo}')")
    Call<ClaimExpandResponseShort> getClaimDetailShort(@Path(value = "crfNo", encoded = true) String crfNo,
                                                       @Query("$expand") String expand);

    @DELETE(Endpoint.CLAIM_HEAD_SET + "('{crfNo}')")
    Call<Response<Void>> deleteClaimHeaderById(@Path(value = "crfNo", encoded = true) String crfNo);

    @PUT(Endpoint.CLAIM_HEAD_SET + "('{crfNo}')")
    Call<Response<Void>> updateClaimReference(@Path(value = "crfNo", encoded = true) String crfNo,
                                              @Body HashMap claimHead);

    @POST(Endpoint.CLAIM_SUBMIT)
    Call<MedDentalTransportResponse> submitClaim(@Query(value = "Action", encoded = true) String action,
                                                 @Query(value = "Crfno", encoded = true) String crfno);

    @POST(Endpoint.CLAIM_ATTACHMENT)
    Call<ClaimAttachmentResponse> uploadAttachment(@Header("slug") String slug, @Body RequestBody image);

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

    @PUT(Endpoint.NODE_EDIT)
    Call<EditClaimNodeResponse> editNodeClaim(@Header("Content-Type") String contentType,
                                              @Body MultipartBody body, @Query("isSubmit") boolean isSubmit);

    @PUT(Endpoint.NODE_WITHDRAW)
    Call<WithdrawClaimNodeResponse> withdrawNodeClaim(@Body WithdrawClaimNodeRequest request);

    @DELETE(Endpoint.NODE_DELETE)
    Call<DeleteClaimNodeResponse> deleteNodeClaim(@Query("claimReferenceNo") String claimReferenceNo);

    @GET(Endpoint.NODE_GET_BILLS)
    Call<MedicalBillsNodeResponse> getNodeMedicalBills();
}
