/*
 * Declares the timesheet HTTP calls for Retrofit, which turns each method into a request on a
 * relative path from Endpoint and converts the response body into the declared model type. Two
 * families of calls sit side by side. ZGETDGS007_SRV collection calls are driven by OData-style
 * $expand, $filter and $format query options, and hrps calls are driven by plain start and end
 * date queries. getProfile, getWorkAssignment and getWorkCalendar are overloaded across the two
 * families and are told apart only by their parameters.
 */
package sg.gov.dalrolix.core.timesheet.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import sg.gov.dalrolix.core.timesheet.model.AssignmentNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponse;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponse;
import sg.gov.dalrolix.core.timesheet.model.RejectedResponse;
import sg.gov.dalrolix.core.timesheet.model.SubmitNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.SubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.SubmitResponse;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarResponse;

public interface ApiInterface {
    @GET(Endpoint.GET_PROFILE_INFO)
    Call<ProfileInfoResponse> getProfile(@Query("$expand") String expand, @Query("$filter") String filter);

    @GET(Endpoint.GET_ASSIGNMENT)
    Call<AssignmentResponse> getWorkAssignment(@Query("$expand") String expand, @Query("$filter") String filter, @Query("$format") String format);

    @GET(Endpoint.GET_CALENDAR)
    Call<WorkCalendarResponse> getWorkCalendar(@Query("$expand") String expand, @Query("$filter") String filter, @Query("$format") String format);

    @POST(Endpoint.TIME_ENTRY)
    Call<SubmitResponse> submit(@Body SubmitRequest body);

    /**
     * The path text is TIME_ENTRY written out in full. With encoded = true, Pernr and Counter are
     * inserted as given without percent-encoding, so callers must pass values that are already
     * safe inside the quoted key.
     */
    @DELETE("ZGETDGS007_SRV/TimeEntryCollection(Pernr='{Pernr}',Counter='{Counter}')")
    Call<Void> delete(@Path(value = "Pernr", encoded = true) String pernr, @Path(value = "Counter", encoded = true) String counter);

    /**
     * Uses the same key form as delete but also sends a body. Call<Void> discards any response
     * body, so success is judged only from the status.
     */
    @PUT(Endpoint.TIME_ENTRY + "(Pernr='{Pernr}',Counter='{Counter}')")
    Call<Void> update(@Body SubmitRequest body, @Path(value = "Pernr", encoded = true) String pernr, @Path(value = "Counter", encoded = true) String counter);

    @GET(Endpoint.GET_PROFILE)
    Call<ProfileInfoNodeResponse> getProfile();

    @GET(Endpoint.GET_TASK)
    Call<AssignmentNodeResponse> getWorkAssignment(@Query("startdate") String startdate, @Query("enddate") String enddate);

    @GET(Endpoint.GET_TIMESHEET_RECORDS)
    Call<WorkCalendarNodeResponse> getWorkCalendar(@Query("startdate") String startdate, @Query("enddate") String enddate);

    @POST(Endpoint.POST_SUBMIT)
    Call<SubmitNodeResponse> submitEntry(@Body SubmitRequest body);

    @PUT(Endpoint.PUT_UPDATE)
    Call<Void> updateEntry(@Body SubmitRequest body);

    /**
     * The entry is chosen by the counter query value alone; no body is sent.
     */
    @DELETE(Endpoint.POST_DELETE)
    Call<Void> deleteEntry(@Query("counter") String id);

    @GET(Endpoint.GET_ACTION_ITEM)
    Call<RejectedResponse> getRejected(@Query("$expand") String expand, @Query("$filter") String filter, @Query("$format") String format);

    @GET(Endpoint.TIMESHEET_CONFIG)
    Call<ConfigResponse> getConfig();

    @GET(Endpoint.TIMESHEET_CONFIG_HRPS)
    Call<ConfigResponse> getConfigHRPS();
}
