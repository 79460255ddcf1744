/*
 * Builds and runs the annual-leave part of the leave application form. It inflates the field views
 * and fills them from lookups held in the shared LeaveViewModel. It restores earlier input from
 * viewModel.extraParams and reports each edit through callbacks.onFieldChanged. Reason and country
 * are chosen in searchable side panels that ApplyLeaveActivity shows, and picking reason code
 * "008" reveals the relationship spinner and bereavement date. Checking a non-"n" overseas option
 * while position is 2 starts a linked-PTLS check; its result arrives through the view model's
 * LiveData and either shows the link panel or a blocking dialog. collectValues and isValid read
 * this state for submission, and loadData writes it back to extraParams so a recreated view can
 * refill itself.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.LeaveApi;
import sg.gov.dalrolix.core.leave.model.LeavePtlsLinkedResponse;
import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchListFragment;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.model.leave.LookupMap;
import sg.gov.dalrolix.onemobileapp.leave.spinner.LookupSpinnerAdapter;
import sg.gov.dalrolix.onemobileapp.leave.spinner.SpinnerSelectionListener;
import sg.gov.dalrolix.onemobileapp.leave.status.Callback2;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.views.Spliner;

/**
 * Annual leave type form fields.
 */
public class AnnualLeaveFieldFragment extends LeaveFieldFragment {

    private static final String TAG = AnnualLeaveFieldFragment.class.getSimpleName();
    /**
     * Pattern for dates sent by collectValues and for the fallback parse of restored dates.
     * Locale.US keeps digits and separators the same on every device locale.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private TextInputLayout reasonLayout;
    private TextInputEditText reasonField;
    private TextView overseasTitleView;
    private RadioGroup overseasRadioGroup;
    private TextView overseasWarningView;
    private TextInputLayout overseasLayout;
    private TextInputEditText overseasField;
    private TextInputLayout overseasContactLayout;
    private TextInputEditText overseasContactField;
    private TextInputLayout relationshipLayout;
    private TextInputEditText relationshipField;
    private Spliner relationshipSpinner;
    private TextInputLayout cvpLayout;
    private TextInputEditText cvpField;
    private TextInputLayout bereavementLayout;
    private TextInputEditText bereavementField;
    private TextInputLayout solemnisationLayout;
    private TextInputEditText solemnisationField;
    private TextInputLayout emailLayout;
    private TextInputEditText emailField;
    private ConstraintLayout ptlsLinkLayout;
    private TextView ptlsDateView;

    private LeaveViewModel viewModel;
    /**
     * The first radio button whose code is "n", ignoring case. The PTLS dialogs check it to move
     * the user back off an overseas choice, which also clears overseasSelected through that button
     * group's listeners.
     */
    private RadioButton noRadioButton;

    /**
     * Current reason choice. It is either a lookup entry or free text typed into the search panel,
     * in which case code and name are both the typed query.
     */
    private CodeNameItem selectedReason;
    private List<CodeNameItem> reasonItems;
    private SearchListFragment<CodeNameItem, ReasonViewHolder> reasonSearchFragment;
    /**
     * One list instance that filterReasons clears and refills on each call, so every earlier
     * result returned to the search panel changes with it.
     */
    private List<CodeNameItem> filteredReasons;
    /**
     * True only while the chosen reason has code "008"; setupRelationshipField and isValid both
     * branch on it.
     */
    private boolean showRelationshipFields;
    private Calendar bereavementDate;
    /**
     * Starts as the current moment, so the picker opens on today and collectValues always has a
     * date to format even if the user never picks one.
     */
    private Calendar solemnisationDate = Calendar.getInstance();
    private LookupSpinnerAdapter relationshipAdapter;

    /**
     * Country lookup entries sorted by name in setupFields; filterCountries depends on that order
     * to emit one letter header per run of equal first letters.
     */
    private List<SearchItem> countryItems;
    private CodeNameItem selectedCountry;
    private SearchListFragment<SearchItem, CountryViewHolder> countrySearchFragment;
    /**
     * Reused by each filterCountries call and indexed by CountryViewHolderFactory.getItemViewType,
     * so adapter positions must match the most recent filter result.
     */
    private List<SearchItem> filteredCountries;
    /**
     * Mirrors whether a non-"n" overseas radio button is checked; together with position == 2 it
     * gates both the PTLS check and the link panel.
     */
    private boolean overseasSelected;

    /**
     * Progress dialog for the PTLS check; updatePtlsState dismisses it when a result arrives, and
     * checkPtlsIfNeeded dismisses any one still showing before replacing it.
     */
    private AlertDialog loadingDialog;
    /**
     * Latest linked-PTLS result pushed by viewModel.linkedPtls; null means no result yet or the
     * check found nothing, and updatePtlsState treats both as ineligible.
     */
    private LeavePtlsLinkedResponse.LinkedPtlsData linkedPtlsData;
    /**
     * Kept in a field because the overseas radio listener rebinds the country field with this same
     * click handler every time the No button is toggled.
     */
    private View.OnClickListener overseasClickListener;
    /**
     * Code-to-label map returned by populateRadioGroup. collectValues and loadData use it to turn
     * the checked button's text back into its code.
     */
    private Map<String, String> overseasOptions;

    /**
     * The filter lists are created once here so the filter methods can clear and refill them
     * without allocating.
     */
    public AnnualLeaveFieldFragment() {
        filteredCountries = new ArrayList<>();
        filteredReasons = new ArrayList<>();
    }

    public static AnnualLeaveFieldFragment newInstance(Callback2 callbacks) {

        AnnualLeaveFieldFragment fragment = new AnnualLeaveFieldFragment();
        // callbacks is set directly on the instance rather than through a Bundle, so this factory
        // is the way to get a fragment that can report field changes.
        fragment.callbacks = callbacks;
        return fragment;
    }

    /**
     * Returns matching countries plus one header item per first letter, merged and sorted by name.
     * Matching is a case-insensitive substring test on trimmed text, so an empty query keeps every
     * country.
     */
    private List<SearchItem> filterCountries(String query) {

        filteredCountries.clear();
        List<SearchItem> extraItems = new ArrayList<>();

        Character lastChar = null;
        // Example: query "an" over sorted Afghanistan, Andorra, Angola, Bhutan keeps all four and
        // creates headers "A" and "B". After the sort the list is A, Afghanistan, Andorra, Angola,
        // B, Bhutan, because a one-letter header is a prefix of its names and sorts before them.
        for (SearchItem item : countryItems) {
            if (!item.name.trim().toLowerCase().contains(query.trim().toLowerCase())) {
                continue;
            }

            filteredCountries.add(item);

            if (item.name.length() > 0) {
                char firstChar = item.name.charAt(0);
                // A header is made only when the first letter differs from the previous match's,
                // ignoring case, so letters with no matches get no header.
                if (lastChar == null || Character.toLowerCase(firstChar) != Character.toLowerCase(lastChar)) {
                    String firsCharString = String.valueOf(firstChar);
                    SearchItem extra = new SearchItem(firsCharString, firsCharString);
                    extra.isHeader = true;
                    extraItems.add(extra);
                    lastChar = firstChar;
                }
            }
        }

        // Headers are appended after the loop and put in place by the sort below, not inserted in
        // position.
        filteredCountries.addAll(extraItems);
        Collections.sort(filteredCountries, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
        return filteredCountries;
    }

    /**
     * Same matching rule as filterCountries but with no headers. It returns an empty list while
     * the reason lookup has not been loaded.
     */
    private List<CodeNameItem> filterReasons(String query) {

        filteredReasons.clear();
        if (reasonItems != null) {
            for (CodeNameItem item : reasonItems) {
                if (!item.getName().trim().toLowerCase().contains(query.trim().toLowerCase())) {
                    continue;
                }

                filteredReasons.add(item);
            }
        }

        Collections.sort(filteredReasons, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        return filteredReasons;
    }

    /**
     * Binds every view before the attachment check, because the observers and setupFields below
     * touch those fields. It returns null without wiring anything when the fragment has no
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_field_annual, container, false);

        reasonLayout = view.findViewById(R.id.tilReason);
        reasonField = view.findViewById(R.id.teReason);
        overseasTitleView = view.findViewById(R.id.tGoingOverseasTitle);
        overseasRadioGroup = view.findViewById(R.id.rgOverseas);
        overseasLayout = view.findViewById(R.id.tilOverseas);
        overseasField = view.findViewById(R.id.teOverseas);
        overseasContactLayout = view.findViewById(R.id.tilOverseasContact);
        overseasContactField = view.findViewById(R.id.teOverseasContact);
        relationshipLayout = view.findViewById(R.id.tilRelationship);
        relationshipField = view.findViewById(R.id.teRelationship);
        relationshipSpinner = view.findViewById(R.id.spRelationship);
        cvpLayout = view.findViewById(R.id.tilCvp);
        cvpField = view.findViewById(R.id.teCvp);
        bereavementLayout = view.findViewById(R.id.tilBereavement);
        bereavementField = view.findViewById(R.id.teBereavement);
        solemnisationLayout = view.findViewById(R.id.tilSolemnisation);
        solemnisationField = view.findViewById(R.id.teSolemnisation);
        overseasWarningView = view.findViewById(R.id.tOverseasWarning);
        emailLayout = view.findViewById(R.id.tilEmail);
        emailField = view.findViewById(R.id.teEmail);
        ptlsLinkLayout = view.findViewById(R.id.clLinkPtls);
        ptlsDateView = view.findViewById(R.id.tLinkPtlsDate);

        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) {
            return null;
        }

        // The ViewModelStoreOwner is the SharedStore singleton, not this fragment or its activity,
        // so every leave fragment built the same way gets the same LeaveViewModel with its
        // lookups, selected config, dates and extraParams.
        viewModel = new ViewModelProvider(SharedStore.INSTANCE, new RouteViewModelFactory(activity.getApplication(), RouteManager.getInstance())).get(LeaveViewModel.class);

        // check if PTLS is required
        viewModel.linkedPtls.observe(getViewLifecycleOwner(), data -> {
            linkedPtlsData = data;
            updatePtlsState();
        });

        // Any status reported for CHECK_PTLS, whatever its progress value, raises this
        // non-cancelable dialog. Pressing OK checks the No button, which turns overseasSelected
        // off and hides the link panel through the radio listeners.
        viewModel.requestStatus.observe(getViewLifecycleOwner(), status -> {
            if (status.getLeaveApi() == LeaveApi.CHECK_PTLS) {
                AlertDialog.Builder builder = AlertDialogs.createBuilder(getContext());
                builder.setTitle(R.string.unable_apply_ptls);
                builder.setMessage(R.string.unable_link);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (noRadioButton != null) {
                        noRadioButton.setChecked(true);
                    }
                });
                builder.show();
            }
        });

        // load fields
        setupFields();
        return view;
    }

    /**
     * The view's tag is the key used both in viewModel.extraParams and in config.fieldUiMap, so a
     * field is restored by the same key loadData saved it under.
     */
    private void bindViewTagValue(View view, ValueSetter setter) {
        String tag = (String) view.getTag();
        bindSavedValue(tag, setter);
    }

    /**
     * The setter runs only when a saved value exists. A missing key leaves the field as
     * setupFields built it, and any extra work placed in the setter is skipped too.
     */
    private void bindSavedValue(String tag, ValueSetter setter) {
        Object extra = viewModel.extraParams.get(tag);
        if (extra != null) {
            setter.setValue(extra);
        }
    }

    /**
     * Does nothing until leave dates are chosen, while No is selected or off HRPS (position 2, the
     * only system of records with a travel-permission check). The range sent runs from
     * the first entry's startDate to the last entry's endDate, so selectedDates is taken to be in
     * chronological order.
     */
    private void checkPtlsIfNeeded() {
        if (viewModel.selectedDates == null || viewModel.selectedDates.isEmpty()) {
            return;
        }

        // position comes from LeaveFieldFragment. The check runs only when both this and
        // overseasSelected hold.
        if (overseasSelected && position == 2) {
            // clear old dialog if any
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The result is not returned here; it comes back asynchronously through
            // viewModel.linkedPtls, whose observer calls updatePtlsState.
            loadingDialog = AlertDialogs.createTextDialog(getContext(), R.string.checking_ptls);
            Date startDate = viewModel.selectedDates.get(0).startDate;
            Date endDate = viewModel.selectedDates.get(viewModel.selectedDates.size() - 1).endDate;
            // A false return means the request was not sent. Posting a NO_INTERNET status for
            // CHECK_PTLS hands the failure to the requestStatus observer's dialog, and onRetry can
            // re-run this method.
            if (!viewModel.checkPtls2(startDate, endDate)) {
                viewModel.requestStatus.setValue(new LiveStatus(DataProgress.NO_INTERNET, -1, LeaveApi.CHECK_PTLS, ""));
            }
        }
    }

    /**
     * Builds the label for the link panel from the linked data's start and end strings. A single
     * "dd MMM yyyy" date is used when both fall on the same day, otherwise two joined by " - ". It
     * returns null when either string fails to parse.
     */
    private String formatLeaveDates() {

        // Callers must make sure linkedPtlsData is non-null; updatePtlsState calls this only after
        // its eligibility check.
        Date startDate = DateFormatCache.INSTANCE.parseDate(linkedPtlsData.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss");
        Date endDate = DateFormatCache.INSTANCE.parseDate(linkedPtlsData.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
        if (startDate == null || endDate == null) {
            return null;
        }

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        if (AppUtils.isSameDay(start, end)) {
            return DateFormatCache.INSTANCE.formatDate(startDate, "dd MMM yyyy");
        }

        return DateFormatCache.INSTANCE.formatDate(startDate, "dd MMM yyyy") + " - " + DateFormatCache.INSTANCE.formatDate(endDate, "dd MMM yyyy");
    }

    /**
     * Applies the latest linked-PTLS state to the form. The panel is hidden when the check does
     * not apply, a notice dialog is shown when the result is missing, ineligible or has no case
     * number, and otherwise the panel is shown with the linked dates.
     */
    private void updatePtlsState() {

        // Dismissed first on every call, because this runs both for fresh results and when the
        // user unselects overseas.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (position != 2 || !overseasSelected) {
            ptlsLinkLayout.setVisibility(View.GONE);
            return;
        }

        if (linkedPtlsData == null
                || !linkedPtlsData.getEligible()
                || TextUtils.isEmpty(linkedPtlsData.getCaseNumber())) {

            ptlsLinkLayout.setVisibility(View.GONE);

            // show appropriate notice
            AlertDialog.Builder builder = AlertDialogs.createBuilder(getContext());
            builder.setTitle(R.string.unable_apply_ptls);
            // With no result the dialog has a title but no message text.
            builder.setMessage(linkedPtlsData != null ? linkedPtlsData.getMessage() : null);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.apply_for_ptls, (dialog, which) -> {
                ApplyLeaveActivity activity = (ApplyLeaveActivity) getActivity();
                if (!isAdded() || activity == null) {
                    return;
                }

                // handleBackNavigation(2) is the only action the positive button takes, and it
                // does nothing once the fragment is detached.
                activity.handleBackNavigation(2);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                if (noRadioButton != null) {
                    // Checking No sets overseasSelected false through the radio listeners, which
                    // calls this method again and hides the panel.
                    noRadioButton.setChecked(true);
                }
            });
            builder.show();

            return;
        }

        String leaveDateString = formatLeaveDates();
        // If the dates cannot be parsed, the date view keeps whatever text it had before while the
        // panel still becomes visible.
        if (leaveDateString != null) {
            ptlsDateView.setText(leaveDateString);
        }

        ptlsLinkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wires every field from viewModel.selectedConfig. Each field gets its config-driven binding,
     * then a saved value from extraParams, then a change listener that validates and calls
     * callbacks.onFieldChanged. The order matters for fields whose text is restored before their
     * watcher is added, so restoring does not count as a user edit.
     */
    private void setupFields() {

        ApplyLeaveActivity activity = (ApplyLeaveActivity) getActivity();
        if (!isAdded() || activity == null) {
            return;
        }

        LeaveConfig config = viewModel.selectedConfig;

        // alternate reason
        config.setViewVisibility(reasonLayout);
        String reasonTag = (String) reasonLayout.getTag();
        LeaveConfig.Field reasonField = config.fieldUiMap.get(reasonTag);
        if (reasonField != null) {
            // The reason list is built in the lookup callback and sorted by name, ignoring case.
            // Until it arrives, filterReasons returns an empty list.
            reasonField.findLookup(viewModel.lookups, lookupMap -> {
                reasonItems = new ArrayList<>();

                for (Map.Entry<String, String> next : lookupMap.item.entrySet()) {
                    reasonItems.add(new CodeNameItem(next.getKey(), next.getValue()));
                }

                // sort by name ascending
                Collections.sort(reasonItems, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
            });

            LeaveFormHelper.bindTextInput(config, reasonLayout, this.reasonField);
            this.reasonField.addTextChangedListener(new NoOpTextWatcher(this.reasonField));
            this.reasonField.setOnClickListener(view -> {
                ApplyLeaveActivity activity1 = (ApplyLeaveActivity) getActivity();
                if (activity1 == null) {
                    return;
                }

                // Each tap builds a new search panel. The empty query returns every loaded reason,
                // since any name contains "".
                reasonSearchFragment = SearchListFragment.newInstance(filterReasons(""));
                reasonSearchFragment.setHint(getString(R.string.search_n, reasonField.getName()));
                reasonSearchFragment.setShowInsertText(false);
                reasonSearchFragment.setInsertText(getString(R.string.insert_n_into_form, reasonField.getPlaceholder()));

                if (selectedReason != null) {
                    // The panel gets a one-item list holding a copy of the current choice through
                    // setItems.
                    List<CodeNameItem> items = new ArrayList<>();
                    items.add(new CodeNameItem(selectedReason.getCode(), selectedReason.getName()));
                    reasonSearchFragment.setItems(items);
                }

                reasonSearchFragment.setFilter(query -> {
                    return filterReasons(query);
                });
                reasonSearchFragment.setAdapterFactory(new ReasonViewHolderFactory());
                reasonSearchFragment.setSearchCallback((selectionItems, query) -> {

                    // A non-null selection list takes its first item, and an empty list changes
                    // nothing. A null list with a query stores the typed text as both code and
                    // name.
                    if (selectionItems != null) {
                        //multi selection
                        if (selectionItems.size() > 0) {
                            selectedReason = new CodeNameItem(selectionItems.get(0).getCode(), selectionItems.get(0).getName());
                            this.reasonField.setText(selectionItems.get(0).getName());

                            // Only a picked lookup entry updates showRelationshipFields and calls
                            // onFieldChanged; the free-text branch leaves both as they were.
                            showRelationshipFields = "008".equals(selectedReason.getCode());
                            setupRelationshipField(config);
                            callbacks.onFieldChanged();
                        }
                    } else if (query != null) {
                        // other
                        selectedReason = new CodeNameItem(query, query);
                        this.reasonField.setText(query);
                    }

                    LeaveFormHelper.validateMandatoryInput(config, reasonLayout, () -> selectedReason != null);

                    if (selectedReason != null) {
                        // Analytics receives only the reason code, and only once a reason is set.
                        Map<String, String> params = new HashMap<>();
                        params.put("reason_code", selectedReason.getCode());
                        analyticsTracker.track(params);
                    }

                    activity1.closeSideFragment();
                });
                reasonSearchFragment.setDismissListener(() -> {
                    AppUtils.trackEvent((BaseActivity) getActivity(), "Leave_Apply_SelectReason");
                });
                activity1.showSideFragment(reasonSearchFragment);
            });
        }
        // Restores the reason saved by loadData as a CodeNameItem. The text is set before the
        // TextChangeWatcher is added, so the restore itself does not fire it; onFieldChanged is
        // then called directly when a reason exists.
        bindSavedValue(reasonTag, o -> {
            selectedReason = (CodeNameItem) o;

            this.reasonField.setText(selectedReason != null ? selectedReason.getName() : "");
            // The change watcher is added only inside this setter, so it exists only when a saved
            // reason was found.
            this.reasonField.addTextChangedListener(new TextChangeWatcher(s -> callbacks.onFieldChanged()));

            if (selectedReason != null) {
                showRelationshipFields = "008".equals(selectedReason.getCode());
                setupRelationshipField(config);
                callbacks.onFieldChanged();
            }
        });

        LeaveFormHelper.bindTextInput(config, relationshipLayout, relationshipField);
        bindViewTagValue(relationshipLayout, o -> relationshipField.setText((String) o));
        relationshipField.addTextChangedListener(new TextChangeWatcher(s -> {
            LeaveFormHelper.validateTextInput(config, relationshipLayout, relationshipField);
            callbacks.onFieldChanged();
        }));

        // going overseas?
        config.setViewVisibility(overseasLayout);
        String overseasTag = (String) overseasLayout.getTag();
        LeaveConfig.Field overseasField = config.fieldUiMap.get(overseasTag);
        if (overseasField != null) {
            String lookupKey = overseasField.getLookupKey();
            // Takes the first lookup whose code matches the field's lookup key, ignoring case, and
            // sorts its entries by name so filterCountries can group them by first letter.
            for (LookupMap lookupMap : viewModel.lookups) {
                if (lookupMap.code.equalsIgnoreCase(lookupKey)) {
                    countryItems = new ArrayList<>();
                    for (Map.Entry<String, String> next : lookupMap.item.entrySet()) {
                        countryItems.add(new SearchItem(next.getKey(), next.getValue()));
                    }

                    // sort by name ascending
                    Collections.sort(countryItems, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
                    break;
                }
            }

            overseasClickListener = view -> {
                ApplyLeaveActivity activity1 = (ApplyLeaveActivity) getActivity();
                if (activity1 == null) {
                    return;
                }

                countrySearchFragment = SearchListFragment.newInstance(filterCountries(""));
                countrySearchFragment.setHint(getString(R.string.search_n, overseasField.getName()));

                if (selectedCountry != null) {
                    List<SearchItem> items = new ArrayList<>();
                    items.add(new SearchItem(selectedCountry.getCode(), selectedCountry.getName()));
                    countrySearchFragment.setItems(items);
                }

                countrySearchFragment.setFilter(query -> filterCountries(query));
                countrySearchFragment.setAdapterFactory(new CountryViewHolderFactory());
                countrySearchFragment.setSearchCallback((selectionItems, query) -> {

                    // Same selection rules as the reason panel. A typed query becomes a country
                    // whose code and name are both that text.
                    if (selectionItems != null) {
                        //multi selection
                        if (selectionItems.size() > 0) {
                            selectedCountry = new CodeNameItem(selectionItems.get(0).code, selectionItems.get(0).name);
                            this.overseasField.setText(selectionItems.get(0).name);
                        }
                    } else if (query != null) {
                        // other
                        selectedCountry = new CodeNameItem(query, query);
                        this.overseasField.setText(query);
                    }

                    LeaveFormHelper.validateMandatoryInput(config, overseasLayout, () -> selectedCountry != null);
                    activity1.closeSideFragment();
                    callbacks.onFieldChanged();
                });
                countrySearchFragment.setDismissListener(() -> {
                    AppUtils.trackEvent((BaseActivity) getActivity(), "Leave_Apply_CountryofTravel");
                });
                activity1.showSideFragment(countrySearchFragment);
            };

            // Initial binding passes false for both flags; the No button's listener rebinds the
            // same field with its checked state whenever it toggles.
            LeaveFormHelper.bindTextInputField(config, overseasLayout, this.overseasField, false, false, overseasClickListener);
            this.overseasField.addTextChangedListener(new NoOpTextWatcher(this.overseasField));
        }
        // loadData saves selectedCountry only when it is non-null, so a saved value here is always
        // a CodeNameItem.
        bindSavedValue(overseasTag, o -> {
            selectedCountry = (CodeNameItem) o;
            this.overseasField.setText(selectedCountry.getName());
        });

        // overseas contact number
        LeaveFormHelper.bindTextInput(config, overseasContactLayout, overseasContactField);
        bindViewTagValue(overseasContactLayout, o -> overseasContactField.setText((String) o));
        overseasContactField.addTextChangedListener(new TextChangeWatcher(s -> {
            LeaveFormHelper.validateTextInput(config, overseasContactLayout, overseasContactField);
            callbacks.onFieldChanged();
        }));

        // populate options - from code
        String overseasRadioTag = (String) overseasRadioGroup.getTag();
        // populateRadioGroup calls this lambda once per option with its index, button, code and
        // label. The per-button listener is attached before setChecked below, so restoring or
        // defaulting a selection fires the same PTLS logic as a user tap.
        overseasOptions = LeaveFormHelper.populateRadioGroup(activity, config, viewModel.lookups, overseasTitleView, overseasRadioGroup, (index, radioButton, code, value) -> {
            if (noRadioButton == null && "n".equalsIgnoreCase(code)) {
                noRadioButton = radioButton;
            }

            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if ("n".equalsIgnoreCase(code)) {
                    // The No button's checked state is passed to both overseas field bindings, so
                    // they are rebound each time No changes.
                    LeaveFormHelper.bindTextInputField(config, overseasLayout, this.overseasField, isChecked, false, overseasClickListener);
                    LeaveFormHelper.bindTextInputWithOptions(config, overseasContactLayout, overseasContactField, isChecked);
                } else {
                    // A non-"n" button clears the view model's cached linked data on each toggle.
                    // Checking it starts a new check, and unchecking it hides the link panel
                    // through updatePtlsState.
                    overseasSelected = isChecked;
                    viewModel.linkedPtlsData = null;
                    if (overseasSelected) {
                        // check if we need to link PTLS
                        checkPtlsIfNeeded();
                    } else {
                        updatePtlsState();
                    }
                }
            });

            // set selection
            Object extra = viewModel.extraParams.get(overseasRadioTag);
            // With nothing saved the first option is checked. With a saved code only the matching
            // button is checked and the others are left alone; the lambda returns null in every
            // case.
            if (extra == null) {
                // set first item selected by default
                radioButton.setChecked(index == 0);
            } else if (code.equalsIgnoreCase((String) extra)) {
                radioButton.setChecked(true);
            } else {
                return null;
            }

            return null;
        });
        // Set after populateRadioGroup, so the initial selection does not run group validation or
        // onFieldChanged; only later changes do.
        overseasRadioGroup.setOnCheckedChangeListener((group, checkedIndex) -> {
            LeaveFormHelper.validateRadioGroup(activity, config, overseasRadioGroup, overseasTitleView, overseasWarningView);
            callbacks.onFieldChanged();
        });

        // show/hide CVP
        LeaveFormHelper.bindTextInput(config, cvpLayout, cvpField);
        bindViewTagValue(cvpLayout, o -> cvpField.setText((String) o));
        cvpField.addTextChangedListener(new TextChangeWatcher(s -> {
            LeaveFormHelper.validateTextInput(config, cvpLayout, cvpField);
            callbacks.onFieldChanged();
        }));

        // setup solemnisation date
        LeaveFormHelper.bindTextInputWithClick(config, solemnisationLayout, solemnisationField, view -> {
            // DatePickerDialog months are zero-based like Calendar.MONTH, so values pass straight
            // through. The time of day stays at the moment of picking, and DATE_FORMAT later
            // includes it.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view1, year, month, dayOfMonth) -> {
                solemnisationDate = Calendar.getInstance();
                solemnisationDate.set(Calendar.YEAR, year);
                solemnisationDate.set(Calendar.MONTH, month);
                solemnisationDate.set(Calendar.DATE, dayOfMonth);
                solemnisationField.setText(DateFormatCache.INSTANCE.formatDate(solemnisationDate.getTime(), "dd MMM yyyy"));
                callbacks.onFieldChanged();

                // The supplier returns true because a date was just picked, which clears any
                // mandatory error on the layout.
                LeaveFormHelper.validateMandatoryInput(config, solemnisationLayout, () -> Boolean.TRUE);
            }, solemnisationDate.get(Calendar.YEAR), solemnisationDate.get(Calendar.MONTH), solemnisationDate.get(Calendar.DATE));
            dialog.show();
        });
        // loadData saves the displayed "dd MMM yyyy" text, so the first parse usually succeeds.
        // DATE_FORMAT is a fallback for values in the submission pattern. If that also throws, the
        // error is logged and solemnisationDate keeps its previous value while the field still
        // shows the raw text.
        bindViewTagValue(solemnisationLayout, o -> {
            String data = (String) o;
            solemnisationField.setText(data);
            try {
                Date date = DateFormatCache.INSTANCE.parseDate(data, "dd MMM yyyy");
                if (date == null) date = DATE_FORMAT.parse(data);
                solemnisationDate = Calendar.getInstance();
                solemnisationDate.setTime(date);
            }
            catch (ParseException ex) {
                Log.e(TAG, "Cannot parse solemnisation date.", ex);
            }
        });

        // bind email
        LeaveFormHelper.bindTextInput(config, emailLayout, emailField);
        bindViewTagValue(emailLayout, o -> emailField.setText((String) o));
        emailField.addTextChangedListener(new TextChangeWatcher(s -> {
            LeaveFormHelper.validateTextInput(config, emailLayout, emailField);
            callbacks.onFieldChanged();
        }));
    }

    /**
     * Shows or hides the relationship spinner and bereavement date to match
     * showRelationshipFields. It is called again on each "008" check, and each call rebuilds the
     * spinner adapter and click handler from the current config and lookups.
     */
    private void setupRelationshipField(LeaveConfig config) {

        // When hidden, only the spinner and bereavement layout are hidden; relationshipLayout is
        // not touched here.
        if (!showRelationshipFields) {
            relationshipSpinner.setVisibility(View.GONE);
            bereavementLayout.setVisibility(View.GONE);
            return;
        }

        Context context = getActivity();
        if (!isAdded() || context == null) {
            return;
        }

        String spinnerTag = (String) relationshipSpinner.getTag();
        LeaveConfig.Field relationship = config.fieldUiMap.get(spinnerTag);
        if (relationship != null) {

            relationshipSpinner.setTitle(relationship.getName());

            String lookupKey = relationship.getLookupKey();
            if (viewModel.lookups != null) {
                for (LookupMap lookupMap : viewModel.lookups) {
                    if (lookupMap.code.equalsIgnoreCase(lookupKey)) {
                        // Spinner items keep the lookup map's iteration order and are not sorted,
                        // unlike the reason and country lists.
                        List<CodeNameItem> spinnerItems = new ArrayList<>();
                        for (Map.Entry<String, String> next : lookupMap.item.entrySet()) {
                            CodeNameItem item = new CodeNameItem(next.getKey(), next.getValue());
                            spinnerItems.add(item);
                        }
                        relationshipAdapter = new LookupSpinnerAdapter(context, spinnerItems, true, null);
                        relationshipSpinner.getSpinner().setAdapter(relationshipAdapter);
                        // Each spinner selection validates the spinner against config and reports
                        // the change. The listener's return value is null.
                        relationshipSpinner.getSpinner().setOnItemSelectedListener(new SpinnerSelectionListener(relationshipAdapter, integer -> {
                            LeaveFormHelper.validateMandatorySpinner(config, relationshipSpinner, relationshipAdapter);
                            callbacks.onFieldChanged();
                            return null;
                        }));
                        break;
                    }
                }
            }
            relationshipSpinner.setVisibility(View.VISIBLE);
        } else {
            relationshipSpinner.setVisibility(View.GONE);
        }

        // bereavement layout
        String bereavementLayoutTag = (String) bereavementLayout.getTag();
        LeaveConfig.Field bereavement = config.fieldUiMap.get(bereavementLayoutTag);
        if (bereavement != null) {
            bereavementLayout.setHint(bereavement.getName());

            // Unlike the solemnisation picker, this one always opens on today rather than on the
            // previously chosen date.
            bereavementField.setOnClickListener(view -> {
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view1, year, month, dayOfMonth) -> {
                    bereavementDate = Calendar.getInstance();
                    bereavementDate.set(Calendar.YEAR, year);
                    bereavementDate.set(Calendar.MONTH, month);
                    bereavementDate.set(Calendar.DATE, dayOfMonth);

                    String formattedDate = DateFormatCache.INSTANCE.formatDate(bereavementDate.getTime(), "dd MMM yyyy");
                    bereavementField.setText(formattedDate);
                    callbacks.onFieldChanged();
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
                dialog.show();
            });

            // Restoring the bereavement date happens only when the relationship fields are shown,
            // so a saved value is applied on a later "008" check rather than in setupFields. Parse
            // order and failure handling match the solemnisation date.
            bindViewTagValue(bereavementLayout, o -> {
                String data = (String) o;
                bereavementField.setText(data);
                try {
                    Date date = DateFormatCache.INSTANCE.parseDate(data, "dd MMM yyyy");
                    if (date == null) date = DATE_FORMAT.parse(data);
                    bereavementDate = Calendar.getInstance();
                    bereavementDate.setTime(date);
                }
                catch (ParseException ex) {
                    Log.e(TAG, "Cannot parse bereavement date.", ex);
                }
            });
            bereavementLayout.setVisibility(View.VISIBLE);
        } else {
            bereavementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the submission map from current state. fillSystemMapValue receives each field's view
     * and a supplier, so codes are sent for reason and country, formatted dates for bereavement
     * and solemnisation, and raw text elsewhere. It returns null when the fragment is detached.
     */
    @Override
    public Map<String, String> collectValues() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) {
            return null;
        }

        Map<String, String> fields = new HashMap<>();
        LeaveConfig config = viewModel.selectedConfig;

        config.fillSystemMapValue(reasonLayout, fields, () -> selectedReason != null ? selectedReason.getCode() : "");
        config.fillSystemMapValue(relationshipLayout, fields, () -> relationshipField.getText().toString());
        config.fillSystemMapValue(overseasLayout, fields, () -> selectedCountry != null ? selectedCountry.getCode() : "");
        config.fillSystemMapValue(overseasContactLayout, fields, () -> overseasContactField.getText().toString());
        config.fillSystemMapValue(relationshipSpinner, fields, () -> {
            CodeNameItem relationshipItem = relationshipAdapter.getSelectedItem();
            return relationshipItem != null ? relationshipItem.getCode() : "";
        });
        // An unset bereavement date is sent as an empty string, while the solemnisation date
        // always has a value.
        config.fillSystemMapValue(bereavementLayout, fields, () -> bereavementDate != null ? DATE_FORMAT.format(bereavementDate.getTime()) : "");
        config.fillSystemMapValue(cvpLayout, fields, () -> cvpField.getText().toString());
        config.fillSystemMapValue(solemnisationLayout, fields, () -> DATE_FORMAT.format(solemnisationDate.getTime()));
        config.fillSystemMapValue(emailLayout, fields, () -> emailField.getText().toString());

        // retrieve on code from text
        for (int i = 0; i < overseasRadioGroup.getChildCount(); i++) {
            View view = overseasRadioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    String name = (String) radioButton.getText();
                    String code = null;
                    for (Map.Entry<String, String> next : overseasOptions.entrySet()) {
                        if (next.getValue().equalsIgnoreCase(name)) {
                            code = next.getKey();
                            break;
                        }
                    }
                    config.fillSystemMapValue(overseasRadioGroup, fields, new AnnualLeaveValueGetter(code));
                    break;
                }
            }
        }

        return fields;
    }

    /**
     * Uses &= rather than an early return so every validator runs and shows its own error, even
     * after one has failed. It returns false when the fragment is detached.
     */
    @Override
    public boolean isValid() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!isAdded() || activity == null) {
            return false;
        }

        boolean isValid = true;
        LeaveConfig config = viewModel.selectedConfig;

        isValid &= LeaveFormHelper.validateRadioGroup(activity, config, overseasRadioGroup, overseasTitleView, overseasWarningView);

        // validate alternate reason
        isValid &= LeaveFormHelper.validateMandatoryInput(config, reasonLayout, () -> selectedReason != null);

        // validate relationship
        isValid &= LeaveFormHelper.validateTextInput(config, relationshipLayout, relationshipField);

        // validate relationship spinner
        if (showRelationshipFields) {
            // The spinner and bereavement date are required only while reason "008" is chosen.
            // setInputError gets the date's presence as its flag.
            isValid &= LeaveFormHelper.validateSpinner(relationshipAdapter, relationshipSpinner, getString(R.string.field_required));
            isValid &= bereavementDate != null;
            LeaveFormHelper.setInputError(bereavementDate != null, bereavementLayout);
        }

        // validate if going overseas
        isValid &= LeaveFormHelper.validateMandatoryInput(config, overseasLayout, () -> selectedCountry != null);

        // validate overseas contact number
        isValid &= LeaveFormHelper.validateTextInput(config, overseasContactLayout, overseasContactField);

        // validate CVP
        isValid &= LeaveFormHelper.validateTextInput(config, cvpLayout, cvpField);

        // validate solemnisation date
        isValid &= LeaveFormHelper.validateMandatoryInput(config, solemnisationLayout, () -> solemnisationDate != null);

        // validate email
        isValid &= LeaveFormHelper.validateTextInput(config, emailLayout, emailField);
        return isValid;
    }

    /**
     * Re-runs the PTLS check, which is how the user retries after the NO_INTERNET status that
     * checkPtlsIfNeeded posts.
     */
    @Override
    public void onRetry() {
        checkPtlsIfNeeded();
    }

    /**
     * Country row for the search panel. Header rows use the same type with isHeader set and the
     * first letter as both code and name, and getIndex returns the code.
     */
    static class SearchItem implements Indexable {

        String code;
        String name;
        boolean isHeader;

        SearchItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String getIndex() {
            return code;
        }
    }

    /**
     * Saves the form into viewModel.extraParams under each view's tag so setupFields can restore
     * it when the view is rebuilt. Reason and country are stored as CodeNameItem objects and only
     * when set; the other fields are stored as strings.
     */
    @Override
    public void loadData() {
        //Reason
        if (selectedReason != null)
            viewModel.extraParams.put((String) reasonLayout.getTag(), selectedReason);

        //Relationship
        viewModel.extraParams.put((String) relationshipLayout.getTag(), relationshipField.getText().toString());

        //Overseas
        if (selectedCountry != null)
            viewModel.extraParams.put((String) overseasLayout.getTag(), selectedCountry);


        //Overseas Contact
        viewModel.extraParams.put((String) overseasContactLayout.getTag(), overseasContactField.getText().toString());

        //Relationship
        viewModel.extraParams.put((String) relationshipSpinner.getTag(), relationshipAdapter != null && relationshipAdapter.getSelectedItem() != null ? relationshipAdapter.getSelectedItem().getCode() : "");

        //CVP
        viewModel.extraParams.put((String) cvpLayout.getTag(), cvpField.getText().toString());

        //Bereavement
        viewModel.extraParams.put((String) bereavementLayout.getTag(), bereavementField.getText().toString());

        //Solemnisation
        viewModel.extraParams.put((String) solemnisationLayout.getTag(), solemnisationField.getText().toString());

        //Overseas radio button
        for (int i = 0; i < overseasRadioGroup.getChildCount(); i++) {
            View view = overseasRadioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    String name = (String) radioButton.getText();
                    for (Map.Entry<String, String> next : overseasOptions.entrySet()) {
                        if (name.equalsIgnoreCase(next.getValue())) {
                            viewModel.extraParams.put((String) overseasRadioGroup.getTag(), next.getKey());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reasons have no header rows, so every row uses view type 0 and the plain search layout.
     */
    class ReasonViewHolderFactory implements SearchFragment.ResultViewHolderFactory<ReasonViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public ReasonViewHolder createViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_simple_search, parent, false);
            return new ReasonViewHolder(view, false);
        }
    }

    class CountryViewHolderFactory implements SearchFragment.ResultViewHolderFactory<CountryViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Reads filteredCountries directly, so the positions the search panel asks about must
            // come from the latest filterCountries result. Type 1 marks a letter header.
            return filteredCountries.get(position).isHeader ? 1 : 0;
        }

        @Override
        public CountryViewHolder createViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            switch (viewType) {
                case 0:
                    view = inflater.inflate(R.layout.item_simple_search, parent, false);
                    return new CountryViewHolder(view, false);
                default:
                    view = inflater.inflate(R.layout.item_simple_search_header, parent, false);
                    return new CountryViewHolder(view, true);
            }
        }
    }

    /**
     * One holder class serves both row kinds. The isHeader flag chosen at creation decides which
     * text view is used and whether highlighting applies.
     */
    class CountryViewHolder extends SearchFragment.SearchResultViewHolder<SearchItem> {

        SearchItem item;
        boolean isHeader;
        TextView titleView;

        CountryViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            titleView = itemView.findViewById(isHeader ? R.id.header : R.id.text);
            this.isHeader = isHeader;
        }

        private void highlight(boolean selected) {
            if (selected) {
                int highlightColor = ContextCompat.getColor(AnnualLeaveFieldFragment.this.getContext(), R.color.colorSunkissLight);
                this.itemView.setBackgroundColor(highlightColor);
            } else {
                this.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        protected boolean isSelectable(int position) {
            // Letter headers cannot be picked. This depends on bind having set item before the
            // panel asks.
            return !item.isHeader;
        }

        @Override
        public void bind(SearchItem item, boolean selected) {
            this.item = item;
            // Header rows are never highlighted, so a header never shows as selected.
            if (!isHeader) {
                highlight(selected);
            }

            titleView.setText(item.name);
        }
    }

    class ReasonViewHolder extends SearchFragment.SearchResultViewHolder<CodeNameItem> {

        TextView titleView;

        /**
         * The isHeader flag only picks the text view; ReasonViewHolderFactory always passes false.
         */
        ReasonViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            titleView = itemView.findViewById(isHeader ? R.id.header : R.id.text);
        }

        private void highlight(boolean selected) {
            if (selected) {
                int highlightColor = ContextCompat.getColor(AnnualLeaveFieldFragment.this.getContext(), R.color.colorSunkissLight);
                this.itemView.setBackgroundColor(highlightColor);
            } else {
                this.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        protected boolean isSelectable(int position) {
            // Every reason row can be selected, since the reason list has no headers.
            return true;
        }

        @Override
        public void bind(CodeNameItem item, boolean selected) {
            highlight(selected);
            titleView.setText(item.getName());
        }
    }
}
