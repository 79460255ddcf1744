/*
 * Adapts Retrofit's two callback paths into a single onFinished that receives StatusData holding
 * either the body or a NewException. HTTP errors are parsed into status and error fields when the
 * error body has a status. Other failures become a NewException with an empty status and a
 * descriptive message. Cancelled calls are only logged.
 */
package sg.gov.dalrolix.core.leave.manager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.model.response.BaseResponse;
import sg.gov.dalrolix.core.model.status.StatusData;

public abstract class HrKioskLeaveCallback<T> implements Callback<T> {
    private static final String TAG = HrKioskLeaveCallback.class.getSimpleName();

    public static final Companion Companion = new Companion(null);

    public abstract void onFinished(@NonNull StatusData<T> statusData);

    @Override
    public void onFailure(@NotNull Call<T> call, @NotNull Throwable throwable) {
        // A cancelled call never reaches onFinished, so observers of that request receive no
        // notification at all.
        if (call.isCanceled()) {
            Log.e(TAG, "Request was cancelled.", throwable);
        } else {
            onFinished(new StatusData<>(new NewException("", throwable.toString())));
        }
    }

    @Override
    public void onResponse(@NotNull Call<T> call,
                           @NotNull Response<T> response) {
        String errorResponse;
        Log.d(TAG, "================  hrkiosk url: "+call.request().url());
        // A 2xx status counts as success even if the body is null, and that null is passed on as
        // the data.
        if (response.isSuccessful()) {
            Log.d(TAG, "response "+response.body());
            onFinished(new StatusData<>(response.body()));
        } else {
            try {
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    errorResponse = responseBody.string();
                } else {
                    errorResponse = null;
                }
                // Gson returns null for a null or empty string, which sends a missing error body
                // to the generic branch. Malformed JSON makes fromJson throw, and that is handled
                // by the catch below.
                BaseResponse errorGson = new Gson().fromJson(errorResponse, BaseResponse.class);
                if ((errorGson != null ? errorGson.status : null) != null) {
                    Log.d(TAG, "baseResponse.status "+errorGson.status);
                    onFinished(new StatusData<>(new NewException(errorGson.status, errorGson.error)));
                    Log.e(TAG, errorResponse + " URL " + call.request().url().toString());
                } else {
                    // For example, a body that is not null but has no status field yields
                    // "Unsuccessful response. Error message: " followed by that body, then the raw
                    // response line.
                    errorResponse = "Unsuccessful response. Error message: " + errorResponse + ". Error detail: " + response.raw().toString();
                    onFinished(new StatusData<>(new NewException("", errorResponse)));
                    Log.e(TAG, errorResponse + " URL " + call.request().url().toString());
                }
            } catch (Exception e) {
                // This covers both a failing errorBody().string() read and a JSON parse exception,
                // so onFinished is still called exactly once.
                onFinished(new StatusData<>(new NewException("", e.toString())));
                Log.e(TAG, "There was error while converting error body.", e);
            }
        }

    }

    /**
     * Holds no state, and its public constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
