/*
 * Sends leave-related requests to the HR kiosk backend and reports each result to observers
 * instead of returning it. Each remote method builds an ApiInterface through ApiClient with the
 * current JWT token and enqueues one call. Its HrKioskLeaveCallback then wraps the data or the
 * error in an ObserverObject tagged with the status, the HRKIOSK system, the LEAVE module and the
 * LeaveApi operation, and broadcasts it. Config and record responses are cached in fields so the
 * FromMemory methods can replay them synchronously. release drops the singleton and both caches.
 */
package sg.gov.dalrolix.core.leave.manager;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.api.ApiInterface;
import sg.gov.dalrolix.core.leave.model.FormData;
import sg.gov.dalrolix.core.leave.model.HrKioskOfficer;
import sg.gov.dalrolix.core.leave.model.LeaveConfigResponse;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeavePtlsSubmissionRequest;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.core.leave.model.SubmitLeaveResponse;
import sg.gov.dalrolix.core.leave.model.WithdrawRequest;
import sg.gov.dalrolix.core.model.response.TokenizedResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;

/**
 * Observers register on the singleton itself, inherited from Observable through LeaveManager, so
 * they must be attached before a request completes or they miss its single notification.
 */
public class HRKioskLeaveManager extends LeaveManager {

    /**
     * Holds the latest config, set either by a successful requestFormConfig or by the preference
     * fallback in getFormConfigFromMemory, and cleared by release.
     */
    private LeaveConfigResponse mLeaveConfigResponse;
    /**
     * Only a successful getRecords sets this, and unlike the config it has no stored fallback.
     */
    private LeaveRecordResponse mLeaveRecordResponse;

    /**
     * Replaced with null by release, so the next getInstance builds a fresh manager with empty
     * caches.
     */
    private static HRKioskLeaveManager INSTANCE;

    private HRKioskLeaveManager() {}

    /**
     * Synchronized so two threads racing on the first call cannot each create their own instance
     * and split the observers between them.
     */
    public static synchronized HRKioskLeaveManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HRKioskLeaveManager();
        }

        return INSTANCE;
    }

    @Override
    public void requestFormConfig() {
        // The token is read when the call is made, so each request carries whatever token
        // JWTAuthManager holds at that moment.
        String accessToken = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.hr-portal.example/mtcs/",
                accessToken, "dwp_auth_token").create(ApiInterface.class)
                .getLeaveConfig().enqueue(new HrKioskLeaveCallback<LeaveConfigResponse>() {
            @Override
            public void onFinished(@NonNull StatusData<LeaveConfigResponse> statusData) {
                ObserverObject observerObject;
                // HrKioskLeaveCallback fills exactly one side of StatusData, so a null error means
                // the body is in data.
                if (statusData.error == null) {
                    // The cache is written only on success, so a failed refresh leaves any earlier
                    // config available to getFormConfigFromMemory.
                    mLeaveConfigResponse = statusData.data;
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_CONFIG.getValue(), new Object[] {statusData.data});
                } else {
                    Log.d("requestFormConfig", " error " + statusData.error);
                    // The failure payload carries the NewException in place of the config, so
                    // observers must check the status value before casting the first element.
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_CONFIG.getValue(), new Object[] {statusData.error});
                }
                // Observable ignores notifyObservers unless setChanged was called first, so
                // dropping this line would silently stop every notification.
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * Get leave configuration data from memory, falling back to stored preferences,
     * and notify observers if it is available
     *
     * @return true if leave config is available, else return false
     */
    @Override
    public boolean getFormConfigFromMemory() {
        // A cold cache is filled from stored preferences once, and later calls skip the preference
        // read.
        if (mLeaveConfigResponse == null) {
            mLeaveConfigResponse = CorePreferences.getLeaveConfig(
                    RouteManager.getInstance().getContext());
        }

        // When neither memory nor preferences hold a config, nothing is broadcast and the caller
        // gets false, which is its cue to call requestFormConfig.
        if (mLeaveConfigResponse != null) {
            ObserverObject observerObject = new ObserverObject(
                    StatusEnum.STATUS.SUCCESS.getValue(),
                    ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                    ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                    LeaveApi.GET_CONFIG.getValue(), new Object[] {mLeaveConfigResponse});
            // Observers are notified on the caller's thread before this method returns true.
            setChanged();
            notifyObservers(observerObject);
            return true;
        }

        return false;
    }

    @Override
    public void getRecords(String token, int page) { // todo: do something with next token and page
        String accessToken = JWTAuthManager.getInstance().getToken();
        Log.d("adsfa", "========== ");
        ApiClient.getClient("https://api.hr-portal.example/mtcs/",
                accessToken, "dwp_auth_token").create(ApiInterface.class)
                .getLeaves().enqueue(new HrKioskLeaveCallback<LeaveRecordResponse>() {
            @Override
            public void onFinished(@NonNull StatusData<LeaveRecordResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    // The cached copy is what getRecordsFromMemory replays later.
                    mLeaveRecordResponse = statusData.data;
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_RECORDS.getValue(), new Object[] {statusData.data});
                } else {
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_RECORDS.getValue(), new Object[] {statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * Get leave record data from memory and notify observers if it is available
     *
     * @return true if leave data is available, else return false
     */
    @Override
    public boolean getRecordsFromMemory() {
        // With no preference fallback, this returns false after a fresh start or a release until
        // getRecords has succeeded once.
        if (mLeaveRecordResponse != null) {
            ObserverObject observerObject = new ObserverObject(
                    StatusEnum.STATUS.SUCCESS.getValue(),
                    ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                    ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                    LeaveApi.GET_RECORDS.getValue(), new Object[] {mLeaveRecordResponse});
            setChanged();
            notifyObservers(observerObject);
            return true;
        }

        return false;
    }

    @Override
    public void getLeaveEntitlement() {

    }

    @Override
    public boolean getLeaveEntitlementFromMemory() {
        return false;
    }

    @Override
    public void applyLeave(LeavePtlsSubmissionRequest requestBody) {

    }

    @Override
    public void applyLeave(MultipartBody.Builder multipartBuilderBody, LeaveDate token) {
        String authToken = JWTAuthManager.getInstance().getToken();
        ApiInterface api = ApiClient.getClient("https://api.hr-portal.example/mtcs/", authToken, "dwp_auth_token").create(ApiInterface.class);
        // The body is built once and that same instance supplies the boundary, so the header and
        // the multipart parts agree. If the header named a different boundary, the server could
        // not split the parts.
        MultipartBody requestBody = multipartBuilderBody.build();
        String contentType = "multipart/form-data; boundary=" + requestBody.boundary();
        Call<SubmitLeaveResponse> call = api.submitLeave(contentType, requestBody);
        call.enqueue(new HrKioskLeaveCallback<SubmitLeaveResponse>() {
            @Override
            public void onFinished(@NonNull StatusData<SubmitLeaveResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    // The caller's LeaveDate is attached to the response so observers can tell
                    // which submission this result belongs to.
                    statusData.data.token = token;
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE.getValue(),
                            new Object[]{statusData.data});
                } else {
                    (statusData.data = new SubmitLeaveResponse()).token = token;
                    // On failure a blank response is created only to carry the token. The payload
                    // then has two elements, response and error, unlike the single-element
                    // failures of the other calls.
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(), LeaveApi.APPLY_LEAVE.getValue(),
                            new Object[]{statusData.data, statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void withdrawLeave(WithdrawRequest requestBody) {

    }

    @Override
    public void checkPtls(String endDate, String startDate) {

    }

    @Override
    public void getCalendar(String startDate, String endDate) {

    }

    @Override
    public void getHospitals() {

    }

    @Override
    public void getFormData() {
        String accessToken = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.hr-portal.example/mtcs/",
                accessToken, "dwp_auth_token").create(ApiInterface.class)
                .getFormData().enqueue(new HrKioskLeaveCallback<FormData>() {
            @Override
            public void onFinished(@NonNull StatusData<FormData> statusData) {
                ObserverObject observerObject;
                // Form data is passed straight through and not cached, so there is no memory
                // variant to replay it.
                if (statusData.error == null) {
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_FORM_DATA.getValue(), new Object[] {statusData.data});
                } else {
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_FORM_DATA.getValue(), new Object[] {statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getAo() {

    }

    @Override
    public void searchApprovingOfficers(String searchString, int page) {
        String accessToken = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.hr-portal.example/mtcs/",
                accessToken, "dwp_auth_token").create(ApiInterface.class)
                .getApprovingOfficers(searchString).enqueue(new HrKioskLeaveCallback<HrKioskOfficer>() {
            @Override
            public void onFinished(@NonNull StatusData<HrKioskOfficer> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    // The request sends only the search text, so the caller's page is written onto
                    // the result. For example, searchApprovingOfficers("tan", 2) delivers a result
                    // whose currentPage is 2.
                    statusData.data.data.currentPage = page;
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_AO.getValue(), new Object[] {statusData.data});
                } else {
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                            LeaveApi.GET_AO.getValue(), new Object[] {statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    @Override
    public void getInjuryCase() {

    }

    @Override
    public void calculateLeaveUsage(List<Map<String, String>> requestDates) {

    }

    @Override
    public void deleteById(String id, String token) {
        String accessToken = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.hr-portal.example/mtcs/",
                accessToken, "dwp_auth_token").create(ApiInterface.class)
                .deleteLeaveDraft(id).enqueue(new HrKioskLeaveCallback<TokenizedResponse<String>>() {
                    @Override
                    public void onFinished(@NonNull StatusData<TokenizedResponse<String>> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            // The caller's token is echoed into the response so observers can
                            // match this result to the delete they issued.
                            statusData.data.token = token;
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                                    LeaveApi.DELETE_BY_ID.getValue(), new Object[] {statusData.data});
                        } else {
                            (statusData.data = new TokenizedResponse<>()).token = token;
                            // As in applyLeave, the failure payload is an empty TokenizedResponse
                            // carrying the token, followed by the error.
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue(),
                                    LeaveApi.DELETE_BY_ID.getValue(), new Object[] {statusData.data, statusData.error});
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    @Override
    public synchronized void release() {
        // Callers that still hold the old instance keep it, and any callbacks still pending will
        // write its fields and notify its observers rather than those of the next instance.
        INSTANCE = null;
        mLeaveConfigResponse = null;
        mLeaveRecordResponse = null;
    }
}
