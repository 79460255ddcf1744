/*
 * Retrofit turns each method into an HTTP request on the overseas travel service and returns an
 * unexecuted Call, so callers choose between execute and enqueue. Relative paths resolve against
 * the client's base URL, and response bodies are converted into the model types by the converter
 * the client registers.
 */
package sg.gov.dalrolix.core.overseasTravel.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query
import sg.gov.dalrolix.core.overseasTravel.model.AccessResponse
import sg.gov.dalrolix.core.overseasTravel.model.ConfigResponse
import sg.gov.dalrolix.core.overseasTravel.model.CountryResponse
import sg.gov.dalrolix.core.overseasTravel.model.DeleteRequest
import sg.gov.dalrolix.core.overseasTravel.model.DeleteResponse
import sg.gov.dalrolix.core.overseasTravel.model.OfficerDetailResponse
import sg.gov.dalrolix.core.overseasTravel.model.SuperiorResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelHistoryResponse
import sg.gov.dalrolix.core.overseasTravel.model.TravelSubmissionResponse

interface ApiInterface {

    @GET("hrps/api/v2/common/pernr")
    fun searchOfficer(@Query("search") search: String): Call<OfficerDetailResponse>

    @GET("hrps/api/v2/ptls/checkaccess")
    fun getPtlsAccess(): Call<AccessResponse>

    @GET("hrps/api/v2/ptls/defaultsupervisor")
    fun getSuperiorSet(): Call<SuperiorResponse>

    @GET("hrps/api/v2/ptls/config")
    fun getConfig(): Call<ConfigResponse>

    @GET("hrps/api/v2/ptls/countries")
    fun getCountries(): Call<CountryResponse>

    /**
     * The default null lets callers omit the case number; Retrofit drops a null query parameter
     * from the URL entirely.
     */
    @GET("hrps/api/v2/ptls/records")
    fun getHistory(@Query("casenumber") caseno: String? = null): Call<TravelHistoryResponse>

    /**
     * The leading slash makes this path absolute, so it resolves from the base URL's host root.
     * The suppressed wildcard keeps the parameter type as Map<String, Object> for the converter.
     */
    @POST("/hrps/api/v2/ptls/submit")
    fun submit(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<TravelSubmissionResponse>

    @HTTP(method = "DELETE", path = "hrps/api/v2/ptls/delete", hasBody = true)
    fun delete(@Body body: DeleteRequest): Call<DeleteResponse>
}
