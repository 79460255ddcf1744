package sg.gov.dalrolix.onemobileapp;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.datatheorem.android.trustkit.TrustKit;
import com.datatheorem.android.trustkit.reporting.BackgroundReporter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.onemobileapp.pinning.OkHttpClientFactory;
import sg.gov.dalrolix.onemobileapp.pinning.PinningReportReceiver;
import sg.gov.dalrolix.onemobileapp.reactnative.AppReactPackage;
import sg.gov.dalrolix.onemobileapp.reactnative.reactNativeEventEmitter.ReactNativeEventEmitterPackage;

/**
 * The Application: hosts the React Native shell (InitiateReactActivity) with the app's native modules, sets up
 * certificate pinning, the ACL and the module router, and holds the static accessors the app's classes use.
 * React Native loads its native libraries (SoLoader) itself when the shell's instance manager is built.
 */
public class App extends Application implements ReactApplication {
    private static App instance;
    private static boolean initialised;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new MainReactPackage(), new ReactNativeEventEmitterPackage(), new AppReactPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory());
        TrustKit.initializeWithNetworkSecurityConfiguration(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(new PinningReportReceiver(),
                new IntentFilter(BackgroundReporter.REPORT_VALIDATION_EVENT));
        ACLManager.getInstance().initialise(this);
        RouteManager.getInstance().init(this);
        initialised = true;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
