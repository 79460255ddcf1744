/*
 * Robolectric tests that point AppConfig at a MockWebServer through a system property, initialise
 * RouteManager and set a session token before each test. Each test asks the TransportManager for
 * its form config and checks both the recorded HTTP request and the ObserverObject delivered.
 * requestTransportConfig is the shared path: it registers the observer, starts the request and
 * pumps the main looper until a result arrives. tearDown clears the property, releases the manager
 * and stops the server, so each test starts from its own server URL.
 */
package sg.gov.dalrolix.core.dataLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Observer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.transport.manager.TransportManager;

/**
 * A module's manager, reached through RouteManager as the screens reach it, calls its server
 * (moved to a local one by the AppConfig setting) with the session token, and hands the result or
 * the server's error status to its observers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server.
     */
    private final MockWebServer server = new MockWebServer();
    private ObserverObject received;
    /**
     * Keeps the last result the manager published. The wait loop stops once this is non-null.
     */
    private final Observer observer = (observable, arg) -> received = (ObserverObject) arg;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.url("/").toString());
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        JWTAuthManager.getInstance().setToken("token-1");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(AppConfig.SERVER_URL_PROPERTY);
        RouteManager.getInstance().getTransportManager().release();
        server.shutdown();
    }

    @Test
    public void configRequestCarriesTokenToMovedServerAndIsCached() throws Exception {
        // One queued response serves the single config request.
        server.enqueue(new MockResponse().setBody("{\"UseCache\":true,\"data\":[]}"));

        ObserverObject result = requestTransportConfig();

        // takeRequest blocks until the manager's request has reached the server.
        RecordedRequest request = server.takeRequest();
        assertEquals("token-1", request.getHeader("dwp_auth_token"));
        assertTrue(request.getPath(), request.getPath().startsWith("/mtcs/api/v2/transportclaim/gethrpclaimsconfig"));
        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), result.getStatus());
        // A successful config body is kept in CorePreferences.
        assertTrue(CorePreferences.getTransportConfig(RouteManager.getInstance().getContext()).contains("\"UseCache\":true"));
        // The base URL is the server root, including the trailing slash.
        assertEquals(server.url("/").toString(), AppConfig.getHrpMiddlewareBaseUrl());
    }

    @Test
    public void errorStatusReachesObserverAsNewException() {
        server.enqueue(new MockResponse().setResponseCode(403)
                .setBody("{\"status\":\"ACTION_NOT_AUTHORIZED\",\"error\":\"No access to transport claims\"}"));

        ObserverObject result = requestTransportConfig();

        assertEquals(StatusEnum.STATUS.FAILED.getValue(), result.getStatus());
        // A failure carries the parsed server error as the first object.
        NewException error = (NewException) result.getObjects()[0];
        assertEquals("ACTION_NOT_AUTHORIZED", error.getStatus());
        assertTrue(error.toString().contains("ACTION_NOT_AUTHORIZED"));
        assertEquals("No access to transport claims", error.getErrorMsg());
    }

    private ObserverObject requestTransportConfig() {
        TransportManager manager = RouteManager.getInstance().getTransportManager();
        manager.addObserver(observer);
        manager.requestFormConfig();
        // Each of up to 500 rounds idles the main looper and then sleeps 10 ms, which gives work
        // on other threads about five seconds to finish.
        for (int i = 0; i < 500 && received == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no result from the manager", received);
        return received;
    }
}
