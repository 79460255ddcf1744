package sg.gov.dalrolix.onemobileapp.leave.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.digitalworkplace.R;

/**
 * The leave screen ("leave"): loads the leave-type configuration into the shared LeaveViewModel,
 * lets the user pick a leave type and hosts the form, the side panels (lists, balance, history)
 * and the date picker.
 */
public class ApplyLeaveActivity extends BaseActivity {

    /** FetchStrategy: the cached configuration when there is one, else the server's. */
    static final int FETCH_CACHE_OR_NETWORK = 1;

    public LeaveViewModel viewModel;
    Spinner spLeaveType;
    TextView tStatus;
    final List<LeaveConfig> leaveTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        spLeaveType = findViewById(R.id.spLeaveType);
        tStatus = findViewById(R.id.tStatus);

        viewModel = new ViewModelProvider(SharedStore.INSTANCE,
                new RouteViewModelFactory(getApplication(), RouteManager.getInstance())).get(LeaveViewModel.class);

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

        if (viewModel.fetchFormConfig(FETCH_CACHE_OR_NETWORK) == DataProgress.NO_INTERNET) {
            tStatus.setText(R.string.no_internet_connection);
        }
    }

    /** Makes the type the one being applied for: a new form map for its fields. */
    public void selectLeaveType(LeaveConfig config) {
        viewModel.selectedConfig = config;
        viewModel.createFormMap(config);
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
