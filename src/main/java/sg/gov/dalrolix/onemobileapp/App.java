package sg.gov.dalrolix.onemobileapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The Application: holds the static accessors the app's classes use.
 */
public class App extends Application {
    private static App instance;
    private static boolean initialised;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialised = true;
        sg.gov.dalrolix.core.RouteManager.getInstance().init(this);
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
