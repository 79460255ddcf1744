package sg.gov.dalrolix.onemobileapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.ErrorMessage;

/**
 * Base of every native screen: analytics, the session-error handling and sign-out.
 */
public class BaseActivity extends AppCompatActivity {
    public FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Forgets the session (tokens, e-mail, staff detail, cached configs) and goes back to the app's start screen (the sign-in of the shell).
     *
     * @param userInitiated false when the session expired; passed to the start screen.
     */
    public void logout(boolean userInitiated) {
        LocalStorage.setEncryptedSessionToken(null);
        LocalStorage.setEncryptedRefreshToken(null);
        LocalStorage.setEncryptedEmail(null);
        SessionStorage.Session.setStaffDetail(null);
        JWTAuthManager.getInstance().release();
        CorePreferences.resetAppCache(this);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("user_initiated", userInitiated);
            startActivity(intent);
        }
        finishAffinity();
    }

    /**
     * Handles an HTTP status that means the session is no longer valid (401 or 403): tells the
     * user and signs out on OK. Returns false for any other status, which the caller handles.
     */
    public boolean handleSessionError(Integer code) {
        if (code == null) return false;
        if (code == 401 || code == 403) {
            AlertDialogs.showSessionExpiredAndSignOut(this);
            return true;
        }
        return false;
    }

    public boolean handleErrorCode(int code) {
        return handleSessionError(code);
    }

    /**
     * Tells the user the session expired; OK signs out.
     */
    public void handleSessionExpired(boolean userInitiated) {
        AlertDialogs.showSessionExpiredDialog(this, "", new AlertDialogs.DialogCallback() {
            @Override
            public void onPositiveClick(int requestCode, String tag) {
                logout(userInitiated);
            }

            @Override
            public void onNegativeClick(int requestCode, String tag) {
            }
        });
    }

    public void showAlert(ErrorMessage message) {
        AlertDialogs.showWhenResumed(this, 0, message.name(), null, getString(message.getStrRes()), R.string.ok, -1, true, null);
    }
}
