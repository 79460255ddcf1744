/*
 * Handles a passed location-settings check: it logs that GPS is already on and reports false to
 * the callback, the same value the failure path reports.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.util.Log;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

final class LocationSuccessListener<TResult> implements OnSuccessListener<LocationSettingsResponse> {
    final Function1 onRequest;

    LocationSuccessListener(Function1 onRequest) {
        this.onRequest = onRequest;
    }

    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        Log.i("GSP Util", "GPS already turned on.");
        onRequest.invoke(Boolean.FALSE);
    }
}
