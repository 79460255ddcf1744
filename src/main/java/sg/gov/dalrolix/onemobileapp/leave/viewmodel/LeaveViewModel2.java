/*
 * Exposes leave records and load failures as LiveData for leave screens. On construction it
 * subscribes to the shared leave manager, and it unsubscribes in onCleared. The manager reports
 * results by notifying onUpdate, which keeps only the leave module's GET_RECORDS results and
 * either publishes the response or builds a FAILED LiveStatus. fetchRecords only starts a load
 * through FetchStrategy, so the data arrives later through the observer, not through its return
 * value.
 */
package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Observable;
import java.util.Observer;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Leave viewModel.
 */
public class LeaveViewModel2 extends AndroidViewModel {

    private static final String TAG = LeaveViewModel2.class.getSimpleName();

    public MutableLiveData<LeaveRecordResponse> leaveRecords = new MutableLiveData<LeaveRecordResponse>();
    public MutableLiveData<LiveStatus> status = new MutableLiveData<LiveStatus>();

    /**
     * Kept in a field so that onCleared removes the same object that was added. A fresh method
     * reference there would be a different object, and deleteObserver would not find it.
     */
    private Observer observer = this::onUpdate;

    public final ACLEnum.SYSTEM_OF_RECORDS currentSystem;

    /**
     * Constructor requiring app. Registers observer.
     *
     * @param app The application
     */
    public LeaveViewModel2(Application app) {
        super(app);
        RouteManager.getInstance().getLeaveManager().addObserver(observer);
        // Read once at construction, so a later change of system in RouteManager is not reflected
        // here.
        currentSystem = RouteManager.getInstance().getCurrentSystem();
    }

    private void onUpdate(Observable o, Object arg) {
        try {

            // A wrong payload type or an empty objects array throws here, and the catch below logs
            // it and drops the notification.
            ObserverObject observerObj = (ObserverObject) arg;
            int status = observerObj.getStatus();
            int systemId = observerObj.getSystemId();
            int moduleId = observerObj.getModuleId();
            LeaveApi apiID = LeaveApi.getEnum(observerObj.getApiId());

            // Only notifications from the leave manager itself for the leave module pass;
            // everything else is ignored.
            if (o.equals(RouteManager.getInstance().getLeaveManager()) && moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue()) {
                if (apiID == LeaveApi.GET_RECORDS) {
                    if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRPS:
                            case HRKIOSK: {
                                LeaveRecordResponse apiResponse = (LeaveRecordResponse) observerObj.getObjects()[0];
                                // LiveData.setValue must run on the main thread. If a notification
                                // arrives on another thread, the exception is caught and logged,
                                // and no value is published.
                                leaveRecords.setValue(apiResponse);
                            }
                            break;
                            default:
                                break;

                        }
                    } else {
                        // The failure payload depends on the system. HRKIOSK sends a NewException,
                        // whose status becomes the message with code -1. HRPS sends a
                        // BaseErrorResponse, whose code and message are used. Other systems post
                        // no status.
                        if (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId) == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                            NewException exception = (NewException) observerObj.getObjects()[0];
                            this.status.setValue( new LiveStatus(DataProgress.FAILED, -1, apiID, exception.getStatus()));
                        } else if (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId) == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                            BaseErrorResponse apiResponse = (BaseErrorResponse) observerObj.getObjects()[0];
                            this.status.setValue( new LiveStatus(DataProgress.FAILED, apiResponse.getCode(), apiID, apiResponse.getMessage() ));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in observing.", e);
        }
    }

    /**
     * Unregisters the observer from the leave manager.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        // Remove our observer
        RouteManager.getInstance().getLeaveManager().deleteObserver(observer);
    }

    /**
     * Calls the network lambda in both cases. forceRefresh true selects strategy 0, which also
     * reads memory first; false selects strategy 2, network only. The network lambda returns true
     * once the request is issued, not when it succeeds.
     */
    public int fetchRecords(boolean forceRefresh) {
        int flag = FetchStrategy.INSTANCE.fetch(forceRefresh ? 0 : 2,
                () -> RouteManager.getInstance().getLeaveManager().getRecordsFromMemory(),
                () -> {
                    if (NetworkMonitor.isNetworkAvailable()) {
                        RouteManager.getInstance().getLeaveManager().getRecords("", 1);
                        return true;
                    } else {
                        return false;
                    }

                });

        // Inverts the strategy result into a flag. Example: offline with forceRefresh false gives
        // 0 from FetchStrategy and returns 1. Records in memory with forceRefresh true while
        // offline give 1 and return 0.
        return flag == 0 ? 1 : 0;
    }
}
