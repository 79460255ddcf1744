/*
 * Looks up officers by search term and page through the shared leave manager, and publishes the
 * answers as pages of officer details. search only starts a request; the answer arrives later in
 * the observer. The constructor registers that observer with the leave manager and onCleared
 * removes it, so the manager stops notifying a cleared view model. The observer handles successful
 * leave-module answers from two systems: HRKIOSK pages are merged for load-more, while an HRPS
 * answer replaces the page outright. HRKIOSK failures are published to errorLiveData.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.Observer;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.HrKioskOfficer;
import sg.gov.dalrolix.core.leave.model.HrpSearchData;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.core.leave.model.SearchPersonnelResponse;
import sg.gov.dalrolix.core.model.search.Pageable;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;

public class OfficerSearchViewModel extends PagedSearchViewModel<Pageable<OfficerDetail>> {

    private static final String TAG = OfficerSearchViewModel.class.getSimpleName();
    /**
     * Holds the page for the current search. Later HRKIOSK pages of the same search append their
     * items to this object.
     */
    private Pageable<OfficerDetail> officerPage;
    private MutableLiveData<Pageable<OfficerDetail>> pagesLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorStatus> errorLiveData = new MutableLiveData<>();

    public OfficerSearchViewModel(Application application) {
        super(application);
        RouteManager.getInstance().getLeaveManager().addObserver(observer);
    }

    @Override
    public void search(String searchTerm, int pageNum) {
        // A null or empty term sends no request, so observers get no update at all.
        if (!TextUtils.isEmpty(searchTerm)) {
            RouteManager.getInstance().getLeaveManager().searchApprovingOfficers(searchTerm, pageNum);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RouteManager.getInstance().getLeaveManager().deleteObserver(observer);
    }

    /**
     * This runs for every notification from the leave manager, including results for other modules
     * and APIs, so each level of checks below narrows the event down to the two officer-search
     * answers.
     */
    private  final Observer observer = (observable, o) -> {
        try {
            // A failed cast or an empty objects array throws here and is logged by the catch
            // below, not passed back to the notifier.
            ObserverObject observerObject = (ObserverObject) o;
            int status = observerObject.getStatus();
            int systemId = observerObject.getSystemId();
            int moduleId = observerObject.getModuleId();
            int apiId = observerObject.getApiId();
            if(observable.equals(RouteManager.getInstance().getLeaveManager())) {
                if (moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue()) {
                    if (status == StatusEnum.STATUS.SUCCESS.getValue()) {
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId)) {
                            case HRKIOSK: {
                                switch (LeaveApi.getEnum(apiId)) {
                                    case GET_AO: {
                                        HrKioskOfficer officers = (HrKioskOfficer) observerObject.getObjects()[0];
                                        // Page 1, or having no earlier page to add to, starts
                                        // over. For example, page 1 followed by page 2 leaves the
                                        // page-1 object holding the items of both pages, while a
                                        // new page 1 discards them.
                                        if (officers.data.currentPage == 1 || officerPage == null || officerPage.getItems() == null) {
                                            officerPage = officers.data;
                                        } else {
                                            // Load more
                                            officerPage.getItems().addAll(officers.data.getItems());
                                        }
                                        // The same page object is published after each append, so
                                        // observers receive the grown list as one value. setValue
                                        // works only on the main thread; anywhere else it throws,
                                        // and the catch logs it.
                                        pagesLiveData.setValue(officerPage);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                            case HRPS: {
                                if (LeaveApi.getEnum(apiId) == LeaveApi.SEARCH_PERSONNEL) {
                                    SearchPersonnelResponse officers = (SearchPersonnelResponse) observerObject.getObjects()[0];
                                    if (officers.getData() != null) {
                                        // The whole HRPS answer is wrapped and replaces any
                                        // earlier page; pages are not merged on this path.
                                        officerPage = new HrpSearchData(officers.getData());
                                        pagesLiveData.setValue(officerPage);
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemId) == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                        // On failure, the first object is taken to be the Throwable, and its
                        // message is sent out together with the API that failed.
                        Throwable error = (Throwable) observerObject.getObjects()[0];
                        errorLiveData.setValue(new ErrorStatus(LeaveApi.getEnum(apiId), error.getMessage()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in observing.", e);
        }
    };

    @Override
    public MutableLiveData<Pageable<OfficerDetail>> getResults() {
        return pagesLiveData;
    }
}
