/*
 * Turns the result of a launched activity into a one-off event for the React side, tagged with the
 * screen name given at construction. It listens on the React context, sends one bundle through
 * Emitter when any activity result arrives, then removes itself. The request code is only logged,
 * so whichever result comes in first while it is registered triggers the event.
 */
package sg.gov.dalrolix.nativebridge.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactContext;

import notify.app.event.emit.util.Emitter;

public final class NavigationResultListener extends BaseActivityEventListener {
    private final String screenName;
    private final ReactContext reactContext;
    private Emitter emitter;

    public NavigationResultListener(ReactContext reactContext, String screenName) {
        this.reactContext = reactContext;
        this.screenName = screenName;
        this.emitter = new Emitter();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d("ActivityResultListener", "onActivityResult = " + requestCode + " " + resultCode);
        Bundle event = new Bundle();
        // Only RESULT_OK reads as "success"; RESULT_CANCELED and every other code becomes "error".
        event.putString("result", resultCode == Activity.RESULT_OK ? "success" : "error");
        event.putString("screenName", screenName);
        emitter.emit(reactContext, "EVENT_ACTIVITY_RESULT", event);
        // Unregistering after the first result makes each registration fire once, so every new
        // launch needs a fresh listener added.
        reactContext.removeActivityEventListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
