// Stand-in for the event-emitter helper of an outside React Native library that is not served by any registry
// here: only the member the app calls. It hands the event to the JS side through React Native's device event emitter.
package notify.app.event.emit.util;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class Emitter {

    public void emit(ReactContext reactContext, String eventName, Bundle params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, Arguments.fromBundle(params));
    }
}
