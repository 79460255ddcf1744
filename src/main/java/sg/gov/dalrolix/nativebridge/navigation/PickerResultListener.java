/*
 * Settles a React promise from an activity result. RESULT_OK resolves it with a map of result,
 * resultCode and requestCode as strings. Any other code rejects it, with the request code as the
 * error code and the result code as the message.
 */
package sg.gov.dalrolix.nativebridge.navigation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public final class PickerResultListener extends BaseActivityEventListener {
    private final Promise promise;

    public PickerResultListener(Promise mPickerPromise) {
        this.promise = mPickerPromise;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        WritableMap event = Arguments.createMap();
        Log.d("ActivityResultListener", "onActivityResult = " + requestCode + " " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            event.putString("result", "success");
            // This branch is reached only when the code is RESULT_OK, whose value is -1, so this
            // field always holds "-1".
            event.putString("resultCode", String.valueOf(resultCode));
            event.putString("requestCode", String.valueOf(requestCode));

            promise.resolve(event);
        } else {
            // A cancelled launch with request code 7 rejects with code "7" and message "0", since
            // RESULT_CANCELED is 0.
            promise.reject(String.valueOf(requestCode), "" + String.valueOf(resultCode));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
