package sg.gov.dalrolix.onemobileapp.overseastravel2

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import sg.gov.dalrolix.core.ACL.ACLEnum
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.observe.ObserverObject
import java.util.Observable
import java.util.Observer

open class OverseasTravelViewModel2(application: Application) : AndroidViewModel(application) {
    companion object {
        private val logTag = OverseasTravelViewModel2::class.java.simpleName
    }

    /**
     * Set by subclasses in their init. While it is null, matching updates are dropped.
     */
    var callback: ((value: ObserverObject) -> Unit)? = null
    private val observer : Observer = object : Observer {
        override fun update(observable: Observable?, data: Any?) {
            // Any exception is logged and swallowed instead of propagating into the manager's
            // notification. This includes a payload that is not an ObserverObject and errors
            // thrown by callback.
            try {
                val observerObject = data as ObserverObject
                // system id
                val systemId: Int = observerObject.systemId
                // module id
                val moduleId: Int = observerObject.moduleId
                // (1) check observable is the same overseas travel manager
                // (2) check module id
                // (3) check system id
                if (observable == RouteManager.getInstance()
                        .overseasTravelManager && moduleId == ACLEnum.ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value && ACLEnum.SYSTEM_OF_RECORDS.getEnum(
                        systemId
                    ) == ACLEnum.SYSTEM_OF_RECORDS.HRPS
                ) {
                    // notify the call back
                    callback?.let{it(observerObject)}
                }
            } catch (e: java.lang.Exception) {
                Log.e(logTag, "Error in observing.", e)
            }
        }
    }
    init {
        // If the manager is null at construction, nothing is registered. Otherwise the observer
        // stays attached until unregisterObserver runs.
        RouteManager.getInstance().overseasTravelManager?.addObserver(observer)
    }
    fun unregisterObserver() {
        RouteManager.getInstance().overseasTravelManager?.deleteObserver(observer)
    }
}
