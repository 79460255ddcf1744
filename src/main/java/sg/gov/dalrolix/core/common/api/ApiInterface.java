/*
 * Retrofit service declaration in which each method maps an HTTP GET or POST to a path constant
 * from Endpoint. Retrofit generates the implementation, binds the query, header and body
 * parameters, and converts each response into the named model type. A caller gets an instance from
 * a Retrofit builder, then executes or enqueues the returned Call. The paths have no leading
 * slash, so Retrofit resolves them against the configured base URL, and Call<Void> methods discard
 * the response body.
 */
package sg.gov.dalrolix.core.common.api;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sg.gov.dalrolix.core.common.model.EmployeeCalendarNodeResponse;
import sg.gov.dalrolix.core.common.model.FormDataResponse;
import sg.gov.dalrolix.core.common.model.OneMapResponse;
import sg.gov.dalrolix.core.common.model.PersonaNodeResponse;
import sg.gov.dalrolix.core.common.model.TimezoneResponse;
import sg.gov.dalrolix.core.medical.model.MedicalYearSumNodeResponse;
import sg.gov.dalrolix.core.model.response.HRP.CertifyingOfficerResponse;
import sg.gov.dalrolix.core.model.response.HRP.ClaimHeaderResponse;
import sg.gov.dalrolix.core.model.response.HRP.DelegationOfficerResponse;
import sg.gov.dalrolix.core.model.response.HRP.GenericClaimRecordsResponse;
import sg.gov.dalrolix.core.model.response.HRP.ValidatePeerResponse;

public interface ApiInterface {

    //GENERIC APIS REGION
    @GET(Endpoint.GET_EMPLOYEE_DETAIL)
    Call<EmployeeCalendarNodeResponse> getEmployeeDetail(
            @Query("startdate") String startDate,
            @Query("enddate") String endDate
    );

    @GET(Endpoint.FORM_DATA)
    Call<FormDataResponse> getFormData();

    @POST(Endpoint.TERMINATE_TOKEN)
    Call<Void> terminateToken();

    @GET(Endpoint.GET_PENR_CHECK_SET)
    Call<ValidatePeerResponse> pernrCheckSet();

    @GET(Endpoint.GET_ONE_MAP_CRED)
    Call<OneMapResponse> getOneMapCred();

    @GET(Endpoint.GET_TIME_ZONE)
    Call<TimezoneResponse> getTimeZone();

    @GET(Endpoint.MULTI_PERSONA)
    Call<PersonaNodeResponse> getPersona(
            @Query("module") String module
    );

    /**
     * POSTs to the same path that getPersona reads; the configured converter serializes the map as
     * the request body.
     */
    @POST(Endpoint.MULTI_PERSONA)
    Call<PersonaNodeResponse> setPersona(
            @Body HashMap<String, Object> role
    );

    /**
     * The token goes out as the x-csrf-token header and the filter under the literal $filter query
     * key; Retrofit URL-encodes the filter value.
     */
    @GET(Endpoint.CERTIFYING_OFFICER_SET)
    Call<CertifyingOfficerResponse> getCertifyingOfficer(
            @Header("x-csrf-token") String token,
            @Query("$filter") String filter
    );

    //HRP REGION
    @POST(Endpoint.POST_CLAIM_ATTACHMENT)
    Call<Void> uploadAttachment(
            @Header("slug") String slug,
            @Body RequestBody rb
    );

    /**
     * Both ints are sent as the $skip and $top query parameters; this GET and the POST below share
     * the ClaimHeadSet path and differ only by HTTP method.
     */
    @GET(Endpoint.GET_CLAIM_HEAD_SET)
    Call<ClaimHeaderResponse> getClaimHeadSet(
            @Query("$skip") int skip,
            @Query("$top") int top
    );

    /**
     * The reply is read as GenericClaimRecordsResponse, not as the ClaimHeaderResponse the GET on
     * the same path returns.
     */
    @POST(Endpoint.GET_CLAIM_HEAD_SET)
    Call<GenericClaimRecordsResponse> createClaimHeader
            (
                    @Body HashMap<String, Object> claimObj
            );

    @GET(Endpoint.DELEGATION_OFFICER_SET)
    Call<DelegationOfficerResponse> getDelegationOfficer();


    @GET(Endpoint.NODE_MEDICAL_YEAR_SUM)
    Call<MedicalYearSumNodeResponse> getMedicalYearSummary();

}
