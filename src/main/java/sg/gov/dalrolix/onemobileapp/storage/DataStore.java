/*
 * Keeps one cached string, the OneMap credential JSON, in a private preferences file. The nested
 * Cache class forwards to the same key, so both ways of reading and writing share one value.
 */
package sg.gov.dalrolix.onemobileapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import sg.gov.dalrolix.onemobileapp.App;

/**
 * Cached server data: the OneMap credential (JSON of the credential answer).
 */
public final class DataStore {
    private static final String PREFS = "data_store";

    private DataStore() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCredential() {
        // Null when nothing has been saved yet.
        return prefs().getString("onemap_credential", null);
    }

    public static void saveCredential(String credentialJson) {
        // Written asynchronously with apply, but reads in this process see the new value at once.
        prefs().edit().putString("onemap_credential", credentialJson).apply();
    }

    /**
     * Only forwards to the outer methods. It adds no separate storage.
     */
    public static final class Cache {
        private Cache() {
        }

        public static String getCredentialJson() {
            return getCredential();
        }

        public static void saveCredentialJson(String credentialJson) {
            saveCredential(credentialJson);
        }
    }
}
