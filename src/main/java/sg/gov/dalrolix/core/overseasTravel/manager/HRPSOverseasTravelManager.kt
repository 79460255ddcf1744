/*
 * Sends overseas travel requests through an ApiClient-built Retrofit service and reports every
 * finished request to the observers that OverseasTravelManager provides. Each public request
 * method picks an OverseasTravelApi value and an ApiInterface call, then hands both to the private
 * call helper. That helper enqueues the request and, when it finishes, wraps either the response
 * body or a parsed error into an ObserverObject tagged with the api value. Config and history
 * responses are also kept in memory, so the FromMemory methods can replay them to observers
 * without a network request, and release clears them.
 */
package sg.gov.dalrolix.core.overseasTravel.manager

import android.util.Log

import com.google.gson.Gson

import retrofit2.Call

import sg.gov.dalrolix.core.ACL.ACLEnum.ACCESS_CONTROL_MODULE_ID
import sg.gov.dalrolix.core.ACL.ACLEnum.SYSTEM_OF_RECORDS
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager
import sg.gov.dalrolix.core.common.enumeration.StatusEnum.STATUS
import sg.gov.dalrolix.core.dataLayer.ApiClient
import sg.gov.dalrolix.core.dataLayer.HrpFlatCallback
import sg.gov.dalrolix.core.model.response.BaseResponse
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import sg.gov.dalrolix.core.observe.ObserverObject
import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi
import sg.gov.dalrolix.core.overseasTravel.api.ApiInterface
import sg.gov.dalrolix.core.overseasTravel.model.AccessResponse
import sg.gov.dalrolix.core.overseasTravel.model.ConfigResponse
import sg.gov.dalrolix.core.overseasTravel.model.CountryResponse
import sg.gov.dalrolix.core.overseasTravel.model.DeleteRequest
import sg.gov.dalrolix.core.overseasTravel.model.DeleteResponse
import sg.gov.dalrolix.core.overseasTravel.model.SuperiorResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelHistoryResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelSubmissionResponse

object HRPSOverseasTravelManager : OverseasTravelManager() {

    private val TAG = HRPSOverseasTravelManager::class.java.simpleName
    /**
     * Set only by a successful requestFormConfig, read by getConfigFromMemory and cleared by
     * release.
     */
    private var mConfig: ConfigResponse? = null
    /**
     * Filled only by getHistory; getHistoryByCaseNo decodes the same type but leaves this cache
     * untouched.
     */
    private var mTravelHistory: TravelHistoryResponse? = null

    override fun requestFormConfig() {
        val api = OverseasTravelApi.GET_CONFIG
        call<ConfigResponse>(api, ApiInterface::getConfig) {
            mConfig = it
        }
    }

    /**
     * Returns false without notifying when nothing is cached, so the caller can fall back to
     * requestFormConfig; the notification it sends matches the success message from call for
     * GET_CONFIG.
     */
    override fun getConfigFromMemory(): Boolean {
        return mConfig?.let {
            setChanged()
            notifyObservers(
                ObserverObject(
                    STATUS.SUCCESS.value,
                    SYSTEM_OF_RECORDS.HRPS.value,
                    ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value,
                    OverseasTravelApi.GET_CONFIG.value,
                    arrayOf<Any>(it)
                )
            )
            true
        } ?: false
    }

    override fun getSuperiorSet() {
        val api = OverseasTravelApi.GET_SUPERIORS
        call<SuperiorResponse>(api, ApiInterface::getSuperiorSet)
    }

    override fun getCountries() {
        val api = OverseasTravelApi.GET_COUNTRIES
        call<CountryResponse>(api, ApiInterface::getCountries)
    }

    override fun submit(map: Map<String, Any?>) {
        val api = OverseasTravelApi.SUBMIT
        // The lambda runs with ApiInterface as receiver, so this.submit resolves to the interface
        // method rather than recursing into this override; the same holds for the lambdas on
        // getHistoryByCaseNo and delete.
        call<TravelSubmissionResponse>(api, { this.submit(map) })
    }

    override fun getHistory() {
        val api = OverseasTravelApi.GET_HISTORY
        call<TravelHistoryResponse>(api, ApiInterface::getHistory) {
            mTravelHistory = it
        }
    }

    override fun getHistoryFromMemory(): Boolean {
        return mTravelHistory?.let {
            setChanged()
            notifyObservers(
                ObserverObject(
                    STATUS.SUCCESS.value,
                    SYSTEM_OF_RECORDS.HRPS.value,
                    ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value,
                    OverseasTravelApi.GET_HISTORY.value,
                    arrayOf(it)
                )
            )
            true
        } ?: false
    }

    override fun getHistoryByCaseNo(caseNo: String) {
        val api = OverseasTravelApi.GET_HISTORY_BY_CASE_NO
        call<TravelHistoryResponse>(api, { this.getHistory(caseNo) })
    }

    override fun delete(caseNo: String, action: String) {
        val api = OverseasTravelApi.DELETE
        // Because onSuccess runs before notification on the same object, observers see the
        // caller's action stamped onto the response data; if the response or its data is null, the
        // action is dropped.
        call<DeleteResponse>(api, { this.delete(DeleteRequest(caseNo)) }) {
            it?.data?.action = action
        }
    }

    override fun getAccess() {
        val api = OverseasTravelApi.GET_ACCESS
        call<AccessResponse>(api, ApiInterface::getPtlsAccess)
    }

    /**
     * Clears only the caches; a getHistory or requestFormConfig still in flight can refill them
     * when it finishes.
     */
    override fun release() {
        mConfig = null
        mTravelHistory = null
    }

    /**
     * onSuccess is noinline because the anonymous callback object captures it, and reified T makes
     * the body cast a checked cast to the expected response type.
     */
    private inline fun <reified T: Any?> call(api: OverseasTravelApi, request: (ApiInterface.() -> Call<T>?), noinline onSuccess: ((T?) -> Unit)? = null) {
        // A client is built on every request, so the current JWT token is read at send time.
        val retrofit = ApiClient.getClient("https://api.overseas-travel.example/", JWTAuthManager.getInstance().token, "dwp_auth_token")

        // The call is widened to Call<Any?> so that one callback type fits every response type;
        // the body is cast back to T in onFinished.
        val serviceCall: Call<Any?>? = (retrofit.create(ApiInterface::class.java).request() as Call<Any?>?)

        // Nothing is sent when the interface yields no call
        serviceCall?.enqueue(
            object : HrpFlatCallback<Any?>() {
                override fun onFinished(responseBody: Any?, errorBody: String?, code: Int) {
                    // A null errorBody counts as success whatever the code is, and onSuccess runs
                    // before observers are notified, so any cache is already updated when they
                    // react.
                    val observerObject = if(errorBody == null) {
                        onSuccess?.invoke(responseBody as T?)
                        ObserverObject(STATUS.SUCCESS.value, SYSTEM_OF_RECORDS.HRPS.value, ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value, api.value, arrayOf(responseBody as T?))
                    } else {
                        // If the error body cannot be parsed, a BaseResponse is still sent with
                        // null status and message but with the HTTP code.
                        HRPSOverseasTravelManager.getError(errorBody, code)?.let {
                            ObserverObject(STATUS.FAILED.value, SYSTEM_OF_RECORDS.HRPS.value, ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value, api.value, arrayOf(BaseResponse(it.status, it.message, code)))
                        } ?: run {
                            ObserverObject(STATUS.FAILED.value, SYSTEM_OF_RECORDS.HRPS.value, ACCESS_CONTROL_MODULE_ID.OVERSEAS_TRAVEL.value, api.value, arrayOf(BaseResponse(null, null, code)))
                        }
                    }
                    HRPSOverseasTravelManager.setChanged()
                    HRPSOverseasTravelManager.notifyObservers(observerObject)
                }
            }
        )
    }

    /**
     * Returns null when parsing throws, which is logged, or yields null; otherwise it returns the
     * parsed error with its code replaced by the HTTP code.
     */
    fun getError(errorBody: String, code: Int): BaseErrorResponse? {
        var baseResponse: BaseErrorResponse? = null
        try {
            baseResponse = Gson().fromJson(errorBody, BaseErrorResponse::class.java)

            baseResponse?.let {
                Log.d(TAG, "baseResponse.status ${it.status}")
                it.code = code
            } ?: this@HRPSOverseasTravelManager.run {
                Log.d(TAG, "Unsuccessful response.")
            }
        } catch (ex: Exception) {
            Log.e(TAG, "There was error while converting error body.", ex)
        }
        return baseResponse
    }
}
