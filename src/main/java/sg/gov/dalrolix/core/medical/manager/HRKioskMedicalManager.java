/*
 * Serves the medical module's HR kiosk flows by sending authenticated requests to a single base
 * URL and reporting each result to observers instead of returning it. Each network method reads a
 * token from JWTAuthManager, builds an ApiInterface client and enqueues the call. Its callback
 * wraps either the response data or the error in an ObserverObject, then calls setChanged and
 * notifyObservers. The object carries a SUCCESS or FAILED status, a system-of-records value, the
 * medical module id and an endpoint value. The singleton keeps the last config, records, VoCo
 * lists and clinic list in fields; config and VoCo are also stored as JSON in CorePreferences, so
 * the FromMemory methods answer from a field, then stored JSON, before calling the network.
 */
package sg.gov.dalrolix.core.medical.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.ClinicResponseDisplay;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.common.model.SearchResponse;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.api.ApiInterface;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.medical.model.ClinicResponse;
import sg.gov.dalrolix.core.medical.model.ConfigResponse;
import sg.gov.dalrolix.core.medical.model.TransactionResponse;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

/**
 * Observers tell results apart by the endpoint value in each ObserverObject, not by which method
 * was called, so two calls that share an endpoint value cannot be distinguished by it.
 */
public class HRKioskMedicalManager extends MedicalManager {

    private final String TAG = HRKioskMedicalManager.class.getSimpleName();

    /**
     * Lazily created by getInstance and cleared by release; the caches below live only as long as
     * this one object.
     */
    private static HRKioskMedicalManager INSTANCE;
    /**
     * Config from the last successful requestFormConfig; getFormConfigFromMemory prefers it over
     * the JSON stored in preferences.
     */
    private ConfigResponse mConfigResponse;
    /**
     * Transactions from the last successful getTransactions; a failed fetch leaves the previous
     * value in place.
     */
    private TransactionResponseDisplay mRecords;
    /**
     * Reused across getVoco calls: its lists are replaced on each success, so a holder of this
     * object sees the new lists too.
     */
    private VoCoResponseDisplay mVocoDisplay;
    /**
     * Clinic search results; only ever built by getClinic and, unlike VoCo and config, never
     * written to preferences.
     */
    private ClinicResponseDisplay mClinicDisplay;

    /**
     * Private so that getInstance is the only way to get a manager.
     */
    private HRKioskMedicalManager(){}

    /**
     * Static synchronized, so two threads racing on the first call still end up with one shared
     * manager.
     */
    public static synchronized HRKioskMedicalManager getInstance() {
        if (INSTANCE != null) return INSTANCE;

        INSTANCE = new HRKioskMedicalManager();
        return INSTANCE;
    }

    /**
     * Throws immediately and sends no notification; callers must not use this operation on the
     * kiosk.
     */
    @Override
    public void withdrawClaim(String claimId) {
        throw new UnsupportedOperationException("Unsupported Operation - HRPS_WC");
    }

    @Override
    public void createClaim(MultipartBody.Builder requestBody, boolean withEmployer) {
        throw new UnsupportedOperationException("Unsupported Operation - HRK_CC");
    }

    /**
     * Asks the server to delete one claim; the response or the error reaches observers under the
     * DELETE_BY_CLAIM_ID endpoint value.
     */
    @Override
    public void deleteByClaimId(String claimId){
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .deleteByClaimId(claimId)
                .enqueue(new DataCallback<DeleteResponse>() {
                    @Override
                    public void onFinished(StatusData<DeleteResponse> statusData) {
                        ObserverObject observerObject;
                        // A null error is the only success test; statusData.data is passed on as
                        // is, with no further check.
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(), statusData.data);
                        }
                        else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(), statusData.error);
                        }
                        // setChanged is called right before notifyObservers on every path, so each
                        // callback ends in exactly one notification.
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Looks a claimant up by id and pass number; results arrive under the GET_CLAIMANT endpoint
     * value.
     */
    @Override
    public void getClaimant(String id, String passNo){
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getClaimant(id, passNo)
                .enqueue(new DataCallback<SearchResponse>() {
                    @Override
                    public void onFinished(StatusData<SearchResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLAIMANT.getValue(), statusData.data);
                        }
                        else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLAIMANT.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Both arguments go straight to ApiInterface.getPatient. Results are tagged GET_CLAIMANT, the
     * same endpoint value getClaimant uses, so observers see both kinds of lookup alike.
     */
    @Override
    public void getPatient(String idValue, String idValue1) {
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getPatient(idValue, idValue1)
                .enqueue(new DataCallback<SearchResponse>() {
                    @Override
                    public void onFinished(StatusData<SearchResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLAIMANT.getValue(), statusData.data);
                        }
                        else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLAIMANT.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Does nothing and notifies no one, so a caller waiting for a dependant result gets none;
     * getVocoFromMemory still calls it.
     */
    @Override
    public void getDependant(String id) {

    }

    /**
     * Empty: no request is sent and no observer is notified.
     */
    @Override
    public void updateClaim(String s, String s1, HashMap<String, Object> map, boolean b, ArrayList<ImageModel> arrayList) {
    }

    /**
     * Throws at once, before any token is read or request built.
     */
    @Override
    public void updateClaim(MultipartBody.Builder requestBody, boolean deleteOld, String claimId) {
        throw new UnsupportedOperationException("Unsupported Operation - HRPS_UC");
    }

    @Override
    public void getImages(String s) {

    }

    @Override
    public void uploadAttachment(String s, RequestBody requestBody) {

    }

    @Override
    public void getClaimDetail(String s) {

    }

    /**
     * Fetches the VoCo lists, turns them into a VoCoResponseDisplay, caches it in the field and in
     * preferences, and publishes it.
     */
    @Override
    public void getVoco() {
        Log.d(TAG, "getVoco");
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getVoCo()
                .enqueue(new DataCallback<VoCoResponse>() {
                    @Override
                    public void onFinished(StatusData<VoCoResponse> statusData) {
                        Log.d(TAG, "[getVoco] onFinished");
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            // Created only once; later successes reuse the same object and reset
                            // its lists below.
                            if(mVocoDisplay == null){
                                mVocoDisplay = new VoCoResponseDisplay();
                            }

                            // Fresh lists on each success, so entries never pile up across
                            // repeated fetches.
                            mVocoDisplay.listOfCo = new ArrayList<>();
                            mVocoDisplay.listOfAltCo = new ArrayList<>();
                            mVocoDisplay.listOfVo = new ArrayList<>();
                            mVocoDisplay.listOfDependant = new ArrayList<>();
                            mVocoDisplay.datelastsync = statusData.data.datelastsync;

                            // Each of the four response lists must be non-null; a null list throws
                            // NullPointerException here, before any notification is sent.
                            for(VoCoResponse.codata item: statusData.data.data.coData){
                                VoCoResponseDisplay.Data state = mVocoDisplay.new Data(item.employeeId, item.name, 1);
                                mVocoDisplay.listOfCo.add(state);
                            }

                            for(VoCoResponse.codata itemAltCo : statusData.data.data.altCodata){
                                VoCoResponseDisplay.Data state = mVocoDisplay.new Data(itemAltCo.employeeId, itemAltCo.name, 1);
                                mVocoDisplay.listOfAltCo.add(state);
                            }

                            for(VoCoResponse.codata itemVo: statusData.data.data.voData){
                                VoCoResponseDisplay.Data state = mVocoDisplay.new Data(itemVo.employeeId, itemVo.name, 1);
                                mVocoDisplay.listOfVo.add(state);
                            }

                            // Dependants come from claimantData but are built as the same Data
                            // type, with the same constant third argument as the other three
                            // lists.
                            for(VoCoResponse.claimantData itemD: statusData.data.data.claimantData){
                                VoCoResponseDisplay.Data state = mVocoDisplay.new Data(itemD.employeeId, itemD.name, 1);
                                mVocoDisplay.listOfDependant.add(state);
                            }

                            // On success the payload is the cached display object, not the raw
                            // response, so observers get the flattened lists.
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_VOCO.getValue(), mVocoDisplay);
                            Gson gson = new Gson();
                            // Persisting here is what lets getVocoFromMemory rebuild the lists
                            // after a restart without a network call.
                            CorePreferences.putVoco(RouteManager.getInstance().getContext(), gson.toJson(mVocoDisplay)); //save VOCO
                        } else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_VOCO.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Empty: no request and no notification.
     */
    @Override
    public void getUtilisedAmount(String s, String s1, String s2, String s3) {

    }

    /**
     * Builds a new TransactionResponseDisplay on each success and caches it in mRecords. Published
     * under GET_TRANSACTIONS, which is also the endpoint value getRecordsFromMemory uses for the
     * cache.
     */
    @Override
    public void getTransactions(String claimantId, String period) {
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getTransactions(null, null)
                .enqueue(new DataCallback<TransactionResponse>() {
                    @Override
                    public void onFinished(StatusData<TransactionResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {

                            // A new object each time, unlike VoCo and clinics, so observers
                            // holding the last result never see it change.
                            TransactionResponseDisplay transactionResponseDisplay = new TransactionResponseDisplay();

                            transactionResponseDisplay.status = statusData.data.status;
                            transactionResponseDisplay.totalSize = statusData.data.totalSize;
                            transactionResponseDisplay.totalPage = statusData.data.totalPage;

                            transactionResponseDisplay.recordsList = new ArrayList<>();

                            // A null recordsList from the server throws here and no observer is
                            // told.
                            for (TransactionResponse.Transaction item : statusData.data.recordsList) {
                                TransactionResponseDisplay.Transaction transaction = transactionResponseDisplay.new Transaction();
                                transaction.claimantId = item.claimantId;
                                transaction.claimtypecode = item.claimTypeCode;
                                // The display keeps two date fields: startdate and receiptDate
                                // both come from receiptDate.
                                transaction.startdate = item.receiptDate;
                                transaction.totalamt = item.claimAmount;
                                transaction.status = item.status;
                                transaction.clinic = item.clinic;
                                // The list and detail screens read these names (ClaimDetail.fromTransaction);
                                // the kiosk's claim id is also the reference a draft is deleted by.
                                transaction.claimid = item.claimId;
                                transaction.refNo = item.claimId;
                                transaction.claimant = item.claimant;
                                transaction.patientId = item.patientId;
                                transaction.patientName = item.patientName;
                                transaction.medicalType = item.medicalType;
                                transaction.receiptNumber = item.receiptNumber;
                                transaction.receiptDate = item.receiptDate;
                                transaction.claimAmount = item.claimAmount;
                                // For an item whose claimAmount is 45.50, totalamt, claimAmount
                                // and receiptAmount all end up 45.50; the response's own receipt
                                // amount is not read.
                                transaction.receiptAmount = item.claimAmount;
                                transaction.submittedDate = item.submittedDate;
                                // Copied into a new list so later changes to the response list do
                                // not reach the display; a null imageid throws
                                // NullPointerException.
                                transaction.imageid = new ArrayList<>(item.imageid);

                                transactionResponseDisplay.recordsList.add(transaction);
                            }

                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), transactionResponseDisplay);

                            // Cached only after the whole list is built, so a failure part way
                            // through keeps the old records.
                            mRecords = transactionResponseDisplay;
                        }
                        else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Empty, unlike withdrawClaim, which throws.
     */
    @Override
    public void withdraw(String claimId) {

    }

    @Override
    public void getMedicalBill() {

    }

    @Override
    public void validateClinic(String s) {

    }

    @Override
    public void getMedicalYearSummary() {

    }

    @Override
    public void deleteAttachment(String s) {

    }

    @Override
    public void validatePeerNum(String s) {
    }

    /**
     * Searches clinics by postCode and filterBy and publishes a ClinicResponseDisplay under
     * GET_CLINIC.
     */
    @Override
    public void getClinic(String postCode, String filterBy) {
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getClinics(postCode, filterBy)
                .enqueue(new DataCallback<ClinicResponse>() {
                    @Override
                    public void onFinished(StatusData<ClinicResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            // The display object is reused; only datelastsync and the list are
                            // replaced on each success.
                            if(mClinicDisplay == null){
                                mClinicDisplay = new ClinicResponseDisplay();
                            }

                            mClinicDisplay.datelastsync = statusData.data.datelastsync;
                            mClinicDisplay.listOfClinics = new ArrayList<>();

                            // Each match keeps only its id, name and address; a null listOfMatches
                            // throws before notification.
                            for(ClinicResponse.Matches item: statusData.data.data.listOfMatches){
                                ClinicResponseDisplay.Data clinic = mClinicDisplay.new Data(item.clinicId, item.clinicName, item.address);
                                mClinicDisplay.listOfClinics.add(clinic);
                            }

                            Gson gson = new Gson();
                            // Logs the whole response, clinic list included, as JSON.
                            Log.d(TAG, gson.toJson(statusData));

                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLINIC.getValue(), mClinicDisplay);
                        }
                        else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CLINIC.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Drops the static reference, so the next getInstance call builds a new manager with empty
     * caches. Anyone still holding this object keeps using it.
     */
    @Override
    public synchronized void release() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Returns true when a config was published from memory or preferences, and false when neither
     * holds one or reading fails. A false return means the caller should call requestFormConfig,
     * as nothing is fetched here.
     */
    @Override
    public boolean getFormConfigFromMemory() {
        try {
            // Read before the field check, so preferences are read even when the cached field is
            // used.
            String medicalConfigJsonStr = CorePreferences.getMedicalConfig(RouteManager.getInstance().getContext());
            // The field wins over the stored JSON, since it is only set by a successful
            // requestFormConfig in this process.
            if (mConfigResponse != null) {
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), mConfigResponse);

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            else if (medicalConfigJsonStr != null) {

                Gson gson = new Gson();
                Type medicalConfig = new TypeToken<ConfigResponse>() {}.getType();
                // The parsed config is published but not saved to mConfigResponse, so each later
                // call parses the stored JSON again until requestFormConfig succeeds.
                ConfigResponse configResponse = (ConfigResponse) gson.fromJson(medicalConfigJsonStr, medicalConfig);

                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), configResponse);

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            // Neither source has a config; no observer is notified on this path.
            return false;

        }
        catch (Exception e) {
            // Bad JSON in preferences lands here, so the caller sees false rather than an
            // exception.
            Log.e(TAG, "Error getting form config from memory.", e);
            return false;
        }
    }

    /**
     * Unlike the other FromMemory methods, this one starts a fetch itself when nothing is cached.
     */
    @Override
    public boolean getRecordsFromMemory() {
        try {
            if (mRecords != null) {
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), mRecords);

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            // nothing cached yet, fetch from the API
            getTransactions("", "");
            // True here only means a fetch was enqueued; the records arrive later through
            // observers, or a FAILED notification does.
            return true;
        }
        catch (Exception e) {
            Log.e(TAG, "Error getting records from memory.", e);
            return false;
        }
    }

    /**
     * Three outcomes: cached field, then stored JSON, then a network fetch. Only the first two
     * return true.
     */
    @Override
    public boolean getVocoFromMemory() {
        try {
            // Read before the field check, so preferences are read even when the cached field is
            // used.
            String vocoJsonStr = CorePreferences.getVoco(RouteManager.getInstance().getContext());
            if (mVocoDisplay != null) {
                Log.d(TAG, "[getVocoFromMemory] 1");
                // Cache hits are tagged with the HRKIOSK system-of-records value, while getVoco's
                // own notifications carry HRPS; an observer that checks this tag sees the two
                // apart.
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_VOCO.getValue(), mVocoDisplay);

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            else if (vocoJsonStr != null) {
                Log.d(TAG, "[getVocoFromMemory] 2");

                Gson gson = new Gson();
                Type vocoType = new TypeToken<VoCoResponseDisplay>() {}.getType();
                // The parsed object becomes the cached field, so the next call takes the first
                // branch and skips parsing.
                mVocoDisplay = (VoCoResponseDisplay) gson.fromJson(vocoJsonStr, vocoType);

                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_VOCO.getValue(), mVocoDisplay);

                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            Log.d(TAG, "[getVocoFromMemory] 3");
            // Both calls start here, but the result comes later through observers; getDependant
            // does nothing in this class.
            getVoco();
            getDependant("");
            // False tells the caller nothing was published yet, even though a fetch is now under
            // way.
            return false;
        }
        catch (Exception e) {
            // Bad stored JSON ends here and returns false without starting a fetch.
            Log.e(TAG, "Error getting voco from memory.", e);
            return false;
        }
    }

    /**
     * request the form config from the API
     */
    @Override
    public void requestFormConfig() {
        // Fetches the config and publishes it under GET_CONFIG; on success it also updates the
        // field and the stored JSON that getFormConfigFromMemory reads.
        String token = JWTAuthManager.getInstance().getToken();
        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .getConfig()
                .enqueue(new DataCallback<ConfigResponse>() {
                    @Override
                    public void onFinished(StatusData<ConfigResponse> statusData) {

                            // Logs the whole response, error included, before any branch is
                            // chosen.
                            Gson gson = new Gson();
                            Log.d(TAG, "statusData " + gson.toJson(statusData));

                        ObserverObject observerObject;
                            if (statusData.error == null) {
                                observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), statusData.data);

                                // Set only on success, so a failed request keeps serving the
                                // previous config.
                                mConfigResponse = statusData.data;

                            Gson gson1 = new Gson();
                            // Stored so a later getFormConfigFromMemory can still publish a config
                            // after the field is lost.
                            CorePreferences.putMedicalConfig(RouteManager.getInstance().getContext(), gson1.toJson(mConfigResponse));

                            }
                            //error (e.g. ACTION_NOT_AUTHORIZED, etc)
                            else if (statusData.error != null && statusData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
                                // The match is on the text of the error's toString, so a change in
                                // that text moves the case into the next branch; both branches
                                // publish the same FAILED object.
                                observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), statusData.error);

                            } else {
                                // Any other errors
                                observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), statusData.error);
                            }

                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * HR Kiosk use this
     */
    @Override
    public void submitClaim(MultipartBody.Builder requestBody) {
        // Sends a multipart claim and publishes the GenericClaimResponse or the error under
        // SUBMIT_CLAIMS.
        String token = JWTAuthManager.getInstance().getToken();
        // Built once so the content type can name its boundary: a boundary of "abc" gives
        // "multipart/form-data; boundary=abc". The same built body is sent, so the header and the
        // body match; OkHttp's build throws IllegalStateException if the builder holds no parts.
        MultipartBody multipartBody = requestBody.build();

        ApiClient.getClient("https://api.portal.example/mtcs/", token, "dwp_auth_token")
                .create(ApiInterface.class)
                .submitClaims("multipart/form-data; boundary=" + multipartBody.boundary(), multipartBody)
                .enqueue(new DataCallback<GenericClaimResponse<ClaimResult>>() {
                    @Override
                    public void onFinished(StatusData<GenericClaimResponse<ClaimResult>> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), statusData.data);
                        } else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), statusData.error);
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * Empty: the map-based submit sends nothing and notifies no one; only the multipart overload
     * above reaches the server.
     */
    @Override
    public void submitClaim(HashMap<String, Object> claim, boolean isExcelForm, ArrayList<ImageModel> imageList) {
    }

}
