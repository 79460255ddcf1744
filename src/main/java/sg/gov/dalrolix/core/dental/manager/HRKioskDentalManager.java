/*
 * Kiosk variant of the dental manager. Each request method builds an API client with the current
 * JWT token and enqueues one call. Its callback wraps either the response data or the error in an
 * ObserverObject tagged SUCCESS or FAILED, the HRPS system of records, the DENTAL module and that
 * endpoint's value, then notifies observers. Callers get results only through these notifications.
 * The singleton keeps the last successful form config (also saved to preferences as JSON) and the
 * last transaction list, so the two from-memory methods can replay them without a request.
 * Transactions are converted to the display model before they are published.
 */
package sg.gov.dalrolix.core.dental.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.common.model.SearchResponse;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.dental.api.ApiInterface;
import sg.gov.dalrolix.core.dental.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.dental.model.ClinicResponse;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.dental.model.TransactionResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

/**
 * A singleton reached through getInstance. Caches live on the instance, so they last until release
 * drops it.
 */
public class HRKioskDentalManager extends DentalManager {

    /**
     * Set lazily by getInstance and cleared by release. After a release, the next getInstance
     * builds a new instance whose caches are empty.
     */
    private static HRKioskDentalManager INSTANCE = null;
    private final String TAG = HRKioskDentalManager.class.getSimpleName();
    /**
     * Filled only by a successful requestFormConfig. It takes precedence over the JSON copy in
     * preferences when getFormConfigFromMemory replays the config.
     */
    private ConfigResponse mConfigResponse;
    /**
     * Raw server response from the last successful getTransactions. It is kept unconverted and
     * passed through toDisplay again on each replay.
     */
    private TransactionResponse mRecords;

    /**
     * Private so that instances come only from getInstance.
     */
    private HRKioskDentalManager() {
    }

    /**
     * Synchronized on the class so two threads calling it at once cannot each create an instance.
     * A non-null INSTANCE is returned as is.
     */
    public static synchronized HRKioskDentalManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        INSTANCE = new HRKioskDentalManager();
        return INSTANCE;
    }

    /**
     * Throws at once: no request is sent and no observer is notified.
     */
    @Override
    public void createClaim(MultipartBody.Builder builder, boolean isFinalDraft) {
        throw new UnsupportedOperationException("Unsupported Operation - HRK_CC");
    }

    /**
     * Empty: no request and no notification, so a caller waiting for a DELETE result gets nothing.
     */
    @Override
    public void deleteAttachment(String attachId) {
    }

    @Override
    public void deleteByClaimId(String claimId) {
        // The token is read now, at call time, so a refreshed token is used for this request. The
        // observer notification arrives later on the callback, not before this method returns.
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .deleteByClaimId(claimId)
                .enqueue(new DataCallback<DeleteResponse>() {
                    @Override
                    public void onFinished(StatusData<DeleteResponse> statusData) {
                        ObserverObject observerObject;
                        // A null error means success. In that case the DeleteResponse body is the
                        // single payload element; otherwise the error object is.
                        if (statusData.error == null)
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(),
                                    new Object[]{statusData.data});
                        else
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(),
                                    new Object[]{statusData.error});

                        // setChanged comes before notifyObservers in every callback here. With the
                        // Observable-style methods these names follow, notifyObservers sends
                        // nothing unless a change was marked first.
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    @Override
    public void getClaimDetail(String claimId) {
    }

    /**
     * Looks up a claimant by NRIC and date of birth and reports the SearchResponse under the
     * GET_CLAIMANT endpoint value.
     */
    @Override
    public void getClaimant(String nric, String dob) {
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getClaimant(nric, dob)
                .enqueue(new DataCallback<SearchResponse>() {
                    @Override
                    public void onFinished(StatusData<SearchResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null)
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{statusData.data});
                        else
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{statusData.error});

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Fetches clinics for an id and organisation. On success the whole status wrapper is logged as
     * JSON before the notification is built.
     */
    @Override
    public void getClinic(String id, String org) {
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getClinics(id, org).enqueue(new DataCallback<ClinicResponse>() {
            @Override
            public void onFinished(StatusData<ClinicResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    Log.d(TAG, new Gson().toJson(statusData));
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.SUCCESS.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                            EndpointEnum.API.GET_CLINIC.getValue(),
                            new Object[]{statusData.data});
                } else
                    observerObject = new ObserverObject(
                            StatusEnum.STATUS.FAILED.getValue(),
                            ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                            ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                            EndpointEnum.API.GET_CLINIC.getValue(),
                            new Object[]{statusData.error});

                setChanged();
                notifyObservers(observerObject);

            }
        });
    }

    /**
     * Empty: no request is sent and observers get no notification.
     */
    @Override
    public void getDentalBill() {
    }

    @Override
    public void getDependant(String nric_dob) {
    }

    /**
     * Returns true only when it has published a config notification. False means nothing was
     * published, either because nothing is cached or because reading or parsing failed, so the
     * caller would need requestFormConfig.
     */
    @Override
    public boolean getFormConfigFromMemory() {
        String tmpConfig = null;
        try {
            // Preferences are read before the in-memory check. If this read throws, the method
            // returns false even when mConfigResponse is already set.
            tmpConfig = CorePreferences.getDentalConfig(RouteManager.getInstance().getContext());
            // The in-memory config wins over the stored JSON, so the copy from the last successful
            // request in this instance is used first.
            if (mConfigResponse != null) {
                ObserverObject observerObject = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                        EndpointEnum.API.GET_CONFIG.getValue(),
                        new Object[]{mConfigResponse});
                setChanged();
                notifyObservers(observerObject);
                return true;
            } else if (tmpConfig != null) {
                Type configResponse = new TypeToken<ConfigResponse>() {
                }.getType();
                // The parsed config is published but not assigned to mConfigResponse, so each call
                // in this state parses the stored JSON again. Malformed JSON makes Gson throw,
                // which is caught below and gives false.
                ConfigResponse configResponse1 = new Gson().fromJson(tmpConfig, configResponse);
                ObserverObject observerObject = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                        EndpointEnum.API.GET_CONFIG.getValue(),
                        new Object[]{configResponse1});

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error geting form config.", e);
            return false;
        }

        // Reached when neither memory nor preferences hold a config.
        return false;
    }

    @Override
    public void getImages(String claimId) {
    }

    /**
     * Uses the same SearchResponse type and the same GET_CLAIMANT endpoint value as getClaimant.
     * Observers cannot tell the two results apart by endpoint alone.
     */
    @Override
    public void getPatient(String nric, String dob) {
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getPatient(nric, dob)
                .enqueue(new DataCallback<SearchResponse>() {
                    @Override
                    public void onFinished(StatusData<SearchResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null)
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{statusData.data});
                        else
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{statusData.error});

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Replays the cached transactions as a SUCCESS GET_TRANSACTIONS notification and returns true.
     * Returns false with no notification when getTransactions has not yet succeeded on this
     * instance.
     */
    @Override
    public boolean getRecordsFromMemory() {
        try {
            // The cache is converted again on every call, so observers always get a new display
            // object rather than a shared one.
            if (mRecords != null) {
                ObserverObject observerObject = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                        EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                        new Object[]{toDisplay(mRecords)});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }
        } catch (Exception e) {
            // A failure inside toDisplay or a notified observer lands here. It is logged and
            // reported as false, with no FAILED notification.
            Log.e(TAG, "Error getting record from memory.", e);
            return false;
        }

        return false;
    }

    /**
     * Both date parameters are ignored. On success the response is cached in mRecords for
     * getRecordsFromMemory.
     */
    @Override
    public void getTransactions(String fromDate, String toDate) {

        // The date range is not sent; the request asks for all transactions
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getTransactions(null, null)
                .enqueue(new DataCallback<TransactionResponse>() {
                    @Override
                    public void onFinished(StatusData<TransactionResponse> statusData) {
                        ObserverObject observerObject;
                        // On success observers get the converted TransactionResponseDisplay, not
                        // the raw response. Only the raw response is kept in the cache.
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                                    new Object[]{toDisplay(statusData.data)});

                            // Assigned after toDisplay has run, so if conversion throws, the
                            // previous cache is left unchanged.
                            mRecords = statusData.data;
                        } else {
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                                    new Object[]{statusData.error});

                        }

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    @Override
    public void getUtilisedAmount(String claimId) {
    }

    /**
     * Fetches the VoCo data; the result is never cached.
     */
    @Override
    public void getVoco() {
        Log.d(TAG, "getVoco");
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getVoCo()
                .enqueue(new DataCallback<VoCoResponse>() {
                    @Override
                    public void onFinished(StatusData<VoCoResponse> statusData) {
                        Log.d(TAG, "[getVoco] onFinished");
                        // Same success/failure split as the other callbacks, written as a
                        // conditional expression.
                        ObserverObject observerObject = statusData.error == null ? new ObserverObject(
                                StatusEnum.STATUS.SUCCESS.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                EndpointEnum.API.GET_VOCO.getValue(),
                                new Object[]{statusData.data}
                        ) : new ObserverObject(
                                StatusEnum.STATUS.FAILED.getValue(),
                                ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                EndpointEnum.API.GET_VOCO.getValue(),
                                new Object[]{statusData.error}
                        );

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Always false, because VoCo data is never cached; callers must use getVoco.
     */
    @Override
    public boolean getVocoFromMemory() {
        return false;
    }

    /**
     * Only clears the static reference. This instance, its caches and any object still holding it
     * stay usable, but getInstance will hand out a new instance afterwards.
     */
    @Override
    public synchronized void release() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * On success the config is cached in memory and in preferences, so getFormConfigFromMemory can
     * serve it later, including after a restart.
     */
    @Override
    public void requestFormConfig() {
        ApiClient.getClient("https://api.portal.example/mtcs/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class)
                .getConfig()
                .enqueue(new DataCallback<ConfigResponse>() {
                    @Override
                    public void onFinished(StatusData<ConfigResponse> statusData) {
                        // The full status wrapper, data or error, is logged as JSON on every
                        // response.
                        Log.d(TAG, "statusData " + new Gson().toJson(statusData));
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.GET_CONFIG.getValue(),
                                    new Object[]{statusData.data});
                            // The cache and preferences are written after the notification object
                            // is built but before observers are notified. Observers that call
                            // getFormConfigFromMemory in response therefore see the new config.
                            mConfigResponse = statusData.data;
                            CorePreferences.putDentalConfig(RouteManager.getInstance().getContext(), new Gson().toJson(mConfigResponse));
                        } else {
                            // Both branches build the same FAILED notification with the error as
                            // payload, so observers get the same result whether or not the error
                            // text contains ACTION_NOT_AUTHORIZED.
                            if (statusData.error.toString().contains("ACTION_NOT_AUTHORIZED"))
                                observerObject = new ObserverObject(
                                        StatusEnum.STATUS.FAILED.getValue(),
                                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                        ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                        EndpointEnum.API.GET_CONFIG.getValue(),
                                        new Object[]{statusData.error});
                            else
                                observerObject = new ObserverObject(
                                        StatusEnum.STATUS.FAILED.getValue(),
                                        ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                        ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                        EndpointEnum.API.GET_CONFIG.getValue(),
                                        new Object[]{statusData.error});

                        }

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Empty: the map-based form is not handled here, so no request or notification follows.
     */
    @Override
    public void submitClaim(HashMap<String, Object> values, boolean isFinalDraft, ArrayList<ImageModel> mImgModels) {
    }

    /**
     * Sends a claim that the caller has already assembled as multipart form parts, and reports the
     * server's claim result under SUBMIT_CLAIMS.
     */
    @Override
    public void submitClaim(MultipartBody.Builder builder) {
        String token = JWTAuthManager.getInstance().getToken();
        // Built once so the same boundary goes into both the header and the body. OkHttp's build
        // throws IllegalStateException when the builder has no parts, before any request is made.
        MultipartBody multipartBody = builder.build();

        // The Content-Type value is composed here from the built body's boundary, so the server
        // can split the parts exactly as they were written.
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .submitClaims("multipart/form-data; boundary=" + multipartBody.boundary(), multipartBody)
                .enqueue(new DataCallback<GenericClaimResponse<ClaimResult>>() {
                    @Override
                    public void onFinished(StatusData<GenericClaimResponse<ClaimResult>> genericClaimResponseStatusData) {
                        ObserverObject observerObject;
                        if (genericClaimResponseStatusData.error == null)
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.SUBMIT_CLAIMS.getValue(),
                                    new Object[]{genericClaimResponseStatusData.data});
                        else
                            observerObject = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                                    EndpointEnum.API.SUBMIT_CLAIMS.getValue(),
                                    new Object[]{genericClaimResponseStatusData.error});

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Empty: no request and no notification.
     */
    @Override
    public void updateClaim(String orgId, String mClaimId, HashMap<String, Object> values, boolean isFinalDraftState, ArrayList<ImageModel> mImageModels) {
    }

    /**
     * Throws at once; claims cannot be updated through this manager.
     */
    @Override
    public void updateClaim(MultipartBody.Builder builder, boolean isFinalDraftState, String claimId) {
        throw new UnsupportedOperationException("Unsupported Operation - HRK_UC");
    }

    /**
     * Empty: the file body is not sent and no notification follows.
     */
    @Override
    public void uploadAttachment(String claimId, RequestBody fileRequestBody) {
    }

    @Override
    public void validateClinic(String clinicId) {
    }

    @Override
    public void validatePeerNum(String peerNum) {
    }

    @Override
    public void withdraw(String claimId) {
    }

    /**
     * Throws at once, while the withdraw overload above simply does nothing.
     */
    @Override
    public void withdrawClaim(String claimId) {
        throw new UnsupportedOperationException("Unsupported Operation - HRK_WC");
    }

    /**
     * The transactions as the dental screens read them (DentalViewModel publishes a
     * TransactionResponseDisplay); the kiosk's claim id is also the reference a draft is deleted by.
     */
    private static TransactionResponseDisplay toDisplay(TransactionResponse response) {
        // Scalar page fields are copied as they are; only the record list is rebuilt.
        TransactionResponseDisplay display = new TransactionResponseDisplay();
        display.status = response.status;
        display.datelastsync = response.datelastsync;
        display.totalSize = response.totalSize;
        display.totalPage = response.totalPage;
        // The list is always non-null. A response with a null recordsList gives an empty list, so
        // observers can iterate without a null check.
        display.recordsList = new ArrayList<>();
        if (response.recordsList != null) {
            for (TransactionResponse.Transaction item : response.recordsList) {
                // Transaction is an inner class of TransactionResponseDisplay, so each row is
                // created through the display object that owns it.
                TransactionResponseDisplay.Transaction t = display.new Transaction();
                t.claimid = item.claimId;
                t.refNo = item.claimId;
                t.clinic = item.clinic;
                t.patientName = item.patientName;
                t.medicalType = item.medicalType;
                t.patientId = item.patientId;
                t.claimant = item.claimant;
                t.claimantId = item.claimantId;
                t.status = item.status;
                t.receiptDate = item.receiptDate;
                // The display model has separate start-date and receipt-date fields. Both are
                // filled from the receipt date, so a record with receipt date D shows D in each.
                t.startdate = item.receiptDate;
                t.receiptNumber = item.receiptNumber;
                t.submittedDate = item.submittedDate;
                t.claimAmount = item.claimAmount;
                // Receipt amount and claim amount both take the claim amount. A record claiming
                // 120.00 therefore shows 120.00 for both, whatever the receipt itself was.
                t.receiptAmount = item.claimAmount;
                t.claimtypecode = item.claimTypeCode;
                t.imageid = item.imageid;
                display.recordsList.add(t);
            }
        }
        return display;
    }
}
