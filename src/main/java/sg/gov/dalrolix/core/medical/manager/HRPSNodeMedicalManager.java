/*
 * A lazily created singleton that sends medical claim requests to the HRPS node and claim services
 * and reports each answer to the observers of its Observable base. Each request method enqueues a
 * call on a client built with the current JWT. Its callback maps the response into the display or
 * result model the screens read, then publishes success or failure under one EndpointEnum API
 * value. The config and the claim list are also kept in fields, so the FromMemory methods can
 * replay them without a request. The release method drops the instance, so the next getInstance
 * starts with both caches empty.
 */
package sg.gov.dalrolix.core.medical.manager;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.CommonClaimEnum;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.medical.api.ApiInterface;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.medical.model.ConfigResponse;
import sg.gov.dalrolix.core.medical.model.CreateClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.DeleteClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.EditClaimNodeResponse;
import sg.gov.dalrolix.core.medical.model.MedicalBillsNodeResponse;
import sg.gov.dalrolix.core.medical.model.WithdrawClaimNodeRequest;
import sg.gov.dalrolix.core.medical.model.WithdrawClaimNodeResponse;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimHeadSetNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.TransactionClaim;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;

/**
 * Medical claims on HRPS: the node service answers config, claims, one claim, bills, withdraw,
 * delete and multipart create/edit; the HRPS claim service takes the form-map submit and update,
 * through the callback chain of this package (SubmitClaimHeaderCallback, UpdateClaimCallback).
 * Results reach observers as ObserverObject(status, HRPS_NODE or HRPS, MEDICAL, api, payload).
 */
public class HRPSNodeMedicalManager extends MedicalManager {

    final String TAG = HRPSNodeMedicalManager.class.getSimpleName();
    /**
     * Every call made through api() goes to this base URL.
     */
    private static final String BASE_URL = "https://api.workplace.example/";
    private static HRPSNodeMedicalManager INSTANCE;

    /** Attachment uploads queued by the submit chain. */
    int mCounter = 0;
    /**
     * The last config fetched successfully; it stays null until requestFormConfig succeeds.
     */
    private ConfigResponse mConfigResponse;
    /**
     * The last claim list fetched successfully; a failed refresh leaves the previous list in place
     * for getRecordsFromMemory.
     */
    private TransactionResponseDisplay mRecords;

    private HRPSNodeMedicalManager() {
    }

    /**
     * The check and the creation happen under the class lock, so concurrent first callers get the
     * same instance.
     */
    public static synchronized HRPSNodeMedicalManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HRPSNodeMedicalManager();
        }
        return INSTANCE;
    }

    /**
     * The token is read on each call, so a request made after a token refresh carries the new JWT
     * in the dwp_auth_token header.
     */
    private static ApiInterface api() {
        return ApiClient.getClient(BASE_URL, JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);
    }

    /** Open to the submit-chain callbacks of this package. */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first, so the two calls
     * must stay in this order. The payload is wrapped as the only element of the array, so
     * observers read it at objects[0]. Every result published here is tagged HRPS_NODE and
     * MEDICAL.
     */
    private void publish(boolean success, EndpointEnum.API api, Object payload) {
        setChanged();
        notifyObservers(new ObserverObject(
                success ? StatusEnum.STATUS.SUCCESS.getValue() : StatusEnum.STATUS.FAILED.getValue(),
                ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue(),
                api.getValue(),
                new Object[]{payload}));
    }

    /** The app's status name of an HRPS status code; unknown codes read as Draft. */
    public static String translateHRPSStatus(String status) {
        CommonStatusEnum.STATUS result = CommonStatusEnum.STATUS.Draft;
        // A missing status is read as Draft instead of failing in equalsIgnoreCase.
        if (status == null) {
            return result.getName();
        }
        // The comparisons ignore case, and any code that matches none of the six branches keeps
        // the Draft default.
        if (status.equalsIgnoreCase(CommonClaimEnum.HRPS_STATUS.PENDING_VERIFICATION.getName())) {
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
        return result.getName();
    }

    /** The list rows of the node's claims: the claim key is the claim id, the reference the refNo. */
    public static TransactionResponseDisplay toDisplay(ClaimHeadSetNodeResponse response) {
        // Every row goes into a single list, so the display always reports one page. For example,
        // three claims give totalSize 3 and totalPage 1, and null data gives an empty list with
        // totalSize 0.
        TransactionResponseDisplay display = new TransactionResponseDisplay();
        display.status = response.getStatus();
        display.recordsList = new ArrayList<>();
        if (response.getData() != null) {
            for (TransactionClaim claim : response.getData()) {
                TransactionResponseDisplay.Transaction transaction = display.new Transaction();
                transaction.claimid = claim.getClaimKey();
                transaction.refNo = claim.getClaimReferenceNo();
                transaction.status = translateHRPSStatus(claim.getClaimStatus());
                transaction.claimtypecode = claim.getClaimType();
                transaction.claimant = claim.getClaimant();
                transaction.patientName = claim.getPatientName();
                transaction.clinic = claim.getClinicName();
                transaction.receiptNumber = claim.getReceiptNo();
                transaction.receiptDate = claim.getReceiptDate();
                // The node sends one date and one amount per claim, so the receipt date also fills
                // startdate, and the amount incurred fills both claimAmount and receiptAmount.
                transaction.startdate = claim.getReceiptDate();
                transaction.claimAmount = claim.getAmountIncurred();
                transaction.receiptAmount = claim.getAmountIncurred();
                transaction.reimbursedAmount = claim.getReimburseAmount();
                transaction.submittedDate = claim.getSubmittedDate();
                transaction.seqNo = claim.getSequenceNo();
                // Rows start with an empty image list rather than null, so readers can iterate
                // over it without a check.
                transaction.imageid = new ArrayList<>();
                display.recordsList.add(transaction);
            }
        }
        display.totalSize = display.recordsList.size();
        display.totalPage = 1;
        return display;
    }

    @Override
    public void getTransactions(String claimId, String crfNo) {
        api().getNodeClaims().enqueue(new DataCallback<ClaimHeadSetNodeResponse>() {
            @Override
            public void onFinished(StatusData<ClaimHeadSetNodeResponse> statusData) {
                if (statusData.error == null) {
                    // The list is cached before it is published, so a getRecordsFromMemory call
                    // made in response already sees it.
                    mRecords = toDisplay(statusData.data);
                    publish(true, EndpointEnum.API.GET_TRANSACTIONS, mRecords);
                } else {
                    publish(false, EndpointEnum.API.GET_TRANSACTIONS, statusData.error);
                }
            }
        });
    }

    @Override
    public boolean getRecordsFromMemory() {
        // A true result means the list was published synchronously and the caller can skip the
        // fetch; false means nothing was published.
        if (mRecords != null) {
            publish(true, EndpointEnum.API.GET_TRANSACTIONS, mRecords);
            return true;
        }
        return false;
    }

    @Override
    public void requestFormConfig() {
        api().getNodeConfig().enqueue(new DataCallback<ConfigResponse>() {
            @Override
            public void onFinished(StatusData<ConfigResponse> statusData) {
                if (statusData.error == null) {
                    // The config is kept in memory and also stored as JSON in CorePreferences,
                    // which needs RouteManager's context and so must run after App.onCreate.
                    mConfigResponse = statusData.data;
                    CorePreferences.putMedicalConfig(RouteManager.getInstance().getContext(), new Gson().toJson(mConfigResponse));
                    publish(true, EndpointEnum.API.GET_CONFIG, mConfigResponse);
                } else {
                    publish(false, EndpointEnum.API.GET_CONFIG, statusData.error);
                }
            }
        });
    }

    /** Only the config this manager fetched; the stored one may be the HR kiosk's. */
    @Override
    public boolean getFormConfigFromMemory() {
        if (mConfigResponse != null) {
            publish(true, EndpointEnum.API.GET_CONFIG, mConfigResponse);
            return true;
        }
        return false;
    }

    @Override
    public void getClaimDetail(String crfNo) {
        // Claim detail is not cached; every call makes a request.
        api().getNodeClaimDetail(crfNo).enqueue(new DataCallback<ClaimExpandNodeResponse>() {
            @Override
            public void onFinished(StatusData<ClaimExpandNodeResponse> statusData) {
                if (statusData.error == null) {
                    publish(true, EndpointEnum.API.GET_TRANSACTIONS_DETAILS, statusData.data);
                } else {
                    publish(false, EndpointEnum.API.GET_TRANSACTIONS_DETAILS, statusData.error);
                }
            }
        });
    }

    @Override
    public void withdraw(final String crfNo) {
        api().withdrawNodeClaim(new WithdrawClaimNodeRequest(crfNo)).enqueue(new DataCallback<WithdrawClaimNodeResponse>() {
            @Override
            public void onFinished(StatusData<WithdrawClaimNodeResponse> statusData) {
                if (statusData.error == null) {
                    // The node's withdraw answer is reshaped into a SubmitClaimResponse built from
                    // its status, the crfNo passed in, and the fixed text "Withdrawn".
                    publish(true, EndpointEnum.API.WITHDRAW,
                            new SubmitClaimResponse(statusData.data.getStatus(), crfNo, "Withdrawn", null));
                } else {
                    publish(false, EndpointEnum.API.WITHDRAW, statusData.error);
                }
            }
        });
    }

    @Override
    public void withdrawClaim(String crfNo) {
        // Both withdraw entry points of the base class end in the same node call.
        withdraw(crfNo);
    }

    @Override
    public void deleteByClaimId(String crfNo) {
        api().deleteNodeClaim(crfNo).enqueue(new DataCallback<DeleteClaimNodeResponse>() {
            @Override
            public void onFinished(StatusData<DeleteClaimNodeResponse> statusData) {
                if (statusData.error == null) {
                    // Only the node's status is copied into the DeleteResponse that observers
                    // receive.
                    DeleteResponse response = new DeleteResponse();
                    response.status = statusData.data.getStatus();
                    publish(true, EndpointEnum.API.DELETE_BY_CLAIM_ID, response);
                } else {
                    publish(false, EndpointEnum.API.DELETE_BY_CLAIM_ID, statusData.error);
                }
            }
        });
    }

    /** Removes a claim the submit chain created but could not finish; observers are not told. */
    void internalDeleteByClaimId(String crfNo) {
        // A failure is only logged, so the chain that called this carries on unaware of it.
        api().deleteClaimHeaderById(crfNo).enqueue(new DataCallback<Response<Void>>() {
            @Override
            public void onFinished(StatusData<Response<Void>> statusData) {
                if (statusData.error != null) {
                    Log.e(TAG, "Error deleting unfinished claim.", statusData.error);
                }
            }
        });
    }

    @Override
    public void getMedicalBill() {
        api().getNodeMedicalBills().enqueue(new DataCallback<MedicalBillsNodeResponse>() {
            @Override
            public void onFinished(StatusData<MedicalBillsNodeResponse> statusData) {
                if (statusData.error == null) {
                    ArrayList<MedicalBillDisplay> bills = new ArrayList<>();
                    // Null bill data is published as a success with an empty list.
                    if (statusData.data.data != null) {
                        for (MedicalBillsNodeResponse.Bill bill : statusData.data.data) {
                            // The arguments are positional, so their order must match the
                            // MedicalBillDisplay constructor field by field. Remarks are not among
                            // them and are set afterwards.
                            MedicalBillDisplay display = new MedicalBillDisplay(bill.pernr, bill.selfind, bill.cltyind,
                                    bill.statind, bill.username, bill.begindate, bill.claimrefno, bill.claimtype,
                                    bill.enddate, bill.fullname, bill.receiptno, bill.receiptdate, bill.medscheme,
                                    bill.clinicname, bill.clstat, bill.datepaid, bill.amtdue, bill.amttotal,
                                    bill.govtsub, bill.amtsettled, bill.amtoutstanding);
                            display.setRemarks(bill.remarks);
                            bills.add(display);
                        }
                    }
                    publish(true, EndpointEnum.API.GET_MEDICAL_BILL, bills);
                } else {
                    publish(false, EndpointEnum.API.GET_MEDICAL_BILL, statusData.error);
                }
            }
        });
    }

    /** The claim form's multipart body; its "draft" part tells the node whether to submit. */
    @Override
    public void submitClaim(MultipartBody.Builder body) {
        create(body, null);
    }

    @Override
    public void createClaim(MultipartBody.Builder body, boolean isDraft) {
        // The flag is inverted here: isDraft true sends false, which means do not submit. The
        // one-argument submitClaim sends null instead.
        create(body, !isDraft);
    }

    private void create(MultipartBody.Builder body, Boolean isSubmit) {
        // The body is built once so that the boundary named in the Content-Type header is the one
        // written between the parts; a second build could produce a different boundary.
        MultipartBody multipartBody = body.build();
        api().createNodeClaim("multipart/form-data; boundary=" + multipartBody.boundary(), multipartBody, isSubmit)
                .enqueue(new DataCallback<CreateClaimNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<CreateClaimNodeResponse> statusData) {
                        if (statusData.error == null) {
                            // The inner data field holds the claim reference number, which becomes
                            // claimId, and the draft flag chooses between the Draft and Submitted
                            // status names.
                            publish(true, EndpointEnum.API.SUBMIT_CLAIMS, toClaimResponse(statusData.data.getStatus(),
                                    statusData.data.getData().getData(), statusData.data.getData().getDraft()));
                        } else {
                            publish(false, EndpointEnum.API.SUBMIT_CLAIMS, statusData.error);
                        }
                    }
                });
    }

    @Override
    public void updateClaim(MultipartBody.Builder body, final boolean isDraft, String claimId) {
        MultipartBody multipartBody = body.build();
        // Editing mirrors create, including the single build and the inverted draft flag.
        api().editNodeClaim("multipart/form-data; boundary=" + multipartBody.boundary(), multipartBody, !isDraft)
                .enqueue(new DataCallback<EditClaimNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<EditClaimNodeResponse> statusData) {
                        if (statusData.error == null) {
                            // Edits are published under SUBMIT_CLAIMS, like creates, so one
                            // observer branch handles both.
                            publish(true, EndpointEnum.API.SUBMIT_CLAIMS, toClaimResponse(statusData.data.getStatus(),
                                    statusData.data.getData().getData(), statusData.data.getData().getDraft()));
                        } else {
                            publish(false, EndpointEnum.API.SUBMIT_CLAIMS, statusData.error);
                        }
                    }
                });
    }

    /** The submit answer in the shape the claim form reads (the HR kiosk's). */
    public static GenericClaimResponse<ClaimResult> toClaimResponse(String status, String claimReferenceNo, boolean draft) {
        // For example, draft true gives claimStatus Draft and draft false gives Submitted; the
        // status string is passed through unchanged.
        GenericClaimResponse<ClaimResult> response = new GenericClaimResponse<>();
        response.status = status;
        response.data = new ClaimResult();
        response.data.claimId = claimReferenceNo;
        response.data.claimStatus = draft ? CommonStatusEnum.STATUS.Draft.getName() : CommonStatusEnum.STATUS.Submitted.getName();
        return response;
    }

    /** Starts the HRPS claim service's submit chain (SubmitClaimHeaderCallback). */
    @Override
    public void submitClaim(HashMap<String, Object> hashReference, boolean isDraft, ArrayList<ImageModel> imageDetails) {
        // The counter is reset before the chain starts, so counting begins from zero for each
        // submission.
        mCounter = 0;
        ApiInterface apiService = api();
        // The same ApiInterface is passed to the callback, so every step of the chain uses the
        // client and token created here.
        apiService.createClaimReference(hashReference)
                .enqueue(new SubmitClaimHeaderCallback(this, apiService, hashReference, imageDetails, isDraft));
    }

    /** Starts the HRPS claim service's update chain (UpdateClaimCallback). */
    @Override
    public void updateClaim(String crfNo, String seqNo, HashMap<String, Object> hashReference, boolean isDraft, ArrayList<ImageModel> imageDetails) {
        // The counter is reset before the chain starts, just as in the form-map submitClaim.
        mCounter = 0;
        ApiInterface apiService = api();
        // The claim is first fetched with its transactions, attachments and remarks expanded. The
        // quoted arguments follow the OData key syntax: crfNo 123 becomes '123', next to the
        // literal 'SUBMIT'.
        apiService.getClaimDetailShort(crfNo, "ClaimHeadNavToTrans/ClmHeadtoMdtAttch,RemarksSet")
                .enqueue(new UpdateClaimCallback(this, hashReference, apiService, crfNo, imageDetails, isDraft,
                        "'SUBMIT'", "'" + crfNo + "'", crfNo));
    }

    @Override
    public void getClinic(String clinicId, String date) {
    }

    @Override
    public void validateClinic(String clinicId) {
    }

    @Override
    public void validatePeerNum(String peerNum) {
    }

    @Override
    public void getUtilisedAmount(String patientId, String date, String claimType, String claimTypeInd) {
    }

    @Override
    public void getPatient(String patientId, String claimType) {
    }

    @Override
    public void getClaimant(String claimantId, String claimType) {
    }

    @Override
    public void getDependant(String nric) {
    }

    @Override
    public void getVoco() {
    }

    @Override
    public boolean getVocoFromMemory() {
        return false;
    }

    @Override
    public void getImages(String crfNo) {
    }

    @Override
    public void uploadAttachment(String crfNo, RequestBody body) {
    }

    @Override
    public void deleteAttachment(String attachId) {
    }

    @Override
    public void getMedicalYearSummary() {
    }

    @Override
    public synchronized void release() {
        // Only the static reference is cleared; the next getInstance creates a new manager with
        // empty caches.
        INSTANCE = null;
    }
}
