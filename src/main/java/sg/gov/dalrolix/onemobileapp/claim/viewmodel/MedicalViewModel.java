/*
 * Feeds the module screens' medical records from two sources through one observer, registered with
 * both the medical and the common manager. The observer tells the source apart by comparing the
 * observable with each manager, takes medical results by EndpointEnum api id, and takes only the
 * year summary from the common manager. Most request methods first check the network, and
 * loadTransactions and loadRecords can answer from records the manager holds in memory. Failures
 * go to medicalError or yearSumError depending on the source; no loading state is kept.
 */
package sg.gov.dalrolix.onemobileapp.claim.viewmodel;

import android.app.Application;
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
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Medical records of the module screens: transactions, bills, year summary, one claim's detail,
 * and the delete and withdraw results. Relays the medical and common managers' results into
 * LiveData and starts requests to them.
 */
public class MedicalViewModel extends AndroidViewModel {
    private final String tag = MedicalViewModel.class.getSimpleName();

    /**
     * Two error channels let a year summary failure be shown apart from a failure of a medical
     * request.
     */
    private final MutableLiveData<ErrorStatus<?>> medicalError = new MutableLiveData<>();
    private final MutableLiveData<ErrorStatus<?>> yearSumError = new MutableLiveData<>();
    private final MutableLiveData<TransactionResponseDisplay> transactions = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<MedicalYearSumDisplay>> yearSums = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<MedicalBillDisplay>> medicalBills = new MutableLiveData<>();
    private final MutableLiveData<DeleteResponse> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<SubmitClaimResponse> submitClaimResult = new MutableLiveData<>();
    private final MutableLiveData<ClaimExpandNodeResponse> claimDetails = new MutableLiveData<>();

    /**
     * One instance serves both registrations, so the branch on the observable is the only way to
     * know which manager is reporting.
     */
    private final Observer observer = new Observer() {
        @SuppressWarnings("unchecked")
        @Override
        public void update(Observable observable, Object data) {
            // A bad cast, a null payload or setValue off the main thread throws into the catch
            // below and is only logged.
            try {
                ObserverObject object = (ObserverObject) data;
                Object[] objects = object.getObjects();
                // Both checks compare against the RouteManager singletons; a notification from any
                // other observable matches neither branch and is ignored.
                if (observable.equals(RouteManager.getInstance().getMedicalManager())) {
                    if (object.getModuleId() != ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue()) {
                        return;
                    }
                    EndpointEnum.API api = EndpointEnum.API.getEnum(object.getApiId());
                    // The failing api goes with the error, so one medicalError observer can tell a
                    // failed WITHDRAW from a failed GET_MEDICAL_BILL.
                    if (object.getStatus() != StatusEnum.STATUS.SUCCESS.getValue()) {
                        NewException e = (NewException) objects[0];
                        medicalError.setValue(new ErrorStatus<>(api, e.getMessage(), e.status, e.errorMsg));
                        return;
                    }
                    // Nothing here checks who made the request, so a GET_TRANSACTIONS answer that
                    // ClaimViewModel asked for is taken here too.
                    switch (api) {
                        case GET_TRANSACTIONS:
                            transactions.setValue((TransactionResponseDisplay) objects[0]);
                            break;
                        case DELETE_BY_CLAIM_ID:
                            deleteResult.setValue((DeleteResponse) objects[0]);
                            break;
                        case GET_TRANSACTIONS_DETAILS:
                            claimDetails.setValue((ClaimExpandNodeResponse) objects[0]);
                            break;
                        case GET_MEDICAL_BILL:
                            // The cast is unchecked: list element types are not checked at run
                            // time, so a wrong element type only fails when an element is read.
                            medicalBills.setValue((ArrayList<MedicalBillDisplay>) objects[0]);
                            break;
                        case WITHDRAW:
                            // The withdraw answer is published through submitClaimResult; this
                            // class sends no submit request.
                            submitClaimResult.setValue((SubmitClaimResponse) objects[0]);
                            break;
                        default:
                            break;
                    }
                } else if (observable.equals(RouteManager.getInstance().getCommonManager())) {
                    // Any GET_MEDICAL_YEAR_SUM result the common manager reports is taken,
                    // including one asked for by ClaimViewModel.loadInitialData.
                    if (object.getModuleId() != ACLEnum.ACCESS_CONTROL_MODULE_ID.COMMON.getValue()
                            || CommonEndpointEnum.API.getEnum(object.getApiId()) != CommonEndpointEnum.API.GET_MEDICAL_YEAR_SUM) {
                        return;
                    }
                    // Status is checked only after the api filter, so failures of other common
                    // requests never reach yearSumError.
                    if (object.getStatus() == StatusEnum.STATUS.SUCCESS.getValue()) {
                        yearSums.setValue((ArrayList<MedicalYearSumDisplay>) objects[0]);
                    } else {
                        NewException e = (NewException) objects[0];
                        yearSumError.setValue(new ErrorStatus<>(CommonEndpointEnum.API.GET_MEDICAL_YEAR_SUM, e.getMessage(), e.status, e.errorMsg));
                    }
                }
            } catch (Throwable e) {
                Log.e(tag, "Error process response.", e);
            }
        }
    };

    public MedicalViewModel(Application application) {
        super(application);
        RouteManager.getInstance().getMedicalManager().addObserver(observer);
        // The same observer is added to both managers, so onCleared must remove it from both.
        RouteManager.getInstance().getCommonManager().addObserver(observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RouteManager.getInstance().getMedicalManager().deleteObserver(observer);
        RouteManager.getInstance().getCommonManager().deleteObserver(observer);
    }

    /** Online it always fetches; offline it answers from memory. */
    public void loadTransactions(String startDate, String endDate) {
        // Offline, the memory call's boolean is ignored here, so this method does not check
        // whether memory had any records.
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().getTransactions(startDate, endDate);
        } else {
            RouteManager.getInstance().getMedicalManager().getRecordsFromMemory();
        }
    }

    /** Answers from memory first and fetches only when memory has nothing and the network is up. */
    public void loadRecords(String startDate, String endDate) {
        // The memory call always runs first, and the && skips the network check once memory has
        // answered. Example: empty memory with the network up fetches; empty memory offline does
        // nothing.
        if (!RouteManager.getInstance().getMedicalManager().getRecordsFromMemory()
                && NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().getTransactions(startDate, endDate);
        }
    }

    public void loadMedicalBills() {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().getMedicalBill();
        }
    }

    /** Goes through the common manager; the result arrives as GET_MEDICAL_YEAR_SUM. */
    public void loadYearSummary() {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getCommonManager().getMedicalYearSummary();
        }
    }

    public void loadClaimDetail(String keyId) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().getClaimDetail(keyId);
        }
    }

    public void deleteClaim(String keyId) {
        // The answer lands in deleteResult as DELETE_BY_CLAIM_ID; no loading state is set.
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().deleteByClaimId(keyId);
        }
    }

    public void withdrawClaim4(String keyId) {
        // The answer arrives as WITHDRAW in submitClaimResult, and a failure arrives in
        // medicalError.
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().withdraw(keyId);
        }
    }

    public LiveData<ErrorStatus<?>> getMedicalError() {
        return medicalError;
    }

    public LiveData<ErrorStatus<?>> getYearSumError() {
        return yearSumError;
    }

    /**
     * The same transactions LiveData that loadTransactions and loadRecords feed.
     */
    public LiveData<TransactionResponseDisplay> getTransactions2() {
        return transactions;
    }

    public LiveData<ArrayList<MedicalYearSumDisplay>> getYearSums() {
        return yearSums;
    }

    public LiveData<ArrayList<MedicalBillDisplay>> getMedicalBills() {
        return medicalBills;
    }

    public LiveData<DeleteResponse> getDeleteResult() {
        return deleteResult;
    }

    public LiveData<SubmitClaimResponse> getSubmitClaimResult() {
        return submitClaimResult;
    }

    public LiveData<ClaimExpandNodeResponse> getClaimDetails() {
        return claimDetails;
    }
}
