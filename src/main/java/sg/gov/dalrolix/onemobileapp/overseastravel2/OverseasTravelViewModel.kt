/*
 * Drives the overseas travel form: it requests form config, superiors, countries, access, case
 * history, submissions and deletions through the travel manager. Each asynchronous reply becomes a
 * LiveData value or an error result. Request methods only check the network and fire the call;
 * replies arrive in the inherited callback, dispatched by API id. A config reply builds
 * TaggedViewConfig objects and lookup maps and selects the first config. populateRequestMap uses
 * that config to fill requestMap from a stored case, so config must be loaded before a case is
 * fetched.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel2

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.model.response.BaseResponse
import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi
import sg.gov.dalrolix.core.overseasTravel.model.AccessResponse
import sg.gov.dalrolix.core.overseasTravel.model.ConfigResponse
import sg.gov.dalrolix.core.overseasTravel.model.CountryResponse
import sg.gov.dalrolix.core.overseasTravel.model.DeleteResponse
import sg.gov.dalrolix.core.overseasTravel.model.HrpCountry
import sg.gov.dalrolix.core.overseasTravel.model.Itinerary
import sg.gov.dalrolix.core.overseasTravel.model.SuperiorResponse
import sg.gov.dalrolix.core.overseasTravel.model.SuperiorSet
import sg.gov.dalrolix.core.overseasTravel.model.TravelDetailResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelHistoryResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelSubmissionResponse
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.FetchStrategy
import sg.gov.dalrolix.onemobileapp.model.StatusData
import sg.gov.dalrolix.onemobileapp.model.config.Field
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap
import sg.gov.dalrolix.onemobileapp.overseastravel.OverseasTravelActionResult
import sg.gov.dalrolix.onemobileapp.overseastravel.TaggedViewConfig
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

class OverseasTravelViewModel(application: Application, routeManager: RouteManager) : OverseasTravelViewModel2(application) {

    private val TAG = OverseasTravelViewModel::class.java.simpleName

    /**
     * Receives a FAILED result for any API whose reply is handled as an error; observers tell them
     * apart by the api field.
     */
    var errorResult = MutableLiveData<OverseasTravelActionResult>()
        private set
    /**
     * Posted only after a config reply is parsed, and set to null by clearConfig.
     */
    val configResult = MutableLiveData<StatusData<Array<TaggedViewConfig>>>()
    val superiorResult = MutableLiveData<SuperiorSet>()
    val submitResult = MutableLiveData<TravelSubmissionResponse>()
    val deleteResult = MutableLiveData<DeleteResponse>()
    val accessResult = MutableLiveData<AccessResponse.AccessData>()
    val historyResult = MutableLiveData<TravelDetailResponse>()
    val countryResult = MutableLiveData<List<HrpCountry>>()

    /**
     * Public and mutable, so other code may add to it before submitRequest sends it as is.
     */
    val requestMap = mutableMapOf<String, Any>()
    /**
     * The first config from the latest config reply; while it is null, populateRequestMap leaves
     * requestMap empty.
     */
    var selectedConfig: TaggedViewConfig? = null
        private set
    /**
     * Lookup groups from the latest config reply, each mapping an item's value to its key.
     */
    var lookupMaps: List<LookupMap>? = null
        private set

    val localData = mutableMapOf<String, Any?>()


    init {
        UUID.randomUUID().toString()
        // Replaces the inherited callback; each reply carries an API id, a status and its objects,
        // with objects[0] as the payload.
        callback = {
            when(OverseasTravelApi.getEnum(it.apiId)) {
                OverseasTravelApi.GET_CONFIG -> {
                    // For config, only an explicit FAILED status is reported as an error; other
                    // unsuccessful statuses, or success with no payload, are dropped. The branches
                    // below report anything that is not a success with a payload.
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        processConfig(it.objects[0] as? ConfigResponse)
                    } else if(it.status == StatusEnum.STATUS.FAILED.value) {
                        handleError(it.objects[0], OverseasTravelApi.GET_CONFIG)
                    }
                }
                OverseasTravelApi.GET_SUPERIORS ->{
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        // A payload of another type casts to null, so observers receive a null
                        // value rather than an error.
                        val tmp = it.objects[0] as? SuperiorResponse
                        superiorResult.setValue(tmp?.data)
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.GET_SUPERIORS)
                    }
                }
                OverseasTravelApi.GET_ACCESS -> {
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        val tmp = it.objects[0] as? AccessResponse
                        accessResult.setValue(tmp?.data)
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.GET_ACCESS)
                    }
                }
                OverseasTravelApi.GET_COUNTRIES -> {
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        countryResult.setValue((it.objects[0] as? CountryResponse)?.data)
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.GET_COUNTRIES)
                    }
                }
                OverseasTravelApi.SUBMIT -> {
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        submitResult.setValue(it.objects[0] as TravelSubmissionResponse)
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.SUBMIT)
                    }
                }
                OverseasTravelApi.DELETE -> {
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        deleteResult.setValue((it.objects[0] as? DeleteResponse))
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.DELETE)
                    }
                }
                OverseasTravelApi.GET_HISTORY_BY_CASE_NO -> {
                    if(it.status == StatusEnum.STATUS.SUCCESS.value && it.objects[0] != null) {
                        val tmp = it.objects[0] as? TravelHistoryResponse
                        // Only the first detail of the response is used; an empty list posts null.
                        val detail = tmp?.data?.firstOrNull()
                        // requestMap is filled before historyResult is posted, so observers
                        // already see it populated; with a null detail the previous requestMap is
                        // kept.
                        populateRequestMap(detail)
                        historyResult.setValue(detail)
                    } else {
                        handleError(it.objects[0], OverseasTravelApi.GET_HISTORY_BY_CASE_NO)
                    }
                }
                else -> {}
            }

        }
    }

    /**
     * Builds the error result from a BaseResponse when the payload is one, otherwise with HTTP
     * code -1 and a null error, then posts and logs it.
     */
    private fun handleError(data: Any, apiEnum: OverseasTravelApi) {
        val model = data as? BaseResponse
        val res = OverseasTravelActionResult(DataProgress.FAILED, model?.httpCode ?: -1, apiEnum, model?.error)
        errorResult.setValue(res)
        Log.e(TAG, "Error handling: ${model?.error}; api: ${apiEnum.getName()}; error code: ${model?.httpCode}")
    }

    /**
     * Builds one TaggedViewConfig per config entry: main form fields go to the UI map and
     * itinerary fields to the system map. Each is keyed by its lowercased map name, so a later
     * field with the same name replaces an earlier one.
     */
    private fun processConfig(response: ConfigResponse?) {
        if(response == null) {
            return
        }

        val taggedConfigs = mutableListOf<TaggedViewConfig>()
        response.data?.forEach { content ->
            // Generate new config
            val newConfig = TaggedViewConfig().also {
                it.screenTitle = content.code
                it.screenImage = content.syscode
                it.screenModule = content.typename
            }

            content.configJson.fields.standardField.fieldList.forEach {
                val field = Field().also { field ->
                    field.map = it.map
                    field.systemMap = it.systemMap
                    field.name = it.name
                    field.lookupKey = it.lookup
                    field.placeholder = it.placeholderText
                    // Only "y" in any case counts as true; any other value, including null, gives
                    // false.
                    field.isMandatory = "y".equals(it.mandatory, true)
                    field.isShown = "y".equals(it.show, true)
                    // A missing or non-numeric maxLength is logged and leaves the field's own
                    // default in place.
                    try {
                        field.maxLength = Integer.parseInt(it.maxLength)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parse int.", e)
                    }
                }

                // The default locale is used for lowercasing, and populateRequestMap looks fields
                // up by lowercase tags such as "reasonoftravel".
                newConfig.getUiFields()[it.map.lowercase(Locale.getDefault())] = field
            }

            content.itineraryConfigJson.fields.standardField.fieldList.forEach {
                val field = Field().also { field ->
                    field.map = it.map
                    field.systemMap = it.systemMap
                    field.name = it.name
                    field.lookupKey = it.lookup
                    field.placeholder = it.placeholderText
                    field.isMandatory = "y".equals(it.mandatory, true)
                    field.isShown = "y".equals(it.show, true)
                    try {
                        field.maxLength = Integer.parseInt(it.maxLength)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parse int.", e)
                    }
                }

                newConfig.getSystemFields()[it.map.lowercase(Locale.getDefault())] = field
            }

            taggedConfigs.add(newConfig)
        }

        // Generate lookup map table as well
        val lookupStatus = ArrayList<LookupMap>()
        // Each lookup item is stored value to key, in the order received; a repeated value keeps
        // the last key but its first position.
        response.configLookup.lookups.forEach { group ->
            LookupMap().also { map ->
                map.code = group.code

                map.item = linkedMapOf<String?, String?>().also { inner ->
                    group.lookupItems.forEach { item ->
                        inner[item.value] = item.key
                    }
                }
            }.also { map ->
                lookupStatus.add(map)
            }
        }

        lookupMaps = StatusData(lookupStatus).data
        // With no config entries the array is empty, selectedConfig becomes null, and observers
        // still receive the empty array.
        taggedConfigs.toTypedArray().also {
            selectedConfig = it.firstOrNull()
        }.also {
            configResult.setValue(StatusData(it))
        }
    }

    /**
     * Earliest start and latest end across a case's itineraries.
     */
    data class DateRange(val startCalendar: Date, val endCalendar: Date)

    /**
     * Returns null for a null list or when no itinerary has both dates present and parseable.
     */
    private fun computeDateRange(itineraries: List<Itinerary>?): OverseasTravelViewModel.DateRange? {
        if(itineraries == null) { return null }

        var startDate: Calendar? = null
        var endDate: Calendar? = null

        // For loop to find start and end date
        for(itinerary in itineraries) {
            // An itinerary counts only when both its start and end exist and parse; e.g. a row
            // with a start but no end contributes neither date.
            val startStr = itinerary.startDate ?: continue
            val startCal = DateFormatCache.parseDate(startStr, "yyyy-MM-dd'T'HH:mm:ss")?.let {
                Calendar.getInstance().also { cal -> cal.time = it }
            } ?: continue
            val endStr = itinerary.endDate ?: continue
            val endCal = DateFormatCache.parseDate(endStr, "yyyy-MM-dd'T'HH:mm:ss")?.let {
                Calendar.getInstance().also { cal -> cal.time = it }
            } ?: continue
            // The start is replaced when compareDates ranks the current one above the candidate,
            // and the end when it ranks the current one below, so each keeps the extreme seen so
            // far.
            if(startDate == null || AppUtils.compareDates(startDate, startCal) > 0) {
                startDate = startCal
            }

            if(endDate == null || AppUtils.compareDates(endDate, endCal) < 0) {
                // Assign to end date
                endDate = endCal
            }
        }

        return if(startDate != null && endDate != null) {
            DateRange(startDate.time, endDate.time)
        } else {
            null
        }
    }

    /**
     * Use to request superiors
     */
    fun requestSuperiors() {
        // Without a network nothing is sent, and no reply or error follows.
        if(!NetworkMonitor.isNetworkAvailable()) {
            return
        }

        RouteManager.getInstance().overseasTravelManager?.getSuperiorSet()
    }

    fun requestCountries() {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return
        }

        RouteManager.getInstance().overseasTravelManager?.getCountries()
    }

    /**
     *
     * @return 0 success. 1, no network.
     */
    fun submitRequest(): Int {
        // 0 only means the submission was sent; its outcome arrives later as submitResult or
        // errorResult.
        if(!NetworkMonitor.isNetworkAvailable()) {
            return 1 // no network
        }

        RouteManager.getInstance().overseasTravelManager?.submit(requestMap)
        return 0
    }

    /**
     * Clears both the posted config and the selection; until a new config arrives,
     * populateRequestMap leaves requestMap empty.
     */
    fun clearConfig() {
        configResult.setValue(null)
        selectedConfig = null
    }

    fun clearHistory() {
        historyResult.setValue(null)
    }

    /**
     * Returns 1 without a network, else 0 once the delete is sent; the outcome comes as
     * deleteResult or errorResult.
     */
    fun deleteCase(caseNo: String, action: String): Int {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return 1 // no network
        }

        RouteManager.getInstance().overseasTravelManager?.delete(caseNo, action)
        return 0
    }

    fun populateRequestMap(travelDetail: TravelDetailResponse?) {
        // A null detail returns before the clear, so the previous requestMap stays.
        if(travelDetail == null) { return }
        // The map is cleared before the config check, so without a selected config it ends empty.
        requestMap.clear()
        val dateRange = computeDateRange(travelDetail.itineraries)
        val config = selectedConfig ?: return
        // Each put writes under the field's systemMap key only if the tag exists in the UI fields,
        // regardless of visibility; tags absent from the config are left out.
        config.putUiTagValue("reasonoftravel", requestMap) {
            travelDetail.reasonOfTravel ?: ""
        }
        config.putUiTagValue("countrycode", requestMap) {
            travelDetail.countryCode ?: ""
        }
        config.putUiTagValue("overseascontactnum", requestMap){
            travelDetail.contactNumber ?: ""
        }
        config.putUiTagValue("remarks", requestMap){
            travelDetail.remarks ?: ""
        }
        config.putUiTagValue("approver", requestMap){
            travelDetail.approverId ?: ""
        }
        config.putUiTagValue("principal", requestMap){
            travelDetail.principalId ?: ""
        }
        config.putUiTagValue("supervisor", requestMap){
            travelDetail.supervisorId ?: ""
        }
        // Dates come from the computed range, formatted with the same pattern they were parsed
        // with, or empty when no itinerary had both dates.
        config.putUiTagValue("startdate", requestMap){
            dateRange?.startCalendar?.let {
                DateFormatCache.formatMillis(it.time, "yyyy-MM-dd'T'HH:mm:ss")
            } ?: ""
        }
        config.putUiTagValue("enddate", requestMap){
            dateRange?.endCalendar?.let {
                DateFormatCache.formatMillis(it.time, "yyyy-MM-dd'T'HH:mm:ss")
            } ?: ""
        }

        // These keys are written directly, whatever the config contains.
        requestMap["approver_name"] = travelDetail.approverName ?: ""
        requestMap["principal_name"] = travelDetail.principalName ?: ""
        requestMap["supervisor_name"] = travelDetail.supervisorName ?: ""

        requestMap["status"] = travelDetail.statusString ?: ""

        val itineraryList = mutableListOf<Any>()
        // Each itinerary becomes its own map filled from the system fields; a null itinerary list
        // still stores an empty list under "itineraries".
        travelDetail.itineraries?.forEach { itinerary ->
            val newItinerary = mutableMapOf<String, Any>()
            config.putSystemTagValue("country", newItinerary) {
                itinerary.countryCode ?: ""
            }
            config.putSystemTagValue("citystateprovince", newItinerary) {
                itinerary.state ?: ""
            }
            config.putSystemTagValue("placeofstay", newItinerary) {
                itinerary.placeOfStay ?: ""
            }
            config.putSystemTagValue("remark", newItinerary) {
                itinerary.remark ?: ""
            }
            // Raw date strings are passed through; a null date is skipped rather than stored as
            // empty.
            config.putSystemTagValue("startdate", newItinerary) {
                itinerary.startDate
            }
            config.putSystemTagValue("enddate", newItinerary) {
                itinerary.endDate
            }
            newItinerary["placeofstaytext"] = itinerary.placeOfStayText ?: ""
            newItinerary["country_name"] = itinerary.countryName ?: ""
            itineraryList.add(newItinerary)
        }

        requestMap["itineraries"] = itineraryList
    }

    /**
     * Works like the history loader: the first lambda reports whether config is already in memory,
     * and the second starts an online load and reports whether it was sent. Returns 1 when
     * FetchStrategy returns 0, else 0.
     */
    fun checkStatusCode(request: Int = 0): Int {
        val result = FetchStrategy.INSTANCE.fetch(request, {
            // Load the form config from memory.
            RouteManager.getInstance().overseasTravelManager?.configFromMemory == true
        }, {
            // Request the form config online when a network is available.
            if(NetworkMonitor.isNetworkAvailable()) {
                RouteManager.getInstance().overseasTravelManager?.requestFormConfig()
                true
            } else {
                false
            }
        })

        return if(result == 0) {
            1
        } else {
            0
        }
    }

    /**
     *
     * @return 0 success. 1, no network. 2, no handler.
     */
    fun requestAccess(): Int {
        if(!NetworkMonitor.isNetworkAvailable()) {
            return 1 // no network
        }

        // Returns 2 when there is no travel manager, or when the call yields null.
        RouteManager.getInstance().overseasTravelManager?.getAccess() ?:  return 2 // no handler

        return 0
    }

    /**
     * Returns false without a network; true means the request was sent, and the detail arrives
     * later as historyResult after populateRequestMap has run.
     */
    fun fetchHistory(caseNo: String): Boolean{
        if(NetworkMonitor.isNetworkAvailable()) {
            // Fetch from online
            RouteManager.getInstance().overseasTravelManager?.getHistoryByCaseNo(caseNo)
            return true
        }

        return false
    }


}
