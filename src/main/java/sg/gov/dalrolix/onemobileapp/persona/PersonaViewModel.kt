/*
 * Keeps persona data for a screen by listening to the shared common manager. Requests go out
 * through loadPersona and savePersona, and results come back later through the observer's update
 * callback. Successes are routed by module, system and API id into personaListLiveData or
 * pernrTypeLiveData, while HRPS failures become an ErrorStatus on errorLiveData. The observer is
 * registered in init and removed in onCleared.
 */
package sg.gov.dalrolix.onemobileapp.persona

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.util.Observable
import java.util.Observer
import sg.gov.dalrolix.core.ACL.ACLEnum.ACCESS_CONTROL_MODULE_ID
import sg.gov.dalrolix.core.ACL.ACLEnum.SYSTEM_OF_RECORDS
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.common.NewException
import sg.gov.dalrolix.core.common.enumeration.CommonEndpointEnum.API
import sg.gov.dalrolix.core.common.enumeration.StatusEnum.STATUS
import sg.gov.dalrolix.core.common.model.Persona
import sg.gov.dalrolix.core.model.response.HRP.ValidatePeerResponse
import sg.gov.dalrolix.core.model.status.ErrorStatus
import sg.gov.dalrolix.core.observe.ObserverObject
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class PersonaViewModel(application: Application) : AndroidViewModel(application) {

    val personaListLiveData = MutableLiveData<List<Persona>>()
    val errorLiveData = MutableLiveData<ErrorStatus<*>>()
    /**
     * Holds a copy of the latest persona list for direct reads; each successful GET_PERSONA
     * replaces its contents rather than adding to them.
     */
    val personaList = mutableListOf<Persona>()
    val pernrTypeLiveData = MutableLiveData<ValidatePeerResponse>()

    private val observer = object : Observer {

        override fun update(o: Observable, arg: Any) {
            try {
                // A failed cast or an empty objects list here or below is caught by the outer
                // catch, and that notification is dropped.
                val observerObject: ObserverObject = arg as ObserverObject
                val systemId = observerObject.systemId
                val apiId = observerObject.apiId
                if (observerObject.status == STATUS.SUCCESS.value) {
                    when (observerObject.moduleId) {
                        // Successful results from other modules have no effect, since this when
                        // has no else branch.
                        ACCESS_CONTROL_MODULE_ID.COMMON.value -> {
                            when (SYSTEM_OF_RECORDS.getEnum(systemId)) {
                                SYSTEM_OF_RECORDS.HRPS_NODE -> {
                                    // An unrecognised API id ends the callback early through
                                    // return.
                                    when (API.getEnum(apiId) ?: return) {
                                        API.GET_PERSONA -> {
                                            // toList copies the ArrayList carried in the
                                            // notification, so the LiveData value is a separate
                                            // list from the one in the notification.
                                            val list =
                                                (observerObject.objects[0] as ArrayList<Persona>).toList()
                                            personaList.clear()
                                            personaList.addAll(list)
                                            // Setting value goes through LiveData.setValue, which
                                            // must run on the main thread, so this callback must
                                            // arrive there.
                                            personaListLiveData.value = list
                                            Log.d(
                                                "PersonaViewModel",
                                                "persona list ${Gson().toJson(personaList)}"
                                            )
                                        }

                                        API.GET_VALIDATE_PEER_NUM -> {
                                            Log.d("PersonaViewModel", "[GET_VALIDATE_PEER_NUM] ")
                                            val data =
                                                (observerObject.objects[0]) as ValidatePeerResponse
                                            pernrTypeLiveData.value = data
                                            Log.d(
                                                "PersonaViewModel",
                                                "pernrTypeLiveData  ${Gson().toJson(data)}"
                                            )
                                        }

                                        else -> {}
                                    }
                                }

                                else -> {}
                            }
                        }
                    }

                } else {
                    // Failures are matched on system id only, so errors from either HRPS system
                    // are reported whatever the module or API, and failures from other systems are
                    // ignored.
                    when (SYSTEM_OF_RECORDS.getEnum(systemId)) {
                        SYSTEM_OF_RECORDS.HRPS, SYSTEM_OF_RECORDS.HRPS_NODE -> {
                            (observerObject.objects[0] as NewException).let {
                                Log.d("PersonaViewModel", "errorHrp ${Gson().toJson(it)}")
                                errorLiveData.value = ErrorStatus(
                                    API.getEnum(apiId),
                                    it.message,
                                    it.status,
                                    it.errorMsg
                                )
                            }
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so a malformed notification sends no LiveData
                // update.
                e.printStackTrace()
            }
        }
    }

    init {
        // Because registration happens at construction, the view model also receives notifications
        // caused by other callers of the manager.
        RouteManager.getInstance().commonManager.addObserver(observer)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the observer stops the manager from keeping a reference to this cleared view
        // model.
        RouteManager.getInstance().commonManager.deleteObserver(observer)
    }

    fun loadPersona(module: String) {
        // With no network the request is skipped without any error, so no LiveData changes.
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().commonManager.getPersona(module)
    }

    fun savePersona(hash: HashMap<String, Any>, moduleId: String) {
        // As with loadPersona, the request is skipped offline, and any reply comes back only
        // through the observer.
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().commonManager.setPersona(hash, moduleId)
    }
}
