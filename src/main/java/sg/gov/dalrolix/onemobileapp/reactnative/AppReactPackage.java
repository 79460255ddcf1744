/*
 * Supplies React Native with four native modules built on the given context and no custom view
 * managers.
 */
package sg.gov.dalrolix.onemobileapp.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sg.gov.dalrolix.nativebridge.navigation.NavigationManager;
import sg.gov.dalrolix.onemobileapp.reactnative.qrcode.QRCodeGenerator;
import sg.gov.dalrolix.onemobileapp.reactnative.route.RouteManager;
import sg.gov.dalrolix.onemobileapp.reactnative.storage.StorageManager;

/**
 * Registers the app's native modules with React Native: NavigationManager, RouteManager, StorageManager and
 * QRCodeGenerator, the names that JS calls.
 */
public final class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // New module instances are made on every call, each holding the context. The returned list
        // has a fixed size.
        return Arrays.asList(
                new NavigationManager(reactContext),
                new RouteManager(reactContext),
                new StorageManager(reactContext),
                new QRCodeGenerator(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native UI components are exposed to JS.
        return Collections.emptyList();
    }
}
