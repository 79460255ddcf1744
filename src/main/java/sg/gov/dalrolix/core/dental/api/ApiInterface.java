package sg.gov.dalrolix.core.dental.api;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.SearchResponse;
import sg.gov.dalrolix.core.dental.model.ClinicResponse;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.dental.model.TransactionResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

/** Retrofit declarations of the HR kiosk dental claim calls that HRKioskDentalManager makes. */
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
}
