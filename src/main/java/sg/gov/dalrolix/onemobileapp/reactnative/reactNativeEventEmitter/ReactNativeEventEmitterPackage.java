/*
 * Registers the event emitter module with React Native and keeps a handle to the instance the
 * bridge receives, so native code can fetch it with getModule and call sendEvent on it. No view
 * managers are supplied.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.reactNativeEventEmitter;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class ReactNativeEventEmitterPackage implements ReactPackage {

    /**
     * Null until createNativeModules runs, and each call replaces it with a fresh module.
     */
    private ReactNativeEventEmitterModule module;

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return CollectionsKt.emptyList();
    }

    public final ReactNativeEventEmitterModule getModule() {
        return module;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        module = new ReactNativeEventEmitterModule(reactContext);
        modules.add(module);
        return modules;
    }
}
