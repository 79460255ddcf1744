/*
 * Declares the Retrofit HTTP calls for clock-in/out: current time, planned work time, history,
 * clocking, approvers and location. Each method returns a Call that the caller must execute or
 * enqueue, and the paths come from Endpoint as relative strings resolved against the base URL of
 * the Retrofit instance.
 */
package sg.gov.dalrolix.core.cico.api;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sg.gov.dalrolix.core.cico.model.ApproverResponse;
import sg.gov.dalrolix.core.cico.model.ClockInOutResponse;
import sg.gov.dalrolix.core.cico.model.CurrentTimeResponse;
import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.core.cico.model.Location;
import sg.gov.dalrolix.core.cico.model.LocationResponse;
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse;

public interface ApiInterface {

    @GET(Endpoint.CICO_CURRENT_TIME)
    Call<CurrentTimeResponse> getGetCurrentTime();

    @GET(Endpoint.CICO_PLAN_TIME)
    Call<PlanWorkTimeResponse> getPlanWorkTime(@Query("datetime") String dateTime, @Query("timeeventtype") String timeEventType);

    /**
     * Shares its path with clockInOut: GET reads events between startdate and enddate, while POST
     * adds one.
     */
    @GET(Endpoint.CICO_TIME_EVENT)
    Call<HistoryResponse> getHistory(@Query("startdate") String startDate, @Query("enddate") String endDate);

    @POST(Endpoint.CICO_TIME_EVENT)
    Call<ClockInOutResponse> clockInOut(@Header("Content-Type") String mediaType, @Body MultipartBody body);

    @GET(Endpoint.CICO_APPROVAL)
    Call<ApproverResponse> getGetApprovers();

    /**
     * Returns the same response type as clockInOut.
     */
    @POST(Endpoint.CICO_LOCATION)
    Call<ClockInOutResponse> saveLocation(@Body Location body);

    @GET(Endpoint.CICO_LOCATION)
    Call<LocationResponse> getLocation(@Query("reqid") String reqId);
}
