/*
 * Folds Retrofit's two callback methods into one abstract onFinished that gets a StatusData
 * holding either the parsed body or an error. A 2xx reply passes the body. A non-2xx reply has its
 * error body parsed, and a status message is used if one is found, otherwise a generic message. A
 * transport failure, or any exception while reading the error body, is passed on as that
 * throwable. A cancelled call is only logged, and onFinished is not called for it.
 */
package sg.gov.dalrolix.onemap.onemap.DataLayer;

import android.util.Log;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.gov.dalrolix.onemap.onemap.Model.Response.BaseResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Status.StatusData;

public abstract class DataCallback<T> implements Callback<T> {
    private static final String TAG = DataCallback.class.getSimpleName();

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancelling skips onFinished, so subclasses never hear about calls that were cancelled.
        if(call.isCanceled()) {
            Log.e(TAG, "Request was cancelled.", t);
            return;
        }

        handleException(t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // Handle successful response
            Log.d(TAG, "response " + response.body());
            // An empty 2xx reply can have a null body, and it is passed along as is.
            StatusData<T> statusData = new StatusData<>(response.body());
            onFinished(statusData);
        } else {
            // Handle error response
            try {
                Gson gson = new Gson();
                // string() consumes the response stream, so the text is read once and kept in this
                // local.
                String errorBody = response.errorBody().string();
                // The replacement applies to every occurrence, in values as well as keys; for
                // example {"error":"x"} becomes {"Error":"x"} before Gson maps it onto
                // BaseResponse.
                errorBody = errorBody.replace("error","Error").replace("status", "Status");
                BaseResponse errorResponse = gson.fromJson(errorBody, BaseResponse.class);

                // When a status value was parsed, its text alone becomes the exception message;
                // otherwise the message carries the raw body and the raw response description.
                if (errorResponse.status != null) {
                    StatusData<T> statusData = new StatusData<>(new Exception(errorResponse.status));
                    onFinished(statusData);
                    Log.e(TAG, errorBody);
                } else {
                    String msg = "Unsuccessful response. Error message: " + errorBody + ". Error detail: " + response.raw().toString();
                    StatusData<T> statusData = new StatusData<>(new Exception(msg));
                    onFinished(statusData);
                    Log.e(TAG, msg);
                }
            } catch (Exception e) {
                handleException(e);
                Log.e(TAG, "There was error while converting error body.", e);
            }
        }
    }

    private void handleException(Throwable t) {
        StatusData<T> statusData = new StatusData<>(t);
        onFinished(statusData);
    }

    /**
     * Subclasses treat a null error as success and then read data.
     */
    public abstract void onFinished(StatusData<T> statusData);
}
