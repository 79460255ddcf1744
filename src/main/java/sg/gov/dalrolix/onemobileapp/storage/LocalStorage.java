/*
 * Static getters and setters over one private preferences file, reopened through the app context
 * on each call. Missing values default to 0 for longs, null for strings and -1 for the user type.
 * Lists are stored as Gson JSON strings and decoded anew on every read. All writes use apply, so
 * they reach disk asynchronously.
 */
package sg.gov.dalrolix.onemobileapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.CategoryCounter;

/**
 * Values kept on the device across sessions (shared preferences of the app).
 */
public final class LocalStorage {
    private static final String PREFS = "local_storage";

    private LocalStorage() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored time of 0.
     */
    private static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Saving null under a key is passed straight to the preferences editor.
     */
    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLastRetryTime() {
        return getLong("last_retry_time");
    }

    public static void setLastRetryTime(long time) {
        putLong("last_retry_time", time);
    }

    public static long getLastErrorTime() {
        return getLong("last_error_time");
    }

    public static void setLastErrorTime(long time) {
        putLong("last_error_time", time);
    }

    public static long getLastSyncTime() {
        return getLong("last_sync_time");
    }

    public static long getRetryTime() {
        return getLong("retry_time");
    }

    public static void saveRetryTime(long time) {
        putLong("retry_time", time);
    }

    public static String getHomeLatLng() {
        return getString("home_lat_lng");
    }

    public static void setHomeLatLng(String latLng) {
        putString("home_lat_lng", latLng);
    }

    /** The office is the work place set on the map. */
    public static String getOfficeLatLng() {
        // Reads the same key that setWorkLatLng writes, so office and work are one stored value.
        return getString("work_lat_lng");
    }

    public static void setWorkLatLng(String latLng) {
        putString("work_lat_lng", latLng);
    }

    public static void saveTransportConfig(List<TransportConfigResponse.Data> configs) {
        // The whole list is stored as one JSON string and replaces any earlier list.
        putString("transport_config", new Gson().toJson(configs));
    }

    public static List<TransportConfigResponse.Data> loadTransportConfig() {
        // With nothing saved, the string is null and Gson returns null rather than an empty list.
        return new Gson().fromJson(getString("transport_config"), new TypeToken<List<TransportConfigResponse.Data>>() {
        }.getType());
    }

    /**
     * Returns the same data as loadTransportConfig, decoded again on each call.
     */
    public static List<TransportConfigResponse.Data> getTransportConfigs() {
        return loadTransportConfig();
    }

    public static void saveClaimConfigs(List<TransportConfigResponse.Data> configs) {
        // Kept under a separate key from the transport config, although the element type is the
        // same.
        putString("claim_configs", new Gson().toJson(configs));
    }

    public static List<TransportConfigResponse.Data> loadClaimConfigs() {
        return new Gson().fromJson(getString("claim_configs"), new TypeToken<List<TransportConfigResponse.Data>>() {
        }.getType());
    }

    /** -1 when no user type was saved. */
    public static int getUserType() {
        // Reads -1 when no user type has been saved.
        return prefs().getInt("user_type", -1);
    }

    public static void setUserType(int userType) {
        prefs().edit().putInt("user_type", userType).apply();
    }

    /**
     * The token values are stored and returned exactly as passed, with no change made here.
     */
    public static String getEncryptedSessionToken() {
        return getString("enc_session_token");
    }

    public static void setEncryptedSessionToken(String value) {
        putString("enc_session_token", value);
    }

    public static String getEncryptedRefreshToken() {
        return getString("enc_refresh_token");
    }

    public static void setEncryptedRefreshToken(String value) {
        putString("enc_refresh_token", value);
    }

    public static String getEncryptedEmail() {
        return getString("enc_email");
    }

    public static void setEncryptedEmail(String value) {
        putString("enc_email", value);
    }

    /**
     * The JSON string is stored as is and is not parsed or checked here.
     */
    public static void saveLastMapCenter(String latLngJson) {
        putString("last_map_center", latLngJson);
    }

    public static String getLastMapCenter() {
        return getString("last_map_center");
    }

    public static List<CategoryCounter> getCategoryCounters() {
        // Null when no counters have been saved, the same as the config lists.
        return new Gson().fromJson(getString("category_counters"), new TypeToken<List<CategoryCounter>>() {
        }.getType());
    }

    public static void saveCategoryCounters(List<CategoryCounter> counters) {
        putString("category_counters", new Gson().toJson(counters));
    }
}
