/*
 * Drives a form for creating or editing one timesheet entry, held in a Trip whose fields are
 * reused: destination holds the task name, origin the assignment key, fare the counter, and
 * purpose the status code. The host calls setup() first; onActivityCreated then binds views,
 * applies the field configuration, either builds a fresh "new_entry" Trip or snapshots the
 * existing one, registers LiveData observers on the shared TimesheetViewModel, and fills the
 * inputs. Time pickers and the task picker write straight into the entry and set dirty. submit()
 * validates the inputs for the current mode, copies them into the entry and calls submitSingle.
 * When an OK response arrives, the entry is marked "10" or "20", added to or updated in the view
 * model after a two-second delay, and the host refreshes.
 */
package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.timesheet.enumeration.TimeSheetEnum;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.data.search.SearchItem;
import sg.gov.dalrolix.onemobileapp.data.search.Trip;
import sg.gov.dalrolix.onemobileapp.timesheet.TimesheetViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.leave.fragments.TextChangeWatcher;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.timesheet.activity.TimeSheetActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public class TimeSheetFormFragment extends Fragment {

    private static final String TAG = TimeSheetFormFragment.class.getSimpleName();

    /**
     * Defaults to 101 until setup() supplies the host's mode. It picks which input group
     * loadFieldConfig shows and which inputs submit() requires.
     */
    private int mode = 101;
    /**
     * The day the form works on, set by setup(). It seeds today, and it seeds the Calendar a time
     * picker opens on when the entry has no start or end yet.
     */
    private long baseTimeMillis;
    /**
     * Set to baseTimeMillis in onActivityCreated and passed into the constructor of a new entry's
     * Trip.
     */
    private Calendar today;
    /**
     * Set to true by every text watcher, time pick and task pick, and never reset here. It is
     * public so the host can read it.
     */
    public boolean dirty = false;

    private ConfigResponse config;
    /**
     * timeSheet is the entry being edited and is mutated in place. originalTimeSheet is the
     * snapshot copyOriginal takes, and hasChanges compares against it.
     */
    private Trip timeSheet, originalTimeSheet;
    /**
     * Holds the dialog most recently built by showTimePicker. The click handler shows it, because
     * showTimePicker only builds it.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Guards the submit observer. Only an OK response that arrives while this is true adds or
     * updates the entry. The observer clears it as soon as the delayed work is scheduled, so a
     * repeat of the same OK value is ignored.
     */
    private boolean pendingSubmit = false;
    /**
     * Chosen by submit() and read later by the submit observer. True gives purpose "10" and the
     * draft success message; false gives "20".
     */
    public boolean savingAsDraft = false;
    /**
     * True only when onActivityCreated had to build a fresh entry. It decides between addEntry and
     * updateEntry, and it picks the analytics event names.
     */
    public boolean isNew = false;
    /**
     * The week bounds come from the host. The end is stored one second (1000 ms) before the value
     * getWeekTimeMillis(1) returns.
     */
    private long rangeStartMillis = 0, rangeEndMillis = 0;
    /**
     * ISO text forms of the week bounds, passed to fetchAssignmentFromMemory.
     */
    private String rangeStartText = "", rangeEndText = "";
    private SearchItem selectedAssignment;
    /**
     * Filled by loadAssignments, which clears and refills this same list object rather than
     * replacing it. This same object is handed to TimeSheetTaskFragment.setTasks, and
     * onTaskSelected indexes it by position.
     */
    private ArrayList<SearchItem> assignments = new ArrayList<>();

    private View rootLayout, buttonsLayout, headerView;
    private TextView statusText, feedbackRemarkLabel, feedbackRemarkText, durationText, nextDayText;
    /**
     * Filled by loadFieldConfig. The max lengths are kept as strings and parsed to ints later; the
     * show flags compare against "Y".
     */
    private String taskLabel, taskSelectionLabel, startTimeText, startTimeLabel, endTimeLabel,
            endTimeText, remarksLabel, taskMaxLength, taskSelectionMaxLength, remarksMaxLength,
            taskShow, taskSelectionShow, startTimeShow, endTimeShow, remarksShow;
    private TextInputLayout taskLayout, taskSelectionLayout, durationLayout, quantityLayout,
            remarksLayout, startTimeLayout, endTimeLayout;
    private TextInputEditText taskInput, taskSelectionInput, durationInput, quantityInput, remarksInput,
            startTimeInput, endTimeInput;
    private RadioGroup modeGroup;
    private View viewByDuration, viewByQuantity, viewByTime, viewCalculateDuration;
    private Button saveDraftButton, saveButton;
    private ImageView deleteImage;

    private TimesheetViewModel viewModel;
    /**
     * 86,400,000 ms. onTimePicked adds or removes this amount to keep the end within one day after
     * the start.
     */
    private Long dayMillis = 24 * 60 * 60 * 1000L;

    /**
     * Dispatches clicks by view id for the two buttons, the two time inputs and the task selection
     * input. bindViews attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_save:
                    // The analytics name depends on the entry: a new entry, a draft ("10"), or any
                    // other saved record, which counts as a resubmit.
                    if (isNew) {
                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_New_Submit");
                    } else {
                        if (timeSheet.getPurpose().equalsIgnoreCase("10")) {
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_ViewDrafts_Record_Submit");
                        } else {
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_Pending_Resubmit");
                        }
                    }
                    submit(false);
                    break;
                case R.id.btn_save_as_draft:
                    AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_New_SaveAsDraft");
                    submit(true);
                    break;
                case R.id.input_start_time:
                    // When the entry has no start yet, it is seeded at baseTimeMillis before the
                    // picker opens. The entry therefore keeps that seeded start even if the dialog
                    // is cancelled.
                    if (timeSheet.getStartDate() != null) {
                        showTimePicker(timeSheet.getStartDate(), 12);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(baseTimeMillis);
                        timeSheet.setStartDate(cal);
                        showTimePicker(cal, 12);
                    }
                    // showTimePicker only builds the dialog, so it is shown here.
                    if (timePickerDialog != null) {
                        timePickerDialog.show();
                    }
                    break;
                case R.id.input_end_time:
                    // Mirrors the start case with request code 13. A missing end is seeded at
                    // baseTimeMillis and stored on the entry first.
                    if (timeSheet.getEndDate() != null) {
                        showTimePicker(timeSheet.getEndDate(), 13);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(baseTimeMillis);
                        timeSheet.setEndDate(cal);
                        showTimePicker(cal, 13);
                    }
                    if (timePickerDialog != null) {
                        timePickerDialog.show();
                    }
                    break;
                case R.id.input_task_selection:
                    // The listener is attached after the picker fragment is handed to the host. It
                    // receives a position into assignments.
                    TimeSheetTaskFragment assignmentFragment = new TimeSheetTaskFragment();
                    assignmentFragment.setTasks(assignments);

                    ((TimeSheetActivity) getActivity()).showMainFragment(getString(R.string.timesheet_select_task),
                            assignmentFragment);
                    assignmentFragment.setListener(new TimeSheetTaskFragment.OnTaskSelectedListener() {
                        @Override
                        public void onTaskSelected(int position) {
                            // Copies the picked assignment, so the entry's fields come from a
                            // fixed snapshot of that list item.
                            selectedAssignment = new SearchItem(
                                    assignments.get(position).getKey(),
                                    assignments.get(position).getTitle(),
                                    assignments.get(position).getSubtitle(),
                                    assignments.get(position).getDescription(),
                                    assignments.get(position).getType(),
                                    assignments.get(position).getAddress());

                            // Title goes to both originName and destination. Destination is what
                            // populateForm and fillTaskFields show as the task, and what submit()
                            // requires. Key goes to origin, which hasChanges compares.
                            timeSheet.setOriginName(selectedAssignment.getTitle());
                            timeSheet.setOrigin(selectedAssignment.getKey());
                            timeSheet.setDestination(selectedAssignment.getTitle());
                            // Following loadAssignments, mileage receives AWART, vehicleNo
                            // receives MEINH, claimNo receives LGART and receiptNo receives UNIT.
                            timeSheet.setMileage(selectedAssignment.getSubtitle());
                            timeSheet.setVehicleNo(selectedAssignment.getType());
                            timeSheet.setClaimNo(selectedAssignment.getDescription());
                            timeSheet.setReceiptNo(selectedAssignment.getAddress());

                            timeSheet.setSubmitted(true);
                            // Clears any error a failed submit left on the task selection input.
                            setFieldError(taskSelectionLayout, taskSelectionInput, false, null);
                            fillTaskFields();

                            ((TimeSheetActivity) getActivity()).setVisible(!isNew);
                            ((TimeSheetActivity) getActivity()).closeTaskSelection();
                            ((TimeSheetActivity) getActivity()).updateViewState();
                            dirty = true;
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Handles only positive clicks with request code 0. The identifier is mapped through
     * StatusCode. Any of the session codes listed hands off to the host's
     * handleSessionExpired(false), and ACTION_NOT_AUTHORIZED opens a no-access dialog. Other codes
     * do nothing.
     */
    private AlertDialogs.DialogCallback dialogListener = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int requestCode, String identifier) {
            if (requestCode == 0) {
                switch (StatusCode.getStatusEnum(identifier)) {
                    case EXPIRED_SESSION:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_REFRESH_TOKEN:
                    case INVALID_SESSION:
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_REFRESH_TOKEN:
                    case MISMATCHED_REFRESH_TOKENS:
                        androidx.fragment.app.FragmentActivity activity = getActivity();
                        if (activity instanceof TimeSheetActivity) {
                            ((TimeSheetActivity) activity).handleSessionExpired(false);
                        }
                        break;
                    case ACTION_NOT_AUTHORIZED:
                        // The no-access dialog reuses request code 0 and this same listener, under
                        // the identifier "action_not_authorized".
                        AlertDialogs.showWhenResumed((androidx.appcompat.app.AppCompatActivity) getActivity(), 0, "action_not_authorized", getString(R.string.no_access_title),
                                getString(R.string.no_access_desc), R.string.ok, -1, false, dialogListener);
                        break;
                }

            }
        }

        @Override
        public void onNegativeClick(int requestCode, String identifier) {

        }
    };

    /**
     * Needs getView() to be non-null, so it can only run after onCreateView. onActivityCreated
     * calls it before loadFieldConfig, which uses these fields.
     */
    private void bindViews() {

        rootLayout = getView().findViewById(R.id.clRoot);
        statusText = getView().findViewById(R.id.tv_status);
        feedbackRemarkLabel = getView().findViewById(R.id.tv_feedback_remark_label);
        feedbackRemarkText = getView().findViewById(R.id.tv_feedback_remark);
        headerView = getView().findViewById(R.id.header_view);
        deleteImage = getView().findViewById(R.id.img_delete);
        taskLayout = getView().findViewById(R.id.input_layout_task);
        taskSelectionLayout = getView().findViewById(R.id.input_layout_task_selection);
        durationLayout = getView().findViewById(R.id.input_layout_duration);
        quantityLayout = getView().findViewById(R.id.input_layout_quantity);
        remarksLayout = getView().findViewById(R.id.input_layout_remarks);
        startTimeLayout = getView().findViewById(R.id.input_layout_start_time);
        endTimeLayout = getView().findViewById(R.id.input_layout_end_time);
        buttonsLayout = getView().findViewById(R.id.clButtons);
        taskInput = getView().findViewById(R.id.input_task);
        taskSelectionInput = getView().findViewById(R.id.input_task_selection);
        durationInput = getView().findViewById(R.id.input_duration);
        quantityInput = getView().findViewById(R.id.input_quantity);
        remarksInput = getView().findViewById(R.id.input_remarks);
        startTimeInput = getView().findViewById(R.id.input_start_time);
        endTimeInput = getView().findViewById(R.id.input_end_time);
        modeGroup = getView().findViewById(R.id.rgroup);
        viewByDuration = getView().findViewById(R.id.view_by_duration);
        viewByQuantity = getView().findViewById(R.id.view_by_quantity);
        viewByTime = getView().findViewById(R.id.view_by_time);
        viewCalculateDuration = getView().findViewById(R.id.view_calculate_duration);
        durationText = getView().findViewById(R.id.tv_duration);
        nextDayText = getView().findViewById(R.id.tv_next_day);
        saveDraftButton = getView().findViewById(R.id.btn_save_as_draft);
        saveButton = getView().findViewById(R.id.btn_save);

        saveDraftButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        taskSelectionInput.setOnClickListener(clickListener);
        startTimeInput.setOnClickListener(clickListener);
        endTimeInput.setOnClickListener(clickListener);

        // Consume all touches on the form root
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Must be called before the fragment's activity is created, because onActivityCreated reads
     * all four values. A null timeSheet makes the form start a new entry. Returns this so it can
     * be passed straight to a fragment transaction.
     */
    public Fragment setup(int mode, long baseTimeMillis, ConfigResponse config, Trip timeSheet) {
        this.mode = mode;
        this.baseTimeMillis = baseTimeMillis;
        this.config = config;
        this.timeSheet = timeSheet;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_timesheet_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        today = Calendar.getInstance();
        today.setTimeInMillis(baseTimeMillis);

        // Scoped to the activity, so the host and this fragment share one TimesheetViewModel
        // instance and its LiveData.
        viewModel = new ViewModelProvider(getActivity()).get(TimesheetViewModel.class);
        bindViews();
        // Runs after viewModel is assigned, because loadFieldConfig returns early when viewModel
        // is null. It also runs after bindViews, since it writes to the bound layouts.
        loadFieldConfig();

        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof TimeSheetActivity) {
            ((TimeSheetActivity) activity).setVisible(timeSheet != null);
            rangeStartMillis = ((TimeSheetActivity) activity).getWeekTimeMillis(0);
            rangeEndMillis = ((TimeSheetActivity) activity).getWeekTimeMillis(1);

            rangeStartText = AppUtils.formatIsoDateTimeMillis(rangeStartMillis);
            // The compound assignment lowers rangeEndMillis itself, not only the text. If
            // getWeekTimeMillis(1) returns X, both the field and the ISO text use X − 1000.
            rangeEndText = AppUtils.formatIsoDateTimeMillis(rangeEndMillis -= 1000);

        }

        if (timeSheet == null) {
            // A new entry starts with purpose "new_entry", which isEditable accepts and which
            // populateForm uses to hide the status and header.
            timeSheet = new Trip(1, "", "", "", mode, 1, null,
                    null, today,
                    "", "", "", "", "",
                    "new_entry", "", "",
                    "", "", true, false, "", "");
            isNew = true;
            toggleButtons(true);

            saveButton.setText(getString(R.string.submit));

        } else {
            // The snapshot is taken before any edit, so hasChanges measures against the entry as
            // it was loaded.
            copyOriginal();
            // The counter is kept in fare. Buttons stay hidden and a loading message shows while
            // it is empty, until the host calls setCounter and setButtonsVisible.
            viewModel.currentUser = timeSheet.getFare();
            toggleButtons(!TextUtils.isEmpty(viewModel.currentUser));
            if (TextUtils.isEmpty(viewModel.currentUser)) {
                if (activity instanceof TimeSheetActivity) {
                    ((TimeSheetActivity) activity).showLoading(getString(R.string.timesheet_getting_data));
                }
            }

            // Any saved record other than a draft can only be resubmitted, so the draft button is
            // hidden.
            if (!timeSheet.getPurpose().equalsIgnoreCase("10")) {
                saveDraftButton.setVisibility(View.GONE);
                saveButton.setText(getString(R.string.resubmit));
                AppUtils.trackScreen((BaseActivity) getActivity(), "Timesheet_Records_Details");
            } else {
                saveDraftButton.setVisibility(View.VISIBLE);
                saveButton.setText(getString(R.string.submit));
                AppUtils.trackScreen((BaseActivity) getActivity(), "Timesheet_Draft_Details");
            }

            isNew = false;
        }

        viewModel.setSelectedEntry(timeSheet);
        // Observed with the view's lifecycle owner. Each emission rebuilds the assignments list
        // used by the task picker.
        viewModel.getAssignmentLiveData().observe(getViewLifecycleOwner(), new Observer<AssignmentResponseDisplay>() {
            @Override
            public void onChanged(AssignmentResponseDisplay assignmentDisplay) {
                loadAssignments(assignmentDisplay);
            }
        });

        viewModel.getSubmitClaimLiveData().observe(getViewLifecycleOwner(), new Observer<SubmitClaimResponse>() {
            @Override
            public void onChanged(SubmitClaimResponse submitClaimResponse) {
                try {
                    // An OK status only counts while pendingSubmit is set. A null response or
                    // status throws, and the outer catch logs it.
                    if (submitClaimResponse.status.equalsIgnoreCase("OK") && pendingSubmit) {
                        // The Handler is created in onChanged, which LiveData calls on the main
                        // thread, so the work runs there 2000 ms later. pendingSubmit is cleared
                        // at once, not after the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewModel.setSelectedEntry(timeSheet);
                                try {

                                    // If the fragment is detached by the time the delay ends,
                                    // getActivity() is null, the instanceof test fails and nothing
                                    // is saved locally.
                                    androidx.fragment.app.FragmentActivity activity = getActivity();
                                    if (activity instanceof TimeSheetActivity) {

                                        ((TimeSheetActivity) activity).dismissPersonaDialog();

                                        if (timeSheet != null) {
                                            // "10" marks a draft, "20" a submitted entry
                                            if (isNew) {
                                                // After the server accepts the entry, its local
                                                // purpose becomes "10" or "20". A new entry is added
                                                // to the view model's list and an existing one is
                                                // updated. Then the host refreshes, shows success
                                                // and resets.
                                                timeSheet.setPurpose(savingAsDraft ? "10" : "20");
                                                viewModel.addEntry(timeSheet);
                                            } else {
                                                timeSheet.setPurpose(savingAsDraft ? "10" : "20");

                                                viewModel.updateEntry(timeSheet);
                                            }

                                            ((TimeSheetActivity) activity).refreshEntries();
                                            ((TimeSheetActivity) activity).showSaveSuccess(savingAsDraft);
                                            ((TimeSheetActivity) activity).resetAfterSubmit();
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 2000);
                        pendingSubmit = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Both observers are registered before these fetches. LiveData would also deliver a value
        // set earlier, once the view lifecycle is started.
        viewModel.fetchFormConfigFromMemory();
        viewModel.fetchAssignmentFromMemory(rangeStartText, rangeEndText, CommonManager.
                getInstance().getPeerNo());

        // Runs last, after the new entry is built or the snapshot is taken, so the inputs show the
        // entry as it is now.
        populateForm();
    }

    /**
     * Called after a task is picked. It puts the destination into both task inputs, since
     * loadFieldConfig decides which of them is visible.
     */
    private void fillTaskFields() {
        if (timeSheet == null) {
            return;
        }

        if (taskSelectionInput != null && !TextUtils.isEmpty(timeSheet.getDestination())) {
            taskSelectionInput.setText(timeSheet.getDestination());
        }

        if (taskInput != null && !TextUtils.isEmpty(timeSheet.getDestination())) {
            taskInput.setText(timeSheet.getDestination());
        }

        // Each call adds one more watcher. Every watcher only sets dirty to true.
        taskInput.addTextChangedListener(new TextChangeWatcher(text -> dirty = true));
    }

    /**
     * Copies the entry into every input. Trip fields are reused: remarks for remarks, project for
     * quantity, destinationName for duration, and note for the feedback remark. Public so the host
     * can refresh the form.
     */
    public void populateForm() {

        if (timeSheet == null) {
            return;
        }

        if (taskSelectionInput != null && !TextUtils.isEmpty(timeSheet.getDestination())) {
            taskSelectionInput.setText(timeSheet.getDestination());
        }

        if (taskInput != null && !TextUtils.isEmpty(timeSheet.getDestination())) {
            taskInput.setText(timeSheet.getDestination());
        }

        if (startTimeInput != null) {
            Calendar startDate = timeSheet.getStartDate();
            if (startDate != null && startDate.getTime() != null) {
                String startText = AppUtils.formatTime12Hour(startDate.getTime().getTime());
                startTimeInput.setText(startText);
            }
        }

        if (endTimeInput != null) {
            Calendar endDate = timeSheet.getEndDate();
            if (endDate != null && endDate.getTime() != null) {
                String endText = AppUtils.formatTime12Hour(endDate.getTime().getTime());

                // isApproved is what onTimePicked sets when the end falls on the next day. For
                // example, with a start of 10:00 PM and an end of 02:00 AM, the end input shows
                // the end time followed by its date in brackets.
                if (timeSheet.isApproved()) {
                    endTimeInput.setText(endText + " (" + AppUtils.formatDayMonthYear(endDate.getTime().getTime()) + ")");
                } else {
                    endTimeInput.setText(endText);
                }

            }
        }

        if (remarksInput != null) {
            remarksInput.setText(timeSheet.getRemarks());
        }

        if (quantityInput != null) {
            quantityInput.setText(timeSheet.getProject());
        }

        if (durationInput != null) {
            durationInput.setText(timeSheet.getDestinationName());
        }

        if (durationText != null) {
            // calculateDuration returns the empty string when there is no start, and the label is
            // hidden then. Each call also zeroes the seconds on the entry's calendars.
            durationText.setVisibility(TextUtils.isEmpty(calculateDuration()) ? View.
                    GONE : View.VISIBLE);
            durationText.setText(getString(R.string.timesheet_duration_calculated,
                    calculateDuration()));
        }

        if (statusText != null) {
            statusText.setText(viewModel.getStatusText(getActivity(), timeSheet.getPurpose()));
            statusText.setBackground(viewModel.getStatusIcon(getActivity(), timeSheet.getPurpose()));
            // The status badge's text and background come from the view model for the purpose
            // code. The badge is hidden for an unsaved entry.
            statusText.setVisibility(timeSheet.getPurpose().equalsIgnoreCase("new_entry") ? View.GONE : View.VISIBLE);
        }

        if (feedbackRemarkText != null && feedbackRemarkLabel != null && headerView != null) {
            // The feedback remark comes from note. When a note exists the header turns grey,
            // otherwise white. The header is hidden for an unsaved entry.
            feedbackRemarkText.setVisibility(TextUtils.isEmpty(timeSheet.getNote()) ? View.GONE : View.VISIBLE);
            feedbackRemarkLabel.setVisibility(TextUtils.isEmpty(timeSheet.getNote()) ? View.GONE : View.VISIBLE);
            feedbackRemarkText.setText(timeSheet.getNote());

            headerView.setBackgroundColor(TextUtils.isEmpty(timeSheet.getNote()) ?
                    getResources().getColor(R.color.white) : getResources().getColor(R.color.grey_light_4));

            headerView.setVisibility(timeSheet.getPurpose().equalsIgnoreCase("new_entry")
                    ? View.GONE : View.VISIBLE);

        }

        // The watchers are attached only after the inputs are filled, so filling them above does
        // not pass through the watchers added here.
        taskInput.addTextChangedListener(new TextChangeWatcher(text -> dirty = true));

        remarksInput.addTextChangedListener(new TextChangeWatcher(text -> dirty = true));

        durationInput.addTextChangedListener(new TextChangeWatcher(text -> dirty = true));

        quantityInput.addTextChangedListener(new TextChangeWatcher(text -> dirty = true));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, in addition to the details screen tracked in onActivityCreated for
        // existing entries.
        AppUtils.trackScreen((BaseActivity) getActivity(), "Timesheet_New");
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while getViewLifecycleOwner() is still available.
        viewModel.getSubmitClaimLiveData().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    /**
     * True only for a draft ("10") or an unsaved entry ("new_entry"). A null purpose makes it
     * throw.
     */
    public boolean isEditable() {
        return (timeSheet.getPurpose().equalsIgnoreCase("10")
                || timeSheet.getPurpose().equalsIgnoreCase("new_entry"));
    }

    /**
     * Request code 12 stores a new start and 13 a new end. Each keeps the end at or under one day
     * after the start and sets isApproved when the end is on the following day. Both then mark the
     * entry changed and refresh the time inputs.
     */
    private void onTimePicked(int requestCode, Calendar cal) {
        // Locale.US keeps the AM and PM markers in English whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        switch (requestCode) {
            case 12:
                try {
                    long startTime = cal.getTimeInMillis();
                    Calendar endDate = timeSheet.getEndDate();
                    if (endDate != null) {
                        long endTime = endDate.getTimeInMillis();
                        // This first check and the diff check below both use the end as it was
                        // before any move, and they exclude each other: one needs a gap over a
                        // day, the other a negative gap.
                        if (endTime - startTime > dayMillis) {
                            endDate.setTimeInMillis(endTime - dayMillis);
                            timeSheet.setEndDate(endDate);
                            timeSheet.setApproved(false);
                        }
                        long diff = endTime - startTime;
                        Log.d(TAG, "diff " + diff);
                        // An end before the new start is replaced by the new start plus one day.
                        // For example, if the end is 5:00 PM and the start is moved to 6:00 PM the
                        // same day, the end becomes 6:00 PM the next day (24 h) and isApproved is
                        // set.
                        if (diff < 0) {
                            endDate.setTimeInMillis(cal.getTime().getTime() + dayMillis);
                            timeSheet.setApproved(true);
                        }
                    }
                    startTimeText = sdf.format(cal.getTime());
                    // The formatted start goes into name, which copyOriginal also records.
                    timeSheet.setName(startTimeText);
                    timeSheet.setStartDate(cal);
                    setFieldError(startTimeLayout, startTimeInput, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    // Without a start date, the end is stored exactly as picked, and status keeps
                    // the end text formatted by the previous pick.
                    Calendar cal2 = timeSheet.getStartDate();
                    if (cal2 != null) {
                        long startTime = cal2.getTimeInMillis();
                        long endTime = cal.getTimeInMillis();
                        long diff = endTime - startTime;
                        Log.d(TAG, "diff " + diff);
                        // Example: with a start of 10:00 PM and 02:00 AM picked on the same day,
                        // the gap is negative, so one day is added. The result is 02:00 AM the
                        // next day, with isApproved true and the ISO date appended to the text.
                        if (diff < 0) {
                            cal.setTimeInMillis(cal.getTime().getTime() + dayMillis);
                            timeSheet.setApproved(true);
                        }

                        // The picker keeps the date of the stored end, so a later hour can
                        // overshoot. For example, with a start of 10 PM on day 1 and an end stored
                        // on day 2, picking 11 PM gives 25 h, so the end moves back to 11 PM on
                        // day 1 and isApproved is cleared.
                        if (cal.getTimeInMillis() - startTime > dayMillis) {
                            cal.setTimeInMillis(cal.getTimeInMillis() - dayMillis);
                            timeSheet.setApproved(false);
                        }

                        endTimeText = sdf.format(cal.getTime());
                        if (timeSheet.isApproved()) {
                            endTimeText = endTimeText + " (" +
                                    AppUtils.formatDateIso(cal.getTime().
                                            getTime()) + ")";
                        }
                    }
                    timeSheet.setStatus(endTimeText);
                    timeSheet.setEndDate(cal);
                    setFieldError(endTimeLayout, endTimeInput, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        timeSheet.setSubmitted(true);
        dirty = true;
        updateTimeFields();
    }

    /**
     * Refreshes only the time, quantity, duration and calculated-duration views after a pick. The
     * task, remarks and status views are left as they are.
     */
    private void updateTimeFields() {
        if (startTimeInput != null) {
            Calendar startDate = timeSheet.getStartDate();
            if (startDate != null && startDate.getTime() != null) {
                String startText = AppUtils.formatTime12Hour(startDate.getTime().getTime());
                Log.d(TAG, "startTime " + startText);
                startTimeInput.setText(startText);
            }
        }

        if (endTimeInput != null) {
            Calendar endDate = timeSheet.getEndDate();
            if (endDate != null && endDate.getTime() != null) {
                String endText = AppUtils.formatTime12Hour(endDate.getTime().getTime());
                Log.d(TAG, "endTime " + endText);
                if (timeSheet.isApproved()) {
                    endTimeInput.setText(endText + " (" + AppUtils.formatDayMonthYear(endDate.getTime().getTime()) + ")");
                } else {
                    endTimeInput.setText(endText);
                }
            }
        }

        if (quantityInput != null) {
            quantityInput.setText(timeSheet.getProject());
        }

        if (durationInput != null) {
            durationInput.setText(timeSheet.getDestinationName());
        }

        if (durationText != null) {
            durationText.setVisibility(TextUtils.isEmpty(calculateDuration()) ? View.GONE : View.VISIBLE);
            durationText.setText(getString(R.string.timesheet_duration_calculated, calculateDuration()));
        }
    }

    /**
     * Zeroes seconds and milliseconds on the entry's own calendars, then divides the gap in whole
     * seconds. For example, 09:15:40 to 17:45:10 becomes 09:15 to 17:45, which is 30,600 s, giving
     * "8 h 30 min". With a start but no end, the result is the empty string by way of the catch.
     */
    private String calculateDuration() {
        String duration = "";
        try {
            if (timeSheet == null) {
                return "";
            }
            Calendar startDate = timeSheet.getStartDate();
            if (startDate == null) {
                return "";
            }
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);

            Calendar endDate = timeSheet.getEndDate();
            endDate.set(Calendar.SECOND, 0);
            endDate.set(Calendar.MILLISECOND, 0);

            if (startDate != null && endDate != null) {
                long timeDiff = (endDate.getTimeInMillis() - startDate.getTimeInMillis()) / 1000;

                int hours = (int) timeDiff / 3600;
                int mins = (int) (timeDiff % 3600) / 60;

                duration = String.valueOf(hours) + " h " + String.valueOf(mins) + " min";
                return duration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Checks for unchanged input, required fields and mode-specific fields, in that order. It
     * writes only valid input into the entry, sets pendingSubmit, and asks the view model to
     * submit. The result comes back through the submit observer.
     */
    public void submit(boolean saveAsDraft) {
        savingAsDraft = saveAsDraft;
        if (timeSheet == null && viewModel != null) {
            return;
        }

        String destinationText = timeSheet.getDestination();
        String startTimeText = startTimeInput.getText().toString().trim();
        String endTimeText = endTimeInput.getText().toString().trim();
        String remarkText = remarksInput.getText().toString().trim();
        String quantityText = quantityInput.getText().toString().trim();
        String durationText = durationInput.getText().toString().trim();
        boolean valid = true;

        // An unchanged draft may still be submitted, which moves it to "20" on success. Saving an
        // unchanged draft again, or resubmitting an unchanged record, shows the no-changes dialog
        // instead.
        if (!hasChanges() && !isNew) {
            if (timeSheet.getPurpose().equalsIgnoreCase("10") && !saveAsDraft) {
            } else {
                AlertDialogs.showWhenAdded(this, getActivity(), 0, "IsSame", getString(R.string.no_changes_made),
                        getString(savingAsDraft ? R.string.timesheet_no_changes_made_saving : R.string.timesheet_no_changes_made_submit),
                        R.string.ok, -1, false, dialogListener);
                return;

            }
        }

        // The task is required in every mode. The error is put on both task inputs because either
        // one may be the visible one.
        if (TextUtils.isEmpty(destinationText)) {
            setFieldError(taskSelectionLayout, taskSelectionInput, true, getString(R.string.timesheet_error_1));
            setFieldError(taskLayout, taskInput, true, getString(R.string.timesheet_error_1));
            valid = false;
        }

        // 101: by time, 100: by duration, 102: by quantity
        if (mode == 101) {
            if (TextUtils.isEmpty(startTimeText)) {
                setFieldError(startTimeLayout, startTimeInput, true, getString(R.string.timesheet_error_2));
                valid = false;
            }
            if (TextUtils.isEmpty(endTimeText)) {
                setFieldError(endTimeLayout, endTimeInput, true, getString(R.string.timesheet_error_3));
                valid = false;
            }
        } else if (mode == 100) {
            if (TextUtils.isEmpty(durationText)) {
                setFieldError(durationLayout, durationInput, true, getString(R.string.timesheet_error_5));
                valid = false;
            }
        } else if (mode == 102) {
            if (TextUtils.isEmpty(quantityText)) {
                setFieldError(quantityLayout, quantityInput, true, getString(R.string.timesheet_error_4));
                valid = false;
            }
        }

        // Every failing check has already marked its input, so the user sees all the missing
        // fields at once.
        if (!valid) {
            return;
        }

        // Only reached with valid input. The remarks, quantity and duration text go into the
        // entry's remarks, project and destinationName.
        timeSheet.setRemarks(remarkText);
        timeSheet.setProject(quantityText);
        timeSheet.setDestinationName(durationText);

        // Set before the request, so the observer accepts the response when it arrives.
        pendingSubmit = true;
        viewModel.submitSingle(null, timeSheet, saveAsDraft);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof TimeSheetActivity) {
            ((TimeSheetActivity) activity).showLoading(saveAsDraft ? getString(R.string.timesheet_saving_draft) :
                    (!isNew && !timeSheet.getPurpose().equalsIgnoreCase("10"))
                            ? getString(R.string.timesheet_resubmmiting)
                            : getString(R.string.timesheet_submmiting));
        }
    }

    /**
     * Stores the note as the entry's comment and pushes the entry to the view model. The buttons
     * are shown again even when the note is null.
     */
    public void saveWithComment(String note) {
        if (timeSheet != null && viewModel != null && note != null) {
            timeSheet.setComment(note);
            viewModel.setSelectedEntry(timeSheet);
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity instanceof TimeSheetActivity) {
                ((TimeSheetActivity) activity).dismissPersonaDialog();
            }
        }
        setButtonsVisible(true);
    }

    /**
     * Takes the Counter the server gave the entry being edited, so the entry can be updated or
     * deleted; the host then shows the buttons (updateViewState).
     */
    public void setCounter(String counter) {
        if (timeSheet != null) {
            // onActivityCreated reads the counter back from fare, so it is written there as well
            // as to the view model.
            timeSheet.setFare(counter);
        }
        if (viewModel != null) {
            viewModel.currentUser = counter;
        }
    }

    public void setButtonsVisible(boolean isVisible) {
        toggleButtons(isVisible);
    }

    /**
     * Visibility changes at once. Only the slide runs over 500 ms, returning to 0 when showing and
     * to the layout's current height when hiding.
     */
    private void toggleButtons(boolean visible) {
        if (visible) {
            buttonsLayout.setVisibility(View.VISIBLE);
            buttonsLayout.animate().translationY(0).setDuration(500);
        } else {
            buttonsLayout.setVisibility(View.GONE);
            buttonsLayout.animate().translationY(buttonsLayout.getHeight()).setDuration(500);

        }
    }

    /**
     * Does nothing when either view is null. Clearing an error also restores the grey tint and the
     * normal hint style.
     */
    private void setFieldError(TextInputLayout layout, TextInputEditText editText, boolean hasError, String errorText) {
        if (editText == null || layout == null) {
            return;
        }

        if (hasError) {
            editText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), R.color.
                    edittext_error));
            layout.setError(errorText);
        } else {
            editText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), R.color.
                    colorGrayLight));
            layout.setHintTextAppearance(R.style.InputFieldLayout);
            layout.setError(null);
        }

    }

    /**
     * Records the fields hasChanges compares, plus name and status. Null values are skipped, so
     * those fields keep whatever a fresh Trip() holds.
     */
    private void copyOriginal() {
        if (timeSheet == null) {
            return;
        }

        originalTimeSheet = new Trip();
        if (timeSheet.getOrigin() != null) {
            originalTimeSheet.setOrigin(timeSheet.getOrigin());
        }

        if (timeSheet.getDestination() != null) {
            originalTimeSheet.setDestination(timeSheet.getDestination());
        }

        if (timeSheet.getStartDate() != null) {
            originalTimeSheet.setStartDate(timeSheet.getStartDate());
        }

        if (timeSheet.getEndDate() != null) {
            originalTimeSheet.setEndDate(timeSheet.getEndDate());
        }

        if (timeSheet.getName() != null) {
            originalTimeSheet.setName(timeSheet.getName());
        }

        if (timeSheet.getStatus() != null) {
            originalTimeSheet.setStatus(timeSheet.getStatus());
        }

        if (timeSheet.getDestinationName() != null) {
            originalTimeSheet.setDestinationName(timeSheet.getDestinationName());
        }

        if (timeSheet.getProject() != null) {
            originalTimeSheet.setProject(timeSheet.getProject());
        }

        if (timeSheet.getRemarks() != null) {
            originalTimeSheet.setRemarks(timeSheet.getRemarks());
        }

    }

    /**
     * Compares the origin, destination, start and end instants, and the remark, quantity and
     * duration input text against the snapshot. Text is compared ignoring case, so a remark
     * changed only in letter case counts as unchanged. Any exception while comparing makes it
     * report no change.
     */
    public boolean hasChanges() {
        try {
            if (originalTimeSheet != null && timeSheet != null) {
                String destination = timeSheet.getDestination() == null ? "" : timeSheet.getDestination();
                String origin = timeSheet.getOrigin();
                String time = !TextUtils.isEmpty(startTimeInput.getText()) ? startTimeInput.getText().toString().trim() : "";
                String date = !TextUtils.isEmpty(endTimeInput.getText()) ? endTimeInput.getText().toString().trim() : "";
                String remark = TextUtils.isEmpty(remarksInput.getText()) ? "" : remarksInput.getText().toString().trim();
                String quantity = TextUtils.isEmpty(quantityInput.getText()) ? "" : quantityInput.getText().toString().trim();
                String duration = TextUtils.isEmpty(durationInput.getText()) ? "" : durationInput.getText().toString().trim();

                Calendar startCal = timeSheet.getStartDate();
                Calendar endCal = timeSheet.getEndDate();

                String originalDestination = originalTimeSheet.getDestination() != null ?
                        originalTimeSheet.getDestination() : "";
                String originalOrigin = originalTimeSheet.getOrigin();
                String originalDate = originalTimeSheet.getName();
                String originalTime = originalTimeSheet.getStatus();
                String originalRemark = originalTimeSheet.getRemarks();
                String originalQuantity = originalTimeSheet.getProject();
                String originalDuration = originalTimeSheet.getDestinationName();

                Calendar originalStart = originalTimeSheet.getStartDate();
                Calendar originalEnd = originalTimeSheet.getEndDate();

                if (!origin.equalsIgnoreCase(originalOrigin) ||
                        !destination.equalsIgnoreCase(originalDestination)
                        || !sameTime(startCal, originalStart)
                        || !sameTime(endCal, originalEnd) ||
                        !remark.equalsIgnoreCase(originalRemark)
                        || !quantity.equalsIgnoreCase(originalQuantity) ||
                        !duration.equalsIgnoreCase(originalDuration)) {
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Two nulls are equal, and exactly one null is not. Otherwise the instants are compared to the
     * millisecond.
     */
    private static boolean sameTime(Calendar a, Calendar b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getTimeInMillis() == b.getTimeInMillis();
    }

    /**
     * Starts from built-in labels and lengths, then overrides them from the "timesheet" entry of
     * the configuration, matching each field's map against the TimeSheetEnum field names. It then
     * applies visibility, hints, length filters and mode views to the bound layouts.
     */
    public synchronized void loadFieldConfig() {
        try {
            if (viewModel == null) {
                return;
            }

            // These defaults apply whenever no configured field matches.
            taskLabel = getString(R.string.timesheet_ass_task);
            taskMaxLength = "200";
            taskShow = "Y";

            taskSelectionLabel = getString(R.string.timesheet_ass_task);
            taskSelectionMaxLength = "200";
            taskSelectionShow = "Y";

            startTimeLabel = getString(R.string.timesheet_start_time);
            endTimeLabel = getString(R.string.timesheet_end_time);
            remarksLabel = getString(R.string.timesheet_remarks);

            // The remarks filter uses this value unless a matching remarks field supplies another.
            remarksMaxLength = "1";

            if (ACLManager.getInstance().isHRKiosk()) {
                // Prefers the configuration passed to setup() and falls back to the view model's.
                List<ConfigResponse.Data> data = config == null ? viewModel.getConfig().data : config.data;

                for (int i = 0; i < data.size(); i++) {
                    // Each configuration entry has its own try, so a malformed entry is logged and
                    // the loop goes on to the next one.
                    try {
                        if (data.get(i).sysCode != null &&
                                data.get(i).sysCode.
                                        equalsIgnoreCase("timesheet")) {
                            List<ConfigResponse.Field> fieldList = data.get(i).configJson.fields.standardField.fieldList;
                            for (int j = 0; j < fieldList.size(); j++) {
                                if (fieldList.get(j).map != null) {
                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            tasktext.getName())) {
                                        taskLabel = fieldList.get(j).name;
                                        taskMaxLength = fieldList.get(j).maxLength;
                                        taskShow = fieldList.get(j).show;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            taskdropdown.getName())) {
                                        taskSelectionLabel = fieldList.get(j).name;
                                        taskSelectionMaxLength = fieldList.get(j).maxLength;
                                        taskSelectionShow = fieldList.get(j).show;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            starttime.getName())) {
                                        startTimeLabel = fieldList.get(j).name;
                                        String maxLength = fieldList.get(j).maxLength;
                                        startTimeShow = fieldList.get(j).show;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            endtime.getName())) {
                                        endTimeLabel = fieldList.get(j).name;
                                        String maxLength = fieldList.get(j).maxLength;
                                        endTimeShow = fieldList.get(j).show;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            remarks.getName())) {
                                        remarksLabel = fieldList.get(j).name;
                                        remarksMaxLength = fieldList.get(j).maxLength;
                                        remarksShow = fieldList.get(j).show;
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (ACLManager.getInstance().isHRPS()) {

                List<ConfigResponse.Data> data = viewModel.getConfig().data;

                for (int i = 0; i < data.size(); i++) {
                    try {
                        if (data.get(i).sysCode != null &&
                                data.get(i).sysCode.
                                        equalsIgnoreCase("timesheet")) {
                            List<ConfigResponse.Field> fieldList = data.get(i).configJson.fields.standardField.fieldList;
                            for (int j = 0; j < fieldList.size(); j++) {
                                if (fieldList.get(j).map != null) {
                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            tasktext.getName())) {
                                        taskLabel = fieldList.get(j).name;
                                        taskMaxLength = fieldList.get(j).maxLength;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            taskdropdown.getName())) {
                                        taskSelectionLabel = fieldList.get(j).name;
                                        taskSelectionMaxLength = fieldList.get(j).maxLength;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            starttime.getName())) {
                                        startTimeLabel = fieldList.get(j).name;
                                        String maxLength = fieldList.get(j).maxLength;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            endtime.getName())) {
                                        endTimeLabel = fieldList.get(j).name;
                                        String maxLength = fieldList.get(j).maxLength;
                                    }

                                    if (fieldList.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.
                                            remarks.getName())) {
                                        remarksLabel = fieldList.get(j).name;
                                        remarksMaxLength = fieldList.get(j).maxLength;

                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // These show flags are set after the loop, so in this branch visibility never
                // comes from the configuration. The free-text task is hidden and the task
                // selection is shown.
                taskShow = "N";
                taskSelectionShow = "Y";
                startTimeShow = "Y";
                endTimeShow = "Y";
                remarksShow = "Y";

            }

            if (taskLayout != null) {
                taskLayout.setVisibility(taskShow.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                taskLayout.setHint(taskLabel);
            }

            // A max length that is not a number makes parseInt throw. The outer catch then leaves
            // the later steps, including the mode views, unapplied.
            if (!TextUtils.isEmpty(taskMaxLength)) {
                taskInput.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(Integer.parseInt(taskMaxLength))
                });
            }

            taskSelectionLayout.setVisibility(taskSelectionShow.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            taskSelectionLayout.setHint(taskSelectionLabel);
            taskSelectionInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Integer.parseInt(taskSelectionMaxLength))
            });

            startTimeLayout.setVisibility(startTimeShow.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            startTimeLayout.setHint(startTimeLabel);

            endTimeLayout.setVisibility(endTimeShow.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            endTimeLayout.setHint(endTimeLabel);

            remarksLayout.setVisibility(remarksShow.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            remarksLayout.setHint(remarksLabel);

            remarksInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(Integer.parseInt(remarksMaxLength))
            });

            // Mode 101 shows the time inputs and the calculated duration, 102 the quantity, and
            // 100 the duration.
            viewByTime.setVisibility(mode == 101 ? View.VISIBLE : View.GONE);
            viewCalculateDuration.setVisibility(mode == 101 ? View.VISIBLE : View.GONE);
            viewByQuantity.setVisibility(mode == 102 ? View.VISIBLE : View.GONE);
            viewByDuration.setVisibility(mode == 100 ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the given instant into a new Calendar, so the entry is not touched until onTimePicked
     * stores the result. The date part is kept and only the hour and minute are replaced, so an
     * end already on the next day stays there. The dialog uses a 12-hour clock.
     */
    private void showTimePicker(Calendar cal, int requestCode) {
        Calendar cal_b = Calendar.getInstance();
        cal_b.setTimeInMillis(cal.getTimeInMillis());

        int hour = 0;
        int minute = 0;

        if (requestCode == 12 || requestCode == 13) {
            hour = cal_b.get(Calendar.HOUR_OF_DAY);
            minute = cal_b.get(Calendar.MINUTE);
        }

        timePickerDialog = new TimePickerDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                if (requestCode == 12 || requestCode == 13) {
                    // Seconds and milliseconds are zeroed so that gaps between picks are whole
                    // minutes.
                    cal_b.set(Calendar.MINUTE, i1);
                    cal_b.set(Calendar.SECOND, 0);
                    cal_b.set(Calendar.MILLISECOND, 0);
                    cal_b.set(Calendar.HOUR_OF_DAY, i);
                }

                onTimePicked(requestCode, cal_b);
            }
        }, hour, minute, false);
        // The title comes from the labels loadFieldConfig set, chosen by the request code.
        timePickerDialog.setTitle(requestCode == 12 ? startTimeLabel : endTimeLabel);
    }

    /**
     * A null response leaves the list untouched. Otherwise the list is cleared and refilled in
     * response order: id becomes key, name becomes title, AWART subtitle, LGART description, MEINH
     * type and UNIT address, which onTaskSelected then spreads over the entry. An exception part
     * way through leaves the items added so far.
     */
    private void loadAssignments(AssignmentResponseDisplay assignmentResponse) {
        try {
            if (assignments == null || viewModel == null || assignmentResponse == null) {
                return;
            }

            assignments.clear();
            for (AssignmentResponseDisplay.Data item : assignmentResponse.data) {
                assignments.add(new SearchItem(item.assignmentId,
                        item.assignmentName,
                        item.assignmentFields.AWART,
                        item.assignmentFields.LGART,
                        item.assignmentFields.MEINH,
                        item.assignmentFields.UNIT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
