/*
 * Keeps the approver list for a searchable list screen by listening to the shared clock-in/out
 * manager from construction until onCleared. search asks the manager for approvers when the
 * network is up. The reply arrives later through the observer, which acts only on successful
 * APPROVERS notifications: it replaces the cached list and publishes it through the LiveData that
 * getResults returns.
 */
package sg.gov.dalrolix.onemobileapp.address

import android.app.Application

import androidx.lifecycle.MutableLiveData

import java.util.Observable
import java.util.Observer

import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.cico.CicoApi
import sg.gov.dalrolix.core.cico.manager.HrpCicoManager
import sg.gov.dalrolix.core.cico.model.Approver
import sg.gov.dalrolix.core.cico.model.ApproverResponse
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import sg.gov.dalrolix.onemobileapp.fragments.commons.ListSearchViewModel
import sg.gov.dalrolix.onemobileapp.util2.AppLogger
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class CicoApproversViewModel(application: Application) : ListSearchViewModel<Approver>(application) {

    /**
     * Returned by getResults. setValue is only allowed on the main thread, and any exception it
     * throws inside the observer is caught and logged.
     */
    private val approversLiveData: MutableLiveData<List<Approver>> = MutableLiveData()
    /**
     * Holds the last successful reply; it is cleared before refilling, so repeated fetches never
     * duplicate entries.
     */
    private val approverList = mutableListOf<Approver>()
    /**
     * Kept so onCleared removes the same instance that init registered.
     */
    private var cicoObserver: Observer? = null

    init {
        // add observer on the cico manager
        RouteManager.getInstance().cicoManager.addObserver(object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                try {
                    // A null or differently typed arg throws here and ends in the catch below, so
                    // nothing is published.
                    val observerObject = arg as HrpCicoManager.CicoObserverObject
                    // The manager is shared, so replies to other CICO calls also reach this
                    // observer and are ignored here.
                    if (CicoApi.getEnum(observerObject.apiId) == CicoApi.APPROVERS) {
                        if (observerObject.status == StatusEnum.STATUS.SUCCESS.value) {
                            val response = observerObject.objects[0] as ApproverResponse
                            // A null data field leaves both the cached list and the LiveData
                            // unchanged.
                            response.data?.let { data ->
                                val approvers = data.toList()
                                approverList.clear()
                                approverList.addAll(approvers)
                                approversLiveData.setValue(approvers)
                            }
                        } else {
                            val baseErrorResponse = observerObject.objects[0] as BaseErrorResponse
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.log("CicoViewModel", "Error in observing.", e)
                }
            }
        }.also { cicoObserver = it })
    }

    override fun onCleared() {
        // Without this, the manager would keep a reference to this ViewModel and go on updating
        // its LiveData after it is cleared.
        cicoObserver?.let { RouteManager.getInstance().cicoManager.deleteObserver(it) }
        cicoObserver = null
        super.onCleared()
    }

    /**
     * search
     * @param searchString String
     * @param requestId Int
     * @return Unit
     */
    override fun search(searchString: String, requestId: Int) {
        if (NetworkMonitor.isNetworkAvailable()) {
            // The approvers arrive later through the observer, not as a return value; offline,
            // nothing is requested and nothing is reported.
            RouteManager.getInstance().cicoManager.getApprovers()
        }
    }

    override fun getResults(): MutableLiveData<List<Approver>> {
        return approversLiveData
    }
}
