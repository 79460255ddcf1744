/*
 * Keeps app-wide cached values in one private SharedPreferences file through pairs of static get
 * and put methods, each pair reading or writing one fixed key. Most values are strings the caller
 * already holds, often serialized text. The leave config is the exception: it is turned to and
 * from JSON here with Gson. The getters and putters all reach the store through getPref, which
 * opens it on first use and reuses it afterwards. resetAppCache clears most keys by writing null
 * through the same put methods.
 */
package sg.gov.dalrolix.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Set;

import sg.gov.dalrolix.core.leave.model.LeaveConfigResponse;

public class CorePreferences {

    /**
     * Name of the single preferences file. Every key below lives in this one file, so the key
     * strings must stay distinct from each other.
     */
    private static final String PREF_ID = "govtech_pref";
    /**
     * These key strings are what is written to disk. Renaming one makes any value already stored
     * under the old name unreachable by the getters.
     */
    private static final String PREF_TRANSPORT_CONFIG = "transport_config";
    private static final String PREF_TRANSPORT_VOCO = "transport_voco";
    private static final String PREF_TRANSPORT_CLAIMANT = "transport_claimant";
    private static final String PREF_LEAVE_CONFIG = "leave_config";
    private static final String PREF_OVERSEA_TRAVEL_CONFIG = "overseas_travel_config";
    private static final String PREF_TIMESHEET_ASSIGNMENT = "timesheet_assignment";
    private static final String PREF_TIMESHEET_CONFIG = "timesheet_config";
    private static final String PREF_OVERSEAS_CONFIG = "overseas_config";
    private static final String PREF_MULTIPERSONA = "multi_persona";
    private static final String PREF_IS_MULTIPERSONA = "is_multi_persona";
    private static final String PREF_CSRF_TOKEN = "csrf-token";
    private static final String PREF_COOKIES = "cookies";
    private static final String PREF_PEERNO = "myPeerNo";
    private static final String PREF_CLINIC = "clinic";
    private static final String PREF_VOCO = "voco";
    private static final String PREF_MEDICAL_CONFIG = "medical_config";
    private static final String PREF_MEDICAL_UTILISE_AMT = "medical_utilise_amount";
    private static final String PREF_DENTAL_CONFIG = "dental_config";
    private static final String PREF_DENTAL_UTILISE_AMT = "dental_utilise_amount";
    private static final String PREF_ACCESS_CONTROL = "access_control";
    private static final String PREF_TIMESHEET_RECORDS = "timesheet_records";

    /**
     * Store shared by every method. It stays null until the first getPref call and is never reset.
     */
    private static SharedPreferences pref;

    /**
     * Opens the file with MODE_PRIVATE, which keeps it to this app, using the Context of the first
     * call only. Later calls return the cached instance and ignore the Context they pass.
     */
    private static SharedPreferences getPref(Context context) {
        if (pref == null) {
            pref = context.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
        }
        return pref;
    }

    public static String getTransportConfig(Context context) {
        return getPref(context).getString(PREF_TRANSPORT_CONFIG, null);
    }

    public static void putTransportConfig(Context context, String config) {
        // apply() changes the in-memory values at once, so a following get sees the new value,
        // while the disk write runs in the background. Passing null removes the key, after which
        // the getter returns its default of null.
        getPref(context).edit().putString(PREF_TRANSPORT_CONFIG, config).apply();
    }

    public static String getTransportVoco(Context context) {
        return getPref(context).getString(PREF_TRANSPORT_VOCO, null);
    }

    public static void putTransportVoco(Context context, String config) {
        getPref(context).edit().putString(PREF_TRANSPORT_VOCO, config).apply();
    }

    public static String getTransportClaimant(Context context) {
        return getPref(context).getString(PREF_TRANSPORT_CLAIMANT, null);
    }

    public static void putTransportClaimant(Context context, String config) {
        getPref(context).edit().putString(PREF_TRANSPORT_CLAIMANT, config).apply();
    }

    /**
     * Returns null when nothing is stored, without calling Gson. Otherwise the stored text is
     * passed to Gson.fromJson with LeaveConfigResponse.class.
     */
    public static LeaveConfigResponse getLeaveConfig(Context context) {
        LeaveConfigResponse data;
        // The raw text is read first, so nothing is parsed when the key is absent. fromJson throws
        // if the stored text is not valid JSON for this class.
        String x = getPref(context).getString(PREF_LEAVE_CONFIG, null);
        if (x != null) {
            Gson gson = new Gson();
            data = gson.fromJson(x, LeaveConfigResponse.class);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Stores under the leave key whatever string Gson.toJson returns for config.
     */
    public static void putLeaveConfig(Context context, LeaveConfigResponse config) {
        Gson gson = new Gson();
        // For a null config Gson produces the text null rather than a missing value, so the key
        // stays present. getLeaveConfig then hands that text to fromJson, which yields null, so
        // callers still see null.
        String x = gson.toJson(config);
        getPref(context).edit().putString(PREF_LEAVE_CONFIG, x).apply();
    }

    // for timesheet
    public static void putTimesheetMonthlyEntry(Context context, String json) {
        // getPref is called once for the check and again for the write. The first of these calls
        // also opens and caches the store if nothing else has yet.
        if (getPref(context) != null) {
            getPref(context).edit().putString(PREF_TIMESHEET_RECORDS, json).apply();
        }
    }

    public static String getTimesheetMonthlyEntry(Context context) {
        // Same guard as the put. With no store the result is null, the same as when no records
        // were ever saved.
        if (getPref(context) != null) {
            return getPref(context).getString(PREF_TIMESHEET_RECORDS, null);
        }
        return null;
    }

    public static String getOverseasTravelConfig(Context context) {
        return getPref(context).getString(PREF_OVERSEA_TRAVEL_CONFIG, null);
    }

    public static void putOverseasTravelConfig(Context context, String config) {
        getPref(context).edit().putString(PREF_OVERSEA_TRAVEL_CONFIG, config).apply();
    }

    public static String getTimeSheetAssignment(Context context) {
        return getPref(context).getString(PREF_TIMESHEET_ASSIGNMENT, null);
    }

    public static void putTimeSheetAssignment(Context context, String config) {
        getPref(context).edit().putString(PREF_TIMESHEET_ASSIGNMENT, config).apply();
    }

    public static void putTimeSheetConfig(Context context, String config) {
        getPref(context).edit().putString(PREF_TIMESHEET_CONFIG, config).apply();
    }

    public static String getTimeSheetConfig(Context context) {
        return getPref(context).getString(PREF_TIMESHEET_CONFIG, null);
    }

    public static String getOverseasConfig(Context context) {
        return getPref(context).getString(PREF_OVERSEAS_CONFIG, null);
    }

    public static void putOverseasConfig(Context context, String config) {
        getPref(context).edit().putString(PREF_OVERSEAS_CONFIG, config).apply();
    }

    public static String getCSRFToken(Context context) {
        return getPref(context).getString(PREF_CSRF_TOKEN, null);
    }

    public static void putCSRFToken(Context context, String token) {
        getPref(context).edit().putString(PREF_CSRF_TOKEN, token).apply();
    }

    public static void putCookiesStringSet(Context context, Set<String> cookies) {
        // The set is handed to the editor as given. The SharedPreferences contract forbids
        // changing a stored set afterwards, so pass a new set whenever the cookies change.
        getPref(context).edit().putStringSet(PREF_COOKIES, cookies).apply();
    }

    public static Set<String> getCookiesStringSet(Context context) {
        // The returned set belongs to the store and must not be modified; copy it before editing.
        // The result is null when no cookies are stored.
        return getPref(context).getStringSet(PREF_COOKIES, null);
    }

    public static String getMultiPersona(Context context) {
        return getPref(context).getString(PREF_MULTIPERSONA, null);
    }

    public static void putMultiPersona(Context context, String data) {
        getPref(context).edit().putString(PREF_MULTIPERSONA, data).apply();
    }

    public static boolean getIsMultiPersona(Context context) {
        // Defaults to false when never written. resetAppCache leaves this flag alone, so it can
        // stay true after the persona data itself has been removed.
        return getPref(context).getBoolean(PREF_IS_MULTIPERSONA, false);
    }

    public static void putIsMultiPersona(Context context, boolean data) {
        getPref(context).edit().putBoolean(PREF_IS_MULTIPERSONA, data).apply();
    }

    public static String getMyPeerNo(Context context) {
        // The empty string comes back only in the branch where getPref gives null. When the store
        // exists but the key is absent the result is null, so callers must handle both.
        if (getPref(context) != null) {
            return getPref(context).getString(PREF_PEERNO, null);
        } else {
            return "";
        }
    }

    public static void putMyPeerNo(Context context, String data) {
        getPref(context).edit().putString(PREF_PEERNO, data).apply();
    }

    public static String getClinic(Context context) {
        return getPref(context).getString(PREF_CLINIC, null);
    }

    public static void putClinic(Context context, String data) {
        getPref(context).edit().putString(PREF_CLINIC, data).apply();
    }

    public static String getVoco(Context context) {
        return getPref(context).getString(PREF_VOCO, null);
    }

    public static void putVoco(Context context, String data) {
        getPref(context).edit().putString(PREF_VOCO, data).apply();
    }

    public static String getMedicalConfig(Context context) {
        return getPref(context).getString(PREF_MEDICAL_CONFIG, null);
    }

    public static void putMedicalConfig(Context context, String data) {
        getPref(context).edit().putString(PREF_MEDICAL_CONFIG, data).apply();
    }

    public static String getMedicalUtiliseAmt(Context context) {
        return getPref(context).getString(PREF_MEDICAL_UTILISE_AMT, null);
    }

    public static void putMedicalUtiliseAmt(Context context, String data) {
        getPref(context).edit().putString(PREF_MEDICAL_UTILISE_AMT, data).apply();
    }

    public static String getDentalConfig(Context context) {
        return getPref(context).getString(PREF_DENTAL_CONFIG, null);
    }

    public static void putDentalConfig(Context context, String data) {
        getPref(context).edit().putString(PREF_DENTAL_CONFIG, data).apply();
    }

    public static String getDentalUtiliseAmt(Context context) {
        return getPref(context).getString(PREF_DENTAL_UTILISE_AMT, null);
    }

    public static void putDentalUtiliseAmt(Context context, String data) {
        getPref(context).edit().putString(PREF_DENTAL_UTILISE_AMT, data).apply();
    }

    public static void putAccessControl(Context context, String data) {
        if (getPref(context) != null) {
            getPref(context).edit().putString(PREF_ACCESS_CONTROL, data).apply();
        }
    }

    public static String getAccessControl(Context context) {
        if (getPref(context) != null) {
            return getPref(context).getString(PREF_ACCESS_CONTROL, null);
        }
        return null;
    }

    public static void resetAppCache(Context context) {
        // Each put with null removes its key, except putLeaveConfig, which stores Gson's text for
        // null. Keys not touched here are the timesheet assignment, the timesheet monthly records
        // and the multi-persona flag, so those values outlive a reset.
        putAccessControl(context, null);
        putTransportConfig(context, null);
        putLeaveConfig(context, null);
        putTimeSheetConfig(context, null);
        putMedicalConfig(context, null);
        putDentalConfig(context, null);
        putOverseasConfig(context, null);
        putTransportVoco(context, null);
        putLeaveConfig(context, null);
        putTransportVoco(context, null);
        putTransportClaimant(context, null);
        putVoco(context, null);
        // The peer number is removed, so getMyPeerNo returns null afterwards, not the empty
        // string.
        putMyPeerNo(context, null);
        putClinic(context, null);
        putMedicalUtiliseAmt(context, null);
        putDentalUtiliseAmt(context, null);
        putCSRFToken(context, null);
        putOverseasTravelConfig(context, null);
        // Writing a null set removes the cookies key, so getCookiesStringSet returns null until
        // new cookies are put.
        putCookiesStringSet(context, null);
        putMultiPersona(context, null);
    }
}
