/*
 * Backs the leave screens as an Android ViewModel. It holds the form being filled in and sends
 * each leave request through the route manager's leave manager. Every result comes back
 * asynchronously through a single java.util.Observer, which is registered in the constructor and
 * removed in onCleared. That observer dispatches on the notification's system of records and API
 * id, publishes into the public LiveData fields, and reports failures through requestStatus. A
 * multi-date submission sends one multipart request per selected date, marks each date pending in
 * a shared status map, and publishes successes and failures together once no date is pending. A
 * form map must exist, built by createFormMap or by a config response, and selectedConfig must be
 * set before dates are filled in or forms are sent.
 */
package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.AppConfig;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.CalculatorResponse;
import sg.gov.dalrolix.core.leave.model.Field;
import sg.gov.dalrolix.core.leave.model.FormData;
import sg.gov.dalrolix.core.leave.model.Hospital;
import sg.gov.dalrolix.core.leave.model.HrkioskLeaveTypeConfig;
import sg.gov.dalrolix.core.leave.model.HrpAo;
import sg.gov.dalrolix.core.leave.model.InjuryCase;
import sg.gov.dalrolix.core.leave.model.LeaveBasicResponse;
import sg.gov.dalrolix.core.leave.model.LeaveConfigResponse;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeaveInjuryCaseResponse;
import sg.gov.dalrolix.core.leave.model.LeavePtlsLinkedResponse;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionRequest;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionResponse;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.core.leave.model.PtlsCalendarResponse;
import sg.gov.dalrolix.core.leave.model.SearchHospitalResponse;
import sg.gov.dalrolix.core.leave.model.SubmitLeaveResponse;
import sg.gov.dalrolix.core.leave.model.WithdrawRequest;
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;
import sg.gov.dalrolix.core.model.response.TokenizedResponse;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.StatusData;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveMultipartMap;
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap;
import sg.gov.dalrolix.onemobileapp.model.leave.SubmissionStatus;
import sg.gov.dalrolix.onemobileapp.model.leave.SubmittedLeave;
import sg.gov.dalrolix.onemobileapp.storage.LeaveStorage;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class LeaveViewModel extends AndroidViewModel {
    private final static String TAG = LeaveViewModel.class.getSimpleName();
    /**
     * Formats the start and end dates sent to the server as local date and time with no zone: a
     * dashed year-month-day, a literal T, then 24-hour time. Locale.US keeps the digits ASCII
     * whatever the device language, and the zone is the device default.
     */
    private final static DateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private RouteManager routeManager;
    /**
     * Read once at construction, so every request, form field and image URL in this instance
     * follows the system current at that moment; a later switch of system is not picked up.
     */
    public final ACLEnum.SYSTEM_OF_RECORDS systemOfRecords;

    /**
     * The form sent for a leave, keyed by field name. It is null until createFormMap runs or a
     * config response arrives, and every method that reads or writes it assumes one of those
     * happened first.
     */
    private LeaveMultipartMap formMap;
    /**
     * Lookup lists from the last config response, one map per lookup code; null before any config
     * arrives.
     */
    public List<LookupMap> lookups;

    /**
     * Leave types from the last config response, in response order; replaced whole on each config
     * load.
     */
    public LeaveConfig[] configs;
    public LeaveConfig selectedConfig;
    /**
     * Id of an existing leave. When set, only the first date of a submission carries it in the
     * LeaveID field, and it is cleared once that date succeeds.
     */
    public String leaveId;
    /**
     * The leaveId together with the exact LeaveDate object it was sent with, so
     * notifySubmissionStatuses can tell which success should clear leaveId; set to null after each
     * published batch.
     */
    public Pair<String, LeaveDate> pendingLeaveId;
    /**
     * Raised after a draft delete or any successful submission; nothing in this class lowers it
     * again.
     */
    public boolean leavesChanged;

    public LeaveViewModel(
            @NonNull Application application,
            RouteManager routeManager)
    {
        super(application);

        this.routeManager = routeManager;
        // The observer field is already set at this point, because field initialisers run right
        // after super() and before the rest of the constructor body.
        this.routeManager.getLeaveManager().addObserver(observer);
        systemOfRecords = this.routeManager.getCurrentSystem();
    }

    public MutableLiveData<StatusData<LeaveConfig[]>> configState = new MutableLiveData<>();
    public MutableLiveData<TokenizedResponse<String>> deleteResult = new MutableLiveData<>();
    public MutableLiveData<OfficerDetail> officerDetail = new MutableLiveData<>();
    public MutableLiveData<String> statusText = new MutableLiveData<>();
    /** Set when a withdrawal or cancellation has gone through. */
    public final MutableLiveData<Boolean> withdrawResult = new MutableLiveData<>();
    public MutableLiveData<List<InjuryCase>> injuryCases = new MutableLiveData<>();
    public MutableLiveData<CalculatorResponse.CalculatorData> calculatorData = new MutableLiveData<>();
    public MutableLiveData<List<PtlsCalendarResponse.CalendarData>> calendarData = new MutableLiveData<>();
    public MutableLiveData<List<Hospital>> hospitals = new MutableLiveData<>();
    public MutableLiveData<LeavePtlsLinkedResponse.LinkedPtlsData> linkedPtls = new MutableLiveData<>();
    public MutableLiveData<String> ptlsSubmissionStatus = new MutableLiveData<>();
    public MutableLiveData<LiveStatus> requestStatus = new MutableLiveData<>();
    /**
     * Null until resetSubmittedLeave runs. notifySubmissionStatuses publishes into it, so that
     * call must come before any submission batch is published.
     */
    public MutableLiveData<SubmittedLeave> submittedLeave;


    /**
     * Dates sent to the usage calculator by calculateLeaveUsage2; selectedDates holds the dates
     * that are submitted.
     */
    public final List<LeaveDate> pendingDates = new ArrayList<>();
    public List<LeaveDate> selectedDates = new ArrayList<>();
    public final Map<String, Object> extraParams = new HashMap<>();
    /**
     * Maps an image key to whether its file has been saved. The synchronized wrapper and the lock
     * taken in the Glide callback keep two loads of one key from saving it twice. Keys iterate in
     * sorted order.
     */
    public final Map<String, Boolean> imageLoaded = Collections.synchronizedMap(new TreeMap<>());
    public final ArrayList<Attachment2> attachments = new ArrayList<>();

    /**
     * Holds one entry per date of the current submission and is emptied at the start of
     * submitLeaves. A status of PENDING_RESPONSE means that date's request has not answered yet.
     */
    private Map<LeaveDate, SubmissionStatus> submissionStatuses = new HashMap<>();

    /**
     * Last linked data from a CHECK_PTLS response, so it can be read directly as well as through
     * linkedPtls. It keeps its old value when a response has no data.
     */
    public LeavePtlsLinkedResponse.LinkedPtlsData linkedPtlsData;


    /**
     * Turns each leave-manager notification into LiveData updates. The payload is an
     * ObserverObject whose objects array holds the response first and, for some calls, an error
     * second. Which slot holds the error differs by call, as the casts below show.
     */
    Observer observer = ((observable, data) -> {
        try {
            ObserverObject observerObject = (ObserverObject) data;
            int status = observerObject.getStatus();
            int systemId = observerObject.getSystemId();
            int moduleId = observerObject.getModuleId();
            int apiStatus = observerObject.getApiId();
            // Only leave-module notifications from this instance's own leave manager are handled;
            // all others pass through untouched.
            if(observable.equals(routeManager.getLeaveManager()) && moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue()){
                LeaveApi leaveApi = LeaveApi.getEnum(apiStatus);

                // HRKIOSK failures arrive as NewException and HRPS failures as BaseErrorResponse,
                // so each system has its own branch even for the same call.
                switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                    case HRKIOSK:{
                        switch (leaveApi) {
                            case GET_CONFIG:
                                handleConfigStatus(status, observerObject, leaveApi);
                                break;
                            case APPLY_LEAVE:
                                // The response is read before the status is checked because both
                                // outcomes need its token. The token is cast back to the LeaveDate
                                // the request was sent for, which is the key into
                                // submissionStatuses.
                                SubmitLeaveResponse response = (SubmitLeaveResponse) observerObject.getObjects()[0];
                                SubmissionStatus submissionStatus = new SubmissionStatus();
                                submissionStatus.setLeaveDate((LeaveDate) response.token);
                                if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                                    submissionStatus.setStatus(response.status);
                                }
                                // On failure the exception's status and message replace the
                                // pending state; no code is copied from the exception on this
                                // path.
                                if (status == StatusEnum.STATUS.FAILED.getValue()) {
                                    NewException exception = (NewException) observerObject.getObjects()[1];
                                    submissionStatus.setStatus(exception.getStatus());
                                    submissionStatus.setMessage(exception.getErrorMsg());
                                    Log.e(TAG, "Error apply leave.", exception);
                                }
                                // Runs for both outcomes, so the date leaves the pending state and
                                // the batch can be published once the last date answers.
                                updateSubmissionStatus(submissionStatus);
                                break;
                            case GET_FORM_DATA:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()) {
                                    FormData formData = (FormData) observerObject.getObjects()[0];
                                    if (formData.getData() != null) {
                                        officerDetail.setValue(formData.getData().getLastAO());
                                    }
                                }else{
                                    // Here the error sits in slot 0, unlike APPLY_LEAVE and
                                    // DELETE_BY_ID, which put it in slot 1.
                                    NewException exception = (NewException) observerObject.getObjects()[0];
                                    StatusCode statusCode = StatusCode.getStatusEnum(exception.getStatus());
                                    // Any of these session or token statuses is reported as
                                    // AUTH_FAILED with code 401; every other failure is
                                    // SILENT_FAILED with code -1.
                                    if (statusCode == StatusCode.AUTHENTICATION_FAILED || statusCode == StatusCode.EXPIRED_SESSION || statusCode == StatusCode.EXPIRED_REFRESH_TOKEN
                                            || statusCode == StatusCode.TOKEN_SESSION_EXPIRED || statusCode == StatusCode.INVALID_SESSION
                                            || statusCode == StatusCode.MISMATCHED_REFRESH_TOKENS || statusCode == StatusCode.INVALID_REFRESH_TOKEN) {
                                        requestStatus.setValue(new LiveStatus(DataProgress.AUTH_FAILED, 401, leaveApi, exception.getMessage()));
                                    } else {
                                        requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, -1, leaveApi, exception.getMessage()));
                                    }
                                    Log.e(TAG, "Error getting config.", exception);
                                }
                                break;
                            case DELETE_BY_ID:
                                TokenizedResponse<String> deleteStatus = (TokenizedResponse<String>) observerObject.getObjects()[0];

                                if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                                    // Set before publishing, because setValue notifies active
                                    // observers at once, so a reader reacting to deleteResult
                                    // already sees leavesChanged raised.
                                    leavesChanged = true;
                                    deleteResult.setValue(deleteStatus);
                                } else {
                                    // The exception sits in slot 1 here. Non-auth failures are
                                    // reported as FAILED rather than the SILENT_FAILED used for
                                    // form data.
                                    NewException exception = (NewException) observerObject.getObjects()[1];
                                    Log.e(TAG,"Error delete draft.", exception);

                                    StatusCode statusCode = StatusCode.getStatusEnum(exception.getStatus());
                                    if (statusCode == StatusCode.AUTHENTICATION_FAILED || statusCode == StatusCode.EXPIRED_SESSION || statusCode == StatusCode.EXPIRED_REFRESH_TOKEN
                                            || statusCode == StatusCode.TOKEN_SESSION_EXPIRED || statusCode == StatusCode.INVALID_SESSION
                                            || statusCode == StatusCode.MISMATCHED_REFRESH_TOKENS || statusCode == StatusCode.INVALID_REFRESH_TOKEN) {
                                        requestStatus.setValue(new LiveStatus(DataProgress.AUTH_FAILED, 401, leaveApi, exception.getMessage()));
                                    } else {
                                        requestStatus.setValue(new LiveStatus(DataProgress.FAILED, -1, leaveApi, exception.getMessage()));
                                    }
                                }
                                break;
                        }
                        break;
                    }
                    case HRPS: {
                        switch (leaveApi) {
                            case GET_CONFIG:
                                handleConfigStatus(status, observerObject, leaveApi);
                                break;
                            case APPLY_LEAVE: {
                                // Same flow as the HRKIOSK branch, except that the failure carries
                                // a BaseErrorResponse whose code is copied too. A 401 or 403 code
                                // therefore marks the batch as an auth failure even when the
                                // status text does not.
                                SubmitLeaveResponse response = (SubmitLeaveResponse) observerObject.getObjects()[0];
                                SubmissionStatus submissionStatus = new SubmissionStatus();
                                submissionStatus.setLeaveDate((LeaveDate) response.token);
                                if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                                    submissionStatus.setStatus(response.status);
                                    updateSubmissionStatus(submissionStatus);
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse) observerObject.getObjects()[1]);
                                    submissionStatus.setStatus(baseErrorResponse.getStatus());
                                    submissionStatus.setMessage(baseErrorResponse.getMessage());
                                    submissionStatus.setCode(baseErrorResponse.getCode());

                                    Log.d(TAG, "Error apply leave. " + baseErrorResponse.getMessage());
                                    updateSubmissionStatus(submissionStatus);
                                }
                                break;
                            }
                            case GET_AO:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    // Only the first entry of data is used. With an empty list,
                                    // get(0) throws, the outer catch logs it, and officerDetail is
                                    // left unchanged.
                                    HrpAo response = (HrpAo) observerObject.getObjects()[0];
                                    if(response.getData()!=null){
                                        OfficerDetail officerDetail = new OfficerDetail();
                                        officerDetail.firstname =   response.getData().get(0).getEmployeeName();
                                        officerDetail.id =   response.getData().get(0).getEmployeeId();
                                        this.officerDetail.setValue(officerDetail);
                                    }
                                } else {
                                    // Officer lookup failures are reported as SILENT_FAILED with
                                    // the server's own code, not mapped to 401.
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse) observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting config." +  baseErrorResponse.getMessage());
                                }
                                break;
                            case WITHDRAW:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()) {
                                    // A null response still counts as success; statusText is
                                    // simply left as it was.
                                    LeaveBasicResponse response = ((LeaveBasicResponse)observerObject.getObjects()[0]);
                                    if(response != null) {
                                        statusText.setValue(response.getStatus());
                                    }
                                    // withdrawResult is published before requestStatus.
                                    // requestStatus then gets NONE with 200, which replaces any
                                    // earlier failure state.
                                    withdrawResult.setValue(true);
                                    requestStatus.setValue(new LiveStatus(DataProgress.NONE, 200));
                                } else {
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error withdrawing leave." + baseErrorResponse.getMessage());
                                }
                                break;
                            case GET_INJURY_CASE:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    LeaveInjuryCaseResponse response = (LeaveInjuryCaseResponse) observerObject.getObjects()[0];
                                    if(response.getData() != null) {
                                        injuryCases.setValue(response.getData());
                                    }
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting injury case." + baseErrorResponse.getMessage());
                                }
                                break;
                            case CALCULATE_LEAVE:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    CalculatorResponse response = (CalculatorResponse) observerObject.getObjects()[0];
                                    if(response.getData() != null) {
                                        calculatorData.setValue(response.getData());
                                    }
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting span text." + baseErrorResponse.getMessage());
                                }
                                break;
                            case PTLS_CALENDAR:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    PtlsCalendarResponse response = (PtlsCalendarResponse) observerObject.getObjects()[0];
                                    if(response.getData() != null) {
                                        calendarData.setValue(response.getData());
                                    }
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting calendar." + baseErrorResponse.getMessage());
                                }
                                break;
                            case GET_HOSPITALS:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    SearchHospitalResponse response = (SearchHospitalResponse) observerObject.getObjects()[0];
                                    if(response.getData() != null) {
                                        hospitals.setValue(response.getData());
                                    }
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting hospitals." + baseErrorResponse.getMessage());
                                }
                                break;
                            case CHECK_PTLS:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    LeavePtlsLinkedResponse response = (LeavePtlsLinkedResponse) observerObject.getObjects()[0];
                                    if(response.getData() != null) {
                                        // The field is written before the LiveData, so an observer
                                        // reacting to linkedPtls can already read linkedPtlsData.
                                        linkedPtlsData = response.getData();
                                        linkedPtls.setValue(response.getData());
                                    }
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.SILENT_FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error getting ptls." + baseErrorResponse.getMessage());
                                }
                                break;
                            case APPLY_LEAVE_PTLS:
                                if(status == StatusEnum.STATUS.SUCCESS.getValue()){
                                    // Success publishes the server's status string, while failure
                                    // goes to requestStatus as FAILED; the outcome is split
                                    // between those two fields.
                                    LeavePtlsSubmissionResponse response = (LeavePtlsSubmissionResponse) observerObject.getObjects()[0];
                                    ptlsSubmissionStatus.setValue(response.getStatus());
                                }else{
                                    BaseErrorResponse baseErrorResponse = ((BaseErrorResponse)observerObject.getObjects()[0]);
                                    requestStatus.setValue(new LiveStatus(DataProgress.FAILED, baseErrorResponse.getCode(), leaveApi, baseErrorResponse.getMessage()));
                                    Log.d(TAG, "Error submitting leave + ptls." + baseErrorResponse.getMessage());
                                }
                                break;
                        }
                        break;
                    }
                    // Systems other than HRKIOSK and HRPS are ignored, as are API ids not listed
                    // in a branch.
                    default: {
                    }
                }
            }
        } catch (Exception e) {
            // A wrong cast, a missing array slot or any other runtime error in a handler is logged
            // here instead of being thrown back into the leave manager. The LiveData for that call
            // is then left unchanged.
            Log.e(TAG, "Error in observing.", e);
        }
    });

    /**
     * Merges one response into submissionStatuses by its LeaveDate, creating an entry if the date
     * was not in the current batch, and copies status, message and code over the pending ones.
     * Each call re-runs notifySubmissionStatuses, so the batch is published on the response that
     * clears the last pending date.
     */
    private void updateSubmissionStatus(SubmissionStatus submissionStatus) {
        SubmissionStatus status = submissionStatuses.get(submissionStatus.getLeaveDate());
        if (status == null) {
            status = new SubmissionStatus();
            status.setLeaveDate(submissionStatus.getLeaveDate());
            submissionStatuses.put(submissionStatus.getLeaveDate(), status);
        }
        status.setStatus(submissionStatus.getStatus());
        status.setMessage(submissionStatus.getMessage());
        status.setCode(submissionStatus.getCode());
        notifySubmissionStatuses();
    }

    /**
     * Empties the current form and puts back only the leave type's system key with its sysCode, so
     * the form still names the type. Needs formMap to exist; notifySubmissionStatuses calls this
     * with selectedConfig after each published batch.
     */
    public void resetFormMap(LeaveConfig config) {
        formMap.reset();
        String key = config.getLeaveSystemMapKey();
        if (key != null) {
            formMap.update(key, config.sysCode);
        }
    }

    /**
     * Replaces the LiveData object instead of clearing its value, so observers of the old instance
     * never see the next batch. Screens must observe the new instance after calling this.
     */
    public void resetSubmittedLeave() {
        submittedLeave = new MutableLiveData<>();
    }

    /**
     * Publishes the submission results once no date is still waiting for a response.
     */
    private synchronized void notifySubmissionStatuses() {
        // One pending date is enough to hold back publishing. For example, with three dates of
        // which two have answered, pending stays true, and the third response's call publishes all
        // three.
        boolean pending = false;
        for (Map.Entry<LeaveDate, SubmissionStatus> entry : submissionStatuses.entrySet()) {
            pending |= "PENDING_RESPONSE".equalsIgnoreCase(entry.getValue().getStatus());
        }
        if (!pending) {
            List<SubmissionStatus> successes = new ArrayList<>();
            List<SubmissionStatus> failures = new ArrayList<>();
            for (Map.Entry<LeaveDate, SubmissionStatus> entry : submissionStatuses.entrySet()) {
                StatusCode status = StatusCode.getStatusEnum(entry.getValue().getStatus());
                // Only a status that maps to StatusCode.OK counts as success. Any other status,
                // including the FAILED set locally in submitLeaves, lands in failures.
                boolean success = StatusCode.OK == status;
                int code = entry.getValue().getCode();
                // An auth failure on any date, by status or by a code of 401 or 403, stops the
                // whole batch. AUTH_FAILED goes to requestStatus, nothing is published to
                // submittedLeave, the form is not reset and pendingLeaveId is kept. Entries after
                // it in the map are not examined.
                if (status == StatusCode.AUTHENTICATION_FAILED || status == StatusCode.AUTHENTICATION_FAILED
                        || status == StatusCode.EXPIRED_SESSION || status == StatusCode.EXPIRED_REFRESH_TOKEN
                        || status == StatusCode.TOKEN_SESSION_EXPIRED || status == StatusCode.INVALID_SESSION
                        || status == StatusCode.MISMATCHED_REFRESH_TOKENS || status == StatusCode.INVALID_REFRESH_TOKEN
                        || code == 401 || code == 403) {
                    requestStatus.setValue(new LiveStatus(DataProgress.AUTH_FAILED, code));
                    return;
                }
                LeaveDate date = entry.getKey();
                if (success) {
                    // The reference comparison needs the very LeaveDate object sent with the
                    // leaveId. When that date succeeded, leaveId is dropped, so a later submission
                    // sends no LeaveID.
                    if (pendingLeaveId != null && pendingLeaveId.first != null && pendingLeaveId.second != null
                            && pendingLeaveId.first.equalsIgnoreCase(leaveId) && pendingLeaveId.second == date) {
                        leaveId = null;
                    }
                    successes.add(entry.getValue());
                } else {
                    failures.add(entry.getValue());
                }
            }
            // Cleared whether or not its date succeeded; the next submitLeaves records it again.
            pendingLeaveId = null;
            leavesChanged |= successes.size() > 0;
            // The batch goes out as two lists, successes and failures. Their order follows HashMap
            // iteration, which is not guaranteed to match the selection order.
            submittedLeave.setValue(new SubmittedLeave(successes, failures));
            // Resets the form for the next entry, so dates and other fields from this submission
            // are gone once results are published.
            resetFormMap(selectedConfig);
        }
    }

    /**
     * Starts one Glide bitmap load for each image key not yet saved, sending the session token in
     * the dwp_auth_token header. Keys that are empty or equal to 0 are skipped. Loads finish
     * asynchronously, and each saved image is reported once through the callback with its file
     * URI.
     */
    public synchronized void downloadImages(Context context, boolean closeStream, ImageSaveCallback callback) {
        try {
            Iterator<Map.Entry<String, Boolean>> iterator = imageLoaded.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator.next();
                final String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && !key.equals("0")) {
                    if (!entry.getValue()) {
                        // With generate set, the URL ends in the system's id parameter, so the key
                        // becomes its value. For an HRKIOSK instance this is the claims base URL,
                        // then api/v2/leave/image?id=, then the key; for a system with no URL it
                        // is just the key.
                        String urlPath = getImageUrl(closeStream, true) + key;
                        LazyHeaders.Builder urlHeaders = new LazyHeaders.Builder();
                        urlHeaders.addHeader("dwp_auth_token", SessionStorage.Session.getAuthToken());
                        LazyHeaders headers = urlHeaders.build();
                        GlideUrl gur = new GlideUrl(urlPath, headers);
                        Glide.with(context)
                                .asBitmap()
                                .load(gur)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap image, @Nullable Transition<? super Bitmap> transition) {
                                        // Checks again under the map's lock, because an earlier
                                        // call may have loaded the same key while this request was
                                        // in flight; only the first bitmap to arrive is saved.
                                        synchronized (imageLoaded) {
                                            Boolean loaded = imageLoaded.get(key);
                                            if (loaded == null || !loaded) {
                                                Uri uri = AppUtils.saveReceiptImageNamed(context, image, key);
                                                imageLoaded.put(key, true);
                                                callback.onImageSaved(uri, key);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Exception ex) {
            // An error while starting loads is logged and ends the loop; loads already started
            // still finish.
            Log.e(TAG, "Cannot save image with Glide", ex);
        }
    }

    /**
     * Builds a fresh form from the type's field map and sets its system key to the type's sysCode.
     * Nothing from a previous form carries over.
     */
    public void createFormMap(LeaveConfig config) {
        formMap = new LeaveMultipartMap(config.fieldUiMap);
        String key = config.getLeaveSystemMapKey();
        if (key != null) {
            formMap.update(key, config.sysCode);
        }
    }

    public void updateFormMap(Map<String, String> updates) {
        formMap.update(updates);
    }

    public LeaveMultipartMap getFormMap() {
        return formMap;
    }

    /**
     * Replaces the contents rather than the map object, so existing references to extraParams stay
     * valid; later changes to the given map are not reflected.
     */
    public void setExtraParams(Map<String, Object> updates) {
        extraParams.clear();
        for (Map.Entry<String, Object> param : updates.entrySet()) {
            extraParams.put(param.getKey(), param.getValue());
        }
    }

    /**
     * Applies leave for a single date.
     */
    private DataProgress applyLeave2(LeaveDate date, boolean isDraft, boolean isFirst) {
        // Builds and sends the multipart request for one date from the shared form. The date
        // fields are filled and the builder is created within this call, before the next date
        // overwrites them. Returns REQUESTING once sent, and the result arrives as APPLY_LEAVE in
        // the observer.
        if(!NetworkMonitor.isNetworkAvailable()) {
            return DataProgress.NO_INTERNET;
        }

        MultipartBody.Builder builder;
        boolean hasAttachments = attachments.size() > 0;


        // Only the first date carries the existing leave id; later dates have the LeaveID field
        // removed, so it is not sent for them.
        if (isFirst) {
            formMap.put("LeaveID", leaveId);
            pendingLeaveId = new Pair<>(leaveId, date);
        } else {
            formMap.remove("LeaveID");
        }

        fillDateFields(date);

        // Both flags are written for every date, after the date fields, so each request states
        // whether it is a draft.
        formMap.put("didmodifyimages", "true");
        formMap.put("draft", isDraft ? "true" : "false");

        if (hasAttachments) {
            formMap.put("ImageCount", String.valueOf(attachments.size()));
        }

        if (hasAttachments) {
            builder = formMap.createMultipartBuilder();

            // Each attachment is read from the app's external Receipts folder by its URI's file
            // name, so the image must already be saved there under that name. It is sent as an
            // images part typed image/jpeg.
            for (Attachment2 attachment : attachments) {
                String name = getFileName(attachment.uri);
                File file = new File(App.getInstance().getExternalFilesDir("Receipts"), name);
                builder.addFormDataPart("images", name, RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
        } else {
            builder = formMap.createMultipartBuilder();
        }

        // The date is passed along and comes back as the response token, which is how
        // updateSubmissionStatus finds this date's entry.
        routeManager.getLeaveManager().applyLeave(
                builder,
                date
        );

        return DataProgress.REQUESTING;
    }

    /**
     * Handles GET_CONFIG for both systems. Success builds the leave types. Failure maps session
     * and token statuses to AUTH_FAILED, other statuses to FAILED with the server code, and a
     * non-BaseErrorResponse error to FAILED with -1. Statuses other than success and failure are
     * ignored.
     */
    private void handleConfigStatus(int status, ObserverObject observerObject, LeaveApi leaveApi) {
        if(status == StatusEnum.STATUS.SUCCESS.getValue()){
            processConfigResponse((LeaveConfigResponse) observerObject.getObjects()[0]);
        }else if(status == StatusEnum.STATUS.FAILED.getValue()){
            // HR kiosk failures carry a NewException, which has no error response: reported as a plain failure.
            Object error = observerObject.getObjects()[0];
            BaseErrorResponse response = error instanceof BaseErrorResponse ? (BaseErrorResponse) error : null;
            if (response != null) {
                StatusCode statusCode = StatusCode.getStatusEnum(response.getStatus());
                if (statusCode == StatusCode.AUTHENTICATION_FAILED || statusCode == StatusCode.EXPIRED_SESSION || statusCode == StatusCode.EXPIRED_REFRESH_TOKEN
                        || statusCode == StatusCode.TOKEN_SESSION_EXPIRED || statusCode == StatusCode.INVALID_SESSION
                        || statusCode == StatusCode.MISMATCHED_REFRESH_TOKENS || statusCode == StatusCode.INVALID_REFRESH_TOKEN) {
                    requestStatus.setValue(new LiveStatus(DataProgress.AUTH_FAILED, 401, leaveApi, response.getMessage()));
                } else {
                    requestStatus.setValue(new LiveStatus(DataProgress.FAILED, response.getCode(), leaveApi, response.getMessage()));
                }
            } else  {
                requestStatus.setValue(new LiveStatus(DataProgress.FAILED, -1, leaveApi, "Error."));
            }
            Log.d(TAG, "Error getting config." + (response != null ? response.getMessage() : ""));
        }
    }

    /**
     * Gives the file name for an attachment URI: the provider's display name for content URIs,
     * otherwise the text after the last slash of the path, for example receipt.jpg from a path
     * ending in /Receipts/receipt.jpg. A content query that finds no row falls back to the path in
     * the same way.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = App.getInstance().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Sends one request per selected date and returns REQUESTING; per-date results are collected
     * in submissionStatuses and published together through submittedLeave. NO_INTERNET, and FAILED
     * when there are no dates, return before any state changes.
     */
    public DataProgress submitLeaves(boolean isDraft) {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return DataProgress.NO_INTERNET;
        }
        if (selectedDates.size() == 0) {
            return DataProgress.FAILED;
        }

        submissionStatuses.clear();
        // True only when an existing leave id is set, so with no id no date takes the LeaveID
        // path.
        boolean first = !TextUtils.isEmpty(leaveId);
        for (LeaveDate leaveDate : selectedDates) {
            SubmissionStatus submissionStatus = new SubmissionStatus();
            // Marked pending before its request goes out, so notifySubmissionStatuses treats the
            // date as unanswered until a response replaces the status.
            submissionStatus.setStatus("PENDING_RESPONSE");
            submissionStatus.setLeaveDate(leaveDate);
            submissionStatuses.put(leaveDate, submissionStatus);
            DataProgress progress = applyLeave2(leaveDate, isDraft, first);
            // A date whose request could not be sent, such as when the network dropped after the
            // first check, is marked FAILED at once so the batch never waits on it.
            if (progress != DataProgress.REQUESTING) {
                submissionStatus.setStatus("FAILED");
                submissionStatus.setMessage("ERROR");
            }
            first = false;
        }
        // Covers the case where every date failed locally: no response will arrive, so this call
        // publishes the batch. If any date is still pending, it does nothing.
        notifySubmissionStatuses();
        return DataProgress.REQUESTING;
    }

    /** Calculates leave usage for the pending dates. */
    public DataProgress calculateLeaveUsage2() {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return DataProgress.NO_INTERNET;
        }
        Map<String, String> params;
        List<Map<String, String>> paramList = new ArrayList<>();
        // The form is filled for each date and copied at once, because the next date overwrites
        // the same form. With two dates, the list holds two maps, each with its own start, end and
        // period fields. The form is left with the last date's values, and an empty pendingDates
        // sends an empty list.
        for (LeaveDate leaveDate : pendingDates) {
            fillDateFields(leaveDate);
            params = new HashMap<>(formMap);
            paramList.add(params);
        }

        // Cleared first so observers do not take a previous result for this one; the new value
        // arrives through CALCULATE_LEAVE.
        calculatorData.setValue(null);

        routeManager.getLeaveManager().calculateLeaveUsage(
                paramList
        );
        return DataProgress.REQUESTING;
    }

    /**
     * Submits the leave (one form per selected date) together with the travel-permission case it is
     * linked to; the outcome comes back in ptlsSubmissionStatus.
     */
    public DataProgress submitLeavesWithPtls(Map<String, ?> ptls) {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return DataProgress.NO_INTERNET;
        }
        // Copies the form once per selected date, in the same way as calculateLeaveUsage2. This
        // path does not touch submissionStatuses or the LeaveID handling of submitLeaves.
        List<Map<String, String>> leave = new ArrayList<>();
        for (LeaveDate leaveDate : selectedDates) {
            fillDateFields(leaveDate);
            leave.add(new HashMap<>(formMap));
        }
        LeavePtlsSubmissionRequest request = new LeavePtlsSubmissionRequest();
        request.setLeave(leave);
        // The linked case is sent as a one-item list, while the leave list holds one form per
        // date.
        request.setPtls(Collections.singletonList(ptls));
        routeManager.getLeaveManager().applyLeave(request);
        return DataProgress.REQUESTING;
    }

    /**
     * Requests the PTLS check for the given date range.
     * @return false if there is no network
     */
    public boolean checkPtls2(Date date, Date enddate) {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return false;
        }

        // Both ends use the same local date-time pattern as ISO_DATE_FORMAT. The linked data comes
        // back through CHECK_PTLS into linkedPtlsData and linkedPtls.
        final DateFormatCache dateFormatCache = DateFormatCache.INSTANCE;
        String startDate = dateFormatCache.formatDate(date ,"yyyy-MM-dd'T'HH:mm:ss");
        String endDate = dateFormatCache.formatDate(enddate ,"yyyy-MM-dd'T'HH:mm:ss");
        routeManager.getLeaveManager().checkPtls(startDate, endDate);
        return true;

    }

    /**
     * Requests the leave calendar for the given date range.
     * @return false if there is no network
     */
    public boolean getCalendar2(@NonNull Date dateFrom, @NonNull Date dateTo) {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return false;
        }
        // The calendar entries come back through PTLS_CALENDAR into calendarData, and a failure is
        // reported as SILENT_FAILED.
        final DateFormatCache dateFormatCache = DateFormatCache.INSTANCE;

        String date1 = dateFormatCache.formatDate(dateFrom ,"yyyy-MM-dd'T'HH:mm:ss");
        String date2 = dateFormatCache.formatDate(dateTo ,"yyyy-MM-dd'T'HH:mm:ss");

        routeManager.getLeaveManager().getCalendar(date1, date2);
        return true;

    }
     /**
      *  Requests the form data holding the last approving officer.
      */
    public void fetchHRDetails(){
        // Offline, this returns without setting any status, so callers get no signal. The result
        // arrives as GET_FORM_DATA.
        if(!NetworkMonitor.isNetworkAvailable()) {
            return;
        }
        routeManager.getLeaveManager().getFormData();
    }

    /**
     * Offline it returns silently; hospitals are published through GET_HOSPITALS, and failures as
     * SILENT_FAILED.
     */
    public void fetchHospitals(){
        if(!NetworkMonitor.isNetworkAvailable()) {
            return;
        }
        routeManager.getLeaveManager().getHospitals();
    }


    /**
     * Requests the current user's injury cases.
     */
    public DataProgress fetchInjuryCase(){
        // Results come back as GET_INJURY_CASE into injuryCases; failures are reported as
        // SILENT_FAILED.
        if(!NetworkMonitor.isNetworkAvailable()) {
            return DataProgress.NO_INTERNET;
        }
        routeManager.getLeaveManager().getInjuryCase();
        return DataProgress.REQUESTING;
    }

    /**
     * FetchStrategy is given the flag and two suppliers. The first asks the leave manager for
     * getFormConfigFromMemory; the second sends requestFormConfig only when the network is up and
     * returns false otherwise. Any zero result is reported as NO_INTERNET, whatever its cause. A
     * sent request answers through GET_CONFIG and handleConfigStatus.
     */
    public DataProgress fetchFormConfig(int flag) {
        boolean fetched = FetchStrategy.INSTANCE.fetch(flag,
                () -> routeManager.getLeaveManager().getFormConfigFromMemory(),
                () -> {
                    if(NetworkMonitor.isNetworkAvailable()) {
                        routeManager.getLeaveManager().requestFormConfig();
                        return true;
                    } else {
                        return false;
                    }
                }) != 0;

        if(!fetched) {
            return DataProgress.NO_INTERNET;
        } else {
            return DataProgress.REQUESTING;
        }
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the observer, so the leave manager stops calling into a cleared ViewModel and no
        // longer holds a reference to it.
        routeManager.getLeaveManager().deleteObserver(observer);
    }

    /**
     * Adds the stored params on top of the current ones without clearing first, unlike
     * setExtraParams; a key present in both takes the stored value.
     */
    public void loadExtraParams() {
        HashMap<String, Object> map = LeaveStorage.getInstance().getExtraParams();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> param : map.entrySet()) {
                extraParams.put(param.getKey(), param.getValue());
            }
        }
    }

    /**
     * Turns the config response into LeaveConfig types, publishes them through configState,
     * rebuilds the form for the matching type and rebuilds the lookups. Empty data reports
     * MINI_APP_FAILED and returns, leaving configs, the form and lookups as they were.
     */
    private void processConfigResponse(LeaveConfigResponse response) {
        if(response.data.size() == 0){
            requestStatus.setValue(new LiveStatus(DataProgress.MINI_APP_FAILED, -1, LeaveApi.GET_CONFIG, ""));
            return;
        }
        List<LeaveConfig> configList = new ArrayList<>();
        LeaveConfig leaveConfig;
        for (HrkioskLeaveTypeConfig hrkioskLeaveTypeConfig : response.data) {
            leaveConfig = new LeaveConfig();

            leaveConfig.code = hrkioskLeaveTypeConfig.leaveCode;
            leaveConfig.group = hrkioskLeaveTypeConfig.leaveGroup;
            leaveConfig.sysCode = hrkioskLeaveTypeConfig.leaveSysCode;
            leaveConfig.name = hrkioskLeaveTypeConfig.leaveTypeName;
            leaveConfig.effectiveEndDateStr = hrkioskLeaveTypeConfig.effectiveEndDateStr;

            LinkedHashMap<String, LeaveConfig.Field> fields = new LinkedHashMap<>();
            leaveConfig.fieldUiMap = fields;

            // Fields are keyed by their map name in lower case, in response order; of two names
            // differing only in case, one entry remains, holding the later field.
            for (Field field : hrkioskLeaveTypeConfig.leaveConfig.fields.standardField.fieldList) {
                try {
                    LeaveConfig.Field uiField = new LeaveConfig.Field();
                    uiField.setMap(field.map);
                    uiField.setSystemMap(field.systemMap);
                    uiField.setName(field.name);
                    uiField.setLookupKey(field.lookup);
                    uiField.setPlaceholder(field.placeholder);
                    uiField.setMandatory(field.mandatory);
                    uiField.setShown(field.show);
                    uiField.setPlaceholder(field.placeholder);
                    // A maxLength that is not a whole number makes parseInt throw. The catch drops
                    // that field alone, and the type keeps its other fields.
                    uiField.setMaxLength(Integer.parseInt(field.maxLength));
                    fields.put(field.map.toLowerCase(), uiField);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to parse config fields.", e);
                }
            }
            configList.add(leaveConfig);
        }

        // configs has at least one entry from here on, because empty data returned above.
        configs = configList.toArray(new LeaveConfig[]{});

        configState.setValue(new StatusData<>(configs));

        // With a form present, the form is rebuilt for the type whose sysCode matches, ignoring
        // case, the form's value under that type's system key, so the chosen type survives a
        // config reload. If none matches, or there is no form yet, the first type is used. The
        // rebuilt form starts fresh from the type's fields.
        if (formMap != null) {
            boolean found = false;
            for (LeaveConfig type : configs) {
                String key = type.getLeaveSystemMapKey();
                if (key == null) {
                    continue;
                }

                String code = formMap.get(key);
                if (!type.sysCode.equalsIgnoreCase(code)) {
                    continue;
                }

                found = true;

                createFormMap(type);
                break;
            }
            if (!found) {
                createFormMap(configs[0]);
            }
        } else {
            createFormMap(configs[0]);
        }

        List<LookupMap> lookups = new ArrayList<>();
        LookupMap map;
        // Each lookup's items go into a LinkedHashMap, so their order follows the response; a
        // repeated key keeps its first position with the last value.
        for (LeaveConfigResponse.Lookup lookup : response.lookupConfig.lookups) {
            map = new LookupMap();
            map.code = lookup.code;
            map.item = new LinkedHashMap<>();
            for (LeaveConfigResponse.LookupItem item : lookup.lookupItems) {
                // Each lookup map goes from the item's key (the code sent) to its value (the text
                // shown), as every reader of the lookups takes it.
                map.item.put(item.key, item.value);
            }
            lookups.add(map);
        }
        this.lookups = new StatusData<>(lookups).data;
    }

    /**
     * Called from the Glide callback, inside the imageLoaded lock, with the saved file's URI and
     * the image key; Glide delivers that callback on the main thread.
     */
    public interface ImageSaveCallback {
        void onImageSaved(Uri uri, String key);
    }

    /**
     * Writes one date's fields into the shared form before each submission and calculation. Needs
     * selectedConfig and formMap. Date fields are written only when the type maps both startdate
     * and enddate; the period is written per system.
     */
    public void fillDateFields(LeaveDate leaveDate) {
        String timePeriodKey = leaveDate.timePeriod.getText();

        String dateKey1 = selectedConfig.getSystemMap("startdate");
        String dateKey2 = selectedConfig.getSystemMap("enddate");
        if (!TextUtils.isEmpty(dateKey1) && !TextUtils.isEmpty(dateKey2)) {
            String starttime = "";
            String timeKey = selectedConfig.getSystemMap("starttime");
            if (!TextUtils.isEmpty(timeKey)) {
                starttime = formMap.get(timeKey);
            }

            // For a tm period with a start time already in the form, the start-date field takes
            // that start-time value as it stands. Otherwise it takes the date's start formatted
            // with ISO_DATE_FORMAT. The end date is always formatted.
            if ("tm".equalsIgnoreCase(timePeriodKey) && !TextUtils.isEmpty(starttime)) {
                formMap.update(dateKey1, starttime);
            } else {
                formMap.update(dateKey1, ISO_DATE_FORMAT.format(leaveDate.startDate));
            }
            formMap.update(dateKey2, ISO_DATE_FORMAT.format(leaveDate.endDate));
        }

        // HRPS takes one letter in the field mapped as fullday: fd gives f, am gives a, pm gives
        // p, and any other period, tm included, gives an empty string.
        if (systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
            String periodKey = selectedConfig.getSystemMap("fullday");
            String period = "";
            if (timePeriodKey.equalsIgnoreCase("fd")) {
                period = "f";
            } else if (timePeriodKey.equalsIgnoreCase("am")) {
                period = "a";
            } else if (timePeriodKey.equalsIgnoreCase("pm")) {
                period = "p";
            }
            formMap.put(periodKey, period);
        } else if (systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
            // HRKIOSK takes the period text as it stands in both StartTime and EndTime, for
            // example am in each for a morning.
            formMap.update("StartTime", timePeriodKey);
            formMap.update("EndTime", timePeriodKey);
        }
    }

    /**
     * Returns false offline without sending. Otherwise the outcome arrives as WITHDRAW and sets
     * statusText, withdrawResult and requestStatus.
     */
    public boolean withdrawLeave2(WithdrawRequest withdrawLeaveRequest) {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return false;
        }

        routeManager.getLeaveManager().withdrawLeave(withdrawLeaveRequest);
        return true;
    }

    /**
     * Returns the attachment base URL for the current system, or an empty string for any other.
     * With generate set, it ends in the query parameter that names the image, ready for the key to
     * be appended.
     */
    public String getImageUrl(boolean requestId, boolean generate) {
        String attachmentUrl = "";
        if (systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
            attachmentUrl = AppConfig.getClaimsApiBaseUrl() + "api/v2/leave/image";
            if (generate) {
                attachmentUrl += "?id=";
            }
        } else if (systemOfRecords == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
            attachmentUrl = AppConfig.getHrpMiddlewareBaseUrl() + "hrps/api/v2/leave/getimage";
            if (generate) {
                attachmentUrl += "?archiveDocId=";
            }
        }
        return attachmentUrl;
    }

}
