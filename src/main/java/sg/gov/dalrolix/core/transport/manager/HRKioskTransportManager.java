/*
 * Singleton manager for transport claims that calls a claims backend through Retrofit and reports
 * each outcome to observers instead of returning it. Each network method builds a client from the
 * fixed base URL, the current JWT and the token type, then enqueues one call. Its callback wraps
 * either the payload or the error in an ObserverObject tagged with status, system of records,
 * module and endpoint, then notifies observers. Form config and transaction records are also held
 * in fields so the ...FromMemory methods can replay them without a network call, and form config
 * is also saved as JSON in CorePreferences. release clears those caches and the singleton.
 */
package sg.gov.dalrolix.core.transport.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.ImageModel;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.transport.api.ApiInterface;
import sg.gov.dalrolix.core.transport.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.transport.model.FormDataResponse;
import sg.gov.dalrolix.core.transport.model.HRKioskTransactionResponse;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.VoCoResponse;

public class HRKioskTransportManager extends TransportManager {

    /**
     * Base URL that every network method here passes to ApiClient.getClient, together with
     * ACL_TOKEN_TYPE and the JWT read at call time.
     */
    private static final String ACL_URL = "https://api.portal.example/mtcs/";
    private static final String ACL_TOKEN_TYPE = "dwp_auth_token";

    private final String TAG = HRKioskTransportManager.class.getSimpleName();

    /**
     * Form config fetched during this process. Only a successful requestFormConfig sets it, and
     * getFormConfigFromMemory checks it before the copy saved in preferences.
     */
    private TransportConfigResponse mTransportConfig;
    private VoCoResponse mVocoData;
    private VoCoResponseDisplay mVocoDataDisplay;
    /**
     * Raw transactions response, set in the same success branch as mRecordsDisplay.
     * getRecordsFromMemory replays the display copy and fetches only when both fields are null.
     */
    private HRKioskTransactionResponse mRecords;
    private RecordsResponseDisplay mRecordsDisplay;


    /**
     * getInstance creates this lazily and release sets it back to null, so the first getInstance
     * after a release returns a new manager with empty caches.
     */
    private static HRKioskTransportManager INSTANCE = null;

    /**
     * synchronized, so concurrent first callers cannot each construct their own instance.
     */
    public static synchronized HRKioskTransportManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        INSTANCE = new HRKioskTransportManager();
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private HRKioskTransportManager() {

    }

    @Override
    public boolean getFormConfigFromMemory() {
        try {
            // Read before the field check, so preferences are accessed even when the in-memory
            // config is used; only a null here, with a null field, leads to the network fetch.
            String transportConfigJson = CorePreferences.getTransportConfig(RouteManager.getInstance().getContext());
            if (mTransportConfig != null) {
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{mTransportConfig});
                setChanged();
                notifyObservers(ob);
                return true;
            } else if (transportConfigJson != null) {
                // TypeToken supplies the Type for Gson. The parsed config goes to observers but is
                // not stored in mTransportConfig, so each later call parses the saved JSON again
                // until a network fetch fills the field.
                Type type = new TypeToken<TransportConfigResponse>() {
                }.getType();
                TransportConfigResponse response = new Gson().fromJson(transportConfigJson, type);
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{response});
                setChanged();
                notifyObservers(ob);
                return true;
            } else {
                requestFormConfig();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean getClaimantFromMemory() {
        return false;
    }

    @Override
    public boolean getVocoFromMemory() {
        return false;
    }

    @Override
    public boolean getRecordsFromMemory() {
        try {
            if (mRecords == null && mRecordsDisplay == null) {
                getTransactions("", "");
                return true;
            }

            ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), new Object[]{mRecordsDisplay});
            setChanged();
            notifyObservers(ob);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized void release() {
        mTransportConfig = null;
        mVocoData = null;
        mVocoDataDisplay = null;
        mRecords = null;
        mRecordsDisplay = null;
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }


    @Override
    public void getFormdata() {
        // The token is read from JWTAuthManager each time this method runs and is not kept in a
        // field; the other network methods follow the same pattern.
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.getFormdata().enqueue(new DataCallback<FormDataResponse>() {
            @Override
            public void onFinished(StatusData<FormDataResponse> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_FORM_DATA.getValue(), new Object[]{data.data});
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_FORM_DATA.getValue(), new Object[]{data.error});
                }
                // java.util.Observable skips notification unless the changed flag is set, so
                // setChanged must come first; notifyObservers clears the flag again.
                setChanged();
                notifyObservers(ob);
            }
        });

    }

    @Override
    public void requestFormConfig() {
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.getTransportConfig().enqueue(new DataCallback<TransportConfigResponse>() {
            @Override
            public void onFinished(StatusData<TransportConfigResponse> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{data.data});
                    // The field is set and the JSON saved before notifyObservers runs below, so an
                    // observer that calls getFormConfigFromMemory from its handler is answered
                    // from memory.
                    mTransportConfig = data.data;
                    CorePreferences.putTransportConfig(RouteManager.getInstance().getContext(), new Gson().toJson(mTransportConfig));
                } else {
                    if(data.error.toString().contains("ACTION_NOT_AUTHORIZED")){
                        ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{data.error});
                    }else{
                        ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{data.error});
                    }
                }
                setChanged();
                notifyObservers(ob);

            }
        });
    }

    @Override
    public void getTransactions(String startDate, String endDate) {
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.getTransactions(null, null).enqueue(new DataCallback<HRKioskTransactionResponse>() {
            @Override
            public void onFinished(StatusData<HRKioskTransactionResponse> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    RecordsResponseDisplay tmp = new RecordsResponseDisplay();
                    tmp.status = data.data.status;
                    tmp.totalSize = data.data.totalSize;
                    tmp.totalPage = data.data.totalPage;
                    tmp.recordsList = new ArrayList<>();
                    for (HRKioskTransactionResponse.Transaction transaction : data.data.recordsList) {
                        // Transaction is an inner class of RecordsResponseDisplay, so each entry
                        // is created through the tmp instance that will hold it.
                        RecordsResponseDisplay.Transaction tmpTransaction = tmp.new Transaction();
                        tmpTransaction.claimsid = transaction.claimsid;
                        tmpTransaction.claimtypecode = transaction.claimtypecode;
                        tmpTransaction.startdate = transaction.startdate;
                        tmpTransaction.startdatestring = transaction.startdatestring;
                        tmpTransaction.origin = transaction.origin;
                        tmpTransaction.originlat = transaction.originlat;
                        tmpTransaction.originlong = transaction.originlong;
                        tmpTransaction.destination = transaction.destination;
                        tmpTransaction.destinationlat = transaction.destinationlat;
                        tmpTransaction.destinationlong = transaction.destinationlong;
                        tmpTransaction.fromoffice = transaction.fromoffice;
                        tmpTransaction.fromhome = transaction.fromhome;
                        tmpTransaction.distance = transaction.distance;
                        tmpTransaction.claimmileage = transaction.claimmileage;
                        tmpTransaction.claimmileagestring = transaction.claimmileagestring;
                        tmpTransaction.erp = transaction.erp;
                        tmpTransaction.parking = transaction.parking;
                        tmpTransaction.carparkrebate = transaction.carparkrebate;
                        tmpTransaction.fare = transaction.fare;
                        tmpTransaction.vehiclenumber = transaction.vehiclenumber;
                        tmpTransaction.purpose = transaction.purpose;
                        // This is the only field whose name changes between models: receiptnumber
                        // in the response becomes receiptNo in the display entry.
                        tmpTransaction.receiptNo = transaction.receiptnumber;
                        tmpTransaction.remarks = transaction.remarks;
                        tmpTransaction.co = transaction.co;
                        tmpTransaction.altco = transaction.altco;
                        tmpTransaction.totalamt = transaction.totalamt;
                        tmpTransaction.currency = transaction.currency;
                        tmpTransaction.draft = transaction.draft;
                        tmpTransaction.submitfor = transaction.submitfor;
                        tmpTransaction.submitby = transaction.submitby;
                        tmpTransaction.additionalinfo = transaction.additionalinfo;
                        tmpTransaction.status = transaction.status;
                        tmpTransaction.modifyImages = transaction.modifyImages;
                        tmpTransaction.feedbackreferenceid = transaction.feedbackreferenceid;
                        tmpTransaction.feedbackstatus = transaction.feedbackstatus;
                        tmpTransaction.feedbackremarks = transaction.feedbackremarks;
                        tmpTransaction.feedbackamountpaid = transaction.feedbackamountpaid;
                        tmpTransaction.feedbackselectedaudit = transaction.feedbackselectedaudit;
                        tmpTransaction.feedbackpaymentdate = transaction.feedbackpaymentdate;
                        tmpTransaction.userid = transaction.userid;
                        tmpTransaction.createdon = transaction.createdon;
                        tmpTransaction.updatedon = transaction.updatedon;
                        tmpTransaction.aodisplayname = transaction.aodisplayname;
                        tmpTransaction.claimtypename = transaction.claimtypename;
                        tmpTransaction.claimCarparkRebate = transaction.claimCarparkRebate;

                        // The display entry gets its own new list, so adding to or removing from
                        // it leaves the response's imageid list untouched. The response list must
                        // be non-null for addAll.
                        tmpTransaction.imageid = new ArrayList<>();
                        tmpTransaction.imageid.addAll(transaction.imageid);
                        tmp.recordsList.add(tmpTransaction);
                    }

                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), new Object[]{tmp});
                    // Caches change only on success, so a failed fetch leaves earlier records
                    // available to getRecordsFromMemory.
                    mRecords = data.data;
                    mRecordsDisplay = tmp;
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_TRANSACTIONS.getValue(), new Object[]{data.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });

    }

    @Override
    public void getImages(String claimId) {
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.getImage(claimId).enqueue(new DataCallback<VoCoResponse>() {
            @Override
            public void onFinished(StatusData<VoCoResponse> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_IMAGES.getValue(), new Object[]{data.data});
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.GET_IMAGES.getValue(), new Object[]{data.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    @Override
    public void deleteAttachment(String claimId) {

    }

    @Override
    public void getClaimDetail(String claimId) {

    }

    @Override
    public void getVoco() {

    }


    @Override
    public void validatePurpose(String purpose) {

    }

    @Override
    public void createClaim(MultipartBody.Builder builder, boolean draft) {

    }

    @Override
    public void createClaimItem(HashMap<String, Object> claimItemFields) {

    }

    @Override
    public void createClaimReference(HashMap<String, Object> claimReferenceFields) {
        Log.d(TAG, "createClaimReference");

    }

    @Override
    public void updateClaimItem(String claimId, String claimItemId, HashMap<String, Object> claimItemFields, boolean draft, ArrayList<ImageModel> imageList) {
    }

    @Override
    public void submitClaim(MultipartBody.Builder builder, HashMap<String, Object> formObject, HashMap<String, Object> claimReferenceFields, boolean draft, ArrayList<ImageModel> imageList) {
        // The body is built once, and its boundary is copied into the content-type string passed
        // with it. Header and body therefore name the same boundary: for a boundary b1 the string
        // is "multipart/form-data; boundary=b1".
        MultipartBody body = builder.build();
        final String TOKEN = "multipart/form-data; boundary=" + body.boundary();
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.submitTransportClaims(TOKEN, body).enqueue(new DataCallback<GenericClaimResponse<ClaimResult>>() {
            @Override
            public void onFinished(StatusData<GenericClaimResponse<ClaimResult>> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{data.data});
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.SUBMIT_CLAIMS.getValue(), new Object[]{data.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });

    }

    @Override
    public void uploadAttachment(String claimId, RequestBody body) {
    }

    @Override
    public void updateClaim(MultipartBody.Builder builder, boolean draft, final String claimId) {
    }

    @Override
    public void multipleSubmit(String claimId) {

    }

    @Override
    public void deleteByClaimId(String claimId) {
        Retrofit retrofit = ApiClient.getClient(ACL_URL, JWTAuthManager.getInstance().getToken(), ACL_TOKEN_TYPE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        apiInterface.deleteByClaimId(claimId).enqueue(new DataCallback<DeleteResponse>() {
            @Override
            public void onFinished(StatusData<DeleteResponse> data) {
                ObserverObject ob = null;
                if (data.error == null) {
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(), new Object[]{data.data});
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue(), EndpointEnum.API.DELETE_BY_CLAIM_ID.getValue(), new Object[]{data.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    @Override
    public void withdrawClaim(String claimId, String remark) {
    }


    @Override
    public void getDelegator() {

    }

    @Override
    public void getVehicleNumber(String claimId) {

    }
}
