/*
 * Retrofit turns each annotated method into an HTTP call against the base URL, taking paths from
 * Endpoint and placing parameters as query, path, header or body. The methods fall into three
 * groups by path: transport-claim calls under api/v2/transportclaim; OData-style claim sets under
 * ZGECLGS001_SRV that use key predicates, $expand and $filter; and calls under
 * hrps/api/v2/transport, some of which send claims as multipart bodies. Each method returns an
 * unexecuted Call, so nothing is sent until the caller runs execute or enqueue, and each Call runs
 * once.
 */
package sg.gov.dalrolix.core.transport.api;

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
import sg.gov.dalrolix.core.model.response.HRP.CertifyingOfficerResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimAttachmentResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimExpandResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimHeaderResponse;
import sg.gov.dalrolix.core.model.response.HRP.DelegationOfficerResponse;
import sg.gov.dalrolix.core.model.response.HRP.MedDentalTransportResponse;
import sg.gov.dalrolix.core.model.response.HRP.TransportResponse;
import sg.gov.dalrolix.core.model.response.HRP.TransportTransResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ValidatePurposeNodeResponse;
import sg.gov.dalrolix.core.transport.model.ClaimDetailNodeResponse;
import sg.gov.dalrolix.core.transport.model.ClaimNodeResponse;
import sg.gov.dalrolix.core.transport.model.DeleteNodeResponse;
import sg.gov.dalrolix.core.transport.model.FormDataResponse;
import sg.gov.dalrolix.core.transport.model.HRKioskTransactionResponse;
import sg.gov.dalrolix.core.transport.model.MultipleSubmitNodeResponse;
import sg.gov.dalrolix.core.transport.model.TransactionsNodeResponse;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.VOCONodeResponse;
import sg.gov.dalrolix.core.transport.model.VehicleNodeResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;
import sg.gov.dalrolix.core.transport.model.WithdrawNodeResponse;

public interface ApiInterface {

    @GET(Endpoint.TRANSPORT_GET_FORM_DATA)
    Call<FormDataResponse> getFormdata();

    /**
     * Both values go out as query text. Retrofit leaves out any query parameter whose value is
     * null.
     */
    @GET(Endpoint.TRANSPORT_GET_TRANSACTIONS)
    Call<HRKioskTransactionResponse> getTransactions(@Query("lastsyncdate") String lastSyncDate,
                                                     @Query("page") String page);

    @GET(Endpoint.TRANSPORT_CONFIG)
    Call<TransportConfigResponse> getTransportConfig();

    @GET(Endpoint.TRANSPORT_GET_IMAGE)
    Call<VoCoResponse> getImage(@Query("id") String id);

    @GET(Endpoint.TRANSPORT_VOCO)
    Call<VoCoResponse> getVoCo();

    /**
     * The quotes around {refNo} are literal, so the id lands inside an OData key such as
     * ClaimHeadSet('123'). With encoded = true the value is inserted as given, so the caller must
     * pass it already encoded.
     */
    @DELETE(Endpoint.CLAIM_HEAD_SET+"('{refNo}')")
    Call<Response<Void>> deleteClaimHeaderById(@Path(value = "refNo", encoded = true) String refNo);

    /**
     * Uses the same key address as the delete above; the expand value names the related sets the
     * server returns inline.
     */
    @GET(Endpoint.CLAIM_HEAD_SET+"('{refNo}')")
    Call<ClaimExpandResponse> getClaimDetail(@Path(value = "refNo", encoded = true) String refNo,
                                             @Query("$expand") String expand);

    @POST(Endpoint.CLAIM_HEAD_SET)
    Call<ClaimHeaderResponse> createClaimReference(@Body HashMap<String, Object> claimHead);

    /**
     * Only Docid varies. Crfno and Zseqnr are fixed in the template, so every request names all
     * three key parts.
     */
    @DELETE(Endpoint.CLAIM_ATTACHMENT+"(Docid='{Docid}',Crfno='',Zseqnr='')")
    Call<Response<Void>> deleteAttachmentById(@Path(value = "Docid", encoded = true) String docId);

    /**
     * Both key parts are substituted unencoded, and the map is sent as the body through the
     * converter of the Retrofit instance.
     */
    @PUT(Endpoint.CLAIM_MED_DENTAL_TRANS+"(Zseqnr='{Zseqnr}',Crfno='{Crfno}')?")
    Call<Response<Void>> updateClaimItem(@Path(value = "Zseqnr", encoded = true) String zseqnr,
                                         @Path(value = "Crfno", encoded = true) String crfno,
                                         @Body HashMap<String, Object> claimItem);

    @GET(Endpoint.CLAIM_MED_DENTAL_TRANS)
    Call<TransportTransResponse> getHRPTransactions();

    @POST(Endpoint.CLAIM_SUBMIT)
    Call<MedDentalTransportResponse> submitClaim(@Query("Action")String action,
                                                 @Query("Crfno")String crfno);

    @GET(Endpoint.CERTIFYING_OFFICER_SET)
    Call<CertifyingOfficerResponse> getCertifyingOfficer(@Query("$filter") String filter);

    @GET(Endpoint.DELEGATOR_OFFICER_SET)
    Call<DelegationOfficerResponse> getDelegatorOfficer();

    /**
     * The slug value goes out as a request header beside the raw body. The body's media type is
     * whatever the caller built into the RequestBody.
     */
    @POST(Endpoint.CLAIM_ATTACHMENT)
    Call<ClaimAttachmentResponse> uploadAttachment(@Header("slug") String slug, @Body RequestBody image);

    @POST(Endpoint.CLAIM_MED_DENTAL_TRANS)
    Call<TransportResponse> createClaimItem(@Body HashMap<String, Object> requestBody);

    /**
     * Deletes by id through POST with a query parameter, unlike deleteClaim below, which uses HTTP
     * DELETE.
     */
    @POST(Endpoint.TRANSPORT_DELETE_CLAIM)
    Call<DeleteResponse> deleteByClaimId(@Query("id") String id);

    /**
     * Retrofit applies a Content-Type header parameter as the body's media type. The value passed
     * must therefore carry the same boundary as requestBody, or the parts cannot be split.
     */
    @POST(Endpoint.TRANSPORT_SUBMIT_CLAIM)
    Call<GenericClaimResponse<ClaimResult>> submitTransportClaims(@Header("Content-Type") String content,
                                           @Body MultipartBody requestBody);

    @PUT(Endpoint.NODE_WITHDRAW)
    Call<WithdrawNodeResponse> withdrawClaim(@Header("Content-Type") String content,
                                             @Body MultipartBody requestBody);

    /**
     * isSubmit is sent as the text true or false. A null docidtoremove drops that query parameter.
     */
    @PUT(Endpoint.NODE_EDIT)
    Call<ClaimNodeResponse> updateClaim(@Header("Content-Type") String content,
                                        @Body MultipartBody requestBody,@Query("submit") boolean isSubmit,
                                        @Query("docidtoremove")String docidtoremove);


    @POST(Endpoint.NODE_CLAIM_SUBMIT)
    Call<ClaimNodeResponse> createClaim(@Header("Content-Type") String content,
                                        @Body MultipartBody requestBody,@Query("submit") boolean isSubmit);

    @GET(Endpoint.NODE_GET_CLAIMS)
    Call<TransactionsNodeResponse> getClaims();

    /**
     * Overloads the OData getClaimDetail above. The two differ in parameter count, so the
     * arguments passed decide which service is called.
     */
    @GET(Endpoint.NODE_GET_CLAIM_DETAIL)
    Call<ClaimDetailNodeResponse> getClaimDetail(@Query("claimreferenceno") String id);

    @GET(Endpoint.NODE_GET_VEHICLE_NO)
    Call<VehicleNodeResponse> getVehicleNumber(@Query("expensetype") String expenseType);

    @GET(Endpoint.NODE_GET_DELEGATING_OFFICER)
    Call<VOCONodeResponse> getDelegator();

    /**
     * No-argument overload of the filtered getCertifyingOfficer above, served from the hrps path
     * and parsed as VOCONodeResponse.
     */
    @GET(Endpoint.NODE_GET_CERTIFYING_OFFICER)
    Call<VOCONodeResponse> getCertifyingOfficer();

    @POST(Endpoint.NODE_MULTISUBMIT)
    Call<MultipleSubmitNodeResponse> multipleSubmit(@Query("claimreferenceno") String id);

    @DELETE(Endpoint.NODE_DELETE)
    Call<DeleteNodeResponse> deleteClaim(@Query("claimreferenceno") String id);

    @GET(Endpoint.TRANSPORT_CONFIG_HRPS)
    Call<TransportConfigResponse> getTransportConfigHRPS();

    @GET(Endpoint.NODE_VALIDATE_PURPOSE)
    Call<ValidatePurposeNodeResponse> validatePurpose(@Query("purpose") String purpose);

}
