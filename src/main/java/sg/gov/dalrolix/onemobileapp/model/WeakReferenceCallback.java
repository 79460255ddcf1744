package sg.gov.dalrolix.onemobileapp.model;

import android.util.Log;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An abstract {@link Callback} class that wraps a weak reference to the
 * object where the request is originated.
 *
 * <p>
 * If the 'weak reference', which is suppose to be the object where this request
 * is originated from, is not found during response, this request will be dropped.
 *
 * @param <T> The type for which the response should be converted to
 * @param <S> The object where the reference is placed
 */
public abstract class WeakReferenceCallback<T, S> implements Callback<T> {

  /**
   * Callers implement the three-argument overloads, which receive a strong reference to the
   * originator for the length of the call.
   */
  private static final String TAG = WeakReferenceCallback.class.getSimpleName();

  /**
   * Held weakly so an in-flight request does not keep the originating object from being collected.
   */
  private WeakReference<S> weakReference;

  public WeakReferenceCallback(S reference) {
    this.weakReference = new WeakReference<>(reference);
  }

  public abstract void onFailure(Call<T> call, Throwable t, S reference);

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    // A failure is always logged, even when the originator is gone and the overload is skipped.
    S reference = weakReference.get();
    if (reference != null) onFailure(call, t, reference);

    Log.e(TAG, "Fail to request.", t);
  }

  public abstract void onResponse(Call<T> call, Response<T> response, S reference);

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    // Read once into a local so the object cannot be collected between the null check and the
    // call.
    S reference = weakReference.get();
    if (reference != null) onResponse(call, response, reference);
    else {
      Log.e(TAG, "The reference object where this request was made is null. The response is now dropped.");
    }
  }
}
