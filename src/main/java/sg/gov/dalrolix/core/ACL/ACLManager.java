/*
 * Holds one process-wide access-control state: a parsed ACL response, a flat list of its modules
 * and two flags for the HRPS and HR kiosk systems of records. The response comes from an
 * asynchronous API call, from memory, or from JSON kept in CorePreferences with a settable default
 * string as fallback. Each successful load flattens the per-system module lists into the shared
 * list and notifies Observable observers with an ObserverObject carrying the response, that list
 * and whether the data came from memory. hasAccess and getSystemOfRecord answer queries by
 * matching module IDs in that data, and getSystemOfRecord also sets the flags. A Context supplied
 * through initialise is needed before API results are persisted, and release drops the singleton
 * so the next getInstance builds a fresh manager.
 */
package sg.gov.dalrolix.core.ACL;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

import sg.gov.dalrolix.core.ACL.ACLEnum.ACCESS_CONTROL_MODULE_ID;
import sg.gov.dalrolix.core.ACL.ACLEnum.SYSTEM_OF_RECORDS;
import sg.gov.dalrolix.core.ACL.api.ApiInterface;
import sg.gov.dalrolix.core.ACL.enumeration.EndpointEnum.API;
import sg.gov.dalrolix.core.ACL.model.ACLResponse;
import sg.gov.dalrolix.core.ACL.model.ACLResponse.Module;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum.STATUS;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;

/**
 * Manages the access control list (ACL) of the modules, loading it from the API or from
 * shared preferences and notifying observers with the result.
 */
public final class ACLManager extends Observable {

    /**
     * Static holder whose getInstance creates and returns the shared manager.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The one shared manager. Companion.getInstance sets it and release clears it.
     */
    private static ACLManager INSTANCE;
    private final String TAG = ACLManager.class.getSimpleName();
    /**
     * Shared flat module list. flattenModules and setModuleArrayList clear and refill it in place,
     * and getModuleArrayList and the observer payloads hand out this same instance, so anyone
     * holding it sees later reloads.
     */
    private final ArrayList<Module> mModuleArrayList = new ArrayList();
    @Nullable
    private ACLResponse mACLResponse;
    /**
     * Needed to read and write CorePreferences and to show the toast. It is set only by
     * initialise.
     */
    @Nullable
    private Context mContext;
    /**
     * JSON text that is parsed when CorePreferences holds no ACL string. It is set by
     * setDefaultSharedPrefsConfig.
     */
    private String defaultSharedPrefsConfig;
    private CommonManager mCommonManager;
    /**
     * Set only through setApiInterface. While it is null, getApiService builds a client on each
     * call without storing it.
     */
    private ApiInterface mApi;
    /**
     * Both flags only become true, through toggleSystemOfRecords, and go back to false only in
     * release.
     */
    private boolean _isHRPS;
    private boolean _isHRKiosk;

    private ACLManager() {
    }

    /**
     * The marker argument is ignored, and Companion.getInstance passes null.
     */
    public ACLManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private static void defaultSharedPrefsConfig$annotations() {
    }

    /**
     * Locks on the ACLManager class and then, inside Companion.getInstance, on the Companion
     * object.
     */
    public static final synchronized ACLManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * This is a proxy method with pre-configured arguments to save code.
     *
     * @param status                  - current state of connection.
     * @param statusCodeWithArguments - arguments to be passed
     * @return ObserverObject - the main object to be sent back.
     */
    private ObserverObject createACLObservableObject(
            final STATUS status, final Object[] statusCodeWithArguments) {
        // Every ACL notification carries the same three fixed codes (CORPORATE, ACL and GET_ACL),
        // varying only in status and arguments.
        return new ObserverObject(
                status.getValue(),
                SYSTEM_OF_RECORDS.CORPORATE.getValue(),
                ACCESS_CONTROL_MODULE_ID.ACL.getValue(),
                API.GET_ACL.getValue(),
                statusCodeWithArguments);
    }

    /**
     * Runs on each response received from the API before that response is stored. It only ever
     * shows a toast and never changes state.
     */
    private void debugCheckToast(final ACLResponse aclResponse) {
        if (!aclResponse.isValid() && !StringsKt.equals("production","production",true)) {
            Toast.makeText(mContext, "ACL List Empty ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exact, case-sensitive match on the enum names: "hrps" gives HRPS, while "HRPS" falls through
     * to UNKNOWN.
     */
    private SYSTEM_OF_RECORDS findRecordByName(final String systemRecordName) {
        SYSTEM_OF_RECORDS systemOfRecords = null;
        for (SYSTEM_OF_RECORDS system : SYSTEM_OF_RECORDS.values()) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(system.getName(), systemRecordName)) {
                systemOfRecords = system;
                break;
            }
        }
        return systemOfRecords == null ? SYSTEM_OF_RECORDS.UNKNOWN : systemOfRecords;
    }

    /**
     * this method flattens out the module list from the entire list raw json data
     *
     * @param aclMap - modules grouped by system of records
     */
    private void flattenModules(final Map<String, ? extends List<Module>> aclMap) {
        // Clearing first keeps only the modules from this map. Lists are appended in the map's
        // iteration order, and a module listed under two systems of records appears twice.
        mModuleArrayList.clear();
        for (Map.Entry<String, ? extends List<Module>> entry : aclMap.entrySet()) {
            List<Module> moduleList = entry.getValue();
            mModuleArrayList.addAll(moduleList);
        }
    }

    /**
     * @return data from {@link CorePreferences}, or from the default config when nothing is
     * stored there
     */
    private ACLResponse getAccessControlLevelFromPrefs() {
        ACLResponse aclResponse;
        // Preferences win over the default config. If both are null, the method returns null
        // without parsing anything.
        String aclString = CorePreferences.getAccessControl(mContext);
        if (aclString == null) {
            aclString = defaultSharedPrefsConfig;
        }
        // Malformed JSON makes Gson throw, and the exception reaches callers such as hasAccess and
        // both initialise paths that read preferences.
        aclResponse =
                aclString != null
                        ? (ACLResponse) new Gson().fromJson(aclString, new TypeToken<ACLResponse>() {}.getType())
                        : null;
        return aclResponse;
    }

    private ApiInterface getApiService() {
        ApiInterface api = mApi;
        // While mApi is null, a client is built here on each call, using whatever JWT token
        // JWTAuthManager holds at that moment.
        if (api == null) {
            api = ApiClient.getClient(
                    "https://api.portal.example/",
                    JWTAuthManager.getInstance().getToken(),
                    "dwp_auth_token")
                    .create(ApiInterface.class);

        }

        return api;
    }

    /**
     * Reads the third dot-separated segment of an ID with at least four segments and matches it
     * exactly against module names. For example, "a.b.leave.c" gives LEAVE, while "a.b.leave"
     * (three segments), "a.b.Leave.c" or null gives UNKNOWN.
     */
    public final ACCESS_CONTROL_MODULE_ID extractModule(final String raw) {
        ACCESS_CONTROL_MODULE_ID module = null;
        if (raw != null) {
            String[] arr = StringsKt.split(raw,
                    new String[]{"."},
                    false,
                    0).toArray(new String[0]);

            if (arr != null && arr.length > 3) {
                String moduleId = arr[2];

                if (moduleId != null) {
                    for (ACCESS_CONTROL_MODULE_ID mid : ACCESS_CONTROL_MODULE_ID.values()) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(mid.getName(), moduleId)) {
                            module = mid;
                            break;
                        }
                    }
                    if (module != null) {
                        return module;
                    }
                }
            }
        }

        return ACCESS_CONTROL_MODULE_ID.UNKNOWN;
    }

    /**
     * Returns the second dot-separated segment when there are at least three, and otherwise
     * returns the input unchanged. For example, "x.hrps.leave" gives "hrps", but "x.hrps" stays
     * "x.hrps". getSystemOfRecord passes the result to findRecordByName.
     */
    public final String extractRecordType(final String fullRecordType) {
        String recordType = fullRecordType;
        String[] arr = StringsKt
                .split(fullRecordType, new String[]{"."}, false, 0)
                .toArray(new String[0]);

        if (arr != null && arr.length > 2) {
            String mid = arr[1];

            if (mid != null) {
                recordType = mid;
            }
        }
        return recordType;
    }

    /**
     * <p>Getter of mACLResponse.
     *
     * @return the value of mACLResponse
     */
    public final ACLResponse getACLResponse() {
        return mACLResponse;
    }

    /**
     * Starts the request and returns at once. The lock covers only building and enqueuing the
     * call, and the callback below runs later outside it. If the API or the call is null, nothing
     * is requested and no observer is told.
     */
    public final synchronized void getAccessControlLevel() {
        ApiInterface api = getApiService();
        Call<ACLResponse> call;
        if (api != null) {
            call = api.getControlAccessLevel();
            if (call != null) {
                call.enqueue(
                        new DataCallback<ACLResponse>() {
                            @Override
                            public void onFinished(@NotNull StatusData<ACLResponse> statusData) {
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statusData, "statusData");

                                // Any error counts as failure, even when data is also present.
                                StatusData<ACLResponse> successData =
                                        statusData.error == null ? statusData : null;

                                ObserverObject object = null;

                                if (successData != null) {
                                    ACLResponse aclResponse = successData.data;
                                    if (aclResponse != null) {
                                        debugCheckToast(aclResponse);
                                        mACLResponse = aclResponse;
                                        // Without a Context, the response is kept in memory only
                                        // and is not persisted, so a later preferences read
                                        // returns older data or the default config.
                                        if (mContext != null) {
                                            String jsonStr = new Gson().toJson(aclResponse);
                                            CorePreferences.putAccessControl(mContext, jsonStr);
                                        }

                                        // A response with null data still counts as success but
                                        // leaves the module list empty.
                                        flattenModules(
                                                aclResponse.getData() == null
                                                        ? MapsKt.emptyMap() : aclResponse.getData());

                                        // The third argument is false here and true in
                                        // getAccessControlLevelFromMemory, marking whether the
                                        // result came from the network.
                                        object = createACLObservableObject(
                                                STATUS.SUCCESS,
                                                new Object[]{
                                                        aclResponse, mModuleArrayList, false});
                                    }
                                    // Reached when the call reported no error but carried no data,
                                    // so the FAILED object holds a null error.
                                    if (aclResponse == null) {
                                        Log.d(TAG, "ACL Call Failed");
                                        object = createACLObservableObject(
                                                STATUS.FAILED, new Object[]{statusData.error});
                                    }
                                } else {
                                    Log.d(TAG, "ACL Call Failed");
                                    object =
                                            createACLObservableObject(
                                                    STATUS.FAILED, new Object[]{statusData.error});
                                }

                                // setChanged is required, because Observable.notifyObservers does
                                // nothing without it. Observers are told on every completion,
                                // whether success or failure.
                                setChanged();
                                notifyObservers(object);
                            }
                        });
            }
        }
    }

    /**
     * Loads the access control level from memory, or else from shared preferences, and notifies
     * the observers.
     *
     * @return true if data was found
     */
    public final synchronized boolean getAccessControlLevelFromMemory() {

        // Stays null unless the preferences path succeeds, so it tracks only that path. The memory
        // path returns directly.
        Boolean acceptedBoolean = null;

        // First Path
        if (mACLResponse != null) {
            // An in-memory response with null data falls through to the preferences path instead
            // of being reported.
            if (mACLResponse.getData() != null) {
                flattenModules(mACLResponse.getData());
                ObserverObject data =
                        createACLObservableObject(
                                STATUS.SUCCESS,
                                new Object[]{mACLResponse, mModuleArrayList, true});
                setChanged();
                notifyObservers(data);
                return true;
            }
        }

        // Second Path
        ACLResponse aclResponse = getAccessControlLevelFromPrefs();
        if (aclResponse != null) {
            // Stored even when its data is null. In that case no observer is notified and false is
            // returned.
            mACLResponse = aclResponse;
            if (aclResponse.getData() != null) {
                flattenModules(aclResponse.getData());
                ObserverObject data =
                        createACLObservableObject(
                                STATUS.SUCCESS,
                                new Object[]{aclResponse, mModuleArrayList, true});
                setChanged();
                notifyObservers(data);
                acceptedBoolean = true;
                mACLResponse = aclResponse;
            }
        }

        // Returns false, with no notification, when neither memory nor preferences yields a
        // response with data.
        return acceptedBoolean != null;
    }

    /**
     * <p>Getter of mModuleArrayList.
     *
     * @return the value of mModuleArrayList
     */
    public final List<Module> getModuleArrayList() {
        return mModuleArrayList;
    }

    /**
     * Returns UNKNOWN and logs an error when no valid response is held. Otherwise it resolves the
     * system of records that holds moduleId and may set the HRPS or HR kiosk flag as a side
     * effect.
     */
    public final SYSTEM_OF_RECORDS getSystemOfRecord(final String moduleId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        SYSTEM_OF_RECORDS systemOfRecord = null;
        if (mACLResponse != null
                && mACLResponse.isValid()) {

            // Stays at this default when data is null or no system holds the module, and
            // findRecordByName then resolves it to UNKNOWN.
            String systemRecordName = "";
            if (mACLResponse.getData() != null) {
                // name of the first system of records holding the given module
                systemRecordName =
                        mACLResponse.getData().entrySet().stream()
                                .map(
                                        it ->
                                        {
                                            Pair p;
                                            String systemRecord = it.getKey();

                                            // Module IDs are compared ignoring case, unlike record
                                            // names. The first system in map iteration order whose
                                            // list holds the ID wins.
                                            ACLResponse.Module module =
                                                    it.getValue().stream()
                                                            .filter(moduleIter ->
                                                                    StringsKt.equals(
                                                                            moduleId,
                                                                            moduleIter.getModuleId(),
                                                                            true))
                                                            .findFirst()
                                                            .orElse(null);

                                            if (module != null)
                                            {
                                                // Only the key of this pair is read afterwards.
                                                p = new Pair<>(systemRecord, CollectionsKt.listOf(module));
                                            }
                                            else
                                            {
                                                p = null;
                                            }

                                            return p;
                                        }
                                )
                                .filter(
                                        it ->
                                        {
                                            return it != null;
                                        })
                                .findFirst()
                                .map(
                                        it ->
                                        {
                                            return (String) it.getFirst();
                                        })
                                .orElse("");
            }

            SYSTEM_OF_RECORDS systemRecord = findRecordByName(systemRecordName);
            // HRKIOSK, HRPS and CORPORATE are returned as found, but toggleSystemOfRecords changes
            // flags only for the first two.
            switch (systemRecord) {
                case HRKIOSK:
                case HRPS:
                case CORPORATE:
                    toggleSystemOfRecords(systemRecord);
                    break;

                case INBOX:
                    // For the approval inbox, the system is taken from the ID itself:
                    // "x.hrps.leave" resolves to HRPS and sets the HRPS flag. Whatever this lookup
                    // gives, including LETTER or UNKNOWN, is returned.
                    systemRecord = findRecordByName(extractRecordType(moduleId));
                    toggleSystemOfRecords(systemRecord);
                    break;

                default:
                    // HRPS_NODE, LETTER and UNKNOWN found directly all map to UNKNOWN.
                    systemRecord = SYSTEM_OF_RECORDS.UNKNOWN;
                    break;
            }

            systemOfRecord =
                    systemRecord != null ? systemRecord : SYSTEM_OF_RECORDS.UNKNOWN;
        }

        if (systemOfRecord == null) {
            Log.e(TAG, "Could not identify System of Records with " + moduleId);
            systemOfRecord = SYSTEM_OF_RECORDS.UNKNOWN;
        }

        return systemOfRecord;
    }

    /**
     * Determines if the module can be seen.
     *
     * @param moduleValue - module value to be queried
     * @return boolean value
     */
    public final synchronized boolean hasAccess(final int moduleValue) {
        // Unlisted values give UNKNOWN, whose name "unknown" is then searched for like any other
        // name.
        ACCESS_CONTROL_MODULE_ID module = ACCESS_CONTROL_MODULE_ID.getEnum(moduleValue);
        String moduleName = module.getName();
        Boolean accepted = false;

        // With no flattened modules, preferences or the default config are parsed on every call,
        // without filling the list or mACLResponse.
        if (mModuleArrayList.isEmpty()) {
            ACLResponse aclResponse = getAccessControlLevelFromPrefs();

            if (aclResponse != null && aclResponse.getData() != null) {
                List<ACLResponse.Module> list =
                        aclResponse.getData().entrySet().stream()
                                .flatMap(it ->
                                        it.getValue().stream()
                                )
                                .filter(
                                        moduleIter ->
                                        {

                                            String titleIs = moduleIter.getModuleId();
                                            boolean isTitle;
                                            // Substring match ignoring case. Value 4 gives
                                            // "leave", which matches an ID such as "x.y.leave.z".
                                            // Value 23 gives "svp", which also matches any ID
                                            // containing "svp_approval".
                                            isTitle = titleIs != null && StringsKt.contains(titleIs, moduleName, true);
                                            return isTitle;
                                        }
                                )
                                .collect(Collectors.toList());

                accepted = !list.isEmpty();
            }
        } else {
            // Same substring rule applied to the in-memory list. Only whether any module matches
            // matters.
            ACLResponse.Module filtered =
                    mModuleArrayList.stream()
                            .filter(
                                    moduleIter ->
                                    {
                                        boolean isTrue = true;
                                        String titleIs = moduleIter.getModuleId();

                                        if (!(titleIs != null && StringsKt.contains(titleIs, moduleName, true))) {
                                            isTrue = false;
                                        }

                                        return isTrue;
                                    }
                            )
                            .findFirst()
                            .orElse(null);

            accepted = filtered != null;
        }

        return accepted.booleanValue();
    }

    public final synchronized void initialise(@NotNull final Context context) {
        mContext = context;
    }

    /**
     * Unlike the one-argument version, this also preloads mACLResponse from preferences or the
     * default config, without flattening modules or notifying observers. If nothing is found, the
     * current response stays in place.
     */
    public final void initialise(@NotNull final Context context, @NotNull CommonManager manager) {

        mContext = context;
        mCommonManager = manager;

        ACLResponse aclResponse = getAccessControlLevelFromPrefs();

        if (aclResponse != null) {
            mACLResponse = aclResponse;
        }
    }

    /**
     * True once toggleSystemOfRecords has received HRKIOSK, directly or through getSystemOfRecord,
     * until release.
     */
    public final boolean isHRKiosk() {
        return _isHRKiosk;
    }

    public final boolean isHRPS() {
        return _isHRPS;
    }

    /**
     * Clears the singleton slot so the next getInstance builds a new manager. The context, API
     * interface and default config remain on this object for any caller still holding it.
     */
    public final synchronized void release() {
        INSTANCE = null;
        mModuleArrayList.clear();
        _isHRPS = false;
        _isHRKiosk = false;
        mACLResponse = null;
    }

    /**
     * <p>Setter of mACLResponse.
     *
     * @param aclResponse the new value of mACLResponse
     */
    public final void setACLResponse(@Nullable final ACLResponse aclResponse) {
        // Neither flattens modules nor notifies, so getModuleArrayList and hasAccess keep using
        // the previous list until a load runs.
        mACLResponse = aclResponse;
    }

    public final void setApiInterface(@NotNull final ApiInterface apiInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiInterface, "apiInterface");
        mApi = apiInterface;
    }

    /**
     * <p>Setter of the default shared prefs Config.
     *
     * @param config - json format
     */
    public final void setDefaultSharedPrefsConfig(@NotNull final String config) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        defaultSharedPrefsConfig = config;
    }

    /**
     * Replaces the contents in place, so the list instance shared with observers and
     * getModuleArrayList callers changes too.
     */
    public final void setModuleArrayList(@NotNull final List<Module> moduleList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moduleList, "moduleList");

        mModuleArrayList.clear();
        mModuleArrayList.addAll(moduleList);
    }

    /**
     * Only ever sets a flag. Any other record, including CORPORATE, leaves both unchanged, and
     * both flags can be true at once.
     */
    public final void toggleSystemOfRecords(@NotNull final SYSTEM_OF_RECORDS record) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(record, "record");
        if (record == SYSTEM_OF_RECORDS.HRKIOSK) {
            _isHRKiosk = true;
        } else if (record == SYSTEM_OF_RECORDS.HRPS) {
            _isHRPS = true;
        }
    }

    /**
     * Holds the single instance of the manager.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static void instance$annotations() {
        }

        /**
         * Creates the manager on the first call and again after each release. The check and the
         * store run under this Companion's lock.
         */
        public final synchronized ACLManager getInstance() {
            if (INSTANCE != null) {
                return INSTANCE;
            } else {
                ACLManager acl = new ACLManager(null);
                INSTANCE = acl;
                return INSTANCE;
            }
        }
    }
}
