package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.leave.status.Callback2;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

/**
 * The fields of one leave group, shown inside LeaveFormFragment. Each group collects its values
 * under the configured system map keys, checks its mandatory fields and keeps what was typed in
 * the view model's extra params.
 */
public abstract class LeaveFieldFragment extends Fragment {

    /** Told whenever a field changes. */
    public Callback2 callbacks;
    /** Told when a field is edited through a side list (time off). */
    public Callback2 onFieldEditedListener;
    /** The system of records the form is for (ACLEnum.SYSTEM_OF_RECORDS value; 2 is HRPS, where travel cases link). */
    public int position;
    /** Logs the choices the user makes as one analytics event of this leave group. */
    public final AnalyticsTracker analyticsTracker = new AnalyticsTracker();

    public Map<String, String> collectValues() {
        return new HashMap<>();
    }

    public boolean isValid() {
        return true;
    }

    public void loadData() {
    }

    public void onRetry() {
    }

    public void clearViews() {
    }

    public class AnalyticsTracker {
        public void track(Map<String, String> params) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> param : params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
            if (getActivity() instanceof BaseActivity) {
                AppUtils.logAnalyticsEventWithParams((BaseActivity) getActivity(), "Leave_Apply_" + LeaveFieldFragment.this.getClass().getSimpleName(), bundle);
            }
        }
    }
}
