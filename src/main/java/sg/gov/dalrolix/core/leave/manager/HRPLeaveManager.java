/*
 * Sends leave requests to the remote leave service and reports each outcome to registered
 * observers instead of returning it. Each request method reads the current token from
 * JWTAuthManager, gets an ApiInterface from ApiClient, queues one call, and handles the result in
 * an HrpFlatCallback. There the result is wrapped in an ObserverObject tagged with a status, the
 * HRPS system of records, the LEAVE module and a LeaveApi value naming the call, and setChanged
 * then notifyObservers publish it. A null error body gives SUCCESS with the response body as
 * payload; anything else gives FAILED with a BaseErrorResponse from getError. Entitlement, record
 * and form-config responses are also kept in static fields so the FromMemory methods can republish
 * them at once until release clears them.
 */
package sg.gov.dalrolix.core.leave.manager;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.HrpFlatCallback;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.api.ApiInterface;
import sg.gov.dalrolix.core.leave.model.CalculatorResponse;
import sg.gov.dalrolix.core.leave.model.HrpAo;
import sg.gov.dalrolix.core.leave.model.HrpLeaveEntitlementResponse;
import sg.gov.dalrolix.core.leave.model.LeaveBasicResponse;
import sg.gov.dalrolix.core.leave.model.LeaveConfigResponse;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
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
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;

/**
 * Singleton: the constructor is private, so INSTANCE is the only object and the one observers must
 * register on to receive any of the notifications below.
 */
public final class HRPLeaveManager extends LeaveManager {
    /**
     * Last entitlement response from a call that had no error body; written only by
     * getLeaveEntitlement, read by getLeaveEntitlementFromMemory, set to null by release. Static
     * and package-visible, so it is shared by every user of INSTANCE and reachable from other
     * classes in this package.
     */
    static HrpLeaveEntitlementResponse mLeaveEntitlementResponse;
    /**
     * Last record list from getRecords with no error body; read by getRecordsFromMemory and set to
     * null by release.
     */
    static LeaveRecordResponse mLeaveRecordResponse;
    /**
     * Last form config from requestFormConfig. It is also written to CorePreferences, and release
     * clears only this field, so getFormConfigFromMemory can still succeed after release by
     * reading the stored copy.
     */
    static LeaveConfigResponse mLeaveConfigResponse;

    public static final HRPLeaveManager INSTANCE = new HRPLeaveManager();
    /**
     * Log tag, used only by getError.
     */
    private static final String TAG = HRPLeaveManager.class.getSimpleName();

    private HRPLeaveManager() {
    }

    @Override
    public void calculateLeaveUsage(List<Map<String, String>> data) {
        // The token is read from JWTAuthManager when each request starts, not kept in a field, so
        // a token obtained later is used by the next request without any extra step.
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        // enqueue queues the call and this method returns at once; the calculator result reaches
        // callers only through the CALCULATE_LEAVE notification below.
        apiService.calculateLeaveUsage(data).enqueue(new HrpFlatCallback<CalculatorResponse>() {
            @Override
            public void onFinished(CalculatorResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                // The branch depends only on the error body: statusCode is not checked here, and a
                // call with no error body but a null body still counts as SUCCESS, with a
                // one-element array holding null.
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.CALCULATE_LEAVE.getValue(), new CalculatorResponse[]{body});
                } else {
                    // On failure the payload is a one-element BaseErrorResponse array, so
                    // observers can tell success from failure by the status value as well as by
                    // the payload type.
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.CALCULATE_LEAVE.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                // setChanged comes before notifyObservers on every path, here and in all the
                // handlers below; the two lines are kept together in that order.
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getCalendar(String year, String month) {
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        // year and month go to the service as the strings given; nothing here checks their format
        // or range.
        apiService.getCalendar(year, month).enqueue(new HrpFlatCallback<PtlsCalendarResponse>() {
            @Override
            public void onFinished(PtlsCalendarResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.PTLS_CALENDAR.getValue(), new PtlsCalendarResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.PTLS_CALENDAR.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void applyLeave(MultipartBody.Builder builder, LeaveDate date) {

        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        String token = authManager.getToken();

        // The body is built before the request is sent so that its boundary is known when the
        // Content-Type header is written.
        MultipartBody requestBody = builder.build();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", token, "dwp_auth_token").create(ApiInterface.class);
        // The header carries the boundary of this same requestBody, so the delimiter named in the
        // header matches the one between the parts of the body. For example, a body with boundary
        // abc gives the header multipart/form-data; boundary=abc.
        String contentType = "multipart/form-data; boundary=" + requestBody.boundary();
        apiService.submitHrpLeave(contentType, requestBody).enqueue(new HrpFlatCallback<SubmitLeaveResponse>() {
            @Override
            public void onFinished(SubmitLeaveResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    // A null body can arrive without an error body, so the LeaveDate is attached
                    // only when there is an object to hold it; in that case observers get a
                    // one-element array holding null.
                    if (body != null) {
                        // The submitted LeaveDate goes back in the response's token field, so
                        // observers receive the date the result belongs to.
                        body.token = date;
                    }
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE.getValue(), new SubmitLeaveResponse[]{body});
                } else {
                    // On failure a new SubmitLeaveResponse is made just to carry the date, because
                    // no response body exists.
                    SubmitLeaveResponse response = new SubmitLeaveResponse();
                    response.token = date;
                    // Unlike the other failure paths, this payload has two elements: index 0 is
                    // the response carrying the date and index 1 is the BaseErrorResponse, so
                    // observers of APPLY_LEAVE must read the error from the second slot.
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE.getValue(), new Object[]{response, getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * Second applyLeave overload: it sends a LeavePtlsSubmissionRequest object instead of a
     * multipart form, and reports under APPLY_LEAVE_PTLS, so observers can tell the two
     * submissions apart.
     */
    @Override
    public void applyLeave(LeavePtlsSubmissionRequest request) {

        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);

        apiService.submitHrpLeaveWithPtls(request).enqueue(new HrpFlatCallback<LeavePtlsSubmissionResponse>() {
            @Override
            public void onFinished(LeavePtlsSubmissionResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE_PTLS.getValue(), new LeavePtlsSubmissionResponse[]{body});
                } else {
                    // No LeaveDate is involved here, so the failure payload is the usual single
                    // BaseErrorResponse.
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE_PTLS.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void checkPtls(String startDate, String endDate) {
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        // startDate and endDate are passed on unchanged; the result is published under CHECK_PTLS.
        apiService.checkPtls(startDate, endDate).enqueue(new HrpFlatCallback<LeavePtlsLinkedResponse>() {
            @Override
            public void onFinished(LeavePtlsLinkedResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.CHECK_PTLS.getValue(), new LeavePtlsLinkedResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.CHECK_PTLS.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getInjuryCase() {
        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);

        // Takes no arguments; the injury cases returned are whatever the service gives for the
        // current token.
        apiService.getInjuryCase().enqueue(new HrpFlatCallback<LeaveInjuryCaseResponse>() {
            @Override
            public void onFinished(LeaveInjuryCaseResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_INJURY_CASE.getValue(), new LeaveInjuryCaseResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_INJURY_CASE.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getAo() {
        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);

        // The result is published under GET_AO; getFormData also ends up here.
        apiService.getHrpAo().enqueue(new HrpFlatCallback<HrpAo>() {
            @Override
            public void onFinished(HrpAo body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_AO.getValue(), new HrpAo[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_AO.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getLeaveEntitlement() {
        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);
        apiService.getHrpLeaveEntitlement().enqueue(new HrpFlatCallback<HrpLeaveEntitlementResponse>() {
            @Override
            public void onFinished(HrpLeaveEntitlementResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    // Only a call with no error body replaces the cache, so a failed refresh
                    // leaves the previous entitlement in place. A null body clears it in effect,
                    // since getLeaveEntitlementFromMemory treats null as nothing cached.
                    mLeaveEntitlementResponse = body;
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_LEAVE_ENTITLEMENT.getValue(), new HrpLeaveEntitlementResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_LEAVE_ENTITLEMENT.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public boolean getLeaveEntitlementFromMemory() {
        // Returns true after publishing the cached entitlement to observers synchronously, under
        // the same GET_LEAVE_ENTITLEMENT id as a network result. Returns false without notifying
        // anyone when nothing is cached, for example before the first success or after release.
        if (mLeaveEntitlementResponse != null){
            ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_LEAVE_ENTITLEMENT.getValue(), new HrpLeaveEntitlementResponse[]{mLeaveEntitlementResponse});
            setChanged();
            notifyObservers(observerObject);
            return true;
        }
        return false;
    }

    @Override
    public void getRecords(String sortParam, int sortType) {
        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);

        // Only the token is sent: the service call takes no arguments, so the list comes back in
        // whatever order the service returns it.
        apiService.getHrpLeaves().enqueue(new HrpFlatCallback<LeaveRecordResponse>() {
            @Override
            public void onFinished(LeaveRecordResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    // Same rule as the entitlement cache: replaced only when no error body came
                    // back, and a failure keeps the older records.
                    mLeaveRecordResponse = body;
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_RECORDS.getValue(), new LeaveRecordResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_RECORDS.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public boolean getRecordsFromMemory() {
        // Returns true after publishing the cached records under GET_RECORDS, and false with no
        // notification when the field is null.
        if (mLeaveRecordResponse != null){
            ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_RECORDS.getValue(), new LeaveRecordResponse[]{mLeaveRecordResponse});
            setChanged();
            notifyObservers(observerObject);
            return true;
        }
        return false;
    }

    @Override
    public boolean getFormConfigFromMemory() {
        LeaveConfigResponse body;
        // Lookup order is memory first, then CorePreferences. A value read from preferences is not
        // copied into mLeaveConfigResponse, so each call made while the field is null reads
        // preferences again.
        body = mLeaveConfigResponse;
        if (body == null) {
            body = CorePreferences.getLeaveConfig(RouteManager.getInstance().getContext());
        }
        // Only a config found in one of the two places is published; when both are empty the
        // method returns false and observers hear nothing.
        if (body != null) {
            ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_CONFIG.getValue(), new LeaveConfigResponse[]{body});
            setChanged();
            notifyObservers(observerObject);
            return true;
        }
        return false;
    }

    @Override
    public void requestFormConfig() {
        //get apiService
        JWTAuthManager authManager = JWTAuthManager.getInstance();
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", authManager.getToken(), "dwp_auth_token").create(ApiInterface.class);
        apiService.getHrpLeaveConfig().enqueue(new HrpFlatCallback<LeaveConfigResponse>() {
            @Override
            public void onFinished(LeaveConfigResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    // The config is kept both in memory and in CorePreferences, so
                    // getFormConfigFromMemory can answer after release and from the stored copy.
                    mLeaveConfigResponse = body;
                    // RouteManager supplies the context that CorePreferences needs, both here and
                    // in getFormConfigFromMemory.
                    CorePreferences.putLeaveConfig(RouteManager.getInstance().getContext(), body);
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_CONFIG.getValue(), new LeaveConfigResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_CONFIG.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getFormData() {
        // Form data here is just the getAo request, so observers receive a GET_AO notification,
        // not a separate form-data one.
        getAo();
    }

    @Override
    public void searchApprovingOfficers(String query, int page) {
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        // Only query is sent to searchPersonnel; the result is published under SEARCH_PERSONNEL.
        apiService.searchPersonnel(query).enqueue(new HrpFlatCallback<SearchPersonnelResponse>() {
            @Override
            public void onFinished(SearchPersonnelResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.SEARCH_PERSONNEL.getValue(), new SearchPersonnelResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.SEARCH_PERSONNEL.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getHospitals() {
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        // searchHospital takes no query, so every call asks for the same list; the result is
        // published under GET_HOSPITALS.
        apiService.searchHospital().enqueue(new HrpFlatCallback<SearchHospitalResponse>() {
            @Override
            public void onFinished(SearchHospitalResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_HOSPITALS.getValue(), new SearchHospitalResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.GET_HOSPITALS.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void deleteById(String id, String doc) {

    }

    @Override
    public void release() {
    // All three in-memory caches become null, so the entitlement and records FromMemory methods
    // return false until a new request succeeds. The form config stored in CorePreferences is not
    // touched here.
    mLeaveEntitlementResponse = null;
    mLeaveRecordResponse = null;
    mLeaveConfigResponse = null;
    }

    @Override
    public void withdrawLeave(WithdrawRequest withdrawRequest) {
        ApiInterface apiService = ApiClient.getClient("https://api.leave-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);

        // The result of the withdrawal is published under WITHDRAW with a LeaveBasicResponse
        // payload; no cache is updated, so records cached before the withdrawal stay as they were
        // until getRecords runs again.
        apiService.withdrawLeave(withdrawRequest).enqueue(new HrpFlatCallback<LeaveBasicResponse>() {
            @Override
            public void onFinished(LeaveBasicResponse body, String errorBody, int statusCode) {
                ObserverObject observerObject;
                if (errorBody == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.WITHDRAW.getValue(), new LeaveBasicResponse[]{body});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.WITHDRAW.getValue(), new BaseErrorResponse[]{getError(errorBody, statusCode)});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * Turns a raw error body into a BaseErrorResponse and never returns null. Each path ends with
     * the HTTP status code stored in the result.
     */
    public final BaseErrorResponse getError(String errorBody, int statusCode) {
        BaseErrorResponse baseResponse;
        try {
            Gson gson = new Gson();
            // Gson maps the JSON onto BaseErrorResponse; a body that is not a JSON object throws,
            // which the catch below handles.
            baseResponse = gson.fromJson(errorBody, BaseErrorResponse.class);
            if (baseResponse != null) {
                Log.d(TAG, "baseResponse.status " + baseResponse.getStatus());
            } else {
                Log.d(TAG, "Unsuccessful response.");
                baseResponse = new BaseErrorResponse();
                baseResponse.setStatus("UNKNOWN_ERROR");

            }
            // The HTTP code is set after parsing, so it replaces any code value read from the
            // JSON.
            baseResponse.setCode(statusCode);
        } catch (Exception e) {
            Log.e(TAG, "There was error while converting error body.", e);
            baseResponse = new BaseErrorResponse();
            baseResponse.setStatus("UNKNOWN_ERROR");
            baseResponse.setCode(statusCode);
        }
        return baseResponse;
    }

}
