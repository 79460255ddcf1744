package sg.gov.dalrolix.onemobileapp.datalayer;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.gov.dalrolix.onemobileapp.model.response.BaseResponse;

/**
 * Retrofit callback bound weakly to the screen that made the request: once that screen is gone the
 * answer is dropped. A failed answer whose body carries a status goes to onErrorResponse (by
 * default onError(BaseResponse, S)); any other failure goes to onFailure(Throwable, S) (by default
 * onError(Throwable, S)).
 *
 * @param <T> type of the response body
 * @param <S> type of the screen the callback is bound to
 */
public abstract class ReferenceBoundCallback<T, S> implements Callback<T> {
    private static final String TAG = ReferenceBoundCallback.class.getSimpleName();

    private final WeakReference<S> reference;

    public ReferenceBoundCallback(S reference) {
        this.reference = new WeakReference<>(reference);
    }

    public abstract void onSuccess(T body, S reference);

    public void onFailure(Throwable t, S reference) {
        onError(t, reference);
    }

    public void onError(Throwable t, S reference) {
    }

    public void onErrorResponse(BaseResponse response, S reference) {
        onError(response, reference);
    }

    public void onError(BaseResponse response, S reference) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        S target = reference.get();
        if (target == null) {
            Log.w(TAG, "The screen that made this request is gone; the response is dropped.");
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(response.body(), target);
            return;
        }
        String errorJson = null;
        try {
            errorJson = response.errorBody().string();
            BaseResponse error = new Gson().fromJson(errorJson, BaseResponse.class);
            if (error != null && error.status != null) {
                onErrorResponse(error, target);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error body could not be read.", e);
        }
        onFailure(new Exception("Unsuccessful response " + response.code() + ": " + errorJson), target);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        S target = reference.get();
        if (target != null) {
            onFailure(t, target);
        }
        Log.e(TAG, "Request failed.", t);
    }
}
