package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.model.OfficerDetail;
import sg.gov.dalrolix.onemobileapp.fragments.commons.OfficerSearchViewModel;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchPageableFragment;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.digitalworkplace.R;

/**
 * The form of the chosen leave type: holds the field fragment of its leave group and the
 * medical-certificate attachments row.
 */
public class LeaveFormFragment extends Fragment {

    LeaveFieldFragment fieldFragment;
    View tMC;
    LeaveViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_form, container, false);
        tMC = view.findViewById(R.id.tMC);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(SharedStore.INSTANCE,
                new RouteViewModelFactory(requireActivity().getApplication(), RouteManager.getInstance())).get(LeaveViewModel.class);
        // The approving officer: the prefilled one, or the one picked in the officer search.
        TextView tApprovingOfficer = view.findViewById(R.id.tApprovingOfficer);
        viewModel.officerDetail.observe(getViewLifecycleOwner(), officer -> tApprovingOfficer.setText(officer == null ? "" : name(officer)));
        tApprovingOfficer.setOnClickListener(v -> searchApprovingOfficer());
        fieldFragment = createFieldFragment(viewModel.selectedConfig.group);
        if (fieldFragment != null) {
            // Travel cases are checked and linked on HRPS only (2; the HR kiosk's check is empty).
            fieldFragment.position = viewModel.systemOfRecords.getValue();
            getChildFragmentManager().beginTransaction().replace(R.id.flFields, fieldFragment, "fields").commitNow();
        }
    }

    /** An officer's name: the HR kiosk's search gives first and last name, HRPS and the prefilled officer the whole name as firstname. */
    public static String name(OfficerDetail officer) {
        return officer.lastname == null ? officer.firstname : officer.firstname + " " + officer.lastname;
    }

    /** A found officer as a row of the officer search. */
    static class OfficerViewHolder extends SearchFragment.SearchResultViewHolder<OfficerDetail> {
        OfficerViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(OfficerDetail item, boolean selected) {
            ((TextView) itemView).setText(name(item));
        }
    }

    /** Opens the shared (paged) officer search in the side panel; the officer picked becomes the approving officer. */
    void searchApprovingOfficer() {
        ApplyLeaveActivity activity = (ApplyLeaveActivity) requireActivity();
        SearchPageableFragment<OfficerDetail, OfficerViewHolder> search = SearchPageableFragment.newInstance(OfficerSearchViewModel.class,
                new SearchFragment.ResultViewHolderFactory<OfficerViewHolder>() {
                    @Override
                    public OfficerViewHolder createViewHolder(ViewGroup parent, int viewType) {
                        return new OfficerViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return 0;
                    }
                }, (items, keyword) -> {
                    if (items != null && !items.isEmpty()) {
                        viewModel.officerDetail.setValue(items.get(0));
                    }
                    activity.closeSideFragment();
                });
        activity.showSideFragment(search);
    }

    /** The field fragment of a leave group; null for a group with no fields of its own. */
    LeaveFieldFragment createFieldFragment(String group) {
        if ("LEAVEGROUP_BIRTH".equals(group)) {
            return BirthLeaveFieldFragment.Factory.create(() -> { });
        } else if ("LEAVEGROUP_BIRTH2".equals(group)) {
            // The start date picked here gives the leave dates (start to start + 55 days).
            Birth2LeaveFieldFragment fragment = Birth2LeaveFieldFragment.Factory.create(() -> { });
            fragment.setDateListener(date -> {
                ((ApplyLeaveActivity) requireActivity()).setLeaveDates(java.util.Collections.singletonList(date));
                return kotlin.Unit.INSTANCE;
            });
            return fragment;
        } else if ("LEAVEGROUP_ANNUAL".equals(group) || "LEAVEGROUP_RELATIONS".equals(group)) {
            return AnnualLeaveFieldFragment.newInstance(() -> { });
        } else if ("LEAVEGROUP_MEDICAL".equals(group)) {
            return MedicalLeaveFieldFragment.newInstance(() -> { });
        } else if ("LEAVEGROUP_TIMEOFF".equals(group)) {
            return TimeOffFieldFragment.Companion.newInstance(() -> { });
        }
        return null;
    }

    public LeaveFieldFragment getFieldFragment() {
        return fieldFragment;
    }

    /** Whether the group's fields are complete; a missing mandatory field is marked and refused. */
    public boolean isValid() {
        return fieldFragment == null || fieldFragment.isValid();
    }

    public Map<String, String> collectValues() {
        return fieldFragment == null ? new java.util.HashMap<>() : fieldFragment.collectValues();
    }

    /** Shows or hides the medical-certificate attachments row. */
    public void setMcVisibility(boolean visible) {
        tMC.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
