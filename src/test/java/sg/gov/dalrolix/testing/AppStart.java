package sg.gov.dalrolix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.dataLayer.AppConfig;
import sg.gov.dalrolix.nativebridge.navigation.NavigationManager;
import sg.gov.dalrolix.onemobileapp.reactnative.route.RouteManager;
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

    private AppStart(StubServer server) {
        this.server = server;
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The device is online: the active network has the internet capability NetworkMonitor checks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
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
        return start;
    }

    /** Runs what the main thread has been handed (Retrofit delivers its callbacks there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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
