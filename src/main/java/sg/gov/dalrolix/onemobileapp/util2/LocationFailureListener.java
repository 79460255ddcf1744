/*
 * Handles a failed location-settings check started by LocationHelper: a status the user can fix
 * opens the system resolution prompt on the activity, and any other status reports false to the
 * callback.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.IntentSender;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

final class LocationFailureListener implements OnFailureListener {
    final AppCompatActivity activity;
    final Function1 onRequest;

    LocationFailureListener(AppCompatActivity activity, Function1 onRequest) {
        this.activity = activity;
        this.onRequest = onRequest;
    }

    @Override
    public final void onFailure(Exception e) {
        // Assumes the failure is an ApiException; its status code picks the branch.
        int status = ((ApiException) e).getStatusCode();
        switch(status) {
            case 6: // resolution required: ask the user to turn on location
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, 100);
                } catch (IntentSender.SendIntentException sendException) {
                    Log.i("GSP Util", "PendingIntent unable to execute request.");
                }
                // Returns without calling onRequest, even when the prompt fails to start; the
                // prompt's result comes back through the activity with request code 100.
                return;
            case 8502: // location settings cannot be changed
                Log.e("GSP Util", "Cannot update location.", e);
        }

        // Reached for 8502 and any other status.
        onRequest.invoke(Boolean.FALSE);
    }
}
