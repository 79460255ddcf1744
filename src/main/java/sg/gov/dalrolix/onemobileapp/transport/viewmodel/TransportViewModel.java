/*
 * Gives the transport-claims screens LiveData views of results from the shared transport manager
 * reached through RouteManager. Fetch and action methods ask that manager for work, most of them
 * only when NetworkMonitor reports a connection. Results arrive asynchronously through the
 * java.util Observer registered in the constructor. It sorts each notification by status, module,
 * system of records and API id, then sets the matching LiveData. Form configuration is loaded from
 * LocalStorage at construction and replaced and saved again whenever a config response arrives.
 * onCleared must deregister the observer, because the manager is shared.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.transport.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.WithdrawNodeResponse;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;

public class TransportViewModel extends AndroidViewModel
{
    private final String tag = TransportViewModel.class.getSimpleName();
    /**
     * Form configuration list, seeded from local storage and overwritten by each successful
     * GET_CONFIG notification.
     */
    private List<TransportConfigResponse.Data> formConfig;

    public TransportViewModel(Application application)
    {
        super(application);

        // transportObserver is declared further down, but like every field initialiser it is
        // assigned before this constructor body runs, so a non-null observer is registered here.
        RouteManager.getInstance().getTransportManager().addObserver(transportObserver);
        formConfig = LocalStorage.loadTransportConfig();
    }

    /**
     * Claim
     **/
    private MutableLiveData<RecordsResponseDisplay> recordsResult = new MutableLiveData<>();
    /**
     * Set by the observer's failure branch for HRPS, HRPS_NODE or HRKIOSK, and carries the API
     * that failed.
     */
    private MutableLiveData<ErrorStatus> errorStatus = new MutableLiveData<>();
    /**
     * These holders, like recordsResult and errorStatus, are written only by transportObserver,
     * one per API. vocoSecondaryResult receives GET_CLAIMANT payloads, not GET_VOCO ones.
     */
    private MutableLiveData<VoCoResponseDisplay> vocoResult = new MutableLiveData<>();
    private MutableLiveData<ClaimDetailResponseDisplay> claimDetailResult = new MutableLiveData<>();
    private MutableLiveData<VoCoResponseDisplay> vocoSecondaryResult = new MutableLiveData<>();
    private MutableLiveData<WithdrawNodeResponse> withdrawNodeResult = new MutableLiveData<>();
    private MutableLiveData<DeleteResponse> deleteResult = new MutableLiveData<>();

    public MutableLiveData<RecordsResponseDisplay> getRecordsResult()
    {
        return recordsResult;
    }

    public void fetchVoco()
    {
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().getVoco();
        }
    }

    /**
     * Asks the manager whether it already holds VoCo data in memory and requests it from the
     * network only when that check returns false. Offline, nothing is done.
     */
    public void fetchVocoIfNeeded()
    {
        if (NetworkMonitor.isNetworkAvailable())
        {
            if (!RouteManager.getInstance().getTransportManager().getVocoFromMemory())
            {
                fetchVoco();
            }
        }
    }

    public MutableLiveData<VoCoResponseDisplay> getVocoResult()
    {
        return vocoResult;
    }

    public MutableLiveData<WithdrawNodeResponse> getWithdrawNodeResult()
    {
        return withdrawNodeResult;
    }

    public void requestFormConfig()
    {
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().requestFormConfig();
        }
    }

    /**
     * The outcome reaches withdrawNodeResult only for the HRPS and HRPS_NODE systems; the observer
     * ignores HRKIOSK notifications for this API.
     */
    public void withdrawClaim(String claimId, String claimantId)
    {
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().withdrawClaim(claimId, claimantId);
        }
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        // Removes the observer from the shared manager; without this the Observable would keep
        // referencing and updating this cleared model.
        RouteManager.getInstance().getTransportManager().deleteObserver(transportObserver);
    }

    public void deleteClaim(String claimId)
    {
        // The outcome reaches deleteResult only for the HRPS and HRPS_NODE systems.
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().deleteByClaimId(claimId);
        }
    }

    public void fetchClaimDetail(String claimId)
    {
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().getClaimDetail(claimId);
        }
    }

    public MutableLiveData<ClaimDetailResponseDisplay> getClaimDetailResult()
    {
        return claimDetailResult;
    }

    public void fetchClaimantFromMemory()
    {
        // Despite the method name, this is gated on the network check like the fetch methods, so
        // offline it does nothing.
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().getClaimantFromMemory();
        }
    }

    public MutableLiveData<VoCoResponseDisplay> getVocoSecondaryResult()
    {
        return vocoSecondaryResult;
    }

    public MutableLiveData<DeleteResponse> getDeleteResult()
    {
        return deleteResult;
    }

    public MutableLiveData<ErrorStatus> getErrorStatus()
    {
        return errorStatus;
    }

    public void loadFormConfigFromMemory()
    {
        // Unlike most calls here, no network check is made.
        RouteManager.getInstance().getTransportManager().getFormConfigFromMemory();
    }

    public void fetchTransactions(String startDate, String endDate)
    {
        // Offline, it falls back to the manager's in-memory records instead of requesting the date
        // range.
        if (NetworkMonitor.isNetworkAvailable())
        {
            RouteManager.getInstance().getTransportManager().getTransactions(startDate ,endDate);
        }
        else
            RouteManager.getInstance().getTransportManager().getRecordsFromMemory();
    }

    public void loadRecordsFromMemory(String startDate , String endDate)
    {
        // Always reads the manager's in-memory records, whatever the network state.
        RouteManager.getInstance().getTransportManager().getRecordsFromMemory();
    }

    /**************** OBSERVER ********************/

    private Observer transportObserver = new Observer()
    {
        @Override
        public void update(Observable o, Object arg)
        {
            try
            {
                // The cast assumes each notification carries an ObserverObject; anything else
                // throws and is logged by the catch below.
                ObserverObject observerObject = (ObserverObject) arg;

                final int status = observerObject.getStatus();
                final int systemId = observerObject.getSystemId();
                final int moduleId = observerObject.getModuleId();
                final int apiId = observerObject.getApiId();

                // Notifications from any Observable other than the transport manager are ignored.
                if (o.equals(RouteManager.getInstance().getTransportManager()))
                {
                    // Successes are filtered to the transport-claims module, while the failure
                    // branch below does not filter by module.
                    if (status == StatusEnum.STATUS.SUCCESS.getValue())
                    {
                        if (moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue())
                        {
                            // If getEnum returns null for an unknown id, switching on it throws a
                            // NullPointerException, which the catch logs.
                            switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId))
                            {
                                // HRPS_NODE falls through to HRPS, so both systems share one set
                                // of API handlers.
                                case HRPS_NODE:
                                case HRPS:
                                    switch (EndpointEnum.API.getEnum(apiId))
                                    {
                                        case GET_VOCO:
                                            // Each API's payload is the first element of
                                            // getObjects, cast to the type for that API; a
                                            // mismatch throws ClassCastException and the event is
                                            // dropped.
                                            VoCoResponseDisplay v = (VoCoResponseDisplay) observerObject.getObjects()[0];
                                            vocoResult.setValue(v);
                                            break;
                                        case GET_TRANSACTIONS:
                                            RecordsResponseDisplay r = (RecordsResponseDisplay) observerObject.getObjects()[0];
                                            recordsResult.setValue(r);
                                            break;
                                        case GET_TRANSACTIONS_DETAILS:
                                            ClaimDetailResponseDisplay res = (ClaimDetailResponseDisplay) observerObject.getObjects()[0];
                                            claimDetailResult.setValue(res);
                                            break;
                                        case GET_CLAIMANT:
                                            VoCoResponseDisplay vs = (VoCoResponseDisplay) observerObject.getObjects()[0];
                                            // Claimant data reuses the VoCo display type but goes
                                            // to its own holder, so it never overwrites the
                                            // primary VoCo result.
                                            vocoSecondaryResult.setValue(vs);
                                            break;
                                        case DELETE_BY_CLAIM_ID:
                                            DeleteResponse d = (DeleteResponse) observerObject.getObjects()[0];
                                            deleteResult.setValue(d);
                                            break;
                                        case WITHDRAW_CLAIM:
                                            WithdrawNodeResponse wd = (WithdrawNodeResponse) observerObject.getObjects()[0];
                                            withdrawNodeResult.setValue(wd);
                                            break;
                                        case GET_CONFIG:
                                            TransportConfigResponse res1 = (TransportConfigResponse) observerObject.getObjects()[0];
                                            // The new config replaces the in-memory list and is
                                            // persisted, so the next model constructed loads it
                                            // from LocalStorage.
                                            formConfig = res1.data;
                                            LocalStorage.saveTransportConfig(formConfig);
                                            break;
                                    }
                                    break;
                                case HRKIOSK:
                                    // HRKIOSK handles only VoCo, transactions and config; any
                                    // other API from this system falls through the switch and is
                                    // not handled.
                                    switch (EndpointEnum.API.getEnum(apiId))
                                    {
                                        case GET_VOCO:
                                            VoCoResponseDisplay v = (VoCoResponseDisplay) observerObject.getObjects()[0];
                                            vocoResult.setValue(v);
                                            break;
                                        case GET_TRANSACTIONS:
                                            RecordsResponseDisplay r = (RecordsResponseDisplay) observerObject.getObjects()[0];
                                            recordsResult.setValue(r);
                                            break;
                                        case GET_CONFIG:
                                            TransportConfigResponse res1 = (TransportConfigResponse) observerObject.getObjects()[0];
                                            formConfig = res1.data;
                                            LocalStorage.saveTransportConfig(formConfig);
                                            break;
                                    }

                                    break;
                            }
                        }
                    }
                    else
                    {
                        // Every non-success status from the three known systems is reported;
                        // failures from any other system are dropped.
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId))
                        {
                            case HRPS_NODE:
                            case HRPS:
                            case HRKIOSK:
                                // The failure payload must be a NewException, whose message,
                                // status and errorMsg are copied into the ErrorStatus together
                                // with the failing API.
                                NewException  error = (NewException) observerObject.getObjects()[0];
                                errorStatus.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(apiId), error.getMessage(),error.status,error.errorMsg));
                                break;
                        }
                    }
                }
            }
            catch (Throwable thr)
            {
                // Any Throwable from dispatch, including a setValue call off the main thread,
                // stops here, so it does not propagate back into the manager's notify call.
                Log.e(tag, "Error updating.", thr);
            }
        }
    };
}
