package sg.gov.dalrolix.onemobileapp.leave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveDateFragment;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveEntitlementFragment;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveFormFragment;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeavePtlsHistoryFragment;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.digitalworkplace.R;

/**
 * The leave screen ("leave"): loads the leave-type configuration into the shared LeaveViewModel,
 * lets the user pick a leave type and hosts the form, the side panels (lists, balance, history)
 * and the date picker.
 */
public class ApplyLeaveActivity extends BaseActivity {

    /** FetchStrategy: the cached configuration when there is one, else the server's. */
    static final int FETCH_CACHE_OR_NETWORK = 1;
    static final int REQUEST_DETAIL = 1;
    static final int REQUEST_REVIEW = 2;
    static final int REQUEST_SUBMITTED = 3;
    static final int[] PERIODS = {R.string.full_day, R.string.am, R.string.pm, R.string.tm};

    public LeaveViewModel viewModel;
    Spinner spLeaveType;
    TextView tStatus;
    TextView tSelectedDates;
    final List<LeaveConfig> leaveTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        spLeaveType = findViewById(R.id.spLeaveType);
        tStatus = findViewById(R.id.tStatus);
        tSelectedDates = findViewById(R.id.tSelectedDates);
        tSelectedDates.setOnClickListener(v -> showLeaveDatePicker(Calendar.getInstance()));
        findViewById(R.id.bReview).setOnClickListener(v -> review());
        findViewById(R.id.bBalance).setOnClickListener(v -> showBalance());
        findViewById(R.id.bHistory).setOnClickListener(v -> showHistory());

        viewModel = new ViewModelProvider(SharedStore.INSTANCE,
                new RouteViewModelFactory(getApplication(), RouteManager.getInstance())).get(LeaveViewModel.class);
        showLeaveDates();

        viewModel.configState.observe(this, state -> {
            if (state == null || state.data == null) {
                return;
            }
            leaveTypes.clear();
            List<String> names = new ArrayList<>();
            for (LeaveConfig config : state.data) {
                leaveTypes.add(config);
                names.add(config.name);
            }
            spLeaveType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        });
        spLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectLeaveType(leaveTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        viewModel.requestStatus.observe(this, status -> {
            if (status == null || handleSessionError(status.getCode())) {
                return;
            }
            if (status.getDataProgress() == DataProgress.FAILED || status.getDataProgress() == DataProgress.MINI_APP_FAILED) {
                tStatus.setText(R.string.something_went_wrong);
            }
        });

        // The approving officer is prefilled: shown by name, sent under the type's "ao" field.
        viewModel.officerDetail.observe(this, officer -> {
            if (officer == null) {
                return;
            }
            viewModel.extraParams.put("aodisplayname", LeaveFormFragment.name(officer));
            fillApprovingOfficer();
        });
        viewModel.fetchHRDetails();

        if (viewModel.fetchFormConfig(FETCH_CACHE_OR_NETWORK) == DataProgress.NO_INTERNET) {
            tStatus.setText(R.string.no_internet_connection);
        }
    }

    /** Makes the type the one being applied for: a new form map for its fields. */
    public void selectLeaveType(LeaveConfig config) {
        viewModel.selectedConfig = config;
        viewModel.createFormMap(config);
        fillApprovingOfficer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.form_container, new LeaveFormFragment(), "form")
                .commitNow();
    }

    public LeaveFormFragment getFormFragment() {
        return (LeaveFormFragment) getSupportFragmentManager().findFragmentByTag("form");
    }

    /**
     * Sends the form of the chosen type when its fields are complete; otherwise the missing ones
     * are marked and nothing is sent (FAILED).
     */
    public DataProgress submitForm(boolean isDraft) {
        LeaveFormFragment form = getFormFragment();
        if (form == null || !form.isValid()) {
            return DataProgress.FAILED;
        }
        return submit(form.collectValues(), isDraft);
    }

    /**
     * Opens the review of the filled form (dates, fields, the leave span the calculator gives),
     * where it is submitted; a form missing a mandatory field is marked and not reviewed.
     */
    public boolean review() {
        LeaveFormFragment form = getFormFragment();
        if (form == null || !form.isValid()) {
            return false;
        }
        viewModel.updateFormMap(form.collectValues());
        viewModel.resetSubmittedLeave();
        Intent review = new Intent(this, ReviewActivity.class);
        review.putExtra("review_module", 1);
        // Flow 2: the leave goes with the travel case it is linked to.
        review.putExtra("flow", viewModel.linkedPtlsData != null ? 2 : 1);
        startActivityForResult(review, REQUEST_REVIEW);
        return true;
    }

    /** Leaves the leave screen for the flow named (2: apply for travel permission first). */
    public void handleBackNavigation(int flow) {
        Intent result = new Intent();
        result.putExtra("flow", flow);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Puts the prefilled approving officer under the chosen type's "ao" field. */
    void fillApprovingOfficer() {
        OfficerDetail officer = viewModel.officerDetail.getValue();
        String aoKey = viewModel.selectedConfig == null ? null : viewModel.selectedConfig.getSystemMap("ao");
        if (officer != null && aoKey != null) {
            viewModel.getFormMap().update(aoKey, officer.id);
        }
    }

    /** The dates (with their periods) the application is for. */
    public void setLeaveDates(List<? extends LeaveDate> dates) {
        viewModel.selectedDates = new ArrayList<>(dates);
        viewModel.pendingDates.clear();
        viewModel.pendingDates.addAll(dates);
        showLeaveDates();
    }

    /** The chosen dates, one a line with their period; the calendar's title while none is chosen. */
    void showLeaveDates() {
        StringBuilder text = new StringBuilder();
        for (LeaveDate date : viewModel.selectedDates) {
            String start = DateFormatCache.formatDate(date.startDate, "dd MMM yyyy");
            String end = DateFormatCache.formatDate(date.endDate, "dd MMM yyyy");
            text.append(text.length() > 0 ? "\n" : "")
                    .append(start.equals(end) ? start : getString(R.string.date_start_end, start, end))
                    .append(" (").append(getString(PERIODS[date.timePeriod.ordinal()])).append(')');
        }
        tSelectedDates.setText(text.length() > 0 ? text : getString(R.string.select_leave_dates));
    }

    /**
     * Sends the form, one request per date (as a draft when asked); the outcome of the whole batch
     * comes back in submittedLeave.
     */
    public DataProgress submit(Map<String, String> values, boolean isDraft) {
        viewModel.updateFormMap(values);
        viewModel.resetSubmittedLeave();
        viewModel.submittedLeave.observe(this, submitted -> {
            if (submitted == null) {
                return;
            }
            if (submitted.getUnsuccessfulSubmissions().isEmpty()) {
                tStatus.setText(R.string.success_submit_leave);
            } else {
                tStatus.setText(R.string.something_went_wrong);
            }
            refreshHistory();
        });
        return viewModel.submitLeaves(isDraft);
    }

    /**
     * Opens the calendar on the month of the date given (when one is), with the dates chosen so
     * far and the period tabs the chosen type shows; confirming makes its dates the leave dates.
     */
    public void showLeaveDatePicker(Calendar calendar) {
        final LeaveConfig config = viewModel.selectedConfig;
        LeaveDateFragment fragment = LeaveDateFragment.Companion.newInstance(viewModel.selectedDates,
                tag -> config == null ? View.GONE : config.getVisibility(tag));
        fragment.setTitleRes(R.string.select_leave_dates);
        fragment.setInstructionRes(R.string.select_leave_dates_instruction);
        if (calendar != null) {
            fragment.setCalendar(calendar);
        }
        fragment.setOnConfirm((dates, closed) -> {
            if (!closed) {
                setLeaveDates(dates);
            }
            closeSideFragment();
            return kotlin.Unit.INSTANCE;
        });
        showSideFragment(fragment);
    }

    public void showBalance() {
        showSideFragment(new LeaveEntitlementFragment());
    }

    /** The history's leave and travel permission (PTLS) tabs. */
    public void showHistory() {
        LeavePtlsHistoryFragment history = new LeavePtlsHistoryFragment();
        history.configureTabs(true, true);
        showSideFragment(history);
    }

    public LeavePtlsHistoryFragment getHistoryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.right_side);
        return fragment instanceof LeavePtlsHistoryFragment ? (LeavePtlsHistoryFragment) fragment : null;
    }

    void refreshHistory() {
        if (getHistoryFragment() != null) {
            getHistoryFragment().refreshModule("leave");
        }
    }

    /** Opens the application chosen in the history, where it is withdrawn, cancelled or deleted. */
    public void showRecord(LeaveRecordResponse.LeaveRecordData record) {
        viewModel.leaveId = record.leaveId;
        LeaveConfig config = null;
        for (LeaveConfig type : leaveTypes) {
            if (type.sysCode != null && type.sysCode.equalsIgnoreCase(record.leaveSysCode)) {
                config = type;
            }
        }
        if (config != null) {
            Intent detail = new Intent(this, LeaveDetailActivity.class);
            detail.putExtra("record", new com.google.gson.Gson().toJson(record));
            detail.putExtra("config", config);
            startActivityForResult(detail, REQUEST_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A withdrawn, cancelled or deleted application changes the history.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            refreshHistory();
        }
        // Submitted from the review; done=false: not shown on SubmittedActivity yet.
        if (requestCode == REQUEST_REVIEW && resultCode == RESULT_OK) {
            tStatus.setText(R.string.success_submit_leave);
            refreshHistory();
            if (data != null && !data.getBooleanExtra("done", true)) {
                startActivityForResult(new Intent(this, SubmittedActivity.class).putExtra("submitted_type", 2), REQUEST_SUBMITTED);
            }
        }
        if (requestCode == REQUEST_SUBMITTED && resultCode == RESULT_OK && data != null
                && ClaimAction.VIEW_HISTORY.getName().equals(data.getStringExtra("submitted_action"))) {
            showHistory();
        }
    }

    public List<LeaveConfig> getLeaveTypes() {
        return leaveTypes;
    }

    public void showSideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.right_side, fragment, "side")
                .addToBackStack("side")
                .commit();
        findViewById(R.id.right_side).setVisibility(View.VISIBLE);
    }

    public void closeSideFragment() {
        getSupportFragmentManager().popBackStack("side", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        findViewById(R.id.right_side).setVisibility(View.GONE);
    }
}
