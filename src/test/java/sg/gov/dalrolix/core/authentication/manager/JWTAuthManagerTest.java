/*
 * Robolectric tests that sign in through AppStart, then drive JWTAuthManager and ACLManager and
 * read each result from the ObserverObject those managers publish. The next helper subscribes,
 * idles until an event arrives and unsubscribes, so each call's result is collected before the
 * next call is made. tearDown closes the server and removes all observers from both singletons, so
 * one test's listeners cannot receive another test's events.
 */
package sg.gov.dalrolix.core.authentication.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.authentication.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.stubserver.AuthRoutes;
import sg.gov.dalrolix.testing.AppStart;

/** Sign-in and password jobs of the start, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JWTAuthManagerTest {
    private static final String USER = "officer@example.gov";
    /**
     * Each test assigns this, because tearDown closes its server.
     */
    private AppStart start;
    /**
     * Events that arrive together queue here, and next returns the earliest one first.
     */
    private final List<ObserverObject> events = new ArrayList<>();

    @After
    public void tearDown() {
        start.server.close();
        JWTAuthManager.getInstance().deleteObservers();
        ACLManager.getInstance().deleteObservers();
    }

    /**
     * Polls for at most 500 idle rounds. If no event arrives, events.remove(0) throws and the test
     * fails. deleteObservers removes every observer of the source, not only the one added here.
     */
    private ObserverObject next(java.util.Observable source) {
        source.addObserver((o, arg) -> events.add((ObserverObject) arg));
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            AppStart.idle();
        }
        source.deleteObservers();
        return events.remove(0);
    }

    @Test
    public void signedInTokenIsSentByLaterCallsAndTheAclAnswersModules() {
        start = AppStart.signIn(USER, "secret");
        assertNotNull(JWTAuthManager.getInstance().getToken());

        ACLManager.getInstance().getAccessControlLevel();
        // The ACL answer arrives asynchronously, so the test waits for it before checking access.
        ObserverObject acl = next(ACLManager.getInstance());

        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), acl.getStatus());
        assertTrue(ACLManager.getInstance().hasAccess(ACLEnum.ACCESS_CONTROL_MODULE_ID.LEAVE.getValue()));
        // For this user, LEAVE is granted and PAYSLIP is not.
        assertTrue(!ACLManager.getInstance().hasAccess(ACLEnum.ACCESS_CONTROL_MODULE_ID.PAYSLIP.getValue()));
    }

    @Test
    public void emptyPasswordIsRefusedAndNoTokenKept() {
        start = AppStart.signIn(USER, "");
        // The start keeps the e-mail only for a sign-in that succeeded.
        assertNull(LocalStorage.getEncryptedEmail());
        // Logs in again directly so the failure can be observed as a LOGIN event.
        JWTAuthManager.getInstance().login(USER, "");
        ObserverObject result = next(JWTAuthManager.getInstance());

        assertEquals(StatusEnum.STATUS.FAILED.getValue(), result.getStatus());
        assertEquals(EndpointEnum.API.LOGIN.getValue(), result.getApiId());
        assertNull(JWTAuthManager.getInstance().getToken());
    }

    @Test
    public void changedPasswordAndResetWithActivationPasswordSignIn() throws Exception {
        start = AppStart.signIn(USER, "secret");
        JWTAuthManager auth = JWTAuthManager.getInstance();

        auth.changePassword(USER, "secret", "changed1");
        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), next(auth).getStatus());
        // After the change, the old password has to fail.
        auth.login(USER, "secret");
        assertEquals(StatusEnum.STATUS.FAILED.getValue(), next(auth).getStatus());

        // The user asks for an activation password (the JS side calls forgot password).
        new OkHttpClient().newCall(new Request.Builder().url(start.server.url() + "gateway/api/v2/authentication/forgotpassword")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"wogEmailID\":\"" + USER + "\"}"))
                .build()).execute().close();
        // Reads the activation password that the forgot-password request made on the server side.
        String activation = start.server.routes(AuthRoutes.class).activationPasswordOf(USER);
        // Clearing the token means a token afterwards can only have come from resetPassword.
        auth.setToken(null);
        auth.resetPassword(USER, activation, "changed2");
        ObserverObject reset = next(auth);
        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), reset.getStatus());
        assertNotNull(auth.getToken());

        // Biometric setup is accepted with the password set by the reset.
        auth.setupBio(USER, "changed2");
        ObserverObject bio = next(auth);
        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), bio.getStatus());
        assertEquals(EndpointEnum.API.SETUP_BIO.getValue(), bio.getApiId());
    }
}
