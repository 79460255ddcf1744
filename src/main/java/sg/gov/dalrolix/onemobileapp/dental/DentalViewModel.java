/*
 * Connects the dental and common data managers to the dental screens. Request methods forward to
 * managers reached through RouteManager, and a single Observer registered on both managers turns
 * their ObserverObject notifications into LiveData updates. Most requests are sent only while
 * NetworkMonitor reports a connection, but transaction loads fall back to the dental manager's
 * in-memory records when offline. Results and failures arrive later, so callers start a request
 * and then read the matching LiveData instead of a return value. The observer is attached in the
 * constructor and detached in onCleared, and claim detail requests are debounced through a
 * main-looper Handler.
 */
package sg.gov.dalrolix.onemobileapp.dental;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.CommonEndpointEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.dental.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class DentalViewModel extends AndroidViewModel {
    private final String tag = DentalViewModel.class.getSimpleName();

    /**
     * Every LiveData field here is written only by the observer below. Screens read these fields
     * through the getters further down, and several of those getters return the same object under
     * another name.
     */
    private MutableLiveData<ErrorStatus> errorLiveData = new MutableLiveData<>();
    private MutableLiveData<TransactionResponseDisplay> transactionsLiveData = new MutableLiveData<>();
    private MutableLiveData<ClaimExpandNodeResponse> claimDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<SubmitClaimResponse> submitClaimLiveData = new MutableLiveData<>();
    private MutableLiveData<DeleteResponse> deleteLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<MedicalYearSumDisplay>> medicalYearSumLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<DentalBillDisplay>> dentalBillLiveData = new MutableLiveData<>();
    /**
     * This field receives only HRPS failures of the common medical-year-sum request. Keeping it
     * apart from errorLiveData means those failures reach only observers of getSilentError or
     * getMedicalYearSumErrorLiveData.
     */
    private MutableLiveData<ErrorStatus> medicalYearSumErrorLiveData = new MutableLiveData<>();
    /**
     * This flag selects which dental manager call withdraw2 makes. It defaults to true, which
     * selects withdrawClaim, and it is package-visible, so nothing in this class changes it.
     */
    boolean withdrawByClaim = true;
    /**
     * Runs on every notification from either manager. It reads the status, system, module and API
     * ids, picks a payload and a target LiveData, and publishes at most one value per event. An
     * event that matches no case returns without touching any LiveData.
     */
    private final Observer observer = new Observer() {
        @SuppressWarnings("unchecked")
        @Override
        public void update(Observable observable, Object data) {
            try {
                // The data must be an ObserverObject whose getObjects() array holds the payload at
                // index 0, plus a second string at index 1 for a withdraw. Anything else throws
                // and is logged by the catch at the end.
                ObserverObject object = ((ObserverObject) data);
                int status = object.getStatus();
                int systemId = object.getSystemId();
                int moduleId = object.getModuleId();
                int apiId = object.getApiId();
                Object value;
                MutableLiveData target;
                MutableLiveData errorTarget;
                ErrorStatus errorStatus;
                // The same observer listens to two managers, so the source decides which API enum
                // applies: EndpointEnum for the dental manager and CommonEndpointEnum for the
                // common one. Sources other than these two are ignored.
                if (observable.equals(RouteManager.getInstance().getDentalManager())) {

                    if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                        // Successful dental events are accepted only when they carry the dental
                        // module id. The failure branch below does not check the module.
                        if (moduleId != ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue()) {
                            return;
                        }

                        // HRPS and HRPS_NODE share one endpoint table, while HRKIOSK is only
                        // mapped for GET_TRANSACTIONS.
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRPS:
                            case HRPS_NODE:
                                switch (EndpointEnum.API.getEnum(apiId)) {
                                    // A withdraw result carries two strings instead of one object.
                                    // They are repackaged as a SubmitClaimResponse, with an empty
                                    // third argument and a null fourth, and posted directly; the
                                    // result is dropped if either string is null.
                                    case WITHDRAW:
                                        String claimId = ((String) object.getObjects()[0]);
                                        String referenceNo = ((String) object.getObjects()[1]);

                                        if (claimId != null && referenceNo != null) {
                                            SubmitClaimResponse response = new SubmitClaimResponse(claimId, "", referenceNo, null);
                                            submitClaimLiveData.setValue(response);
                                        }
                                        return;
                                    case GET_TRANSACTIONS:
                                        value = (TransactionResponseDisplay) object.getObjects()[0];
                                        target = transactionsLiveData;
                                        break;
                                    case GET_TRANSACTIONS_DETAILS:
                                        value = (ClaimExpandNodeResponse) object.getObjects()[0];
                                        target = claimDetailLiveData;
                                        break;
                                    case DELETE_BY_CLAIM_ID:
                                        value = (DeleteResponse) object.getObjects()[0];
                                        target = deleteLiveData;
                                        break;
                                    case GET_DENTAL_BILL:
                                        // The raw cast does not check the element type at run
                                        // time, so a list holding something other than
                                        // DentalBillDisplay would only fail where an observer
                                        // reads an element.
                                        value = (ArrayList) object.getObjects()[0];
                                        target = dentalBillLiveData;
                                        break;
                                    default:
                                        return;
                                }
                                break;
                            // HRKIOSK transactions go to the same LiveData as HRPS ones, so
                            // observers cannot tell which system answered.
                            case HRKIOSK:
                                switch (EndpointEnum.API.getEnum(apiId)) {
                                    case GET_TRANSACTIONS:
                                        value = (TransactionResponseDisplay) object.getObjects()[0];
                                        target = transactionsLiveData;
                                        break;
                                    default:
                                        return;
                                }
                                break;
                            default:
                                return;
                        }
                        // This is the single publishing step for every success case that breaks
                        // out of the switches instead of returning.
                        target.setValue(value);
                        return;
                    } else {
                        // For dental-manager failures, both HRPS and HRKIOSK wrap the NewException
                        // at index 0 into an ErrorStatus keyed by the dental API and post it to
                        // errorLiveData. Failures from any other system, HRPS_NODE included, are
                        // dropped.
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRPS:
                                NewException newException = ((NewException) object.getObjects()[0]);
                                errorTarget = errorLiveData;
                                errorStatus = new ErrorStatus<>(
                                        EndpointEnum.API.getEnum(apiId),
                                        newException.getMessage(),
                                        newException.status,
                                        newException.errorMsg
                                );
                                break;
                            case HRKIOSK:
                                newException = ((NewException) object.getObjects()[0]);
                                errorTarget = errorLiveData;
                                errorStatus = new ErrorStatus<>(
                                        EndpointEnum.API.getEnum(apiId),
                                        newException.getMessage(),
                                        newException.status,
                                        newException.errorMsg
                                );
                                break;
                            default:
                                return;
                        }
                    }
                } else {
                    if (!observable.equals(RouteManager.getInstance().getCommonManager())) {
                        return;
                    }

                    // Successful common events are used only when they carry the common module id,
                    // and only the GET_MEDICAL_YEAR_SUM result from HRPS or HRPS_NODE is
                    // published.
                    if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                        if (moduleId != ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue()) {
                            return;
                        }

                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRPS_NODE:
                            case HRPS:
                                switch (CommonEndpointEnum.API.getEnum(apiId)) {
                                    case GET_MEDICAL_YEAR_SUM:
                                        value = (ArrayList) object.getObjects()[0];
                                        target = medicalYearSumLiveData;
                                        break;
                                    default:
                                        return;
                                }
                                break;
                            default:
                                return;
                        }
                        target.setValue(value);
                        return;
                    } else {
                        // For common-manager failures, an HRPS failure reaches
                        // medicalYearSumErrorLiveData only for GET_MEDICAL_YEAR_SUM and is
                        // otherwise dropped. Any HRKIOSK failure goes to errorLiveData whatever
                        // its API id.
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRPS:
                                NewException newException = ((NewException) object.getObjects()[0]);
                                switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                                    case HRPS_NODE:
                                    case HRPS:
                                        switch (CommonEndpointEnum.API.getEnum(apiId)) {
                                            case GET_MEDICAL_YEAR_SUM:
                                                errorTarget = medicalYearSumErrorLiveData;
                                                errorStatus = new ErrorStatus<>(
                                                        EndpointEnum.API.getEnum(apiId),
                                                        newException.getMessage(),
                                                        newException.status,
                                                        newException.errorMsg
                                                );
                                                break;
                                            default:
                                                return;
                                        }
                                        break;
                                    default:
                                        return;
                                }
                                break;
                            case HRKIOSK:
                                newException = ((NewException) object.getObjects()[0]);
                                errorTarget = errorLiveData;
                                errorStatus = new ErrorStatus<>(
                                        EndpointEnum.API.getEnum(apiId),
                                        newException.getMessage(),
                                        newException.status,
                                        newException.errorMsg
                                );
                                break;

                            default:
                                return;
                        }
                    }
                }
                // This line is reached only from failure branches, and each of them either sets
                // both errorTarget and errorStatus or returns first.
                errorTarget.setValue(errorStatus);
            } catch (Throwable e) {
                Log.e(tag, "Error process response.", e);
            }
        }
    };

    /**
     * The same observer instance is registered on both managers, which is why onCleared can remove
     * it with deleteObserver.
     */
    public DentalViewModel(final Application application) {
        super(application);
        RouteManager.getInstance().getDentalManager().addObserver(observer);
        RouteManager.getInstance().getCommonManager().addObserver(observer);
    }

    /**
     * When online, records already held in memory are preferred, and the network is queried only
     * when getRecordsFromMemory reports false. When offline, memory is the only source.
     */
    public void loadTransactionsCached(String startDate, String endDate) {
        if (NetworkMonitor.isNetworkAvailable()) {
            boolean success = RouteManager.getInstance().getDentalManager().getRecordsFromMemory();

            if (!success) {
                RouteManager.getInstance().getDentalManager().getTransactions(startDate, endDate);
            }
        } else {
            // The boolean result is ignored here, so an offline call with nothing in memory
            // publishes nothing through this view model.
            RouteManager.getInstance().getDentalManager().getRecordsFromMemory();
        }
    }

    /**
     * Unlike loadTransactionsCached, an online call always queries the network and skips the
     * memory check.
     */
    public void loadTransactions(String startDate, String endDate) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getDentalManager().getTransactions(startDate, endDate);
        } else {
            RouteManager.getInstance().getDentalManager().getRecordsFromMemory();
        }
    }

    public MutableLiveData<TransactionResponseDisplay> getTransactionsLiveData() {
        return transactionsLiveData;
    }

    public MutableLiveData<SubmitClaimResponse> getSubmitClaimLiveData() {
        return submitClaimLiveData;
    }

    /**
     * The call does nothing when offline. Online, it calls withdrawClaim or withdraw depending on
     * withdrawByClaim, and a result that arrives as a WITHDRAW event appears on
     * submitClaimLiveData.
     */
    public void withdraw2(String keyId) {
        if (NetworkMonitor.isNetworkAvailable()) {
            if (withdrawByClaim) {
                RouteManager.getInstance().getDentalManager().withdrawClaim(keyId);
            } else {
                RouteManager.getInstance().getDentalManager().withdraw(keyId);
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the observer from both managers stops them from holding this view model and
        // calling setValue on LiveData nobody observes any more.
        RouteManager.getInstance().getDentalManager().deleteObserver(observer);
        RouteManager.getInstance().getCommonManager().deleteObserver(observer);
    }

    /**
     * The call does nothing when offline. Otherwise the result arrives as a DELETE_BY_CLAIM_ID
     * event on deleteLiveData.
     */
    public void deleteClaim(String keyId) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getDentalManager().deleteByClaimId(keyId);
        }
    }

    /**
     * The handler is bound to the main looper, so delayed claim-detail requests start on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Only message code 0 is handled, and msg.obj must be the String key id set by
                // scheduleClaimDetail.
                if (msg.what == 0) {
                    String keyId = (String) msg.obj;
                    RouteManager.getInstance().getDentalManager().getClaimDetail(keyId);
                }
            } catch (Exception e) {
                Log.e(tag, "Error in handler.", e);
            }
        }
    };

    // Debounces claim detail requests: only the last request within 300 ms is sent.
    public void scheduleClaimDetail(String data) {
        // For example, calls at 0 ms with key A and at 200 ms with key B cancel A, so only B is
        // requested, at about 500 ms. An offline call neither schedules a request nor cancels one
        // already pending.
        if (NetworkMonitor.isNetworkAvailable()) {
            if (handler != null) {
                handler.removeMessages(0);
                Message msg = handler.obtainMessage(0, data);
                handler.sendMessageDelayed(msg, 300);
            }
        }
    }

    public MutableLiveData<ClaimExpandNodeResponse> getClaimDetailLiveData() {
        return claimDetailLiveData;
    }

    public MutableLiveData<DeleteResponse> getDeleteLiveData() {
        return deleteLiveData;
    }

    /**
     * The request is sent only when online, and its result arrives as a GET_DENTAL_BILL event.
     */
    public void loadDentalBill() {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getDentalManager().getDentalBill();
        }
    }

    public MutableLiveData<ArrayList<DentalBillDisplay>> getDentalBillLiveData() {
        return dentalBillLiveData;
    }

    public MutableLiveData<ErrorStatus> getMedicalYearSumErrorLiveData() {
        return medicalYearSumErrorLiveData;
    }

    public MutableLiveData<ErrorStatus> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<ArrayList<MedicalYearSumDisplay>> getMedicalYearSumLiveData() {
        return medicalYearSumLiveData;
    }

    /**
     * The request goes to the common manager, so its success and failure come back through the
     * common branch of the observer.
     */
    public void loadMedicalYearSummary() {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getCommonManager().getMedicalYearSummary();
        }
    }

    // The names the dental screens observe and call.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public LiveData<ErrorStatus<?>> getError() {
        // The raw cast only retypes the reference; the object returned is errorLiveData itself.
        return (LiveData) errorLiveData;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public LiveData<ErrorStatus<?>> getSilentError() {
        // This exposes the medical-year-sum failure stream under a second name.
        return (LiveData) medicalYearSumErrorLiveData;
    }

    public LiveData<TransactionResponseDisplay> getTransactions() {
        return transactionsLiveData;
    }

    /**
     * This returns the same object as getTransactions and getTransactionsLiveData.
     */
    public LiveData<TransactionResponseDisplay> getTransactionResult() {
        return transactionsLiveData;
    }

    /**
     * This is a plain alias for loadTransactions, including its offline memory fallback.
     */
    public void fetchTransactions(String startDate, String endDate) {
        loadTransactions(startDate, endDate);
    }

    public LiveData<ArrayList<MedicalYearSumDisplay>> getMedicalYearSummary() {
        return medicalYearSumLiveData;
    }

    public LiveData<ArrayList<DentalBillDisplay>> getDentalBills() {
        return dentalBillLiveData;
    }

    public LiveData<ClaimExpandNodeResponse> getClaimDetail() {
        return claimDetailLiveData;
    }
}
