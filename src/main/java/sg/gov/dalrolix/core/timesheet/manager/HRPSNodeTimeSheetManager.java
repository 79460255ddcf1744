/*
 * Talks to the timesheet node service through Retrofit and reports every outcome to observers
 * rather than through return values. Each request builds a client with the current JWT token,
 * enqueues an asynchronous call and, in the callback, turns node response models into display
 * models. It then wraps status, the HRPS_NODE system, the TIME_SHEET module, an endpoint code and
 * a payload array in an ObserverObject and notifies observers. Calendar, assignment and config
 * results are cached both in fields and as JSON in CorePreferences, and the FromMemory methods try
 * the field, then the stored JSON, then the network. release clears the calendar and assignment
 * caches and the singleton.
 */
package sg.gov.dalrolix.core.timesheet.manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.CommonResponse;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.timesheet.api.ApiInterface;
import sg.gov.dalrolix.core.timesheet.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.timesheet.model.AssignmentNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.BatchSubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.SubmitNodeResponse;
import sg.gov.dalrolix.core.timesheet.model.SubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarNodeResponse;

/**
 * HRPSNodeTimeSheetManager is a singleton timesheet manager backed by the HRPS node API;
 * there will only be one instance of it.
 */

public class HRPSNodeTimeSheetManager extends TimeSheetManager {

    private final String TAG = HRPSNodeTimeSheetManager.class.getSimpleName();
    /**
     * The single shared instance. getInstance creates it lazily, and release sets it back to null,
     * so the next getInstance starts with empty caches.
     */
    private static HRPSNodeTimeSheetManager INSTANCE;
    /**
     * Holds the form config. requestFormConfig sets it on success, and getFormConfigFromMemory
     * serves it first when it is not null.
     */
    private ConfigResponse mConfigResponse;
    /**
     * Holds the last calendar. getCalendar replaces it on success, and getCalendarFromMemory
     * either serves it or rebuilds it from stored JSON.
     */
    private WorkCalendarDisplay mCalendarDisplay;
    /**
     * Holds the last assignment list. Only a successful getAssignment sets it, and release clears
     * it.
     */
    private AssignmentResponseDisplay mAssignmentResponse;
    /**
     * Per-batch results of multipleSubmit. Each run replaces it with a new list, so a list already
     * sent to observers is not changed by a later run.
     */
    private ArrayList<CommonResponse> mListSubmitResponse = new ArrayList<CommonResponse>();
    /**
     * Count the successful callbacks of the current submit run. submit and multipleSubmit reset
     * them to zero before sending anything.
     */
    private int mCounterSubmit = 0, mCounterUpdate = 0;
    private boolean mIsPending = false;

    /**
     * Private, so instances come only from getInstance.
     */
    private HRPSNodeTimeSheetManager() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized HRPSNodeTimeSheetManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        INSTANCE = new HRPSNodeTimeSheetManager();
        return INSTANCE;
    }

    @Override
    public void delete(String timeEntryId) {
        // The client is built on every call with the token read from JWTAuthManager at that
        // moment, so a later request uses the current token.
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);

        Call<Void> call = apiInterface.deleteEntry(timeEntryId);
        // The call runs asynchronously. The caller learns the result only from the observer
        // notification sent in onFinished.
        call.enqueue(new DataCallback<Void>() {
            @Override
            public void onFinished(StatusData<Void> responseData) {
                ObserverObject ob;
                DeleteResponse deleteResponse = new DeleteResponse();
                // A null error counts as success, and the payload then holds just the
                // DeleteResponse with status "OK".
                if (responseData.error == null) {
                    deleteResponse.status = "OK";
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.DELETE.getValue(), new Object[]{deleteResponse});
                } else {
                    deleteResponse.status = "Failed";
                    deleteResponse.error = responseData.error.getMessage();
                    // On failure the payload has two elements: index 0 is the error and index 1 is
                    // the DeleteResponse carrying its message. Observers must read it differently
                    // from the one-element success payload.
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.DELETE.getValue(), new Object[]{responseData.error, deleteResponse});
                }

                // The manager is marked changed first and then the ObserverObject is pushed to the
                // observers.
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    @Override
    public void getAssignment(String startDate, String endDate, String profileID) {
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);

        // Only the date range is sent, and profileID is not part of the request.
        Call<AssignmentNodeResponse> call = apiInterface.getWorkAssignment(startDate, endDate);
        call.enqueue(new DataCallback<AssignmentNodeResponse>() {
            @Override
            public void onFinished(StatusData<AssignmentNodeResponse> responseData) {
                ObserverObject ob;

                if (responseData.error == null) {
                    AssignmentResponseDisplay assignmentObj = new AssignmentResponseDisplay();
                    assignmentObj.data = new ArrayList<>();
                    AssignmentResponseDisplay.AssignmentFields assignmentFields;
                    AssignmentNodeResponse.AssignmentFields nodeAssignmentFields;
                    // Each node entry is copied field by field into a new display Data. The
                    // entries are created with assignmentObj.new because Data and AssignmentFields
                    // are inner classes of the display object.
                    for (AssignmentNodeResponse.Data nodeData : responseData.data.data) {
                        AssignmentResponseDisplay.Data data = assignmentObj.new Data();
                        data.adminAssignmentFlag = nodeData.adminAssignmentFlag;
                        data.errorMsg = nodeData.errorMsg;
                        data.validityEndDate = nodeData.validityEndDate;
                        data.validityStartDate = nodeData.validityStartDate;
                        data.assignmentStatus = nodeData.assignmentStatus;
                        data.approverName = nodeData.approverName;
                        data.approverId = nodeData.approverId;
                        data.assignmentName = nodeData.assignmentName;
                        data.profileId = nodeData.profileId;
                        data.personnelNo = nodeData.personnelNo;
                        data.counter = nodeData.counter;
                        data.assignmentId = nodeData.assignmentId;

                        assignmentFields = assignmentObj.new AssignmentFields();
                        // The nested node fields go into a fresh display AssignmentFields under
                        // the same six keys, so the display model does not share objects with the
                        // node response.
                        nodeAssignmentFields = nodeData.assignmentFields;
                        assignmentFields.ENDUZ = nodeAssignmentFields.ENDUZ;
                        assignmentFields.CATSHOURS = nodeAssignmentFields.CATSHOURS;
                        assignmentFields.AWART = nodeAssignmentFields.AWART;
                        assignmentFields.LGART = nodeAssignmentFields.LGART;
                        assignmentFields.MEINH = nodeAssignmentFields.MEINH;
                        assignmentFields.UNIT = nodeAssignmentFields.UNIT;
                        data.assignmentFields = assignmentFields;

                        assignmentObj.data.add(data);
                    }

                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{assignmentObj});
                    // The cache is set only on success, so a failed fetch leaves the previous
                    // assignment in place for getAssignmentFromMemory.
                    mAssignmentResponse = assignmentObj;
                } else {
                    // On failure the payload holds only the error.
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{responseData.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    @Override
    public boolean getAssignmentFromMemory(String startDate, String endDate, String profileID) {
        // The lookup order is the in-memory field, then the JSON stored in CorePreferences, then a
        // network fetch. It returns true when a notification was sent here, and false when the
        // fetch was queued or an exception was caught.
        try {
            Context context = RouteManager.getInstance().getContext();
            String assignmentJson = CorePreferences.getTimeSheetAssignment(context);
            if (mAssignmentResponse != null) {
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{mAssignmentResponse});
                setChanged();
                notifyObservers(ob);
                return true;
            }

            if (assignmentJson != null ) {
                // The TypeToken gives Gson the concrete target type for the stored JSON.
                Type type = new TypeToken<AssignmentResponseDisplay>() {
                }.getType();
                AssignmentResponseDisplay assignmentObj = new Gson().fromJson(assignmentJson, type);
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{assignmentObj});
                setChanged();
                notifyObservers(ob);
                return true;
            } else {
                // Nothing is cached, so the data arrives later through getAssignment's own
                // notification. The false result tells the caller to wait for it.
                getAssignment(startDate, endDate, profileID);
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting assignment from memory.", e);
            return false;
        }
    }

    @Override
    public void getCalendar(String startDate, String endDate, String profileID) {
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);

        // As with assignments, only the dates are sent and profileID is ignored.
        Call<WorkCalendarNodeResponse> call = apiInterface.getWorkCalendar(startDate, endDate);
        call.enqueue(new DataCallback<WorkCalendarNodeResponse>() {
            @Override
            public void onFinished(StatusData<WorkCalendarNodeResponse> responseData) {
                ObserverObject ob;

                if (responseData.error == null) {
                    // A new display object replaces the cached one before the loop, so the cache
                    // and the observers see only this response's records.
                    mCalendarDisplay = new WorkCalendarDisplay();
                    mCalendarDisplay.status = "OK";
                    mCalendarDisplay.recordsList = new ArrayList<>();
                    WorkCalendarDisplay.Transaction transaction;
                    WorkCalendarDisplay.Entry entry;
                    // Copies in two levels: each node Data becomes one Transaction, and each of
                    // its timeEntriesList items becomes one Entry in that transaction's entryList.
                    for (WorkCalendarNodeResponse.Data data : responseData.data.data) {
                        transaction = mCalendarDisplay.new Transaction();
                        transaction.Pernr = data.personnelNo;
                        transaction.CaleNavMinDate = data.calendarMinDate;
                        transaction.CaleNavMaxDate = data.calendarMaxDate;
                        transaction.StartDate = data.startDate;
                        transaction.EndDate = data.endDate;
                        transaction.CaleDate = data.calendarDate;
                        transaction.entryList = new ArrayList<>();

                        WorkCalendarNodeResponse.TimeEntryDataFields temp;
                        for (WorkCalendarNodeResponse.TimeEntries timeEntries : data.timeEntriesList) {
                            entry = mCalendarDisplay.new Entry();
                            entry.AllowEdit = timeEntries.allowEdit;
                            entry.AllowRelease = timeEntries.allowRelease;
                            entry.AssignmentId = timeEntries.assignmentId;
                            entry.AssignmentName = timeEntries.assignmentName;
                            entry.ApproverId = timeEntries.approverId;
                            entry.ApproverName = timeEntries.approverName;
                            entry.ErrorMsg = timeEntries.errorMsg;
                            // temp is the nested data-field block of the current time entry, and
                            // most Entry values are read from it.
                            temp = timeEntries.timeEntryDataFields;
                            entry.AWART = temp.AWART;
                            entry.LGART = temp.LGART;
                            entry.MEINH = temp.MEINH;
                            entry.UNIT = temp.UNIT;
                            entry.CATSHOURS = temp.CATSHOURS;
                            entry.ENDUZ = temp.ENDUZ;
                            entry.LONGTEXT = temp.LONGTEXT;
                            entry.PLANS = temp.PLANS;
                            entry.CATSAMOUNT = temp.CATSAMOUNT;
                            entry.CATSQUANTITY = temp.CATSQUANTITY;
                            entry.BEGUZ = temp.BEGUZ;
                            // LONGTEXT acts as a flag. The long text is copied only when it is "X"
                            // (any case), and is otherwise blank. A null LONGTEXT counts as unset.
                            entry.LONGTEXT_DATA = "X".equalsIgnoreCase(temp.LONGTEXT) ? timeEntries.timeEntryDataFields.LONGTEXT_DATA : "";
                            entry.STATUS = timeEntries.timeEntryDataFields.STATUS;
                            entry.Counter = timeEntries.counter;
                            entry.RejReasondesc = timeEntries.rejectReasondesc;

                            transaction.entryList.add(entry);
                        }
                        mCalendarDisplay.recordsList.add(transaction);
                    }
                    // The finished calendar is saved as JSON so getCalendarFromMemory can rebuild
                    // it when the field is null.
                    String json = new Gson().toJson(mCalendarDisplay);
                    CorePreferences.putTimesheetMonthlyEntry(
                            RouteManager.getInstance().getContext(), json);

                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                } else {
                    // On failure mCalendarDisplay is not touched, so the previous calendar stays
                    // cached.
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{responseData.error});

                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    @Override
    public boolean getCalendarFromMemory(String startDate, String endDate, String profileID) {
        // Follows the same field, stored JSON, network order as the assignment lookup. Unlike that
        // method, a calendar parsed from JSON is kept in mCalendarDisplay, so the next call is
        // served from the field.
        try {
            Context context = RouteManager.getInstance().getContext();
            String calendarJson = CorePreferences.getTimesheetMonthlyEntry(context);
            if (mCalendarDisplay != null) {
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                setChanged();
                notifyObservers(ob);
                return true;
            } else if (calendarJson != null) {
                Type type = new TypeToken<WorkCalendarDisplay>() {
                }.getType();
                mCalendarDisplay = new Gson().fromJson(calendarJson, type);
                // If parsing yields null, the code falls through to the network fetch below.
                if (mCalendarDisplay != null)

                {
                    ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                    setChanged();
                    notifyObservers(ob);
                    return true;
                }
            }
            // Reached when neither cache produced a calendar. It returns true even though the data
            // arrives later through getCalendar's notification.
            getCalendar(startDate, endDate, profileID);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error getting calendar from memory.", e);
            return false;
        }
    }

    @Override
    public boolean getFormConfigFromMemory() {
        // Tries the config field, then the stored JSON, then requestFormConfig.
        try {
            Context context = RouteManager.getInstance().getContext();
            String configJson = CorePreferences.getTimeSheetConfig(context);
            if (mConfigResponse != null) {
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{mConfigResponse});
                setChanged();
                notifyObservers(ob);
                return true;
            } else if (configJson != null) {
                Type type = new TypeToken<ConfigResponse>() {
                }.getType();
                // The parsed config is sent but not assigned to mConfigResponse, so until
                // requestFormConfig succeeds each call parses the stored JSON again.
                ConfigResponse configObj = new Gson().fromJson(configJson, type);
                ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{configObj});
                setChanged();
                notifyObservers(ob);
                return true;
            } else {
                // recall api call to get it
                requestFormConfig();
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting config from memory.", e);
            return false;
        }
    }

    @Override
    public void getProfileInfo(String profileID) {
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);

        // getProfile takes no arguments, so profileID has no effect on the request.
        Call<ProfileInfoNodeResponse> call = apiInterface.getProfile();
        call.enqueue(new DataCallback<ProfileInfoNodeResponse>() {
            @Override
            public void onFinished(StatusData<ProfileInfoNodeResponse> responseData) {
                ObserverObject ob;

                if (responseData.error == null) {
                    ProfileInfoResponseDisplay displayObj = new ProfileInfoResponseDisplay();
                    displayObj.data = new ArrayList<>();
                    ProfileInfoResponseDisplay.Data data;
                    // Each node entry becomes a display Data with its identifiers and permission
                    // flags copied across.
                    for (ProfileInfoNodeResponse.Data nodeData : responseData.data.data) {
                        data = displayObj.new Data();
                        data.personnelNo = nodeData.personnelNo;
                        data.profileId = nodeData.profileId;
                        data.employeeName = nodeData.employeeName;
                        data.allowWorkDaysEntryOnly = nodeData.allowWorkDaysEntryOnly;
                        data.allowClockEntry = nodeData.allowClockEntry;
                        data.allowRelease = nodeData.allowRelease;
                        data.displayWorklist = nodeData.displayWorklist;
                        data.approverEntryAllowed = nodeData.approverEntryAllowed;
                        data.profileFields = new ArrayList<>(); // profile fields are left empty
                        displayObj.data.add(data);
                    }
                    // Profile data is not cached, so every call goes to the network.
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_PROFILE.getValue(), new Object[]{displayObj});
                } else {
                    ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_PROFILE.getValue(), new Object[]{responseData.error});
                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    /**
     * Empty body: no request is made and no notification is sent.
     */
    @Override
    public void getRejected(String profileID) {
    }

    @Override
    public void multipleSubmit(HashMap<String, Object> userData, final ArrayList<BatchSubmitRequest> resultList, boolean isApprover) {
        // Sends one submitEntry call per batch. The results are collected in mListSubmitResponse,
        // and a single notification is sent once every batch has answered.
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);
        mCounterSubmit = 0;
        mListSubmitResponse = new ArrayList<>();
        for (final BatchSubmitRequest batch : resultList) {
            // Each batch's own inner request is what gets sent, and the batch object is kept only
            // for its unique ID.
            Call<SubmitNodeResponse> call = apiInterface.submitEntry(batch.getRequest());
            mIsPending = true;
            // The callback records one CommonResponse per batch, tagged with the batch's unique
            // ID, so observers can match outcomes to batches.
            call.enqueue(new DataCallback<SubmitNodeResponse>() {
                @Override
                public void onFinished(StatusData<SubmitNodeResponse> responseData) {
                    mIsPending = false;
                    if (responseData.error == null) {
                        mListSubmitResponse.add(new CommonResponse("OK", null, batch.getUniqueID()));
                    } else {
                        // The error message shown for a failed batch is read from the error as a
                        // NewException.
                        NewException ne = (NewException) responseData.error;
                        mListSubmitResponse.add(new CommonResponse("FAILED", ne.errorMsg, batch.getUniqueID()));
                    }
                    // Counts failures as well as successes, so the notification fires when every
                    // batch has answered, whatever the outcome.
                    mCounterSubmit++;
                    // The status is SUCCESS even when some batches failed, and per-batch outcomes
                    // are only in the list. For example, with 3 batches where 2 succeed and 1
                    // fails, the third callback sees 3 == 3 and sends ["OK", "Submitted", list of
                    // 3]. An empty resultList enqueues nothing, so no notification is sent.
                    if (mCounterSubmit == resultList.size()) {
                        ObserverObject ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.MULTIPLE_SUBMIT.getValue(), new Object[]{"OK", "Submitted", mListSubmitResponse});
                        setChanged();
                        notifyObservers(ob);
                    }
                }
            });
            // Pauses the calling thread for 1000 ms after each enqueue, so 4 batches hold the
            // caller for about 4 seconds.
            try {
                Thread.sleep(1000);
                Log.d(TAG, "[multipleSubmit] sleep ");
            } catch (Exception e) {
                Log.e(TAG, "Error with thread sleep.", e);
            }
        }
    }

    @Override
    public void release() {
        // Only the calendar and assignment caches are cleared, and the form config in the field
        // and in preferences is kept.
        mCalendarDisplay = null;
        mAssignmentResponse = null;

        Context context = RouteManager.getInstance().getContext();
        // Without a context the stored calendar and assignment JSON stay in preferences.
        if (context != null) {
            CorePreferences.putTimesheetMonthlyEntry(context, null);
            CorePreferences.putTimeSheetAssignment(context, null);
        }
        if (INSTANCE != null) {
            // The next getInstance call builds a fresh manager with empty fields.
            INSTANCE = null;
        }
    }

    @Override
    public void requestFormConfig() {
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);

        // getConfigHRPS takes no arguments, and the response body itself is used as the config.
        Call<ConfigResponse> call = apiInterface.getConfigHRPS();
        call.enqueue(new DataCallback<ConfigResponse>() {
            @Override
            public void onFinished(StatusData<ConfigResponse> responseData) {
                Log.d(TAG, "[requestFormConfig] onFinished");
                ObserverObject ob;

                if (responseData.error == null) {
                    Log.d(TAG, "[requestFormConfig] success");
                    ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{responseData.data});
                    // On success the config is kept in the field and stored as JSON, which
                    // getFormConfigFromMemory reads on later calls.
                    mConfigResponse = responseData.data;
                    Log.d(TAG, "mConfigResponse " + new Gson().toJson(mConfigResponse));
                    CorePreferences.putTimeSheetConfig(
                            RouteManager.getInstance().getContext(), new Gson().toJson(mConfigResponse));
                } else {
                    // Every failure sends a FAILED notification whose payload is just the error.
                    Log.d(TAG, "[requestFormConfig] error " + responseData.error);
                    if (responseData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
                        ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{responseData.error});
                    } else {
                        ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{responseData.error});
                    }
                }
                setChanged();
                notifyObservers(ob);
            }
        });
    }

    /**
     * Empty body: no request is made and no notification is sent.
     */
    @Override
    public void update(HashMap<String, Object> userData, boolean isApprover, String counter) {
    }

    @Override
    public void submit(HashMap<String, Object> userData, final ArrayList<SubmitRequest> submitRequestArrayList, boolean isApprover) {
        ApiInterface apiInterface = ApiClient.getClient("https://api.timesheet-service.example/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token")
                .create(ApiInterface.class);
        // Raw Call and DataCallback types let both branches share these variables even though
        // create and update return different response types.
        Call call;
        DataCallback callBack;
        // Both counters restart for this run, because success is judged by their sum against the
        // list size.
        mCounterSubmit = 0;
        mCounterUpdate = 0;
        for (final SubmitRequest request : submitRequestArrayList) {
            // The operation code, matched without regard to case, selects the call: "C" goes to
            // submitEntry and "U" goes to updateEntry. A request with any other code is not sent,
            // so the counters can never reach the list size and the SUCCESS notification does not
            // fire.
            if (request.getTimeEntryOperation().equalsIgnoreCase("C")) {
                call = apiInterface.submitEntry(request);
                callBack = new DataCallback<SubmitNodeResponse>() {
                    @Override
                    public void onFinished(StatusData<SubmitNodeResponse> responseData) {
                        ObserverObject ob;
                        if (responseData.error == null) {
                            mCounterSubmit++;
                            // Creates and updates share one total, and only the callback that
                            // brings it up to the list size notifies. For example, with 2 creates
                            // and 1 update, the totals after each callback are 1, 2 and 3, and the
                            // third sends ["OK", "Submitted", 3].
                            int counter = mCounterSubmit + mCounterUpdate;
                            if (counter == submitRequestArrayList.size()) {
                                ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.SUBMIT.getValue(), new Object[]{"OK", "Submitted", counter});
                                setChanged();
                            } else {
                                // Earlier successes return without notifying, so observers get one
                                // SUCCESS per complete run.
                                return;
                            }
                        } else {
                            // Each failed call notifies FAILED at once with its error. It does not
                            // raise a counter, so that run can send no SUCCESS.
                            ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.SUBMIT.getValue(), new Object[]{responseData.error});
                            setChanged();
                        }

                        notifyObservers(ob);
                    }
                };
                call.enqueue(callBack);
            } else if (request.getTimeEntryOperation().equalsIgnoreCase("U")) {
                Log.d(TAG, "[update] request " + new Gson().toJson(request));
                call = apiInterface.updateEntry(request);
                callBack = new DataCallback<Void>() {
                    @Override
                    public void onFinished(StatusData<Void> responseData) {
                        ObserverObject ob;
                        if (responseData.error == null) {
                            mCounterUpdate++;
                            // Mirrors the create branch, adding this update to the shared total
                            // before comparing it with the list size.
                            int counter = mCounterUpdate + mCounterSubmit;
                            Log.d(TAG, "counter " + counter + " mCounterSubmit " + mCounterSubmit + " mCounterUpdate " + mCounterUpdate);
                            if (counter == submitRequestArrayList.size()) {
                                ob = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.SUBMIT.getValue(), new Object[]{"OK", "Submitted", counter});
                                setChanged();
                            } else {
                                // Earlier successes return without notifying, as in the create
                                // branch.
                                return;
                            }
                        } else {
                            // Each failed update notifies FAILED at once with its error, as in the
                            // create branch.
                            ob = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS_NODE.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.SUBMIT.getValue(), new Object[]{responseData.error});
                            setChanged();
                        }

                        notifyObservers(ob);
                    }
                };
                call.enqueue(callBack);
            }

            // Pauses the calling thread for 500 ms after each request is handled, so 6 requests
            // hold the caller for about 3 seconds.
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                Log.e(TAG, "Error with threading sleep.", e);
            }
        }
    }
}
