/*
 * Backs a clock-in/out history screen. Each fetch method checks connectivity, fires a request on
 * the shared manager and returns whether it was sent; offline, it calls noNetworkCallback instead.
 * Replies arrive asynchronously through one observer, which is registered in init and removed in
 * onCleared. The observer routes history, plan-work-time and location replies by API id, posting
 * successes to their own LiveData and every failure to errorLiveData tagged with the failing API.
 * All other API ids are ignored.
 */
package sg.gov.dalrolix.onemobileapp.address

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import java.util.Calendar
import java.util.Date
import java.util.Observable
import java.util.Observer

import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.cico.CicoApi
import sg.gov.dalrolix.core.cico.manager.HrpCicoManager
import sg.gov.dalrolix.core.cico.model.HistoryResponse
import sg.gov.dalrolix.core.cico.model.Location
import sg.gov.dalrolix.core.cico.model.LocationResponse
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import sg.gov.dalrolix.onemobileapp.util2.AppLogger
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class CicoHistoryViewModel(application: Application) : AndroidViewModel(application) {
    val historyLiveData: MutableLiveData<HistoryResponse> = MutableLiveData()
    val locationLiveData: MutableLiveData<Location> = MutableLiveData()
    val planWorkTimeLiveData: MutableLiveData<PlanWorkTimeResponse> = MutableLiveData()
    /**
     * Shared by all three request types. The CicoApi in each ErrorCico tells observers which call
     * failed, and the error body is null when the payload is not a BaseErrorResponse.
     */
    val errorLiveData: MutableLiveData<ErrorCico> = MutableLiveData()
    /**
     * Set by the screen; each fetch method calls it synchronously before returning false when
     * there is no network.
     */
    var noNetworkCallback: (() -> Unit)? = null
    /**
     * Nullable so onCleared can drop the reference after unregistering it.
     */
    private var cicoObserver: Observer? = null

    init {
        // add observer on the cico manager
        cicoObserver = object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                try {
                    val observerObject = arg as HrpCicoManager.CicoObserverObject
                    // An empty objects list makes the index access below throw; that exception is
                    // caught and logged, and nothing is posted.
                    when (CicoApi.getEnum(observerObject.apiId)) {
                        CicoApi.GET_HISTORY -> {
                            if (observerObject.status == StatusEnum.STATUS.SUCCESS.value) {
                                // as? yields null instead of throwing, so a payload of another
                                // type posts null to the history observers.
                                historyLiveData.setValue(observerObject.objects[0] as? HistoryResponse)
                            } else {
                                val baseErrorResponse = observerObject.objects[0] as? BaseErrorResponse
                                errorLiveData.setValue(ErrorCico(CicoApi.GET_HISTORY, baseErrorResponse))
                            }
                        }

                        CicoApi.PLAN_WORK_TIME -> {
                            if (observerObject.status == StatusEnum.STATUS.SUCCESS.value) {
                                // This branch uses a hard cast, so a payload of another type
                                // throws and is only logged, and no value is posted.
                                val response= observerObject.objects[0] as PlanWorkTimeResponse
                                planWorkTimeLiveData.setValue(response)
                            } else {
                                val baseErrorResponse =
                                    observerObject.objects[0] as? BaseErrorResponse
                                errorLiveData.setValue(
                                    ErrorCico(
                                        CicoApi.PLAN_WORK_TIME,
                                        baseErrorResponse
                                    )
                                )
                            }
                        }

                        CicoApi.GET_LOCATION -> {
                            if (observerObject.status == StatusEnum.STATUS.SUCCESS.value) {
                                val response = observerObject.objects[0] as? LocationResponse
                                // Only the data field is published; a null response or a null data
                                // field posts null.
                                locationLiveData.setValue(response?.data)
                            } else {
                                val baseErrorResponse = observerObject.objects[0] as? BaseErrorResponse
                                errorLiveData.setValue(ErrorCico(CicoApi.GET_LOCATION, baseErrorResponse))
                            }
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    AppLogger.log("CicoHistoryViewModel", "Error in observing.", e)
                }
            }
        }
        // Registered in init, so replies are handled only between construction and onCleared.
        RouteManager.getInstance().cicoManager.addObserver(cicoObserver)
    }

    override fun onCleared() {
        cicoObserver?.let { RouteManager.getInstance().cicoManager.deleteObserver(it) }
        cicoObserver = null
        super.onCleared()
    }

    /**
     * fetchHistory
     * @return Boolean
     */
    fun fetchHistory(): Boolean {
        if (NetworkMonitor.isNetworkAvailable()) {
            val calEnd = Calendar.getInstance()
            calEnd.time = Date()
            // Cloned so that both bounds are derived from the same instant.
            val calStart = calEnd.clone() as Calendar
            // Calendar.add clamps the day when the earlier month is shorter; for example, day 31
            // becomes day 30 when that month has 30 days.
            calStart.add(Calendar.MONTH, -2) // Last 2 months

            // Zeroing the time fields starts the window at midnight. The end keeps the current
            // time, so today's entries up to now are included.
            calStart.set(Calendar.HOUR_OF_DAY, 0)
            calStart.set(Calendar.MINUTE, 0)
            calStart.set(Calendar.SECOND, 0)
            calStart.set(Calendar.MILLISECOND, 0)

            // Both bounds use local time without a zone offset; the start always ends in
            // T00:00:00.
            val formatEndDate = DateFormatCache.formatDate(calEnd.time, "yyyy-MM-dd'T'HH:mm:ss")
            val formatStartDate = DateFormatCache.formatDate(calStart.time, "yyyy-MM-dd'T'HH:mm:ss")

            // The result comes back later through the observer as GET_HISTORY.
            RouteManager.getInstance().cicoManager.getHistory(formatStartDate, formatEndDate)
            return true
        }

        noNetworkCallback?.invoke()
        return false
    }

    /**
     * fetchLocation
     * @param requestId String
     * @return Boolean
     */
    fun fetchLocation(requestId: String): Boolean {
        if (NetworkMonitor.isNetworkAvailable()) {
            // requestId is passed through unchanged; the reply arrives as GET_LOCATION, and only
            // its data reaches locationLiveData.
            RouteManager.getInstance().cicoManager.getLocation(requestId)
            return true
        }

        noNetworkCallback?.invoke()
        return false
    }

    /**
     * fetchPlanWorkTime
     * @param date Date
     * @param userAction String
     * @return Boolean
     */
    fun fetchPlanWorkTime(date: Date, userAction: String?): Boolean {
        if (NetworkMonitor.isNetworkAvailable()) {
            // The origin is "history" here, but the PLAN_WORK_TIME handlers shown do not check
            // origin, so any live ViewModel that handles that API, such as ClockInOutViewModel,
            // posts this reply too.
            RouteManager.getInstance().cicoManager.getPlanWorkTime("history",date,userAction)
            return true
        }
        noNetworkCallback?.invoke()
        return false
    }
}
