/*
 * Wraps the HRPS node's transport-claim endpoints and reports results to observers rather than
 * returning them. Each network method gets an ApiInterface from ApiClient with the current
 * JWTAuthManager token and enqueues a single call. Its DataCallback wraps either mapped data or
 * the error in an ObserverObject tagged SUCCESS or FAILED, HRPS_NODE, TRANSPORT_CLAIMS and an
 * endpoint value, then calls setChanged and notifyObservers. One lazily created instance keeps
 * in-memory caches of the form config, the officer and claimant lists, and the claim records, and
 * the config and lists are also saved to CorePreferences as JSON. The methods ending in FromMemory
 * answer from those caches, falling back to stored JSON or a new request, and release drops the
 * caches and the instance.
 */
package sg.gov.dalrolix.core.transport.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.CommonClaimEnum;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.response.Middleware.ValidatePurposeNodeResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.transport.api.ApiInterface;
import sg.gov.dalrolix.core.transport.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.transport.model.ClaimDetailNodeResponse;
import sg.gov.dalrolix.core.transport.model.ClaimNodeResponse;
import sg.gov.dalrolix.core.transport.model.DeleteNodeResponse;
import sg.gov.dalrolix.core.transport.model.MultipleSubmitNodeResponse;
import sg.gov.dalrolix.core.transport.model.TransactionsNodeResponse;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.VOCONodeResponse;
import sg.gov.dalrolix.core.transport.model.VehicleNodeResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;
import sg.gov.dalrolix.core.transport.model.WithdrawNodeResponse;

/**
 * Observers receive results through setChanged and notifyObservers, which this class calls but
 * does not declare, so they come from TransportManager or its ancestors.
 */
public class HRPSNodeTransportManager extends TransportManager {

    /**
     * Log tag taken from the simple class name, used by the error logs in the FromMemory methods
     * and the debug logs in withdrawClaim.
     */
    private final String TAG = HRPSNodeTransportManager.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and set back to null by release,
     * after which the next getInstance builds a new manager with empty caches.
     */
    private static HRPSNodeTransportManager INSTANCE = null;
    /**
     * Config from the last successful requestFormConfig. getFormConfigFromMemory prefers it over
     * the copy in CorePreferences; only requestFormConfig assigns it, and release clears it.
     */
    private TransportConfigResponse mTransportConfig;
    private VoCoResponse mVocoData;
    /**
     * Officer and claimant lists shared by getVoco and getDelegator; each replaces it on success
     * and writes it to CorePreferences, and getVocoFromMemory serves it before the stored JSON.
     */
    private VoCoResponseDisplay mVocoDataDisplay;
    /**
     * Raw response of the last successful getTransactions, kept beside its mapped form;
     * getRecordsFromMemory treats either field being set as a cache hit.
     */
    private TransactionsNodeResponse mRecords;
    /**
     * Mapped records from the last successful getTransactions; this, not mRecords, is what
     * getRecordsFromMemory sends to observers.
     */
    private RecordsResponseDisplay mRecordsDisplay;

    /**
     * Private so that instances come only from getInstance.
     */
    private HRPSNodeTransportManager() {
    }

    /**
     * Synchronized so two threads calling it at once cannot each create a manager; the first call
     * constructs the instance and later calls return it until release clears it.
     */
    public static synchronized HRPSNodeTransportManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        INSTANCE = new HRPSNodeTransportManager();
        return INSTANCE;
    }

    /**
     * Turns a status string from the HRPS node into the name of the matching
     * CommonStatusEnum.STATUS by comparing it, ignoring case, with each HRPS_STATUS name in turn.
     * The first match wins, so a status equal to PAID's name yields Paid's name. The status must
     * not be null, since equalsIgnoreCase is called on it directly.
     */
    private String translateHRPSStatus(String status) {
        // Fallback for any status that matches none of the seven names below, so an unrecognised
        // value is reported with Draft's name; a DRAFT match gives the same result.
        CommonStatusEnum.STATUS result = CommonStatusEnum.STATUS.Draft;;
        if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.DRAFT.getName())) {
            result = CommonStatusEnum.STATUS.Draft;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.PENDING_VERIFICATION.getName())) {
            result = CommonStatusEnum.STATUS.PendingVerification;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.PENDING_CERTIFICATION.getName())) {
            result = CommonStatusEnum.STATUS.PendingCertification;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.PENDING_PAYMENT.getName())) {
            result = CommonStatusEnum.STATUS.PendingPayment;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.PAID.getName())) {
            result = CommonStatusEnum.STATUS.Paid;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.RETURN_AMEND_VO.getName())) {
            result = CommonStatusEnum.STATUS.ReturnForAmendment_VO;
        } else if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.RETURN_AMEND_CO.getName())) {
            result = CommonStatusEnum.STATUS.ReturnForAmendment_CO;
        }
        // Returns the display name rather than the enum constant, because the caller stores it in
        // the String status field of a record.
        return result.getName();
    }

    /**
     * Sends a new claim as multipart form data. submit is passed to the service and also decides
     * the success payload: OK with Submitted when true, OK with Draft when false. It is final so
     * the anonymous callback can read it.
     */
    @Override
    public void createClaim(MultipartBody.Builder requestData, final boolean submit) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        // The builder is built once here so the same body, with its boundary, is both sent and
        // described in the Content-Type string.
        MultipartBody requestBody = requestData.build();
        // The boundary named in the Content-Type value must equal the one inside requestBody for
        // the server to split the multipart parts.
        service.createClaim("multipart/form-data; boundary=" + requestBody.boundary(), requestBody, submit)
                .enqueue(new DataCallback<ClaimNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<ClaimNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            // Success carries no server data, only the fixed OK text and whether
                            // the claim went in as submitted or as a draft.
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.CREATE_CLAIM.getValue(),
                                    new Object[]{"OK", (submit) ? "Submitted" : "Draft"}
                            );
                        } else {
                            // Failure passes the StatusData error object through unchanged as the
                            // only payload element.
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.CREATE_CLAIM.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        // setChanged comes first so that the following notifyObservers, in the
                        // Observable style, delivers the result; every callback in this class ends
                        // with the same pair.
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    @Override
    public void createClaimItem(HashMap<String, Object> requestData) {

    }

    @Override
    public void createClaimReference(HashMap<String, Object> requestData) {

    }

    @Override
    public void deleteAttachment(String docId) {

    }

    /**
     * Deletes one claim by id. On success observers get a DeleteResponse whose status is OK rather
     * than the node's DeleteNodeResponse; on failure they get the error.
     */
    @Override
    public void deleteByClaimId(String claimId) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        service.deleteClaim(claimId)
                .enqueue(new DataCallback<DeleteNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<DeleteNodeResponse> statusData) {
                        ObserverObject result = null;
                        // Only the success path places this object in the payload, so observers
                        // reading the DELETE_BY_CLAIM_ID result must expect a DeleteResponse on
                        // success and the error object on failure.
                        DeleteResponse response = new DeleteResponse();
                        if (statusData.error == null) {
                            response.status = "OK";
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(),
                                    new Object[]{response}
                            );
                        } else {
                            response.status = "Error";
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Fetches one claim by its key and copies the node's nested response into a
     * ClaimDetailResponseDisplay, the shape observers receive. The claim is read from
     * statusData.data.data, and the claimAttachSet, claimHeadNavToTrans and remarksSet lists must
     * be non-null, since each is iterated directly and a null one would throw inside the callback
     * before any notification is sent.
     */
    @Override
    public void getClaimDetail(String claimkey) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.getClaimDetail(claimkey)
                .enqueue(new DataCallback<ClaimDetailNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<ClaimDetailNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            // Several fields are renamed in the copy, so a change to either model
                            // must update the pairs here; for example the node's co, altCo and
                            // coname become certifyingOfficer, altCertifyingOfficer and coName.
                            sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay ss = new ClaimDetailResponseDisplay();
                            ss.claimkey = statusData.data.data.claimkey;
                            // The node field is spelled claimReferenceo while the display field is
                            // claimReferenceNo; renaming either side means changing this line too.
                            ss.claimReferenceNo = statusData.data.data.claimReferenceo;
                            ss.claimStatus = statusData.data.data.claimStatus;
                            ss.receiptno = statusData.data.data.receiptno;
                            ss.claimType = statusData.data.data.claimType;
                            ss.receiptDate = statusData.data.data.receiptDate;
                            ss.amountIncurred = statusData.data.data.amountIncurred;
                            ss.certifyingOfficer = statusData.data.data.co;
                            ss.altCertifyingOfficer = statusData.data.data.altCo;
                            ss.reimburseAmount = statusData.data.data.reimburseAmount;
                            ss.straightThroughIndicator = statusData.data.data.straightThroughIndicator;
                            ss.reimbursementIndicator = statusData.data.data.reimbursementIndicator;
                            ss.coName = statusData.data.data.coname;
                            ss.voName = statusData.data.data.voname;
                            ss.altCoName = statusData.data.data.altconame;
                            ss.submittedBy = statusData.data.data.submittedBy;
                            // Attachments are copied item by item into display objects keeping
                            // description, value and docid, in the order the node returned them.
                            ArrayList<ClaimDetailResponseDisplay.ClaimAttachSet> cfts = new ArrayList<>();
                            for (ClaimDetailNodeResponse.ClaimAttachSet response : statusData.data.data.claimAttachSet) {
                                // ClaimAttachSet, ClaimHeadNavToTrans and RemarkSet are inner
                                // classes of ClaimDetailResponseDisplay, so each item is created
                                // through ss.new and is tied to this ss.
                                ClaimDetailResponseDisplay.ClaimAttachSet ss1 = ss.new ClaimAttachSet();
                                ss1.description = response.description;
                                ss1.value = response.value;
                                ss1.docid = response.docid;
                                cfts.add(ss1);
                            }
                            // The items are copied into a new ArrayList before assignment, so ss
                            // holds its own list separate from the loop's temporary one.
                            ss.claimAttachSet = new ArrayList<>(cfts);
                            ArrayList<ClaimDetailResponseDisplay.ClaimHeadNavToTrans> cffts = new ArrayList<>();
                            // Journey lines map origin and destination to from and to, and
                            // vehicleNumber to vehicleno; amounts, mileage, distance and the three
                            // date and time fields are copied as they are.
                            for (ClaimDetailNodeResponse.ClaimHeadNavToTrans response : statusData.data.data.claimHeadNavToTrans) {
                                ClaimDetailResponseDisplay.ClaimHeadNavToTrans ss1 = ss.new ClaimHeadNavToTrans();
                                ss1.carparkRebate = response.carparkRebate;
                                ss1.carparkAmount = response.carparkAmount;
                                ss1.erp = response.erp;
                                ss1.amountIncurred = response.amountIncurred;
                                ss1.vehicleno = response.vehicleNumber;
                                ss1.purpose = response.purpose;
                                ss1.remarks = response.remarks;
                                ss1.shortText = response.shortText;
                                ss1.from = response.origin;
                                ss1.to = response.destination;
                                ss1.mileage = response.mileage;
                                ss1.distance = response.distance;
                                ss1.journeyDate = response.journeyDate;
                                ss1.journeyTime = response.journeyTime;
                                ss1.journeyDateTime = response.journeyDateTime;
                                cffts.add(ss1);
                            }
                            ss.claimHeadNavToTrans = new ArrayList<>(cffts);
                            ArrayList<ClaimDetailResponseDisplay.RemarkSet> rems = new ArrayList<>();
                            // The node list is named remarksSet and the display list remarkSet;
                            // name, recordno, changedon, comment and time are copied for each
                            // remark.
                            for (ClaimDetailNodeResponse.RemarkSet response : statusData.data.data.remarksSet) {
                                ClaimDetailResponseDisplay.RemarkSet ss1 = ss.new RemarkSet();
                                ss1.name = response.name;
                                ss1.recordno = response.recordno;
                                ss1.changedon = response.changedon;
                                ss1.comment = response.comment;
                                ss1.time = response.time;
                                rems.add(ss1);
                            }
                            ss.remarkSet = new ArrayList<>(rems);
                            // The detail result is tagged GET_TRANSACTIONS_DETAILS, the value
                            // observers match to tell it apart from the list result of
                            // getTransactions.
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS_DETAILS.getValue(),
                                    new Object[]{ss}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS_DETAILS.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Returns false and notifies no one, so this override never serves claimant data from memory;
     * claimant lists arrive only through getDelegator.
     */
    @Override
    public boolean getClaimantFromMemory() {
        return false;
    }

    /**
     * Requests the claimant list from the node's delegator call and stores it in listOfClaimant of
     * a fresh VoCoResponseDisplay, which then becomes the shared cache and is saved to
     * CorePreferences.
     */
    @Override
    public void getDelegator() {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.getDelegator()
                .enqueue(new DataCallback<VOCONodeResponse>() {
                    @Override
                    public void onFinished(StatusData<VOCONodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            VoCoResponseDisplay ss = new VoCoResponseDisplay();
                            // Only the claimant list is filled from this response; officer lists
                            // come from the existing cache below, or stay null if getVoco has not
                            // succeeded on this instance.
                            ss.listOfClaimant = new ArrayList<VoCoResponseDisplay.Data>();
                            for (VOCONodeResponse.Data adata : statusData.data.data) {
                                // Each node entry becomes one Data built from its id and name plus
                                // the constant 1, in the order the node returned them.
                                ss.listOfClaimant.add(ss.new Data(adata.id, adata.name, 1));
                            }
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{ss}
                            );
                            // This shares mVocoDataDisplay and the stored voco entry with getVoco.
                            // Officer lists already cached in memory are carried over into the
                            // object stored here, alongside listOfClaimant.
                            if (mVocoDataDisplay != null) {
                                ss.listOfCo = mVocoDataDisplay.listOfCo;
                                ss.listOfAltCo = mVocoDataDisplay.listOfAltCo;
                            }
                            // The notification object was built above but is sent only after the
                            // cache and stored JSON are updated, so an observer that calls
                            // getVocoFromMemory on receipt sees the new lists.
                            mVocoDataDisplay = ss;
                            // Persisted as JSON so getVocoFromMemory can rebuild the lists when
                            // mVocoDataDisplay is null, for example after release.
                            CorePreferences.putTransportVoco(RouteManager.getInstance().getContext(), new Gson().toJson(mVocoDataDisplay));
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_CLAIMANT.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Serves the transport config without waiting when possible: the in-memory config first, then
     * the JSON saved in CorePreferences, and otherwise it starts requestFormConfig. It returns
     * true when observers were notified now, and false when the result will come later through
     * requestFormConfig's callback or when reading failed.
     */
    @Override
    public boolean getFormConfigFromMemory() {
        try {
            // Read on every call, before the memory check; any exception from this read or from
            // parsing below goes to the catch.
            String config = CorePreferences.getTransportConfig(RouteManager.getInstance().getContext());
            if (mTransportConfig != null) {
                ObserverObject result = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                        EndpointEnum.API.GET_CONFIG.getValue(),
                        new Object[]{mTransportConfig}
                );
                setChanged();
                notifyObservers(result);
                return true;
            } else if (config != null) {
                Type type = new TypeToken<TransportConfigResponse>() {
                }.getType();
                // The parsed object goes only to observers; mTransportConfig stays null, so each
                // call until requestFormConfig succeeds parses the stored JSON again.
                TransportConfigResponse config2 = (new Gson()).fromJson(config, type);
                ObserverObject result = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                        EndpointEnum.API.GET_CONFIG.getValue(),
                        new Object[]{config2}
                );
                setChanged();
                notifyObservers(result);
                return true;
            } else {
                // Nothing is cached anywhere, so the request is started and false tells the caller
                // the config will come through a later notification.
                requestFormConfig();
                return false;
            }
        } catch (Exception e) {
            // Any failure, such as malformed stored JSON rejected by Gson, is logged and reported
            // as false with no notification.
            Log.e(TAG, "Error getting config from memory.", e);
            return false;
        }
    }

    @Override
    public void getFormdata() {

    }

    @Override
    public void getImages(String recordNo) {

    }

    /**
     * Sends the cached records to observers if present, otherwise starts getTransactions with
     * empty dates. It returns true on both paths, so true means observers have been or will be
     * notified; false follows only an exception.
     */
    @Override
    public boolean getRecordsFromMemory() {
        try {
            // getTransactions sets both fields together and release clears both, so
            // mRecordsDisplay is non-null whenever this branch runs.
            if ((mRecords != null) || (mRecordsDisplay != null)) {
                ObserverObject result = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                        EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                        new Object[]{mRecordsDisplay}
                );
                setChanged();
                notifyObservers(result);
                return true;
            } else {
                // The fetched list reaches observers later through getTransactions's callback
                // under the same GET_TRANSACTIONS tag as the cached one, so observers handle both
                // paths the same way.
                getTransactions("", "");
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error getting records from memory.", e);
        }
        return false;
    }

    /**
     * Loads the claim list from the node and maps each record that has an expense type into a
     * RecordsResponseDisplay.Transaction, filling fields the node does not supply with fixed
     * values. A successful result replaces both record caches.
     */
    @Override
    public void getTransactions(String startDate, String endDate) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.getClaims()
                .enqueue(new DataCallback<TransactionsNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<TransactionsNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            RecordsResponseDisplay ss = new RecordsResponseDisplay();
                            // The node's top-level status is copied as is; recordsList starts
                            // empty, so a response with no usable records still yields an empty,
                            // non-null list.
                            ss.status = statusData.data.status;
                            ss.recordsList = new ArrayList<RecordsResponseDisplay.Transaction>();
                            for (TransactionsNodeResponse.Data adata : statusData.data.data) {
                                RecordsResponseDisplay.Transaction loc = ss.new Transaction();
                                // Records with a null or empty expenseType are skipped entirely,
                                // so they never appear in recordsList or in the cache;
                                // TextUtils.isEmpty treats null and the empty string alike.
                                if (!TextUtils.isEmpty(adata.expenseType)) {
                                    loc.claimsid = adata.claimKey;
                                    loc.refNo = adata.claimReferenceNo;
                                    loc.seqNo = adata.recordno;
                                    loc.claimtypecode = (TextUtils.isEmpty(adata.expenseType)) ? "" : adata.expenseType;
                                    // Chained assignment: startdate and startdatestring both
                                    // receive journeyDateTime unchanged.
                                    loc.startdate = loc.startdatestring = adata.journeyDateTime;
                                    loc.origin = adata.origin;
                                    // The node gives no coordinates, so latitude and longitude for
                                    // both ends are set to the text 0.00.
                                    loc.originlat = "0.00";
                                    loc.originlong = "0.00";
                                    loc.destination = adata.destination;
                                    loc.destinationlat = "0.00";
                                    loc.destinationlong = "0.00";
                                    loc.fromoffice = "";
                                    loc.fromhome = "";
                                    loc.distance = adata.distance;
                                    // String.valueOf turns the mileage into text, and the same
                                    // string goes into claimmileage and claimmileagestring.
                                    loc.claimmileage = loc.claimmileagestring = String.valueOf(adata.mileage);
                                    loc.erp = adata.erp;
                                    loc.parking = adata.carparkAmount;
                                    loc.carparkrebate = adata.carparkRebate;
                                    // fare and totalamt are both set to amountIncurred, so the
                                    // total equals the incurred amount without adding erp or
                                    // parking.
                                    loc.fare = adata.amountIncurred;
                                    loc.vehiclenumber = adata.vehicleNumber;
                                    loc.purpose = adata.purpose;
                                    loc.remarks = adata.remarks;
                                    loc.co = "";
                                    loc.altco = "";
                                    loc.totalamt = adata.amountIncurred;
                                    loc.currency = "";
                                    loc.draft = false;
                                    loc.submitfor = "";
                                    loc.submitby = "";
                                    loc.additionalinfo = "";
                                    // The node status is translated to a CommonStatusEnum name, so
                                    // adata.claimStatus must be non-null for translateHRPSStatus.
                                    loc.status = translateHRPSStatus(adata.claimStatus);
                                    loc.modifyImages = false;
                                    loc.feedbackreferenceid = "";
                                    loc.feedbackstatus = "";
                                    loc.feedbackremarks = "";
                                    loc.feedbackamountpaid = "";
                                    loc.feedbackselectedaudit = "";
                                    loc.feedbackpaymentdate = "";
                                    loc.userid = "";
                                    loc.createdon = "";
                                    loc.updatedon = "";
                                    loc.aodisplayname = "";
                                    loc.claimtypename = adata.expenseType;
                                    loc.claimCarparkRebate = "";
                                    // A fresh empty list per record, so later additions to one
                                    // record's images do not reach another record.
                                    loc.imageid = new ArrayList<>();
                                    ss.recordsList.add(loc);
                                }
                            }
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                                    new Object[]{ss}
                            );
                            // Both caches are replaced only on success; a failed refresh leaves
                            // the previous records for getRecordsFromMemory.
                            mRecords = statusData.data;
                            mRecordsDisplay = ss;
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_TRANSACTIONS.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Looks up a vehicle number and forwards the node's VehicleNodeResponse to observers without
     * mapping.
     */
    @Override
    public void getVehicleNumber(String vehicleNumber) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        service.getVehicleNumber(vehicleNumber)
                .enqueue(new DataCallback<VehicleNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<VehicleNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_VEHICLE_NUMBER.getValue(),
                                    new Object[]{statusData.data}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_VEHICLE_NUMBER.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Requests the certifying officers and fills listOfCo and listOfAltCo of a fresh
     * VoCoResponseDisplay with the same entries, then makes it the shared cache and saves it.
     */
    @Override
    public void getVoco() {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.getCertifyingOfficer()
                .enqueue(new DataCallback<VOCONodeResponse>() {
                    @Override
                    public void onFinished(StatusData<VOCONodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            VoCoResponseDisplay ss = new VoCoResponseDisplay();
                            ss.listOfCo = new ArrayList<VoCoResponseDisplay.Data>();
                            ss.listOfAltCo = new ArrayList<VoCoResponseDisplay.Data>();
                            for (VOCONodeResponse.Data adata : statusData.data.data) {
                                // Each node entry yields two separate Data objects, one per list,
                                // so the lists start equal but share no items.
                                ss.listOfCo.add(ss.new Data(adata.id, adata.name, 1));
                                ss.listOfAltCo.add(ss.new Data(adata.id, adata.name, 1));
                            }
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_VOCO.getValue(),
                                    new Object[]{ss}
                            );
                            // Unlike getDelegator, this does not carry listOfClaimant over from
                            // the previous cache, so after it completes the cached and stored
                            // object has no claimant list until getDelegator succeeds again.
                            mVocoDataDisplay = ss;
                            CorePreferences.putTransportVoco(RouteManager.getInstance().getContext(), new Gson().toJson(mVocoDataDisplay));
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_VOCO.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Sends the officer and claimant lists from memory, else from the JSON in CorePreferences.
     * Unlike getFormConfigFromMemory it never starts a request: with neither source it returns
     * false without notifying, and the caller must call getVoco or getDelegator.
     */
    @Override
    public boolean getVocoFromMemory() {
        try {
            String voco = CorePreferences.getTransportVoco(RouteManager.getInstance().getContext());
            if (mVocoDataDisplay != null) {
                ObserverObject result = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                        EndpointEnum.API.GET_VOCO.getValue(),
                        new Object[]{mVocoDataDisplay}
                );
                setChanged();
                notifyObservers(result);
                return true;
            } else if (voco != null) {
                Type type = new TypeToken<VoCoResponseDisplay>() {
                }.getType();
                // Gson rebuilds the stored object with whichever lists were present when it was
                // saved; it is passed to observers but not assigned to mVocoDataDisplay.
                VoCoResponseDisplay voco2 = (new Gson()).fromJson(voco, type);
                ObserverObject result = new ObserverObject(
                        StatusEnum.STATUS.SUCCESS.getValue(),
                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                        EndpointEnum.API.GET_VOCO.getValue(),
                        new Object[]{voco2}
                );
                setChanged();
                notifyObservers(result);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting voco from memory.", e);
            return false;
        }
        // Reached when neither memory nor preferences hold any lists.
        return false;
    }

    /**
     * Submits several claims in one request. claimKeyIds is passed unchanged, so any joining of
     * keys is up to the caller; observers get the raw MultipleSubmitNodeResponse.
     */
    @Override
    public void multipleSubmit(String claimKeyIds) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.multipleSubmit(claimKeyIds)
                .enqueue(new DataCallback<MultipleSubmitNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<MultipleSubmitNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.MULTIPLE_SUBMIT.getValue(),
                                    new Object[]{statusData.data}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.MULTIPLE_SUBMIT.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Clears every cache field and the shared instance while holding this instance's lock. Values
     * saved in CorePreferences remain, so after release the FromMemory methods for config and
     * lists can still answer from stored JSON.
     */
    @Override
    public synchronized void release() {
        mTransportConfig = null;
        mVocoData = null;
        mVocoDataDisplay = null;
        mRecords = null;
        mRecordsDisplay = null;
        // After this, the next getInstance creates a new manager rather than returning this one.
        if (null != INSTANCE) {
            INSTANCE = null;
        }
    }

    /**
     * Fetches the HRPS transport config. On success it becomes mTransportConfig and is saved as
     * JSON, which lets getFormConfigFromMemory answer later without a request.
     */
    @Override
    public void requestFormConfig() {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);

        service.getTransportConfigHRPS()
                .enqueue(new DataCallback<TransportConfigResponse>() {
                    @Override
                    public void onFinished(StatusData<TransportConfigResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.GET_CONFIG.getValue(),
                                    new Object[]{statusData.data}
                            );
                            // Stored in memory and preferences before the notification at the end
                            // of the callback, so an observer that immediately calls
                            // getFormConfigFromMemory gets it from memory.
                            mTransportConfig = statusData.data;
                            CorePreferences.putTransportConfig(RouteManager.getInstance().getContext(), new Gson().toJson(mTransportConfig));
                        } else {
                            // An error whose text contains ACTION_NOT_AUTHORIZED and any other
                            // error are both reported as FAILED with the error as payload, and
                            // neither changes the cached config.
                            if (statusData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
                                result = new ObserverObject(
                                        StatusEnum.STATUS.FAILED.getValue(),
                                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                        EndpointEnum.API.GET_CONFIG.getValue(),
                                        new Object[]{statusData.error}
                                );
                            } else {
                                result = new ObserverObject(
                                        StatusEnum.STATUS.FAILED.getValue(),
                                        ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                        ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                        EndpointEnum.API.GET_CONFIG.getValue(),
                                        new Object[]{statusData.error}
                                );
                            }
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    @Override
    public void submitClaim(MultipartBody.Builder requestData, HashMap<String, Object> carparkreceipt, HashMap<String, Object> carparkwatermark, boolean submit, ArrayList<ImageModel> images) {

    }

    /**
     * Sends an edited claim as multipart form data, using the same boundary handling and the same
     * OK with Submitted or Draft payload as createClaim, plus the record number.
     */
    @Override
    public void updateClaim(MultipartBody.Builder requestData, final boolean submit, String recordNo) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        MultipartBody requestBody = requestData.build();
        // An empty or null recordNo is passed as null rather than as an empty string.
        service.updateClaim("multipart/form-data; boundary=" + requestBody.boundary(), requestBody, submit, (TextUtils.isEmpty(recordNo)) ? null : recordNo)
                .enqueue(new DataCallback<ClaimNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<ClaimNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.UPDATE_CLAIM.getValue(),
                                    new Object[]{"OK", (submit) ? "Submitted" : "Draft"}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.UPDATE_CLAIM.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    @Override
    public void updateClaimItem(String recordNo, String seqNo, HashMap<String, Object> requestData, boolean submit, ArrayList<ImageModel> images) {

    }

    @Override
    public void uploadAttachment(String recordNo, RequestBody requestData) {

    }

    /**
     * Asks the node to validate a purpose text and forwards the ValidatePurposeNodeResponse to
     * observers unchanged.
     */
    @Override
    public void validatePurpose(String purpose) {
        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        service.validatePurpose(purpose)
                .enqueue(new DataCallback<ValidatePurposeNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<ValidatePurposeNodeResponse> statusData) {
                        ObserverObject result = null;
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.VALIDATE_PURPOSE.getValue(),
                                    new Object[]{statusData.data}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.VALIDATE_PURPOSE.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }

    /**
     * Withdraws a claim by posting its key and reference number as two multipart form fields, then
     * forwards the node's WithdrawNodeResponse or the error.
     */
    @Override
    public void withdrawClaim(String claimKey, String claimReferenceNo) {
        Log.d(TAG, "claimkey " + claimKey + " claimreferenceno " + claimReferenceNo);

        // The form is built here, unlike createClaim and updateClaim whose callers supply the
        // builder; claimkey and claimreferenceno are the field names the node receives.
        MultipartBody.Builder requestData = new MultipartBody.Builder();
        requestData.addFormDataPart("claimkey", claimKey);
        requestData.addFormDataPart("claimreferenceno", claimReferenceNo);
        MultipartBody requestBody = requestData.build();

        String baseURL = "https://claims-api.example/";
        ApiInterface service = ApiClient.getClient(
                baseURL,
                JWTAuthManager.getInstance().getToken(),
                "dwp_auth_token"
        ).create(ApiInterface.class);
        // As in createClaim, the Content-Type string reuses this body's own boundary.
        service.withdrawClaim("multipart/form-data; boundary=" + requestBody.boundary(), requestBody)
                .enqueue(new DataCallback<WithdrawNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<WithdrawNodeResponse> statusData) {
                        ObserverObject result = null;
                        // The whole StatusData, data or error, is serialised with Gson and logged
                        // at debug level before branching.
                        Log.d(TAG, "statusData " + new Gson().toJson(statusData));
                        if (statusData.error == null) {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.SUCCESS.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.WITHDRAW_CLAIM.getValue(),
                                    new Object[]{statusData.data}
                            );
                        } else {
                            result = new ObserverObject(
                                    StatusEnum.STATUS.FAILED.getValue(),
                                    ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                                    ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(),
                                    EndpointEnum.API.WITHDRAW_CLAIM.getValue(),
                                    new Object[]{statusData.error}
                            );
                        }
                        setChanged();
                        notifyObservers(result);
                    }
                });
    }
}
