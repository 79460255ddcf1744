/*
 * Builds and runs the medical-leave section of the apply-leave form: child name, source of MC,
 * institution text, hospital search, MC number and injury case. It takes LeaveViewModel from a
 * shared store, so selectedConfig, lookups and extraParams are state shared with other users of
 * that store. onCreateView wires views and observers and then calls setupFields, which needs
 * viewModel already set. setupFields restores earlier input from extraParams, which loadData
 * writes back keyed by each view's tag. Validation, collection, saving and clearing all read the
 * same views, and field edits report through callbacks.onFieldChanged.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.model.Hospital;
import sg.gov.dalrolix.core.leave.model.InjuryCase;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.leave.spinner.LookupSpinnerAdapter;
import sg.gov.dalrolix.onemobileapp.leave.spinner.SpinnerSelectionListener;
import sg.gov.dalrolix.onemobileapp.leave.status.Callback2;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchListFragment;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.model.leave.FormData;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.model.leave.ParcelMap;
import sg.gov.dalrolix.onemobileapp.storage.LeaveStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.views.Spliner;

public class MedicalLeaveFieldFragment extends LeaveFieldFragment {
    private LeaveViewModel viewModel;

    private TextInputLayout childNameLayout;
    private TextInputEditText childNameInput;

    private TextView sourceMcTitle;
    private RadioGroup sourceMcGroup;
    /**
     * Maps each source-of-MC code to its radio label; filled in setupFields and used to turn a
     * checked label back into its code.
     */
    private Map<String, String> sourceMcOptions;
    private TextView sourceMcWarning;

    private TextInputLayout medInstitutionLayout;
    private TextInputEditText medInstitutionInput;

    private TextInputLayout medInstitutionSearchLayout;
    private TextInputEditText medInstitutionSearchInput;

    /**
     * Current hospital choice, either picked from the list or built from typed free text; null
     * until chosen or restored.
     */
    private Hospital selectedHospital;
    /**
     * Latest non-null list from the view model; a null emission keeps the previous list.
     */
    private List<Hospital> hospitals;

    private TextInputLayout mcNoLayout;
    private TextInputEditText mcNoInput;

    private Spliner injuryCaseSpinner;
    private LookupSpinnerAdapter caseNoAdapter;
    private TextView injuryDateLabel;
    private TextView injuryDateView;
    private TextView injuryNatureLabel;
    private TextView injuryNatureView;

    /**
     * Rebuilt on each injury-case emission and keyed by case number; cases without a number are
     * left out.
     */
    private Map<String, InjuryCase> injuryCasesByNo;
    private InjuryCase selectedInjuryCase;

    /**
     * Reused by every filterHospitals call, which clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private final List<Hospital> filteredHospitals = new ArrayList<>();
    /**
     * Stores the listener that field edits notify through onFieldChanged.
     */
    public static MedicalLeaveFieldFragment newInstance(Callback2 callback2) {
        MedicalLeaveFieldFragment fragment = new MedicalLeaveFieldFragment();

        fragment.callbacks =callback2;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_field_medical, container, false);

        childNameLayout = view.findViewById(R.id.tilChildName);
        childNameInput = view.findViewById(R.id.teChildName);

        sourceMcTitle = view.findViewById(R.id.tGroupSourceMCTitle);
        sourceMcGroup = view.findViewById(R.id.rgSourceMC);
        
        medInstitutionLayout = view.findViewById(R.id.tilMedInstitution);
        medInstitutionInput = view.findViewById(R.id.teMedInstitution);
        
        medInstitutionSearchLayout = view.findViewById(R.id.tilMedInstitutionSearch);
        medInstitutionSearchInput = view.findViewById(R.id.teMedInstitutionSearch);

        mcNoLayout = view.findViewById(R.id.tilMCNo);
        mcNoInput = view.findViewById(R.id.teMCNo);

        sourceMcWarning = view.findViewById(R.id.tSourceMCWarning);

        injuryCaseSpinner = view.findViewById(R.id.spInjuryCaseNo);

        injuryDateLabel = view.findViewById(R.id.tInjuryDateLabel);
        injuryDateView = view.findViewById(R.id.tInjuryDate);

        injuryNatureLabel = view.findViewById(R.id.tInjuryNatureLabel);
        injuryNatureView = view.findViewById(R.id.tInjuryNature);

        // Views are looked up first; when detached or without an activity, null is returned before
        // any view model or listener is set.
        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) return null;

        // Using SharedStore.INSTANCE as the owner gives the same LeaveViewModel to anything else
        // that asks that store, instead of scoping it to this fragment.
        ViewModelProvider vmProvider = new ViewModelProvider(SharedStore.INSTANCE, new RouteViewModelFactory(
                activity.getApplication(), RouteManager.getInstance()));
        this.viewModel = vmProvider.get(LeaveViewModel.class);

        // Tied to the view lifecycle, so updates stop when this view is destroyed.
        this.viewModel.injuryCases.observe(getViewLifecycleOwner(), (cases) -> {
            if (cases != null) {
                // Map and spinner entries are built in one pass, so every spinner code is a map
                // key; a duplicate case number keeps the later case in the map but adds two
                // spinner entries.
                injuryCasesByNo = new HashMap<>();
                List<CodeNameItem> caseNos = new ArrayList<>();
                for (InjuryCase item : cases) {
                    String caseNo = item.getCaseNo();
                    if (caseNo != null) {
                        injuryCasesByNo.put(caseNo, item);
                        caseNos.add(new CodeNameItem(caseNo, caseNo));
                    }
                }

                caseNoAdapter = new LookupSpinnerAdapter(activity, caseNos, true,null);
                injuryCaseSpinner.getSpinner().setAdapter(caseNoAdapter);
                injuryCaseSpinner.getSpinner().setOnItemSelectedListener(
                        new SpinnerSelectionListener(caseNoAdapter, (p) -> {
                            // An empty selection leaves the earlier case and its details as they
                            // were.
                            CodeNameItem item = (CodeNameItem) caseNoAdapter.getSelectedItem();
                            if (item != null) {
                                selectedInjuryCase = injuryCasesByNo.get(item.getCode());
                                showInjuryDetails();
                            }

                            return null;
                        }));
            } else {
                // A null list hides the date and nature rows but keeps the old adapter and
                // selected case.
                hideInjuryDetails();
            }
        });

        this.viewModel.hospitals.observe(getViewLifecycleOwner(), (hospitals) -> {
            if (hospitals != null) {
                this.hospitals = hospitals;
            }
        });

        // Requested on every view creation; results arrive through the observer above.
        this.viewModel.fetchHospitals();

        // Must follow the viewModel assignment because setupFields reads its config and saved
        // values.
        setupFields();

        return view;
    }

    @Override
    public void clearViews() {
        // Non-empty institution text is kept in LeaveStorage under the key institutiontext, as
        // FormData built from the same text twice; empty text saves nothing.
        String institution = medInstitutionInput.getText().toString();
        if (!TextUtils.isEmpty(institution)) {
            LeaveStorage storage = LeaveStorage.getInstance();
            ParcelMap map = new ParcelMap<>();
            map.put("institutiontext", new FormData(institution, institution));
            storage.save(map);
        }
    }

    @Override
    public Map<String, String> collectValues() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Returns null rather than an empty map when detached.
        if (!isAdded() || activity == null) return null;

        Map<String, String> result = new HashMap<>();
        // Config chosen in the shared view model; every field below is filled through it.
        LeaveConfig config = viewModel.selectedConfig;

        // Values are passed as getters, so each is read only if fillSystemMapValue calls it.
        config.fillSystemMapValue(childNameLayout, result, ()
                -> childNameInput.getText().toString());
        config.fillSystemMapValue(medInstitutionLayout, result, ()
                -> medInstitutionInput.getText().toString());
        config.fillSystemMapValue(medInstitutionSearchLayout, result, () ->
                selectedHospital != null ? selectedHospital.getName() : "");
        config.fillSystemMapValue(mcNoLayout, result, ()
                -> mcNoInput.getText().toString());
        // Only the first checked button counts; if its label matches no option, a null code is
        // passed, and with none checked no source entry is offered.
        for (int i = 0; i < sourceMcGroup.getChildCount(); i++) {
            View view = sourceMcGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    String option = (String) radioButton.getText();
                    String code = null;
                    for (Map.Entry<String, String> entry : sourceMcOptions.entrySet()) {
                        // map the checked option's label back to its code
                        if (entry.getValue().equalsIgnoreCase(option)) {
                            code = entry.getKey();
                            break;
                        }
                    }

                    config.fillSystemMapValue(sourceMcGroup, result,
                            new MedicalLeaveValueGetter(code));
                    break;
                }
            }
        }
        // The case spinner shows whenever the config shows it, picked or not (no case loads on the
        // HR kiosk); the date and nature rows show only once a case is picked.
        config.fillSystemMapValue(injuryCaseSpinner, result,
                () -> selectedInjuryCase != null ? selectedInjuryCase.getCaseNo() : "");
        config.fillSystemMapValue(injuryDateLabel, result,
                () -> selectedInjuryCase.getInjuryDateString());
        config.fillSystemMapValue(injuryNatureLabel, result,
                () -> selectedInjuryCase.getInjuryDescription());

        return result;
    }

    @Override
    public boolean isValid() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) return false;

        LeaveConfig config = viewModel.selectedConfig;

        // The non-short-circuit & makes every validator run and mark its own field even after an
        // earlier one fails; for example a bad child name and a bad MC number are both marked and
        // the result is false.
        boolean isValid = LeaveFormHelper.validateTextInput(config, childNameLayout, childNameInput);
        isValid = LeaveFormHelper.validateRadioGroup(activity, config, sourceMcGroup, sourceMcTitle,
                sourceMcWarning) & isValid;
        isValid = LeaveFormHelper.validateTextInput(config, medInstitutionLayout, medInstitutionInput)
                & isValid;
        // The hospital field counts as filled only when selectedHospital is set, not by its text.
        isValid = LeaveFormHelper.validateMandatoryInput(config, medInstitutionSearchLayout,
                () -> selectedHospital != null) & isValid;
        isValid = LeaveFormHelper.validateTextInput(config, mcNoLayout, mcNoInput) & isValid;

        // The injury case counts only through the spinner; the date and nature rows are not
        // validated.
        isValid = LeaveFormHelper.validateMandatorySpinner(config, injuryCaseSpinner, caseNoAdapter)
                & isValid;

        return isValid;
    }

    @Override
    public void loadData() {
        // Saves current input into the shared extraParams under each view's tag so setupFields can
        // restore it when the view is rebuilt. Name and MC number are always stored, even empty;
        // institution text only when non-empty, as FormData; the hospital only when chosen.
        viewModel.extraParams.put((String) childNameLayout.getTag(), childNameInput.getText().toString());

        String institution = medInstitutionInput.getText().toString();
        if (!TextUtils.isEmpty(institution)) {
            viewModel.extraParams.put((String) medInstitutionLayout.getTag(),
                    new FormData(institution, institution));
        }

        if (selectedHospital != null) {
            viewModel.extraParams.put((String) medInstitutionSearchLayout.getTag(), selectedHospital);
        }

        viewModel.extraParams.put((String) mcNoLayout.getTag(), mcNoInput.getText().toString());

        // Stores the code, not the label, of the first checked button whose label matches an
        // option; the labelled break leaves both loops at that match.
        out:
        for (int i = 0; i < sourceMcGroup.getChildCount(); i++) {
            View view = sourceMcGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    String value = (String) radioButton.getText();
                    for (Map.Entry<String, String> entry : sourceMcOptions.entrySet()) {
                        if (value.equalsIgnoreCase(entry.getValue())) {
                            viewModel.extraParams.put((String) sourceMcGroup.getTag(), entry.getKey());
                            break out;
                        }
                    }
                }
            }
        }
    }

    private void setupFields() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) return;

        LeaveConfig config = viewModel.selectedConfig;

        // Each text field is set up, then refilled from extraParams, and only then given its
        // watcher, so restoring saved text does not trigger validation or onFieldChanged.
        LeaveFormHelper.setupTextInput(config, childNameLayout, childNameInput);
        bindTaggedValue(childNameLayout, (obj) -> childNameInput.setText((String) obj));
        childNameInput.addTextChangedListener(new TextChangeWatcher((t) -> {
            LeaveFormHelper.validateTextInput(config, childNameLayout, childNameInput);
            callbacks.onFieldChanged();
        }));

        LeaveFormHelper.setupTextInput(config, medInstitutionLayout, medInstitutionInput);
        // Institution text is saved as FormData, so its display part uiValue is what gets
        // restored.
        bindTaggedValue(medInstitutionLayout, (obj) -> medInstitutionInput.setText(((FormData) obj).uiValue));
        medInstitutionInput.addTextChangedListener(new TextChangeWatcher((t) -> {
            LeaveFormHelper.validateTextInput(config, medInstitutionLayout, medInstitutionInput);
            callbacks.onFieldChanged();
        }));

        String medInstitutionSearchTag = (String) medInstitutionSearchLayout.getTag();
        // set visibility based on field map
        config.setViewVisibility(medInstitutionSearchTag, medInstitutionSearchLayout);
        // open a searchable hospital list when the field is tapped
        LeaveConfig.Field medInstitutionSearchField = config.fieldUiMap.get(medInstitutionSearchTag);
        // Without a config entry for the tag, no tap handler is bound and the list never opens.
        if (medInstitutionSearchField != null) {
            LeaveFormHelper.bindTextInputField(config, medInstitutionSearchLayout,
                    medInstitutionSearchInput, false, false, (v) -> {
                        ApplyLeaveActivity leaveActivity = (ApplyLeaveActivity) getActivity();

                        // Opens with every hospital sorted by name, since an empty query matches
                        // all names.
                        SearchListFragment<Hospital, HospitalViewHolder> searchFrag = SearchListFragment.newInstance(
                                filterHospitals(""));
                        searchFrag.setHint(getString(R.string.search_n, medInstitutionSearchField.getName()));
                        searchFrag.setShowInsertText(true);
                        searchFrag.setInsertText(getString(R.string.add_to_form));
                        // A previous choice is handed to the list as its preselected item.
                        if (selectedHospital != null) {
                            List<Hospital> preselected = new ArrayList<>();
                            preselected.add(selectedHospital);
                            searchFrag.setItems(preselected);
                        }

                        searchFrag.setFilter(this::filterHospitals);
                        searchFrag.setAdapterFactory(new HospitalSearchAdapterFactory());
                        // A non-empty selection takes its first hospital; an empty selection
                        // changes nothing; with no selection, typed text becomes a new Hospital
                        // whose id and name are that text. The field is revalidated and the side
                        // panel closed in each case.
                        searchFrag.setSearchCallback((selected, typed) -> {
                            if (selected != null) {
                                if (selected.size() > 0) {
                                    selectedHospital = selected.get(0);
                                    medInstitutionSearchInput.setText(selected.get(0).getName());
                                    LeaveFormHelper.validateMandatoryInput(config, medInstitutionSearchLayout,
                                            () -> Boolean.TRUE);
                                    callbacks.onFieldChanged();
                                }
                            } else if (typed != null) {
                                selectedHospital= new Hospital();
                                selectedHospital.setId(typed);
                                selectedHospital.setName(typed);
                                medInstitutionSearchInput.setText(typed);
                            }

                            LeaveFormHelper.validateMandatoryInput(config, medInstitutionSearchLayout,
                                    () -> selectedHospital != null);
                            leaveActivity.closeSideFragment();
                        });
                        searchFrag.setDismissListener(()
                                -> AppUtils.logEvent((BaseActivity) getActivity(), "Leave_Apply_ClinicName"));
                        leaveActivity.showSideFragment(searchFrag);
                    });
        }
        // Restores a hospital saved by loadData; runs even when the field has no config entry.
        bindValue(medInstitutionSearchTag, (obj) -> {
            selectedHospital = (Hospital) obj;
            medInstitutionSearchInput.setText(selectedHospital != null ? selectedHospital.getName() : "");
        });

        LeaveFormHelper.setupTextInput(config, mcNoLayout, mcNoInput);
        bindTaggedValue(mcNoLayout, (obj) -> mcNoInput.setText((String) obj));
        mcNoInput.addTextChangedListener(new TextChangeWatcher((t) -> {
            LeaveFormHelper.validateTextInput(config, mcNoLayout, mcNoInput);
            callbacks.onFieldChanged();
        }));

        String sourceMcTag = (String) sourceMcGroup.getTag();
        // The returned code-to-label map feeds the label lookups in collectValues and loadData;
        // the callback wires each button and sets its first check.
        sourceMcOptions = LeaveFormHelper.populateRadioGroup(activity, config, viewModel.lookups,
                sourceMcTitle, sourceMcGroup, (i, r, code, option) -> {
                    // Set before the initial check below, so restoring the n option also applies
                    // its mandatory fields and parent visibility.
                    r.setOnCheckedChangeListener((b, isChecked) -> {
                        // the "n" option toggles the manually entered MC fields
                        if ("n".equalsIgnoreCase(code)) {
                            LeaveFormHelper.setMandatory(config, medInstitutionLayout,
                                    medInstitutionInput, isChecked);
                            LeaveFormHelper.setMandatory(config, medInstitutionSearchLayout,
                                    medInstitutionSearchInput, isChecked);
                            LeaveFormHelper.setMandatory(config, mcNoLayout, mcNoInput, isChecked);

                            // The parent is told as well when this fragment sits inside a
                            // LeaveFormFragment.
                            LeaveFormFragment leaveFormFragment = (LeaveFormFragment) getParentFragment();
                            if (leaveFormFragment != null) {
                                leaveFormFragment.setMcVisibility(isChecked);
                            }
                        }
                    });

                    // With nothing saved the first option is checked; otherwise only the option
                    // whose code matches the saved code, ignoring case, so a saved n checks the
                    // button with code N or n.
                    Object storedValue = viewModel.extraParams.get(sourceMcTag);
                    if (storedValue == null) {
                        r.setChecked(i == 0);
                    } else if (code.equalsIgnoreCase((String) storedValue)) {
                        r.setChecked(true);
                    }

                    return Unit.INSTANCE;
                });
        // Revalidates the group and reports the edit on each change of checked button.
        sourceMcGroup.setOnCheckedChangeListener((group, id) -> {
            LeaveFormHelper.validateRadioGroup(activity, config, sourceMcGroup, sourceMcTitle,
                    sourceMcWarning);
            callbacks.onFieldChanged();
        });

        String injuryCaseNoTag = (String) injuryCaseSpinner.getTag();
        // Injury cases are fetched only when the config shows the case spinner; the detail rows
        // start hidden either way.
        if (config.setViewVisibility(injuryCaseNoTag, injuryCaseSpinner) == View.VISIBLE) {
            viewModel.fetchInjuryCase();
        }
        hideInjuryDetails();
    }

    private void bindTaggedValue(View view, ValueSetter setter) {
        bindValue((String) view.getTag(), setter);
    }

    /**
     * A missing or null saved value leaves the view untouched.
     */
    private void bindValue(String tag, ValueSetter setter) {
        Object value = viewModel.extraParams.get(tag);
        if (value != null) {
            setter.setValue(value);
        }
    }

    private void hideInjuryDetails() {
        injuryDateLabel.setVisibility(View.GONE);

        injuryDateView.setVisibility(View.GONE);
        injuryNatureLabel.setVisibility(View.GONE);
        injuryNatureView.setVisibility(View.GONE);
    }

    /**
     * Expects selectedInjuryCase to be set; its ISO-style date string is reparsed and shown as
     * day, short month and year.
     */
    private void showInjuryDetails() {
        LeaveConfig config = viewModel.selectedConfig;
        LeaveFormHelper.bindLabelledField(config, injuryDateLabel, injuryDateView, false);
        Date injuryDate = DateFormatCache.INSTANCE.parseDate(selectedInjuryCase.getInjuryDateString(),
                "yyyy-MM-dd'T'HH:mm:ss");
        String injuryDateStr = DateFormatCache.INSTANCE.formatDate(injuryDate, "dd MMM yyyy");
        injuryDateView.setText(injuryDateStr);

        LeaveFormHelper.bindLabelledField(config, injuryNatureLabel, injuryNatureView, false);
        injuryNatureView.setText(selectedInjuryCase.getInjuryDescription());
    }

    /**
     * Matches by case-insensitive substring after trimming both sides, so an empty or blank query
     * keeps every hospital; for example the query " gen " keeps a name containing General. Results
     * are sorted by name ignoring case, and a null hospital list gives an empty result.
     */
    private List<Hospital> filterHospitals(String query) {
        filteredHospitals.clear();

        if (hospitals != null) {
            for (Hospital hospital : hospitals) {
                if (hospital.getName().trim().toLowerCase()
                        .contains(query.trim().toLowerCase())) {
                    filteredHospitals.add(hospital);
                }
            }
        }

        Collections.sort(filteredHospitals, (m1, m2) -> m1.getName().compareToIgnoreCase(m2.getName()));

        return filteredHospitals;
    }

    /**
     * Shows only the hospital name; the selection flag is not used.
     */
    static class HospitalViewHolder extends SearchFragment.SearchResultViewHolder<Hospital> {
        TextView nameView;

        HospitalViewHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.text);
        }

        @Override
        public void bind(Hospital hospital, boolean selection) {
            nameView.setText(hospital.getName());
        }
    }

    /**
     * Inner rather than static so it can inflate through the fragment's activity; every row uses
     * view type 0.
     */
    class HospitalSearchAdapterFactory implements SearchFragment.ResultViewHolderFactory<HospitalViewHolder> {
        @Override
        public int getItemViewType(int idx) {
            return 0;
        }

        @Override
        public HospitalViewHolder createViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_simple_search, parent, false);
            return new HospitalViewHolder(view);
        }
    }
}
