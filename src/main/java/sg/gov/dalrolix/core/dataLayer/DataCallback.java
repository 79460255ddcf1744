package sg.gov.dalrolix.core.dataLayer;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.model.response.BaseResponse;
import sg.gov.dalrolix.core.model.status.StatusData;

/**
 * Turns every Retrofit outcome except a cancelled call into one onFinished call, whose StatusData
 * holds the body or, on failure, a NewException (a null error marks success).
 *
 * <p>When the error body has a status, that status is the NewException's status and message (so
 * {@code error.toString().contains("ACTION_NOT_AUTHORIZED")} finds it), and the server's error text
 * is its errorMsg. Otherwise the status is empty and the message describes the failure.</p>
 */
public abstract class DataCallback<T> implements Callback<T> {
    private static final String TAG = DataCallback.class.getSimpleName();

    public abstract void onFinished(StatusData<T> statusData);

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (call.isCanceled()) {
            Log.e(TAG, "Request was cancelled.", throwable);
        } else {
            onFinished(new StatusData<>(new NewException("", throwable.toString())));
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onFinished(new StatusData<>(response.body()));
            return;
        }
        try {
            ResponseBody responseBody = response.errorBody();
            String errorResponse = responseBody != null ? responseBody.string() : null;
            BaseResponse errorGson = new Gson().fromJson(errorResponse, BaseResponse.class);
            if (errorGson != null && errorGson.status != null) {
                NewException exception = new NewException(errorGson.status, errorGson.status);
                if (errorGson.error != null) {
                    exception.setErrorMsg(errorGson.error);
                }
                onFinished(new StatusData<>(exception));
            } else {
                errorResponse = "Unsuccessful response. Error message: " + errorResponse + ". Error detail: " + response.raw();
                onFinished(new StatusData<>(new NewException("", errorResponse)));
            }
            Log.e(TAG, errorResponse + " URL " + call.request().url());
        } catch (Exception e) {
            onFinished(new StatusData<>(new NewException("", e.toString())));
            Log.e(TAG, "There was error while converting error body.", e);
        }
    }
}
