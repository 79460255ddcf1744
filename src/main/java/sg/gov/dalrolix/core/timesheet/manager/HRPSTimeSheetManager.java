/*
 * Runs the HRPS timesheet requests and turns each result into an ObserverObject that it broadcasts
 * to observers, tagged with HRPS, the timesheet module and the EndpointEnum value of the call.
 * Each request method builds an ApiInterface client through ApiClient with the current JWT token
 * and enqueues the call. In its callback the method either maps the response into a display model
 * or reports the error. Config, calendar and assignment results are kept in fields of the one
 * shared instance, and config and calendar are also written to CorePreferences as JSON, so the
 * FromMemory methods can replay them without a request. release drops the calendar and assignment
 * state and the singleton itself.
 */
package sg.gov.dalrolix.core.timesheet.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.authentication.manager.JWTAuthManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.CommonResponse;
import sg.gov.dalrolix.core.dataLayer.ApiClient;
import sg.gov.dalrolix.core.dataLayer.DataCallback;
import sg.gov.dalrolix.core.model.status.StatusData;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.timesheet.api.ApiInterface;
import sg.gov.dalrolix.core.timesheet.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponse;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.BatchSubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.RejectedResponse;
import sg.gov.dalrolix.core.timesheet.model.SubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.SubmitResponse;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarResponse;

/**
 * Timesheet manager to implement all HRPS related APIs and logic
 */
public class HRPSTimeSheetManager extends TimeSheetManager {
    private final String TAG = HRPSTimeSheetManager.class.getSimpleName();
    /**
     * Null until the first getInstance call and again after release, so the next getInstance then
     * builds a fresh manager with empty in-memory caches.
     */
    private static HRPSTimeSheetManager INSTANCE = null;
    /**
     * Last config from requestFormConfig, replayed first by getFormConfigFromMemory; release does
     * not clear it.
     */
    private ConfigResponse mConfigResponse;
    /**
     * Calendar built by getCalendar or loaded from preferences by getCalendarFromMemory; release
     * sets it to null.
     */
    private WorkCalendarDisplay mCalendarDisplay;
    /**
     * Assignments mapped by getAssignment and replayed by getAssignmentFromMemory; release sets it
     * to null.
     */
    private AssignmentResponseDisplay mAssignmentResponse;
    /**
     * Per-request outcomes of the current multipleSubmit batch, appended in the order the
     * callbacks finish.
     */
    private ArrayList<CommonResponse> mListSubmitResponse = new ArrayList();
    /**
     * Number of callbacks finished in the current multipleSubmit batch; it is compared with the
     * batch size to decide when to notify.
     */
    private int mCounterSubmit = 0;
    private int mCounterUpdate = 0;
    private boolean mIsPending = false;

    /**
     * A private Constructor prevents any other class from instantiating.
     */
    private HRPSTimeSheetManager() {
    }

    /**
     * Static method to create instance of Singleton class.
     */
    public synchronized static HRPSTimeSheetManager getInstance() {
        // The method is synchronized, so two threads calling at once still share one instance.
        if (INSTANCE != null) {
            return INSTANCE;
        }

        INSTANCE = new HRPSTimeSheetManager();
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestFormConfig() {
        // A client is built on each call with the token read at that moment, so a renewed token is
        // used by the next request.
        ApiInterface service = ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "dwp_auth_token").create(ApiInterface.class);
        Call<ConfigResponse> call = service.getConfig();

        call.enqueue(new DataCallback<ConfigResponse>() {
            @Override
            public void onFinished(StatusData<ConfigResponse> statusData) {
                ObserverObject observerObject;
                // On success the payload is the raw ConfigResponse, reported under endpoint value
                // 0, which is GET_CONFIG.
                if (statusData.error == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{statusData.data});

                    // Kept in memory and persisted as JSON, so getFormConfigFromMemory can replay
                    // it later, even from a new instance after release.
                    mConfigResponse = statusData.data;
                    CorePreferences.putTimeSheetConfig(RouteManager.getInstance().getContext(), new Gson().toJson(mConfigResponse));
                } else {
                    // Any failure, authorization or not, is published as FAILED with the error
                    // object as the only payload.
                    if (statusData.error.toString().contains("ACTION_NOT_AUTHORIZED")) {
                        observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{statusData.error});
                    } else {
                        observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{statusData.error});
                    }

                }
                // Every path through the callback reaches this point, so observers get exactly one
                // notification per request.
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getProfileInfo(String id) {
        ApiInterface service = ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "session_token").create(ApiInterface.class);
        // The filter is built by string concatenation: an id of P gives Pernr eq 'P'.
        Call<ProfileInfoResponse> call = service.getProfile("ProfileFields", "Pernr eq '" + id + "'");
        call.enqueue(new DataCallback<ProfileInfoResponse>() {
            @Override
            public void onFinished(StatusData<ProfileInfoResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    // The view model reads the display form, as the node manager posts it; flags are "X" when set.
                    ProfileInfoResponseDisplay display = new ProfileInfoResponseDisplay();
                    display.data = new ArrayList<>();
                    // One display entry is made per result, in response order; profileFields
                    // starts empty and nothing from the response fills it.
                    for (ProfileInfoResponse.Result result : statusData.data.d.results) {
                        ProfileInfoResponseDisplay.Data data = display.new Data();
                        data.personnelNo = result.Pernr;
                        data.profileId = result.ProfileId;
                        data.employeeName = result.EmployeeName;
                        // A flag becomes true only for X in either case; any other value, null
                        // included, gives false.
                        data.displayWorklist = "X".equalsIgnoreCase(result.DisplayWorklist);
                        data.allowClockEntry = "X".equalsIgnoreCase(result.AllowClockEntry);
                        data.allowRelease = "X".equalsIgnoreCase(result.AllowRelease);
                        data.approverEntryAllowed = "X".equalsIgnoreCase(result.ApproverEntryAllowed);
                        data.allowWorkDaysEntryOnly = "X".equalsIgnoreCase(result.AllowWrkDaysEntryOnly);
                        data.profileFields = new ArrayList<>();
                        display.data.add(data);
                    }
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_PROFILE.getValue(), new Object[]{display});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_PROFILE.getValue(), new Object[]{statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getRejected(String startDate) {
        ApiInterface service = ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "session_token").create(ApiInterface.class);
        // The startDate argument is placed in the Pernr filter, so a value P yields Pernr eq 'P';
        // the response reaches observers unmapped.
        Call<RejectedResponse> call = service.getRejected("TimeEntries", "Pernr eq '" + startDate + "'", "json");
        call.enqueue(new DataCallback<RejectedResponse>() {
            @Override
            public void onFinished(StatusData<RejectedResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_REJECTED.getValue(), new Object[]{statusData.data});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_REJECTED.getValue(), new Object[]{statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getCalendar(String startDate, String endDate, String id) {
        ApiInterface service = ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "session_token").create(ApiInterface.class);
        // With arguments S, E and P the filter reads StartDate eq datetime'S' and EndDate eq
        // datetime'E' and Pernr eq 'P'.
        Call<WorkCalendarResponse> call = service.getWorkCalendar("TimeEntries", "StartDate eq datetime'" + startDate + "' and EndDate eq datetime'" + endDate + "' and Pernr eq '" + id + "'", "json");
        call.enqueue(new DataCallback<WorkCalendarResponse>() {
            @Override
            public void onFinished(StatusData<WorkCalendarResponse> statusData) {
                ObserverObject observerObject;
                if (statusData.error == null) {
                    // The shared calendar field is replaced with a fresh display, so
                    // getCalendarFromMemory later replays this result rather than an older one.
                    mCalendarDisplay = new WorkCalendarDisplay();
                    mCalendarDisplay.status = "OK";
                    mCalendarDisplay.recordsList = new ArrayList<>();
                    // Each result becomes one Transaction that holds its own list of Entry
                    // objects, one per time entry, keeping response order.
                    for (WorkCalendarResponse.Result result : statusData.data.d.results) {
                        WorkCalendarDisplay.Transaction transaction = mCalendarDisplay.new Transaction();
                        transaction.Pernr = result.Pernr;
                        transaction.CaleNavMinDate = result.CaleNavMinDate;
                        transaction.CaleNavMaxDate = result.CaleNavMaxDate;
                        transaction.StartDate = result.StartDate;
                        transaction.EndDate = result.EndDate;
                        transaction.CaleDate = result.CaleDate;
                        transaction.entryList = new ArrayList<>();
                        for (WorkCalendarResponse.EntryResult entryResult : result.TimeEntries.entryResult) {
                            WorkCalendarDisplay.Entry entry = mCalendarDisplay.new Entry();
                            entry.AllowEdit = entryResult.AllowEdit;
                            entry.AllowRelease = entryResult.AllowRelease;
                            entry.AssignmentId = entryResult.AssignmentId;
                            entry.AssignmentName = entryResult.AssignmentName;
                            entry.ApproverId = entryResult.ApproverId;
                            entry.ApproverName = entryResult.ApproverName;
                            entry.ErrorMsg = entryResult.ErrorMsg;
                            // From here the fields of the nested TimeEntryDataFields object are
                            // copied flat onto the Entry.
                            entry.AWART = entryResult.TimeEntryDataFields.AWART;
                            entry.CATSHOURS = entryResult.TimeEntryDataFields.CATSHOURS;
                            entry.ENDUZ = entryResult.TimeEntryDataFields.ENDUZ;
                            entry.LONGTEXT = entryResult.TimeEntryDataFields.LONGTEXT;
                            entry.PLANS = entryResult.TimeEntryDataFields.PLANS;
                            entry.CATSAMOUNT = entryResult.TimeEntryDataFields.CATSAMOUNT;
                            entry.CATSQUANTITY = entryResult.TimeEntryDataFields.CATSQUANTITY;
                            entry.BEGUZ = entryResult.TimeEntryDataFields.BEGUZ;
                            // Long text is kept only when the LONGTEXT flag is "X" in any case;
                            // otherwise it is an empty string. A null LONGTEXT counts as unset.
                            entry.LONGTEXT_DATA = ("X".equalsIgnoreCase(entry.LONGTEXT)) ? entryResult.TimeEntryDataFields.LONGTEXT_DATA : "";
                            entry.STATUS = entryResult.TimeEntryDataFields.STATUS;
                            entry.Counter = entryResult.Counter;
                            entry.RejReasondesc = entryResult.RejReasondesc;
                            transaction.entryList.add(entry);
                        }
                        mCalendarDisplay.recordsList.add(transaction);
                    }
                    // Persisted as JSON so that getCalendarFromMemory can rebuild the calendar
                    // once the in-memory copy is gone; release writes null here.
                    CorePreferences.putTimesheetMonthlyEntry(RouteManager.getInstance().getContext(), new Gson().toJson(mCalendarDisplay));
                    observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                } else {
                    observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{statusData.error});
                }
                setChanged();
                notifyObservers(observerObject);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAssignment(String activeDate, String assignmentID, String profileID) {
        // Only profileID reaches the request, as the Pernr filter.
        ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "session_token")
                .create(ApiInterface.class)
                .getWorkAssignment("ToGrps", "Pernr eq '" + profileID + "'", "json")
                .enqueue(new DataCallback<AssignmentResponse>() {
                    @Override
                    public void onFinished(StatusData<AssignmentResponse> statusData) {
                        ObserverObject observerObject;
                        if (statusData.error == null) {
                            AssignmentResponseDisplay responseDisplay = new AssignmentResponseDisplay();
                            responseDisplay.data = new ArrayList<>();
                            AssignmentResponseDisplay.Data data;
                            // Each assignment result is mapped to one Data entry, in response
                            // order.
                            for (AssignmentResponse.Result result : statusData.data.d.results) {
                                data = responseDisplay.new Data();
                                data.adminAssignmentFlag = result.AdminAssignmentFlag;
                                data.errorMsg = result.ErrorMsg;
                                data.validityEndDate = result.ValidityEndDate;
                                data.validityStartDate = result.ValidityStartDate;
                                data.assignmentStatus = result.AssignmentStatus;
                                data.approverName = result.ApproverName;
                                data.approverId = result.ApproverId;
                                data.assignmentName = result.AssignmentName;
                                data.profileId = result.ProfileId;
                                data.personnelNo = result.Pernr;
                                data.counter = result.Counter;
                                data.assignmentId = result.AssignmentId;

                                // Only ENDUZ is copied from AssignmentFields.
                                data.assignmentFields = responseDisplay.new AssignmentFields();
                                data.assignmentFields.ENDUZ = result.AssignmentFields.ENDUZ;

                                responseDisplay.data.add(data);
                            }
                            observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(),
                                    EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{responseDisplay});
                            // Cached before observers are notified, so an observer that calls
                            // getAssignmentFromMemory already gets this result.
                            mAssignmentResponse = responseDisplay;
                        } else {
                            observerObject = new ObserverObject(StatusEnum.STATUS.FAILED.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(),
                                    EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{statusData.error});
                        }
                        setChanged();
                        notifyObservers(observerObject);
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void submit(HashMap<String, Object> hashMap, ArrayList<SubmitRequest> requestArrayList, boolean showResposne) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(HashMap<String, Object> hashMap, boolean showResposne, String calenDate) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(String key) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void multipleSubmit(HashMap<String, Object> hashMap, ArrayList<BatchSubmitRequest> submitRequestArrayList, boolean showResposne) {
        // One client serves the whole batch. The counter and list are reset here, so a second call
        // made before the first batch finishes shares and resets them.
        ApiInterface service = ApiClient.getClient("https://api.workplace.example/timesheet/", JWTAuthManager.getInstance().getToken(), "session_token").create(ApiInterface.class);
        mCounterSubmit = 0;
        mListSubmitResponse = new ArrayList<>();
        // Requests are enqueued in list order, but their callbacks may finish in another order, so
        // each outcome carries its request's unique ID for matching.
        for (BatchSubmitRequest request : submitRequestArrayList) {
            Call<SubmitResponse> call = service.submit(request.getRequest());
            mIsPending = true;
            call.enqueue(new DataCallback<SubmitResponse>() {
                @Override
                public void onFinished(StatusData<SubmitResponse> statusData) {
                    mIsPending = false;
                    if (statusData.error == null) {
                        // Each request's outcome is recorded as OK, or as FAILED with the error
                        // message, whatever the other requests returned.
                        mListSubmitResponse.add(new CommonResponse("OK", null, request.getUniqueID()));
                    } else {
                        mListSubmitResponse.add(new CommonResponse("FAILED", statusData.error.getMessage(), request.getUniqueID()));
                    }
                    // For a batch of 3, the third callback to finish brings the counter to 3,
                    // equal to the size, and triggers the single notification. An empty batch
                    // never notifies.
                    mCounterSubmit++;
                    if (mCounterSubmit == submitRequestArrayList.size()) {
                        // The batch is always reported as SUCCESS with the payload OK, Submitted
                        // and the outcome list; per-request failures appear only inside the
                        // CommonResponse entries.
                        ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.MULTIPLE_SUBMIT.getValue(), new Object[]{"OK", "Submitted", mListSubmitResponse});
                        setChanged();
                        notifyObservers(observerObject);
                    }
                }
            });
            try {
                // Pauses the calling thread for one second after each enqueue, so a batch of n
                // requests blocks the caller for about n seconds.
                Thread.sleep(1000);
            } catch (Exception e) {
                // An interrupt only prints the trace, and the loop goes on with the next request.
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getFormConfigFromMemory() {
        // Memory takes priority over preferences: the stored string is read first but used only
        // when mConfigResponse is null.
        try {
            String config = CorePreferences.getTimeSheetConfig(RouteManager.getInstance().getContext());
            if (mConfigResponse != null) {
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{mConfigResponse});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            if (config != null) {
                Type listType = new TypeToken<ConfigResponse>() {
                }.getType();
                // Parsed afresh from JSON on each call and not stored back into mConfigResponse,
                // unlike the calendar path.
                ConfigResponse configResponse = new Gson().fromJson(config, listType);
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_CONFIG.getValue(), new Object[]{configResponse});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when nothing is cached or an exception was thrown; unlike the assignment
        // and calendar variants, this method starts no network request.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getAssignmentFromMemory(String fromDate, String toDate, String assignmentId) {
        try {
            String assignment = CorePreferences.getTimeSheetAssignment(RouteManager.getInstance().getContext());
            if (mAssignmentResponse != null) {
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{mAssignmentResponse});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            if (assignment != null) {
                Type listType = new TypeToken<AssignmentResponseDisplay>() {
                }.getType();
                AssignmentResponseDisplay assignmentResponse = new Gson().fromJson(assignment, listType);
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_ASSIGNMENT.getValue(), new Object[]{assignmentResponse});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }

            // With nothing cached, the arguments go straight to getAssignment, so assignmentId
            // fills its profileID slot and becomes the Pernr filter. The method still returns
            // false, and the result arrives only through observers.
            getAssignment(fromDate, toDate, assignmentId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getCalendarFromMemory(String fromDate, String toDate, String assignmentId) {
        try {
            String calendar = CorePreferences.getTimesheetMonthlyEntry(RouteManager.getInstance().getContext());
            if (mCalendarDisplay != null) {
                ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                setChanged();
                notifyObservers(observerObject);
                return true;
            }
            if (calendar != null) {
                Type listType = new TypeToken<WorkCalendarDisplay>() {
                }.getType();
                // The parsed calendar is kept in mCalendarDisplay, so the next call is served from
                // memory.
                mCalendarDisplay = new Gson().fromJson(calendar, listType);
                // A null parse falls through to the network fetch below.
                if (mCalendarDisplay != null) {
                    ObserverObject observerObject = new ObserverObject(StatusEnum.STATUS.SUCCESS.getValue(), ACLEnum.SYSTEM_OF_RECORDS.HRPS.getValue(), ACLEnum.ACCESS_CONTROL_MODULE_ID.TIME_SHEET.getValue(), EndpointEnum.API.GET_WORK_CALENDAR.getValue(), new Object[]{mCalendarDisplay});
                    setChanged();
                    notifyObservers(observerObject);
                    return true;
                }
            }

            getCalendar(fromDate, toDate, assignmentId);

            // True here means a result will arrive through observers, not that a cached one was
            // sent.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Only calendar and assignment state is cleared, in memory and in preferences; the config
        // stays in preferences, so getFormConfigFromMemory can still replay it.
        mCalendarDisplay = null;
        mAssignmentResponse = null;
        CorePreferences.putTimesheetMonthlyEntry(RouteManager.getInstance().getContext(), null);
        CorePreferences.putTimeSheetAssignment(RouteManager.getInstance().getContext(), null);

        // Dropping the instance makes the next getInstance build a new manager, while references
        // already held still point to this one.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }
}
