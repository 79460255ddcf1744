/*
 * Native module that pushes named events with a map payload to JavaScript listeners through the
 * device event emitter. sendEvent is not a ReactMethod, so only native code calls it, and it emits
 * on whichever context is passed rather than its own.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.reactNativeEventEmitter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Objects;

public final class ReactNativeEventEmitterModule extends ReactContextBaseJavaModule {

    public ReactNativeEventEmitterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactNativeEventEmitter";
    }

    public final void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(Objects.requireNonNull(eventName), params);
    }
}
