/*
 * Stores and reads the map token and its expiry in one private SharedPreferences file. The token
 * is saved as Gson JSON and rebuilt into a TokenResponse on read, while the expiry is stored as a
 * plain string under its own key. Writes use apply, which commits to disk asynchronously while
 * updating the in-memory values at once, so a read that follows a write sees the new value.
 */
package sg.gov.dalrolix.onemap.onemap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import sg.gov.dalrolix.onemap.onemap.Model.Response.TokenResponse;

public class Preference {

    private static final String PREF_ID = "onemap_pref";

    private static final String PREF_ONE_MAP_EXPIRY = "oneMapExpiry";
    private static final String PREF_ONE_MAP_TOKEN = "oneMapToken";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
    }

    public static String getOneMapExpiry(Context context) {
        return getPref(context).getString(PREF_ONE_MAP_EXPIRY, null);
    }

    /**
     * Returns null when no token has been stored, or after removeOneMapToken has run.
     */
    public static TokenResponse getOneMapToken(Context context) {
        String json = getPref(context).getString(PREF_ONE_MAP_TOKEN, null);
        if (json != null) {
            return new Gson().fromJson(json, TokenResponse.class);
        }
        return null;
    }

    /**
     * The expiry is stored under its own key, so removeOneMapToken leaves it in place.
     */
    public static void putOneMapExpiry(Context context, String value) {
        getPref(context).edit().putString(PREF_ONE_MAP_EXPIRY, value).apply();
    }

    public static void putOneMapToken(Context context, TokenResponse tokenResponse) {
        // A null tokenResponse stores a null string, which SharedPreferences treats as removing
        // the key, so a later getOneMapToken returns null.
        String json = tokenResponse == null ? null : new Gson().toJson(tokenResponse);
        getPref(context).edit().putString(PREF_ONE_MAP_TOKEN, json).apply();
    }

    public static void removeOneMapToken(Context context) {
        getPref(context).edit().remove(PREF_ONE_MAP_TOKEN).apply();
    }
}
