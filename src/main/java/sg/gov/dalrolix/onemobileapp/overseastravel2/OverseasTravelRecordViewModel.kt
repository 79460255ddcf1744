/*
 * Loads the user's overseas travel history and exposes it, along with any load failure, through
 * two LiveData objects. resolveHistoryState hands FetchStrategy a memory check and a network
 * trigger. The network path only starts the request; the result arrives later in the inherited
 * callback set in init. That callback posts the list on success or a FAILED action result on
 * error. Observers should watch both, since a failed load leaves the history value unchanged.
 */
package sg.gov.dalrolix.onemobileapp.overseastravel2

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.common.enumeration.StatusEnum
import sg.gov.dalrolix.core.model.response.BaseResponse
import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi
import sg.gov.dalrolix.core.overseasTravel.model.TravelDetailResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelHistoryResponse
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.FetchStrategy
import sg.gov.dalrolix.onemobileapp.overseastravel.OverseasTravelActionResult

class OverseasTravelRecordViewModel (application: Application) :
    OverseasTravelViewModel2(application) {

    companion object {
        private val historyLogTag = OverseasTravelRecordViewModel::class.java.simpleName
    }

    /**
     * Holds the list from the last successful history response; it may be null when the response
     * carried no data.
     */
    private val historyLiveData: MutableLiveData<List<TravelDetailResponse>?> = MutableLiveData()
    private var resultLiveData: MutableLiveData<OverseasTravelActionResult> = MutableLiveData()

    init {
        // Only GET_HISTORY responses are handled here; every other API id is ignored by this view
        // model.
        callback = { value ->
            val api: OverseasTravelApi = OverseasTravelApi.getEnum(value.apiId)
            if (api == OverseasTravelApi.GET_HISTORY) {
                if (value.status == StatusEnum.STATUS.SUCCESS.value) {
                    // On success the first object is taken as the history response and its data
                    // list is posted as is.
                    val data: TravelHistoryResponse = value.objects[0] as TravelHistoryResponse
                    historyLiveData.value = data.data
                }
                // Checking for API error on history
                else{
                    // A failure may carry a BaseResponse; without one the result uses HTTP code -1
                    // and a null error.
                    val baseResponse = value.objects[0] as? BaseResponse
                    val overseasTravelActionResult =
                        OverseasTravelActionResult(
                            DataProgress.FAILED,
                            baseResponse?.httpCode ?: -1,
                            api,
                            baseResponse?.error
                        )
                    resultLiveData.value = overseasTravelActionResult
                    Log.e(
                        historyLogTag,
                        "Error handling PTLS: ${baseResponse?.error}" +
                                "; api: ${api.getName()}" +
                                "; error code: ${baseResponse?.httpCode}"
                    )
                }
            }
        }
    }

    fun getHistoryLiveData(): MutableLiveData<List<TravelDetailResponse>?> {
        return historyLiveData
    }

    fun getResultLiveData(): MutableLiveData<OverseasTravelActionResult> {
        return resultLiveData
    }

    // Returns 1 when the fetch strategy reports 0, else 0
    fun resolveHistoryState(strategy: Int): Int {
        var state = 0
        // The first lambda reports whether history is already in memory, false when there is no
        // manager; the second starts a network load and reports whether it could.
        val fetchResult = FetchStrategy.INSTANCE.fetch(strategy, {
            RouteManager.getInstance().overseasTravelManager?.historyFromMemory ?: false
        }, {
            // Wait for callback from network request
            if (NetworkMonitor.isNetworkAvailable()) {
                RouteManager.getInstance().overseasTravelManager?.getHistory()
                // true only means the request was sent; the data arrives later through the
                // callback.
                true
            }
            else{
                false
            }
        })
        if(fetchResult == 0){
            state = 1}
        return state
    }

}
