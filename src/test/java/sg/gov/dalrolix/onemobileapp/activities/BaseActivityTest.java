package sg.gov.dalrolix.onemobileapp.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.storage.TokenManager;

/** A 401 from a server tells the user the session expired; OK signs out and forgets the token. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void sessionErrorSignsOutOnOk() {
        new TokenManager().storeSessionToken("token-123");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertFalse(activity.handleSessionError(500));
        assertTrue(activity.handleSessionError(401));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(SessionStorage.Session.getAuthToken());
        assertTrue(activity.isFinishing());
    }
}
