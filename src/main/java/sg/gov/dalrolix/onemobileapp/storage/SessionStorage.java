package sg.gov.dalrolix.onemobileapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDetail;

/**
 * The signed-in user's session: the sign-in token, and what TokenManager stored encrypted.
 */
public final class SessionStorage {
    private static final String PREFS = "session_storage";

    private SessionStorage() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** What OneMapAPIManager sends to the backend for a OneMap token: the session's token. */
    public static String getOneMapConfig() {
        return Session.getSessionToken();
    }

    public static final class Session {
        private Session() {
        }

        /** The token of the current sign-in, else the one kept encrypted by TokenManager. */
        public static String getSessionToken() {
            String token = JWTAuthManager.getInstance().getToken();
            if (token != null) return token;
            String encrypted = LocalStorage.getEncryptedSessionToken();
            return encrypted == null ? null : new TokenManager().decryptSessionToken(encrypted);
        }

        public static String getAuthToken() {
            return getSessionToken();
        }

        public static String getEmail() {
            String encrypted = LocalStorage.getEncryptedEmail();
            return encrypted == null ? null : new TokenManager().decryptEmail(encrypted);
        }

        /** The signed-in user is identified by the e-mail address. */
        public static String getUserIdentifier() {
            return getEmail();
        }

        public static String getOneMapApiKey() {
            return getOneMapConfig();
        }

        public static StaffDetail getStaffDetail() {
            return new Gson().fromJson(prefs().getString("staff_detail", null), StaffDetail.class);
        }

        public static void setStaffDetail(StaffDetail detail) {
            prefs().edit().putString("staff_detail", new Gson().toJson(detail)).apply();
        }

        public static StaffDetail getCurrent() {
            return getStaffDetail();
        }

        public static void setCurrent(StaffDetail detail) {
            setStaffDetail(detail);
        }
    }
}
