package sg.gov.dalrolix.onemobileapp.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;

/** The session token and e-mail that TokenManager stores encrypted are what the session hands out. */
@RunWith(RobolectricTestRunner.class)
public class SessionStorageTest {

    @Test
    public void storedTokenIsKeptEncryptedAndReadBackBySession() {
        JWTAuthManager.getInstance().release(); // no sign-in in this process: the stored token is the session's
        TokenManager tokens = new TokenManager();
        assertTrue(tokens.storeSessionToken("token-123"));
        assertTrue(tokens.storeEmail("officer@agency.example"));

        assertFalse(LocalStorage.getEncryptedSessionToken().contains("token-123"));
        assertEquals("token-123", SessionStorage.Session.getAuthToken());
        assertEquals("officer@agency.example", SessionStorage.Session.getUserIdentifier());
    }
}
