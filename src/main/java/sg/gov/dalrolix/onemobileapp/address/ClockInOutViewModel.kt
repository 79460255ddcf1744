/*
 * Backs the clock-in/out form. It submits a clock-in/out as a multipart request, fetches planned
 * work time and saves a location through the shared manager. Each call is guarded by a
 * connectivity check that falls back to noNetworkCallback. One observer, created in init and
 * removed in onCleared, acts only on plan-work-time and clock-in/out replies: successes go to
 * their LiveData, and failures go to errorLiveData tagged with the API. This observer does not
 * handle any reply to saveLocation2.
 */
package sg.gov.dalrolix.onemobileapp.address

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import java.util.Date
import java.util.Observable
import java.util.Observer
import java.util.UUID

import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.cico.CicoApi
import sg.gov.dalrolix.core.cico.manager.HrpCicoManager
import sg.gov.dalrolix.core.cico.model.ClockInOutResponse
import sg.gov.dalrolix.core.cico.model.Location
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap
import sg.gov.dalrolix.onemobileapp.util2.AppLogger
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class ClockInOutViewModel(application: Application) : AndroidViewModel(application) {

    val errorLiveData: MutableLiveData<ErrorCico> = MutableLiveData()
    val planWorkTimeLiveData: MutableLiveData<PlanWorkTimeResponse> = MutableLiveData()
    val clockInOutLiveData: MutableLiveData<ClockInOutResponse> = MutableLiveData()
    /**
     * Called synchronously by each request method when offline, in place of sending anything.
     */
    var noNetworkCallback: (() -> Unit)? = null
    /**
     * lateinit works because init always assigns it, and onCleared relies on that assignment
     * having happened.
     */
    private lateinit var cicoObserver: Observer

    init {
        // Add observer on the cico manager
        cicoObserver = object : Observer {
            override fun update(observable: Observable?, arg: Any?) {
                try {
                    val observerObject = arg as HrpCicoManager.CicoObserverObject
                    when (CicoApi.getEnum(observerObject.apiId)) {
                        CicoApi.PLAN_WORK_TIME -> {
                            // Every status other than SUCCESS, not just a specific failure code,
                            // takes the error path.
                            when (observerObject.status) {
                                StatusEnum.STATUS.SUCCESS.value -> {
                                    // as? posts null rather than throwing when the payload has
                                    // another type.
                                    planWorkTimeLiveData.setValue(observerObject.objects[0] as? PlanWorkTimeResponse)
                                }

                                else -> {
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
                        }

                        CicoApi.CLOCK_IN_OUT -> {
                            when (observerObject.status) {
                                StatusEnum.STATUS.SUCCESS.value -> {
                                    // Success posts the response as is; the screen must inspect it
                                    // to tell a clock-in from a clock-out.
                                    clockInOutLiveData.setValue(observerObject.objects[0] as? ClockInOutResponse)
                                }

                                else -> {
                                    val baseErrorResponse =
                                        observerObject.objects[0] as? BaseErrorResponse
                                    errorLiveData.setValue(
                                        ErrorCico(
                                            CicoApi.CLOCK_IN_OUT,
                                            baseErrorResponse
                                        )
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    // A failed cast or an empty objects list ends here and only logs; neither
                    // LiveData changes.
                    AppLogger.log("CicoViewModel", "Error in observing.", e)
                }
            }
        }
        RouteManager.getInstance().cicoManager.addObserver(cicoObserver)
    }

    override fun onCleared() {
        // Unregistering stops the shared manager from holding this ViewModel and posting to its
        // LiveData after it is cleared.
        RouteManager.getInstance().cicoManager.deleteObserver(cicoObserver)
        super.onCleared()
    }

    /**
     * ClockInOut2
     * @param map MultipartMap
     * @return String?
     */
    fun clockInOut2(map: MultipartMap): String? {

        if (NetworkMonitor.isNetworkAvailable()) {
            // A fresh random id is made for each submission, passed to the manager and returned so
            // the caller can refer to it.
            val requestId = UUID.randomUUID().toString()
            val multiPartBuilder = map.createMultipartBuilder()
            RouteManager.getInstance().cicoManager.clockInOut(multiPartBuilder, requestId)
            return requestId
        }
        // Returning null rather than an id signals that nothing was sent.
        noNetworkCallback?.invoke()
        return null
    }

    /**
     * fetchPlanWorkTime
     * @param date Date
     * @param origin String
     * @param userAction String
     * @return Boolean
     */
    fun fetchPlanWorkTime(
        date: Date?,
        origin: String = "form",
        userAction: String? = null
    ): Boolean {
        if (NetworkMonitor.isNetworkAvailable()) {
            // date may be null and is passed through unchanged; origin defaults to "form", while
            // the history screen passes "history".
            RouteManager.getInstance().cicoManager.getPlanWorkTime(origin,date,userAction)
            return true
        }
        noNetworkCallback?.invoke()
        return false
    }

    /**
     * SaveLocation 2
     * @param location Location
     * @return Unit
     */
    fun saveLocation2(location: Location) {
        // Gives no return value and posts nothing here, so the caller cannot tell from this method
        // whether the save succeeded.
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().cicoManager.saveLocation(location)
        } else {
            noNetworkCallback?.invoke()
        }
    }
}
