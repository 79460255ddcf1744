package sg.gov.dalrolix.core.dataLayer

import android.util.Log
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse
import java.net.SocketTimeoutException

/**
 * http callback for all requests in HRP
 * onFinished should be implemented to handle the responses. [data], [message] and [code]
 * cover these cases:
 *
 * message == null, code == -1 ==> request was successful, [data] is returned
 *                                  (also the result when reading an error body threw an exception)
 * message != null, code == -1 ==> the request failed without a response (such as a timeout):
 *                                  check the value of message
 * code != -1                  ==> request was sent but there was an error from the server,
 *                                  message holds the error body, if any
 */
abstract class HrpFlatCallback<T : Any?> : Callback<T?> {

    companion object {
        private val TAG = HrpFlatCallback::class.java.simpleName
    }

    abstract fun onFinished(data: T? = null, message: String? = null, code: Int = -1)

    override fun onFailure(call: Call<T?>, t: Throwable) {
        Log.e(TAG, "Request was not successful. Url: ${call.request().url()}", t)
        // A cancelled call is logged but never reaches onFinished, so a caller that cancels gets
        // no result at all.
        if (call.isCanceled) return

        if (t is SocketTimeoutException) {
            // A timeout is sent as a JSON BaseErrorResponse with status TIME_OUT, so callers can
            // parse it the same way as a server error body.
            onFinished(null, Gson().toJson(BaseErrorResponse().apply {
                status = "TIME_OUT"
                message = t.message
            }))
        } else {
            onFinished(null, t.toString())
        }
    }

    override fun onResponse(call: Call<T?>, response: Response<T?>) {
        Log.d(TAG, "================ hrp url: ${call.request().url()}")

        if (response.isSuccessful) {
            // A successful response can still have a null body, such as a 204, so data may be null
            // here.
            onFinished(response.body())
        } else {
            try {
                // This is null when there is no error body, so a non -1 code can come with a null
                // message.
                val error = response.errorBody()?.string()
                Log.e(TAG, "Endpoint: ${call.request().url()} returns error: $error")
                onFinished(null, error, response.code())
            } catch (e: Exception) {
                onFinished()
                Log.e(TAG, "There was error getting error string.", e)
            }
        }
    }
}
