/*
 * Retrofit service declaring the leave HTTP calls. Each method returns an unexecuted Call whose
 * path comes from an Endpoint constant, resolved against the base URL of the Retrofit instance
 * that creates it. The paths fall into two families, api/v2 and hrps/api/v2, with parallel pairs
 * for config, records and submission. The two multipart submissions take a caller-built body plus
 * an explicit Content-Type header, while the other writes send a serialised object or only query
 * parameters.
 */
package sg.gov.dalrolix.core.leave.api;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sg.gov.dalrolix.core.leave.model.CalculatorResponse;
import sg.gov.dalrolix.core.leave.model.FormData;
import sg.gov.dalrolix.core.leave.model.HrKioskOfficer;
import sg.gov.dalrolix.core.leave.model.HrpAo;
import sg.gov.dalrolix.core.leave.model.HrpLeaveEntitlementResponse;
import sg.gov.dalrolix.core.leave.model.LeaveBasicResponse;
import sg.gov.dalrolix.core.leave.model.LeaveConfigResponse;
import sg.gov.dalrolix.core.leave.model.LeaveInjuryCaseResponse;
import sg.gov.dalrolix.core.leave.model.LeavePtlsLinkedResponse;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionRequest;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionResponse;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.core.leave.model.PtlsCalendarResponse;
import sg.gov.dalrolix.core.leave.model.SearchHospitalResponse;
import sg.gov.dalrolix.core.leave.model.SearchPersonnelResponse;
import sg.gov.dalrolix.core.leave.model.SubmitLeaveResponse;
import sg.gov.dalrolix.core.leave.model.WithdrawRequest;
import sg.gov.dalrolix.core.model.response.TokenizedResponse;

public interface ApiInterface {
    @GET(Endpoint.LEAVE_FORM_DATA)
    Call<FormData> getFormData();

    /* LeaveX Calls */
    @GET(Endpoint.LEAVE_CONFIG)
    Call<LeaveConfigResponse> getLeaveConfig();

    @GET(Endpoint.LEAVE_RECORDS)
    Call<LeaveRecordResponse> getLeaves();

    /**
     * The caller supplies the Content-Type header separately from the body, so its value must
     * carry the same multipart boundary the body was built with, or the server cannot split the
     * parts.
     */
    @POST(Endpoint.LEAVE_SUBMIT)
    Call<SubmitLeaveResponse> submitLeave(
            @Header("Content-Type") String type, @Body MultipartBody requestBody);
    /* LeaveX Calls End */

    /* HRP Calls */
    //HRP Submission
    @POST(Endpoint.LEAVE_SUBMIT_HRP)
    Call<SubmitLeaveResponse> submitHrpLeave(@Header("Content-Type") String type, @Body MultipartBody requestBody);

    //HRP Records
    @GET(Endpoint.LEAVE_RECORDS_HRP)
    Call<LeaveRecordResponse> getHrpLeaves();

    @HTTP(method = "DELETE", path = Endpoint.LEAVE_WITHDRAW, hasBody = true)
    Call<LeaveBasicResponse> withdrawLeave(@Body WithdrawRequest request);

    @GET(Endpoint.LEAVE_CONFIG_HRP)
    Call<LeaveConfigResponse> getHrpLeaveConfig();

    @GET(Endpoint.LEAVE_AO_HRP)
    Call<HrpAo> getHrpAo();

    /**
     * The search text goes out as the search query parameter, which Retrofit URL-encodes; a null
     * value omits the parameter entirely.
     */
    @GET(Endpoint.LEAVE_SEARCH_PERSONNEL)
    Call<SearchPersonnelResponse> searchPersonnel(@Query("search") String search);

    @GET(Endpoint.LEAVE_ENTITLEMENT)
    Call<HrpLeaveEntitlementResponse> getHrpLeaveEntitlement();

    @GET(Endpoint.LEAVE_HOSPITALS)
    Call<SearchHospitalResponse> searchHospital();


    @GET(Endpoint.LEAVE_INJURY_CASE)
    Call<LeaveInjuryCaseResponse> getInjuryCase();

    /**
     * The body is a list of string maps, where each map is one set of named fields for the
     * calculation. Its wire shape comes from the converter the Retrofit instance uses.
     */
    @POST(Endpoint.LEAVE_CALCULATOR)
    Call<CalculatorResponse> calculateLeaveUsage(@Body List<Map<String, String>> body);

    /**
     * Both dates are sent as query strings in whatever format the caller gives. Nothing here
     * checks their format or that the start comes before the end.
     */
    @GET(Endpoint.PTLS_CALENDAR)
    Call<PtlsCalendarResponse> getCalendar(@Query("startdate") String startDate,
                                           @Query("enddate") String enddate);

    /**
     * Posts to its own path, unlike submitHrpLeave, and sends a serialised object instead of a
     * multipart body.
     */
    @POST(Endpoint.LEAVE_SUBMIT_WITH_PTLS_HRP)
    Call<LeavePtlsSubmissionResponse> submitHrpLeaveWithPtls(@Body LeavePtlsSubmissionRequest requestBody);

    /**
     * This takes the same startdate/enddate pair as getCalendar, so callers can reuse one
     * formatted date range for both calls.
     */
    @GET(Endpoint.LEAVE_CHECK_PTLS)
    Call<LeavePtlsLinkedResponse> checkPtls(@Query("startdate") String startDate,
                                            @Query("enddate") String enddate);

    /**
     * This POST sends the leave id only as a query parameter with no body, and reads back a
     * TokenizedResponse typed to String.
     */
    @POST(Endpoint.LEAVE_DRAFT_DELETE)
    Call<TokenizedResponse<String>> deleteLeaveDraft(@Query("id") String input);

    /**
     * This uses the api/v2 family rather than hrps, unlike getHrpAo, so it reaches a different
     * path tree on the same base URL.
     */
    @GET(Endpoint.LEAVE_APPROVING_OFFICER)
    Call<HrKioskOfficer> getApprovingOfficers(@Query("search") String search);
}
