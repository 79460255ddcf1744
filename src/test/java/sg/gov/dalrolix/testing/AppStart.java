package sg.gov.dalrolix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Observable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.cico.manager.HrpCicoManager;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.cscCard.manager.HrpCscCardManager;
import sg.gov.dalrolix.core.dental.manager.HRKioskDentalManager;
import sg.gov.dalrolix.core.leave.manager.HRKioskLeaveManager;
import sg.gov.dalrolix.core.leave.manager.HRPLeaveManager;
import sg.gov.dalrolix.core.medical.manager.HRKioskMedicalManager;
import sg.gov.dalrolix.core.overseasTravel.manager.HRPSOverseasTravelManager;
import sg.gov.dalrolix.core.timesheet.manager.HRPSNodeTimeSheetManager;
import sg.gov.dalrolix.core.timesheet.manager.HRPSTimeSheetManager;
import sg.gov.dalrolix.core.transport.manager.HRKioskTransportManager;
import sg.gov.dalrolix.core.transport.manager.HRPSNodeTransportManager;
import sg.gov.dalrolix.core.dataLayer.AppConfig;
import sg.gov.dalrolix.nativebridge.navigation.NavigationManager;
import sg.gov.dalrolix.onemobileapp.reactnative.route.RouteManager;
import sg.gov.dalrolix.onemobileapp.storage.TokenManager;
import sg.gov.dalrolix.stubserver.StubServer;

/**
 * Plays the JS side of the start under Robolectric: signs in through JWTAuthManager against the stub server,
 * hands the ACL and the module's system of record to the RN RouteManager module and opens a screen through
 * NavigationManager, the way the React Native shell did. Tests then build the returned intent's activity.
 */
public final class AppStart {
    public final StubServer server;
    public final ReactApplicationContext reactContext;
    /** The activity that hosted the React Native shell; module screens are started from it. */
    public final Activity host;
    /** The events native code sent to JS: each is {event name, params}. */
    public final List<Object[]> jsEvents = new ArrayList<>();

    private AppStart(StubServer server) {
        this.server = server;
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.url());
        // A fresh app process: earlier tests in this JVM leave observers on the managers and a system chosen.
        for (Observable manager : new Observable[]{ACLManager.getInstance(), CommonManager.getInstance(),
                JWTAuthManager.getInstance(), HRPLeaveManager.INSTANCE, HRKioskLeaveManager.getInstance(),
                HRPSNodeTimeSheetManager.getInstance(), HRPSTimeSheetManager.getInstance(),
                HRPSNodeTransportManager.getInstance(), HRKioskTransportManager.getInstance(),
                HRKioskMedicalManager.getInstance(), HRKioskDentalManager.getInstance(), HrpCicoManager.INSTANCE,
                HrpCscCardManager.INSTANCE, HRPSOverseasTravelManager.INSTANCE}) {
            manager.deleteObservers();
        }
        ReflectionHelpers.setField(sg.gov.dalrolix.core.RouteManager.getInstance(), "mCurrentSystem",
                ACLEnum.SYSTEM_OF_RECORDS.UNKNOWN);
        ReflectionHelpers.setField(ACLManager.getInstance(), "_isHRPS", false);
        ReflectionHelpers.setField(ACLManager.getInstance(), "_isHRKiosk", false);
        // The device is online (Robolectric's network has no internet capability until told).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                // JS's device event emitter: records what native code emits.
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(),
                        new Class<?>[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class},
                        (proxy, method, args) -> jsEvents.add(args)));
            }
        };
        reactContext.onHostResume(host);
    }

    /** Starts the stub server and signs in as the given user. */
    public static AppStart signIn(String user, String password) {
        AppStart start = new AppStart(StubServer.start());
        JWTAuthManager.getInstance().setToken(null);
        JWTAuthManager.getInstance().login(user, password);
        for (int i = 0; i < 500 && JWTAuthManager.getInstance().getToken() == null; i++) {
            idle();
        }
        // The shell kept the signed-in e-mail, by which favourites, Home, Work and recent places are kept.
        if (JWTAuthManager.getInstance().getToken() != null) {
            new TokenManager().storeEmail(user);
        }
        return start;
    }

    /** Runs what the main thread has been handed (Retrofit delivers its callbacks there). */
    public static void idle() {
        // Runs the main looper until no HTTP call is in flight (OkHttp names its thread after the URL while a call
        // runs, up to the callback being posted) and nothing is due on the looper, three checks in a row.
        long end = System.currentTimeMillis() + 30_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            quiet = callInFlight() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    private static boolean callInFlight() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        int n = root.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if (threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** JS fetched the ACL with the session token and handed it over, then the system of record of the module. */
    public AppStart handOver(String moduleId) throws Exception {
        Request request = new Request.Builder().url(server.url() + "core/api/v3/acl")
                .header(StubServer.TOKEN_HEADER, JWTAuthManager.getInstance().getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            RouteManager routeManager = new RouteManager(reactContext);
            routeManager.setACLResponse(response.body().string());
            routeManager.setCurrentSystem(moduleId);
        }
        return this;
    }

    /** NavigationManager.navigateWithPersona as JS calls it; returns the intent of the activity it started. */
    public Intent navigateWithPersona(String screenName, String faId, int numOfPersona, String roleName,
                                      String personaJson, ReadableMap extras) throws Exception {
        new NavigationManager(reactContext).navigateWithPersona(screenName, faId, numOfPersona, roleName, personaJson, extras);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }
}
