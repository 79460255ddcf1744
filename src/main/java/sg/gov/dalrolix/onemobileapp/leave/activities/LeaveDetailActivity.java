package sg.gov.dalrolix.onemobileapp.leave.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveDetailGeneralFragment;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.digitalworkplace.R;

/**
 * One leave application from the history (extras "record", the record as JSON, and "config", its
 * leave type): LeaveDetailGeneralFragment on this screen's own LeaveViewModel, filled with the
 * record's values. A withdrawal or cancellation, or deleting an HR kiosk draft, closes it with RESULT_OK.
 */
public class LeaveDetailActivity extends BaseActivity {

    public LeaveViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        LeaveConfig config = getIntent().getParcelableExtra("config");
        LeaveRecordResponse.LeaveRecordData record = new Gson().fromJson(getIntent().getStringExtra("record"),
                LeaveRecordResponse.LeaveRecordData.class);

        RouteViewModelFactory factory = new RouteViewModelFactory(getApplication(), RouteManager.getInstance());
        viewModel = new ViewModelProvider(this, factory).get(LeaveViewModel.class);
        viewModel.selectedConfig = config;
        // The lookups (code to text shown) of the configuration the leave screen loaded.
        viewModel.lookups = new ViewModelProvider(SharedStore.INSTANCE, factory).get(LeaveViewModel.class).lookups;
        record.iterate((key, value) -> viewModel.extraParams.put(key, value));
        viewModel.extraParams.put("aodisplayname", record.approvingOfficerDisplayName);
        Date start = parse(record.startDate);
        if (start != null && record.timePeriod != null) {
            Date end = parse(record.endDate);
            viewModel.pendingDates.add(new LeaveDate(start, end == null ? start : end, record.timePeriod));
        }
        if (record.images != null) {
            for (int image : record.images) {
                viewModel.imageLoaded.put(String.valueOf(image), false);
            }
        }

        // The HR kiosk deletes a draft (its manager is the one that implements deleteById).
        if ("DRAFT".equalsIgnoreCase(record.leaveStatus)
                && RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
            View delete = findViewById(R.id.bDelete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> RouteManager.getInstance().getLeaveManager().deleteById(record.leaveId, record.leaveId));
            viewModel.deleteResult.observe(this, result -> {
                setResult(RESULT_OK);
                finish();
            });
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flDetail, LeaveDetailGeneralFragment.newInstance(config, record.leaveStatus,
                            record.cancelable, this::finish))
                    .commit();
        }
    }

    static Date parse(String date) {
        try {
            return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
