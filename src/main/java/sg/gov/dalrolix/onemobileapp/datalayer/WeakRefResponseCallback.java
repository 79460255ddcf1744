package sg.gov.dalrolix.onemobileapp.datalayer;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sg.gov.dalrolix.onemobileapp.model.WeakReferenceCallback;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;

/**
 * Class for receiving Retrofit response.
 *
 * @param <T> type of the response body
 * @param <S> type of the weakly referenced object
 */
public abstract class WeakRefResponseCallback<T, S> implements Callback<T> {

    /**
     * Only used as the log tag, so the tag reads as that class's simple name.
     */
    private static final String logTag = WeakReferenceCallback.class.getSimpleName();

    /**
     * Held weakly so a pending request does not keep the target alive; once it is collected, no
     * callback runs.
     */
    private WeakReference<S> targetRef;

    public WeakRefResponseCallback(S targetRef) {
        this.targetRef = new WeakReference<>(targetRef);
    }


    /**
     * Method invoked when there was an unsuccessful response.
     *
     * @param staffDirTokenBaseResponse Object of error body.
     */
    public abstract void onErrorBody(StaffDirBaseResponse staffDirTokenBaseResponse, S targetRef);

    /**
     * Method invoked when the request failed or the error body could not be handled.
     *
     * @param throwable Failure notification.
     */
    public abstract void onError(Throwable throwable, S targetRef);

    /**
     * Method invoked when there was a successful response.
     *
     * @param t Success notification.
     */
    public abstract void onSuccess(T t, S targetRef);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        S targetRef = this.targetRef.get();

        // The error callback runs only while the target is still reachable, but the failure is
        // logged either way.
        if (targetRef != null) {
            onError(t, targetRef);
        }
        Log.e(logTag, "Request failed.", t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        S targetRef= this.targetRef.get();

        // A collected target means the response is dropped and none of onSuccess, onErrorBody or
        // onError is called.
        if (targetRef != null) {
            if (response.isSuccessful()) {
                onSuccess(response.body(), targetRef);
            } else {
                try {
                    // Extract error body
                    Gson gson = new Gson();
                    // Any exception from here on, including a body Gson cannot map or a null parse
                    // result, goes to onError through the catch.
                    String errorJson = response.errorBody().string();
                    StaffDirBaseResponse errorBody = gson.fromJson(errorJson, StaffDirBaseResponse.class);

                    // Determine whether the error body carries a status
                    if (errorBody.status != null) {
                        onErrorBody(errorBody, targetRef);
                        Log.e(logTag, errorJson);
                    }
                    else {
                        // The raw error JSON and the raw response description go into the
                        // exception message to keep the detail.
                        String errorMessage = "Unsuccessful response. Error message: " + errorJson + ". Error detail: " + response.raw().toString();
                        onError(new Exception(errorMessage), targetRef);
                        Log.e(logTag, errorMessage);
                    }
                } catch (Exception e) {
                    onError(e, targetRef);
                    Log.e(logTag, "There was error while converting error body.", e);
                }
            }
        } else {
            Log.e(logTag, "The reference object where this request was made is null. The response is now dropped.");
        }
    }
}
