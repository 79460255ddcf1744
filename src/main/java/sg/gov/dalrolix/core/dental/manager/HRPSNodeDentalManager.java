package sg.gov.dalrolix.core.dental.manager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.dental.api.ApiInterface;
import sg.gov.dalrolix.core.dental.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.dental.model.CreateClaimNodeResponse;
import sg.gov.dalrolix.core.dental.model.DentalBillsNodeResponse;
import sg.gov.dalrolix.core.dental.model.WithdrawClaimNodeRequest;
import sg.gov.dalrolix.core.dental.model.WithdrawClaimNodeResponse;
import sg.gov.dalrolix.core.medical.manager.HRPSNodeMedicalManager;
import sg.gov.dalrolix.core.medical.model.DeleteClaimNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimHeadSetNodeResponse;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;

/**
 * Dental claims on the HRPS node: config, claims, one claim, bills, withdraw, delete and the
 * multipart create. Results reach observers as ObserverObject(status, HRPS_NODE, DENTAL, api,
 * payload array), in the shapes DentalViewModel reads.
 */
public class HRPSNodeDentalManager extends DentalManager {

    private static final String BASE_URL = "https://api.workplace.example/";
    private static HRPSNodeDentalManager INSTANCE;

    private ConfigResponse mConfigResponse;
    private TransactionResponseDisplay mRecords;

    private HRPSNodeDentalManager() {
    }

    public static synchronized HRPSNodeDentalManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HRPSNodeDentalManager();
        }
        return INSTANCE;
    }

    private static ApiInterface api() {
        return ApiClient.getClient(BASE_URL, JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);
    }

    private void publish(boolean success, EndpointEnum.API api, Object[] payload) {
        setChanged();
        notifyObservers(new ObserverObject(
                success ? StatusEnum.STATUS.SUCCESS.getValue() : StatusEnum.STATUS.FAILED.getValue(),
                ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(),
                ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue(),
                api.getValue(),
                payload));
    }

    @Override
    public void getTransactions(String startDate, String endDate) {
        api().getNodeClaims().enqueue(new DataCallback<ClaimHeadSetNodeResponse>() {
            @Override
            public void onFinished(StatusData<ClaimHeadSetNodeResponse> statusData) {
                if (statusData.error == null) {
                    mRecords = HRPSNodeMedicalManager.toDisplay(statusData.data);
                    publish(true, EndpointEnum.API.GET_TRANSACTIONS, new Object[]{mRecords});
                } else {
                    publish(false, EndpointEnum.API.GET_TRANSACTIONS, new Object[]{statusData.error});
                }
            }
        });
    }

    @Override
    public boolean getRecordsFromMemory() {
        if (mRecords != null) {
            publish(true, EndpointEnum.API.GET_TRANSACTIONS, new Object[]{mRecords});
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
                    mConfigResponse = statusData.data;
                    publish(true, EndpointEnum.API.GET_CONFIG, new Object[]{mConfigResponse});
                } else {
                    publish(false, EndpointEnum.API.GET_CONFIG, new Object[]{statusData.error});
                }
            }
        });
    }

    @Override
    public boolean getFormConfigFromMemory() {
        if (mConfigResponse != null) {
            publish(true, EndpointEnum.API.GET_CONFIG, new Object[]{mConfigResponse});
            return true;
        }
        return false;
    }

    @Override
    public void getClaimDetail(String claimId) {
        api().getNodeClaimDetail(claimId).enqueue(new DataCallback<ClaimExpandNodeResponse>() {
            @Override
            public void onFinished(StatusData<ClaimExpandNodeResponse> statusData) {
                if (statusData.error == null) {
                    publish(true, EndpointEnum.API.GET_TRANSACTIONS_DETAILS, new Object[]{statusData.data});
                } else {
                    publish(false, EndpointEnum.API.GET_TRANSACTIONS_DETAILS, new Object[]{statusData.error});
                }
            }
        });
    }

    /** Observers get the answer's status and the withdrawn claim's reference. */
    @Override
    public void withdrawClaim(final String schemeReferenceNo) {
        api().withdrawNodeClaim(new WithdrawClaimNodeRequest(schemeReferenceNo)).enqueue(new DataCallback<WithdrawClaimNodeResponse>() {
            @Override
            public void onFinished(StatusData<WithdrawClaimNodeResponse> statusData) {
                if (statusData.error == null) {
                    publish(true, EndpointEnum.API.WITHDRAW, new Object[]{statusData.data.getStatus(), schemeReferenceNo});
                } else {
                    publish(false, EndpointEnum.API.WITHDRAW, new Object[]{statusData.error});
                }
            }
        });
    }

    @Override
    public void withdraw(String schemeReferenceNo) {
        withdrawClaim(schemeReferenceNo);
    }

    @Override
    public void deleteByClaimId(String claimTxId) {
        api().deleteNodeClaim(claimTxId).enqueue(new DataCallback<DeleteClaimNodeResponse>() {
            @Override
            public void onFinished(StatusData<DeleteClaimNodeResponse> statusData) {
                if (statusData.error == null) {
                    DeleteResponse response = new DeleteResponse();
                    response.status = statusData.data.getStatus();
                    publish(true, EndpointEnum.API.DELETE_BY_CLAIM_ID, new Object[]{response});
                } else {
                    publish(false, EndpointEnum.API.DELETE_BY_CLAIM_ID, new Object[]{statusData.error});
                }
            }
        });
    }

    @Override
    public void getDentalBill() {
        api().getNodeDentalBills().enqueue(new DataCallback<DentalBillsNodeResponse>() {
            @Override
            public void onFinished(StatusData<DentalBillsNodeResponse> statusData) {
                if (statusData.error == null) {
                    ArrayList<DentalBillDisplay> bills = new ArrayList<>();
                    if (statusData.data.data != null) {
                        for (DentalBillsNodeResponse.Bill bill : statusData.data.data) {
                            DentalBillDisplay display = new DentalBillDisplay(bill.pernr, bill.selfind, bill.cltyind,
                                    bill.statind, bill.username, bill.begindate, bill.claimrefno, bill.claimtype,
                                    bill.enddate, bill.fullname, bill.receiptno, bill.receiptdate, bill.medscheme,
                                    bill.clinicname, bill.clstat, bill.datepaid, bill.amtdue, bill.amttotal,
                                    bill.govtsub, bill.amtsettled, bill.amtoutstanding);
                            display.setRemarks(bill.remarks);
                            bills.add(display);
                        }
                    }
                    publish(true, EndpointEnum.API.GET_DENTAL_BILL, new Object[]{bills});
                } else {
                    publish(false, EndpointEnum.API.GET_DENTAL_BILL, new Object[]{statusData.error});
                }
            }
        });
    }

    /** The claim form's multipart body; its "draft" part tells the node whether to submit. */
    @Override
    public void submitClaim(MultipartBody.Builder builder) {
        create(builder, null);
    }

    @Override
    public void createClaim(MultipartBody.Builder builder, boolean draft) {
        create(builder, !draft);
    }

    private void create(MultipartBody.Builder builder, Boolean isSubmit) {
        MultipartBody body = builder.build();
        api().createNodeClaim("multipart/form-data; boundary=" + body.boundary(), body, isSubmit)
                .enqueue(new DataCallback<CreateClaimNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<CreateClaimNodeResponse> statusData) {
                        if (statusData.error == null) {
                            publish(true, EndpointEnum.API.SUBMIT_CLAIMS, new Object[]{HRPSNodeMedicalManager.toClaimResponse(statusData.data.getStatus(),
                                    statusData.data.getData().getData(), statusData.data.getData().getDraft())});
                        } else {
                            publish(false, EndpointEnum.API.SUBMIT_CLAIMS, new Object[]{statusData.error});
                        }
                    }
                });
    }

    @Override
    public void deleteAttachment(String documentId) {
    }

    @Override
    public void getImages(String claimId) {
    }

    @Override
    public void getClaimant(String country, String id) {
    }

    @Override
    public void getClinic(String country, String id) {
    }

    @Override
    public void getPatient(String country, String id) {
    }

    @Override
    public void validateClinic(String clinicCode) {
    }

    @Override
    public void getDependant(String memberId) {
    }

    @Override
    public void getUtilisedAmount(String NRIC) {
    }

    @Override
    public void validatePeerNum(String PeerNum) {
    }

    @Override
    public void getVoco() {
    }

    @Override
    public boolean getVocoFromMemory() {
        return false;
    }

    @Override
    public void submitClaim(HashMap<String, Object> hashMap, boolean isDraft, ArrayList<ImageModel> images) {
    }

    @Override
    public void updateClaim(String claimId, String schemeReferenceNo, HashMap<String, Object> hashMap, boolean isDraft, ArrayList<ImageModel> images) {
    }

    @Override
    public void updateClaim(MultipartBody.Builder builder, boolean draft, String claimId) {
    }

    @Override
    public void uploadAttachment(String schemeReferenceNo, RequestBody comment) {
    }

    @Override
    public synchronized void release() {
        INSTANCE = null;
    }
}
