/*
 * Sends the clock-in/out feature's requests to a remote service and turns each reply into an
 * observer event. Every public request method fetches the current JWT token, builds a Retrofit
 * ApiInterface with it, and enqueues one asynchronous call. Its HrpFlatCallback gets either a body
 * or an error text with a code. It wraps the body, or the error parsed by getError, in a
 * CicoObserverObject that carries a success or failed status and the API id, then flags the change
 * and notifies observers. The server time and planned work time replies also get an offset between
 * the local and server clocks. The static planWorkTimeCall keeps only the newest planned work time
 * request alive by cancelling the one before it.
 */
package sg.gov.dalrolix.core.cico.manager;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.cico.CicoApi;
import sg.gov.dalrolix.core.cico.api.ApiInterface;
import sg.gov.dalrolix.core.cico.model.ApproverResponse;
import sg.gov.dalrolix.core.cico.model.ClockInOutResponse;
import sg.gov.dalrolix.core.cico.model.CurrentTimeResponse;
import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.core.cico.model.Location;
import sg.gov.dalrolix.core.cico.model.LocationResponse;
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.HrpFlatCallback;
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.util.DateFormatter;

/**
 * Singleton whose constructor is private, so observers register on INSTANCE to receive every
 * result below.
 */
public final class HrpCicoManager extends CicoManager {

    public static final HrpCicoManager INSTANCE = new HrpCicoManager();
    private static final String TAG = "CicoManager";
    /**
     * Latest planned work time call, shared across calls because it is static. getPlanWorkTime
     * cancels it before starting a new request and stores the new call after enqueueing it. It is
     * not cleared when a call completes.
     */
    private static Call<PlanWorkTimeResponse> planWorkTimeCall;

    @Override
    public void clockInOut(MultipartBody.Builder builder, final String token) {
        Call<ClockInOutResponse> caller;

        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        // A new service is built on every request from the token JWTAuthManager holds at that
        // moment, so a token replaced between calls is picked up by the next request.
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);

        // The body is built once, and that same instance supplies the boundary below. The header
        // must name the boundary used in the body, or the parts cannot be split apart.
        MultipartBody mBodyRequest = builder.build();
        String contentType = "multipart/form-data; boundary=" + mBodyRequest.boundary();
        caller = apiService.clockInOut(contentType, mBodyRequest);
        // When no call is returned, nothing is enqueued and observers are never told; the same
        // holds in each method below.
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<ClockInOutResponse>() {
                @Override
                public void onFinished(ClockInOutResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    // A null error text marks success. The body can still be null then, and a null
                    // body is reported as SUCCESS with a null element in the params array.
                    if (errorMessage == null) {
                        if (body != null) {
                            body.setToken(token);
                        }
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.CLOCK_IN_OUT.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        // getError can return null, so the cast is guarded; a null error is still
                        // reported as FAILED.
                        if (data != null) {
                            ((BaseErrorResponse) data).setToken(token);
                        }
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.CLOCK_IN_OUT.getValue(), new Object[]{data});
                    }
                    // Each callback flags the change and then notifies exactly once, on success
                    // and on failure alike.
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    @Override
    public void getApprovers() {
        Call<ApproverResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);
        caller = apiService.getGetApprovers();
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<ApproverResponse>() {
                @Override
                public void onFinished(ApproverResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    if (errorMessage == null) {
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.APPROVERS.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.APPROVERS.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    @Override
    public void getCurrentTime() {
        Call<CurrentTimeResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);
        caller = apiService.getGetCurrentTime();
        // Taken after the call is created but before it is enqueued, so the measured round trip
        // covers queueing as well as network time.
        final long requestTime = System.currentTimeMillis();
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<CurrentTimeResponse>() {
                @Override
                public void onFinished(CurrentTimeResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    if (errorMessage == null) {
                        long responseTime = System.currentTimeMillis();
                        long roundTripTime = responseTime - requestTime;
                        if (body != null) {
                            String dateTime = body.getDateTime();
                            if (dateTime != null) {
                                try {
                                    Date date = DateFormatter.INSTANCE.parse(dateTime, "yyyy-MM-dd'T'HH:mm:ss");
                                    if (date != null) {
                                        // Offset between local and server clock, corrected by half the round trip
                                        long difference = responseTime - date.getTime();
                                        // Example: a request at local 10,000 ms, a reply at 10,400
                                        // ms and a server time of 10,100 ms give a difference of
                                        // 300 and a round trip of 400, so 300 - 400/2 = 100: the
                                        // local clock runs 100 ms ahead. The division truncates,
                                        // so an odd round trip loses half a millisecond.
                                        long diffWithLocalTime = difference - (roundTripTime / 2);
                                        body.setDiffWithLocalTime(diffWithLocalTime);
                                    }
                                } catch (Exception e) {
                                    // A parse failure is only logged. The body is still reported
                                    // as SUCCESS, just without an offset set.
                                    Log.e(TAG, "Error in parsing date.", e);
                                }
                            }
                        }
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.CURRENT_TIME.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.CURRENT_TIME.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    /**
     * Turns an error text into a BaseErrorResponse stamped with the given code. There are three
     * outcomes: a parsed object with its code set; null when Gson yields nothing, as it does for
     * null or empty input, with no code set; or, when parsing throws, a new object whose message
     * is the raw text. Callers must handle null.
     */
    public final BaseErrorResponse getError(String errorMessage, int code) {
        BaseErrorResponse error = null;
        try {
            Gson gson = new Gson();
            error = gson.fromJson(errorMessage, BaseErrorResponse.class);
            if (error != null) {
                Log.d(TAG, "Error response.");
                error.setCode(code);
            } else {
                Log.d(TAG, "Error response but cannot convert to object.");
            }
        } catch (Exception e) {
            Log.e(TAG, "There was error while converting error body.", e);
            // Fallback for text Gson cannot read as this type: the raw text is kept as the message
            // so observers still see it.
            error = new BaseErrorResponse();
            error.setMessage(errorMessage);
            error.setCode(code);
        }
        return error;
    }

    @Override
    public void getHistory(String startDate, String endDate) {
        Call<HistoryResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);
        caller = apiService.getHistory(startDate, endDate);
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<HistoryResponse>() {
                @Override
                public void onFinished(HistoryResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    if (errorMessage == null) {
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.GET_HISTORY.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.GET_HISTORY.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    @Override
    public void getLocation(String requestId) {
        Call<LocationResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);
        caller = apiService.getLocation(requestId);
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<LocationResponse>() {
                @Override
                public void onFinished(LocationResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    if (errorMessage == null) {
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.GET_LOCATION.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.GET_LOCATION.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    @Override
    public void getPlanWorkTime(final String origin, Date localDate, String workingUnit) {
        String dateString = null;

        // Only one plan work time request is kept in flight
        if (planWorkTimeCall != null) {
            planWorkTimeCall.cancel();
        }
        // Cleared so that, if no new call is created, no cancelled call stays stored.
        planWorkTimeCall = null;

        Call<PlanWorkTimeResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);

        if (localDate != null) {
            // Uses the same pattern that parses server times, so the sent date carries seconds but
            // no zone or milliseconds.
            dateString = DateFormatter.INSTANCE.format(localDate, "yyyy-MM-dd'T'HH:mm:ss");
        }
        caller = apiService.getPlanWorkTime(dateString, workingUnit);
        final long requestTime = System.currentTimeMillis();
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<PlanWorkTimeResponse>() {
                @Override
                public void onFinished(PlanWorkTimeResponse response, String errorMessage, int code) {
                    // origin is set before the error check, so it is on the response even when the
                    // reply counts as failed.
                    if (response != null) {
                        response.setOrigin(origin);
                    }
                    long responseTime = System.currentTimeMillis();
                    long roundTripTime = responseTime - requestTime;
                    if (response != null) {
                        List<PlanWorkTimeResponse.Data> data = response.getData();
                        if (data != null && !data.isEmpty()) {
                            // Only the first entry is used; an empty or null list leaves the
                            // offset unset.
                            PlanWorkTimeResponse.Data time = data.get(0);
                            if (time != null) {
                                String dateTime = time.getEventDateTime();
                                if (dateTime != null) {
                                    try {
                                        Date date = DateFormatter.INSTANCE.parse(dateTime, "yyyy-MM-dd'T'HH:mm:ss");
                                        if (date != null) {
                                            long difference = responseTime - date.getTime();
                                            long diffWithLocalTime = difference - (roundTripTime / 2);
                                            // Same formula as in getCurrentTime: the difference
                                            // minus half the round trip.
                                            response.setDiffWithLocalTime(diffWithLocalTime);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "Error in parsing date.", e);
                                    }
                                }
                            }
                        }
                    }
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    // The offset work above runs whenever a response object exists, but the
                    // response reaches observers only when errorMessage is null.
                    if (errorMessage == null) {
                        data = response;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.PLAN_WORK_TIME.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        if (data != null) {
                            ((BaseErrorResponse) data).setToken(origin);
                        }
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.PLAN_WORK_TIME.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
        // Stored after enqueueing so the next getPlanWorkTime can cancel it; a null caller leaves
        // the field null.
        planWorkTimeCall = caller;
    }

    @Override
    public void release() {
    }

    @Override
    public void saveLocation(Location location) {
        Call<ClockInOutResponse> caller;
        JWTAuthManager manager = JWTAuthManager.getInstance();
        String authToken = manager.getToken();
        ApiInterface apiService =
                ApiClient.getClient("https://api.workplace.example/", authToken, "dwp_auth_token")
                        .create(ApiInterface.class);
        caller = apiService.saveLocation(location);
        if (caller != null) {
            caller.enqueue(new HrpFlatCallback<ClockInOutResponse>() {
                @Override
                public void onFinished(ClockInOutResponse body, String errorMessage, int code) {
                    Object data;
                    CicoObserverObject cicoObserverObject;
                    if (errorMessage == null) {
                        data = body;
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), CicoApi.SAVE_LOCATION.getValue(), new Object[]{data});
                    } else {
                        data = getError(errorMessage, code);
                        cicoObserverObject = new CicoObserverObject(StatusEnum.STATUS.FAILED.getValue(), CicoApi.SAVE_LOCATION.getValue(), new Object[]{data});
                    }
                    setChanged();
                    notifyObservers(cicoObserverObject);
                }
            });
        }
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private HrpCicoManager() {
    }

    /**
     * Event sent to observers. The system of records and the module are fixed to HRPS and CICO,
     * while the status, the API id and the params array come from each callback.
     */
    public static final class CicoObserverObject extends ObserverObject {

        public CicoObserverObject(int type, int api, Object[] params) {
            super(type, ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                    ACLEnum.ACCESS_CONTROL_MODULE_ID.CICO.getValue(), api, params);
        }
    }
}
