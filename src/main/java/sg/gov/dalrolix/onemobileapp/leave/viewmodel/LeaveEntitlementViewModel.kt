/*
 * Loads the user's leave entitlements for the fragment and reports progress through two LiveData
 * streams, one for the list and one for status. loadEntitlements clears the cached list, hands a
 * memory read and a network request to FetchStrategy, and posts a status from its numeric result.
 * The list itself arrives later through leaveObserver, attached to the leave manager in init and
 * removed in onCleared, which filters notifications to the entitlement call and posts either the
 * data or an error status.
 */
package sg.gov.dalrolix.onemobileapp.leave.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Observable
import java.util.Observer
import sg.gov.dalrolix.core.ACL.ACLEnum
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.leave.LeaveApi
import sg.gov.dalrolix.core.leave.model.HrpLeaveEntitlement
import sg.gov.dalrolix.core.leave.model.HrpLeaveEntitlementResponse
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import sg.gov.dalrolix.core.observe.ObserverObject
import sg.gov.dalrolix.onemobileapp.model.StatusCode
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus
import sg.gov.dalrolix.onemobileapp.util2.AppLogger
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class LeaveEntitlementViewModel(
    application: Application,
    private val routeManager: RouteManager
) : AndroidViewModel(application) {

    companion object {
        private val TAG: String = LeaveEntitlementViewModel::class.java.simpleName
    }

    /**
     * Non-null only after a successful response since the last loadEntitlements call; decides
     * whether a later error is still shown.
     */
    var leaveEntitlements: List<HrpLeaveEntitlement>? = null

    private val entitlementsLiveData = MutableLiveData<List<HrpLeaveEntitlement>>()
    private val statusLiveData = MutableLiveData<LiveStatus>()

    fun loadEntitlements() {
        leaveEntitlements = null

        val result = FetchStrategy.INSTANCE.fetchBoth(
            {
                routeManager.leaveManager.leaveEntitlementFromMemory
            },
            {
                // Starts the request only when a network is available and returns whether one was
                // made.
                if (NetworkMonitor.isNetworkAvailable()) {
                    routeManager.leaveManager.getLeaveEntitlement()
                    true
                } else {
                    false
                }
            }
        )

        // 0 means no connection, 2 means a request was sent
        statusLiveData.value = when (result) {
            0 -> LiveStatus(DataProgress.NO_INTERNET)
            2 -> LiveStatus(DataProgress.REQUESTING)
            else -> LiveStatus(DataProgress.NONE)
        }
    }

    fun getEntitlementsLiveData(): LiveData<List<HrpLeaveEntitlement>> {
        return entitlementsLiveData
    }

    fun getStatusLiveData(): LiveData<LiveStatus> {
        return statusLiveData
    }

    /**
     * Java Observable callback; the leave manager passes an ObserverObject with status, system,
     * module and API ids plus result objects.
     */
    private val leaveObserver = object : Observer {
        override fun update(o: Observable, arg: Any) {
            try {
                val observerObject = arg as ObserverObject
                val status = observerObject.status
                val systemOfRecord = observerObject.systemId
                val moduleId = observerObject.moduleId
                val apiId = observerObject.apiId

                // Only notifications from this view model's leave manager for the leave module and
                // the HRPS system of record are handled.
                if (o == routeManager.leaveManager &&
                    moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.value &&
                    ACLEnum.SYSTEM_OF_RECORDS.getEnum(systemOfRecord) == ACLEnum.SYSTEM_OF_RECORDS.HRPS
                ) {
                    when (LeaveApi.getEnum(apiId)) {
                        LeaveApi.GET_LEAVE_ENTITLEMENT -> {
                            if (status == StatusEnum.STATUS.SUCCESS.value) {
                                // On success the first result object must be the entitlement
                                // response; its data goes to both the LiveData and the cached
                                // field.
                                val successResponse = observerObject.objects[0] as HrpLeaveEntitlementResponse
                                entitlementsLiveData.value = successResponse.data
                                leaveEntitlements = successResponse.data
                            } else {
                                val errorResponse = observerObject.objects[0] as BaseErrorResponse
                                val statusEnum = StatusCode.getStatusEnum(errorResponse.status)

                                when (statusEnum) {
                                    // Session and token failures report AUTH_FAILED even when a
                                    // list is cached, so the fragment can show the sign-out
                                    // dialog.
                                    StatusCode.AUTHENTICATION_FAILED,
                                    StatusCode.EXPIRED_SESSION,
                                    StatusCode.EXPIRED_REFRESH_TOKEN,
                                    StatusCode.TOKEN_SESSION_EXPIRED,
                                    StatusCode.INVALID_SESSION,
                                    StatusCode.MISMATCHED_REFRESH_TOKENS,
                                    StatusCode.INVALID_REFRESH_TOKEN -> {
                                        statusLiveData.value =
                                            LiveStatus(DataProgress.AUTH_FAILED, errorResponse.code, LeaveApi.GET_LEAVE_ENTITLEMENT, errorResponse.message)
                                    }
                                    else -> {
                                        // Other errors are dropped once a list has arrived since
                                        // the last load, so a shown list is not covered by the
                                        // failure panel.
                                        if (leaveEntitlements != null) {
                                            return
                                        }

                                        statusLiveData.value =
                                            LiveStatus(DataProgress.FAILED, errorResponse.code, LeaveApi.GET_LEAVE_ENTITLEMENT, errorResponse.message)
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                // A failed cast or missing result object is logged and nothing is posted, so the
                // screen keeps its current state.
                AppLogger.log(TAG, "Error in observing.", e)
            }
        }
    }

    init {
        // Registered for the view model's whole life; the LiveData values set in update require it
        // to run on the main thread.
        routeManager.leaveManager.addObserver(leaveObserver)
    }

    override fun onCleared() {
        // Removed here so the leave manager no longer holds this cleared view model.
        routeManager.leaveManager.deleteObserver(leaveObserver)
        super.onCleared()
    }
}
