/*
 * Shows one clock history entry and fills its rows in two stages. onViewCreated restores the entry
 * if needed and returns early unless the host is a CicoActivity. It then builds a fragment-scoped
 * view model and registers observers for location, plan work time and errors. Next it binds
 * status, time, date, category, approver and remarks straight from the entry, and asks the view
 * model for the location and, when customer04 is set, the plan work time. The observers later fill
 * or dash the location and reason rows. All views are reached through findCachedView, whose map is
 * emptied in onDestroyView.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.cico.CicoApi;
import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.core.cico.model.Location;
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse;
import sg.gov.dalrolix.core.cico.model.Reason;
import sg.gov.dalrolix.core.model.response.HRP.BaseErrorResponse;
import sg.gov.dalrolix.onemobileapp.ViewIds;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.address.CicoHistoryViewModel;
import sg.gov.dalrolix.onemobileapp.address.ErrorCico;
import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity;
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoHistoryFragment.HistoryEntry;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.dalrolix.onemobileapp.views.CookieView;

/**
 * Shows one clock-in or clock-out history entry. The entry is set through the factory, which also
 * keeps it in the arguments as JSON, so a fragment the system recreates reads it back in
 * onViewCreated. When it is null, only the close button and observers are set up and no fields
 * are bound.
 */
public final class CicoHistoryDetailFragment extends Fragment {

    /**
     * Shared factory; newInstance is the only place that builds the fragment with an entry.
     */
    public static final CicoHistoryDetailFactory factory = new CicoHistoryDetailFactory(null);

    /**
     * Set by the factory before the fragment is attached, and null after the system recreates the
     * fragment until onViewCreated reads the arguments. The plan-work-time observer reads it again
     * through getHistoryDisplay each time it matches reasons, so it can be null there.
     */
    private HistoryEntry historyDisplay;

    /**
     * Maps a view id to the view found for it. It is created lazily by findCachedView and cleared
     * when the view is destroyed, so it never hands out views from an old hierarchy after the view
     * is recreated.
     */
    private HashMap _$_findViewCache;

    /**
     * Static bridge that lets the anonymous observers below call the private helper, passing the
     * fragment explicitly.
     */
    public static final void showDashFor(CicoHistoryDetailFragment fragment, TextView viewLabel,
                                         TextView viewData) {
        fragment.showDash(viewLabel, viewData);
    }

    public static final void bindTextOrDashFor(CicoHistoryDetailFragment fragment,
                                               TextView viewLabel, TextView viewData,
                                               String text) {
        fragment.bindTextOrDash(viewLabel, viewData, text);
    }

    /**
     * Accessor used by the observers; the result may be null if no entry was restored.
     */
    public static final HistoryEntry getHistoryDisplay(CicoHistoryDetailFragment fragment) {
        return fragment.historyDisplay;
    }

    /**
     * Used by the factory to set the entry directly, before the arguments are built from the same
     * object.
     */
    public static final void setHistoryDisplay(CicoHistoryDetailFragment fragment,
                                               HistoryEntry historyDisplay) {
        fragment.historyDisplay = historyDisplay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cico_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the next findCachedView call looks ids up again in the new view
        // instead of returning views from the destroyed one.
        clearCache();
    }

    public void clearCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Looks up a view of this fragment by id, caching the result.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A miss and a stored null look alike here, so an id whose lookup found nothing is
        // searched again on each call.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView returns, or after the view is destroyed, there is no root; null
            // is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    private final void showDash(TextView viewLabel, TextView viewData) {
        // Both views are made visible even if an earlier bind hid them, so the row always shows a
        // "-" placeholder.
        viewData.setText("-");
        viewLabel.setVisibility(View.VISIBLE);
        viewData.setVisibility(View.VISIBLE);
    }

    private final void bindTextOrDash(TextView viewLabel, TextView viewData, String text) {
        // TextUtils.isEmpty treats null and "" the same, so either one falls through to the dash.
        if (!TextUtils.isEmpty(text)) {
            viewData.setText(text);
            viewLabel.setVisibility(View.VISIBLE);
            viewData.setVisibility(View.VISIBLE);
        }
        else {
            this.showDash(viewLabel, viewData);
        }
    }

    /**
     * Unlike bindTextOrDash, empty text hides both label and value. The previous text stays in the
     * hidden view because it is not cleared.
     */
    private final void bindTextOrHide(TextView viewLabel, TextView viewData, String text) {
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(text)) {
            viewData.setText(text);
            visibility = View.VISIBLE;
        }
        viewLabel.setVisibility(visibility);
        viewData.setVisibility(visibility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Only a recreated fragment has a null entry here; one built by the factory keeps the
        // object it was given and skips the JSON parse.
        if (historyDisplay == null && getArguments() != null) {
            historyDisplay = new Gson().fromJson(getArguments().getString("history_entry"), HistoryEntry.class);
        }
        // When the host is not a CicoActivity, nothing below runs: no close button, observers or
        // bindings.
        CicoActivity activity = getActivity() instanceof CicoActivity ? (CicoActivity) getActivity() : null;
        if (activity != null) {
            // ViewModelProvider(this) scopes the model to this fragment, so each detail screen
            // gets its own instance.
            CicoHistoryViewModel viewModel = new ViewModelProvider(this).get(CicoHistoryViewModel.class);
            // The view model calls this back when it has no network; the callback only logs an
            // analytics event.
            viewModel.setNoNetworkCallback(new CicoHistoryDetailFragment.NoInternetAction());
            ((ImageView) this.findCachedView(ViewIds.ivClose)).
                    setOnClickListener(new CloseClickListener(activity));
            // Observers use the view lifecycle owner so they stop when the view is destroyed, at
            // the same time the view cache is cleared.
            viewModel.getLocationLiveData().observe(this.getViewLifecycleOwner(), new Observer<Location>() {

                @Override
                public final void onChanged(Location location) {
                    TextView labelView;
                    TextView contentView;
                    String text;
                    // Preference order is address, then name, then a dash. For example, an empty
                    // address with name "Office" shows "Office". A null location shows "-".
                    if (location != null
                            && !TextUtils.isEmpty(location.getAddress()) ) {
                        labelView = (TextView) findCachedView(ViewIds.tLocationLabel);
                        Intrinsics.checkExpressionValueIsNotNull(labelView,
                                "tLocationLabel");
                        contentView = (TextView) findCachedView(ViewIds.tLocation);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "tLocation");
                        text = location.getAddress();
                    } else if (location != null
                            && !TextUtils.isEmpty(location.getName())) {
                        labelView = (TextView) findCachedView(ViewIds.tLocationLabel);
                        Intrinsics.checkExpressionValueIsNotNull(labelView,
                                "tLocationLabel");
                        contentView = (TextView) findCachedView(ViewIds.tLocation);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "tLocation");
                        text = location.getName();
                    } else {
                        labelView = (TextView) findCachedView(ViewIds.tLocationLabel);
                        Intrinsics.checkExpressionValueIsNotNull(labelView,
                                "tLocationLabel");
                        contentView = (TextView) findCachedView(ViewIds.tLocation);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "tLocation");
                        showDashFor(CicoHistoryDetailFragment.this, labelView,
                                contentView);
                        // Returning here skips bindTextOrDash, which the dash branch does not
                        // need.
                        return;
                    }
                    // Both branches that reach this line checked that text is non-empty, so the
                    // value is always shown and never dashed.
                    bindTextOrDashFor(CicoHistoryDetailFragment.this, labelView,
                            contentView, text);
                }
            });
            viewModel.getPlanWorkTimeLiveData().observe(this.getViewLifecycleOwner(), new Observer<PlanWorkTimeResponse>() {

                @Override
                public final void onChanged(PlanWorkTimeResponse planWorkTimeResponse) {
                    TextView textView;
                    // Only responses whose origin is "history" are handled. Any other origin, or a
                    // null response, leaves the reason rows as they are.
                    if (Intrinsics.areEqual(planWorkTimeResponse != null ? planWorkTimeResponse.getOrigin() : null, "history")) {
                        int reasonCount = 0;
                        List data;
                        if (planWorkTimeResponse != null) {
                            data = planWorkTimeResponse.getData();
                            // reasonCount first holds the size of the data list and is then reused
                            // for the size of the first item's reasons list.
                            reasonCount = data != null ? data.size() : 0;
                        }

                        if (reasonCount > 0) {
                            data = planWorkTimeResponse != null ? planWorkTimeResponse.getData() : null;
                            List reasons;
                            PlanWorkTimeResponse.Data firstData;
                            if (data != null
                                    && (firstData = (PlanWorkTimeResponse.Data) data.get(0)) != null
                                    && (reasons = firstData.getReasons()) != null) {
                                reasonCount = reasons.size();
                            } else {
                                reasonCount = 0;
                            }

                            // The rows are shown before a match is searched for. If no reason
                            // matches, the value is dashed rather than hidden.
                            if (reasonCount > 0) {
                                textView = (TextView) findCachedView(ViewIds.tReasonLabel);
                                Intrinsics.checkExpressionValueIsNotNull(textView,
                                        "tReasonLabel");
                                textView.setVisibility(View.VISIBLE);
                                textView = (TextView) findCachedView(ViewIds.tReason);
                                Intrinsics.checkExpressionValueIsNotNull(textView, "tReason");
                                textView.setVisibility(View.VISIBLE);
                                List dataList = planWorkTimeResponse.getData();
                                if (dataList != null) {
                                    PlanWorkTimeResponse.Data first = (PlanWorkTimeResponse.Data) dataList.get(0);
                                    if (first != null) {
                                        Iterable reasonList = first.getReasons();
                                        if (reasonList != null) {
                                            Iterator iterator = reasonList.iterator();

                                            // Find the reason whose code matches the entry's customer04 value.
                                            Object element;
                                            // Walks the reasons, skipping those with a null code,
                                            // and stops at the first whose code equals the entry's
                                            // customer04. If none match, element is null. For
                                            // example, codes [null, "A", "B"] with customer04 "B"
                                            // select the third reason.
                                            while (true) {
                                                boolean matches;
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        element = null;
                                                        break;
                                                    }

                                                    element = iterator.next();
                                                    Reason candidate = (Reason) element;
                                                    if (candidate.getReasonCode() != null) {
                                                        String reasonCode = candidate.getReasonCode();
                                                        HistoryResponse.Data entryData;
                                                        HistoryEntry entry = getHistoryDisplay(CicoHistoryDetailFragment.this);
                                                        matches = Intrinsics.areEqual(reasonCode, (entry != null
                                                                && (entryData = entry.getData()) != null ? entryData.getCustomer04() : (String) null));
                                                    } else {
                                                        matches = false;
                                                    }
                                                } while (!matches);
                                                break;
                                            }

                                            Reason reason = (Reason) element;
                                            int label;
                                            HistoryEntry entry = getHistoryDisplay(CicoHistoryDetailFragment.this);
                                            String customer03;
                                            if (entry != null) {
                                                HistoryResponse.Data entryData = entry.getData();
                                                customer03 = entryData != null ? entryData.getCustomer03() : null;
                                            } else {
                                                customer03 = null;
                                            }
                                            // An empty customer03 shows the plain reason label,
                                            // and a non-empty one shows the specific-reason label.
                                            label = TextUtils.isEmpty(customer03) ? R.string.reason : R.string.specific_reason;
                                            ((TextView) findCachedView(ViewIds.tReasonLabel))
                                                    .setText(label);
                                            TextView labelView = (TextView) findCachedView(ViewIds.tReasonLabel);
                                            Intrinsics.checkExpressionValueIsNotNull(labelView,
                                                    "tReasonLabel");
                                            TextView contentView = (TextView) findCachedView(ViewIds.tReason);
                                            Intrinsics.checkExpressionValueIsNotNull(contentView, "tReason");
                                            // A null reason (no match) gives null text, which
                                            // bindTextOrDash turns into "-".
                                            bindTextOrDashFor(CicoHistoryDetailFragment.this, labelView, contentView, reason != null ? reason.getReasonText() : null);
                                        }
                                    }
                                }

                                // Returning here skips the hiding below once the rows have been
                                // shown.
                                return;
                            }
                        }

                        // Reached when the data list is empty or the first item has no reasons, so
                        // both reason views are hidden.
                        textView = (TextView) findCachedView(ViewIds.tReasonLabel);
                        Intrinsics.checkExpressionValueIsNotNull(textView, "tReasonLabel");
                        textView.setVisibility(View.GONE);
                        textView = (TextView) findCachedView(ViewIds.tReason);
                        Intrinsics.checkExpressionValueIsNotNull(textView, "tReason");
                        textView.setVisibility(View.GONE);
                    }
                }
            });
            viewModel.getErrorLiveData().observe(this.getViewLifecycleOwner(), new Observer<ErrorCico>() {

                @Override
                public final void onChanged(ErrorCico errorCico) {
                    TextView labelView;
                    // The failing API picks the row to dash: location errors dash the location
                    // row, plan-work-time errors dash the reason row, and other APIs change
                    // neither.
                    if (errorCico.getApi() == CicoApi.GET_LOCATION) {
                        labelView = (TextView) findCachedView(ViewIds.tLocationLabel);
                        Intrinsics.checkExpressionValueIsNotNull(labelView, "tLocationLabel");
                        TextView contentView = (TextView) findCachedView(ViewIds.tLocation);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "tLocation");
                        showDashFor(CicoHistoryDetailFragment.this, labelView, contentView);
                    } else if (errorCico.getApi() == CicoApi.PLAN_WORK_TIME) {
                        labelView = (TextView) findCachedView(ViewIds.tReasonLabel);
                        Intrinsics.checkExpressionValueIsNotNull(labelView, "tReasonLabel");
                        TextView contentView = (TextView) findCachedView(ViewIds.tReason);
                        Intrinsics.checkExpressionValueIsNotNull(contentView, "tReason");
                        showDashFor(CicoHistoryDetailFragment.this, labelView, contentView);
                    }
                    BaseActivity baseActivity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;

                    // A status of TIME_OUT or UNKNOWN_ERROR selects its own event. Any other
                    // status, or a null error or status, keeps the cannot-connect event.
                    String eventName = "CICO_Error_CantConnectServer";
                    BaseErrorResponse errorResponse = errorCico.getError();
                    if ((errorResponse != null ? errorResponse.getStatus() : null) != null) {
                        switch (errorResponse.getStatus()) {

                            case "TIME_OUT":
                                eventName = "CICO_Error_TimeOut";
                                break;

                            case "UNKNOWN_ERROR":
                                eventName = "CICO_Error_UnknownError";
                                break;
                        }
                    }
                    // Logged even when the host is not a BaseActivity, in which case null is
                    // passed.
                    AppUtils.logAnalyticsEvent(baseActivity, eventName);

                    // The error code, or null when the error has no response, goes to the
                    // activity's session handling after the rows are updated.
                    if (baseActivity != null) {
                        BaseErrorResponse response = errorCico.getError();
                        if (response != null) {

                            baseActivity.handleSessionError(response.getCode());
                        } else {

                            Integer code = null;
                            baseActivity.handleSessionError(code);
                        }
                    }
                }
            });
            HistoryEntry historyDisplay = this.historyDisplay;
            if (historyDisplay != null) {

                HistoryResponse.Data data = historyDisplay.getData();
                // Compared ignoring case: "Approved" gives green and "REJECTED" gives red. Any
                // other status, including null, gives the pending color.
                int color =
                        StringsKt.equals("approved", data != null ? data.getStatustext() : null, true) ? R.color.green_success :
                                StringsKt.equals("rejected", data != null ? data.getStatustext() : null, true) ? R.color.red_error : R.color.pending;


                TextView textView;
                // The note and divider are shown only for rejected entries; the color value
                // doubles as the rejected check.
                if (color == R.color.red_error) {
                    textView = (TextView) findCachedView(ViewIds.tNote);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tNote");
                    textView.setText(data != null ? data.getNote() : null);
                    textView = (TextView) findCachedView(ViewIds.tNote);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tNote");
                    textView.setVisibility(View.VISIBLE);
                    View lineView = findCachedView(ViewIds.vLine);
                    Intrinsics.checkExpressionValueIsNotNull(lineView, "vLine");
                    lineView.setVisibility(View.VISIBLE);
                }

                CookieView cookieView = (CookieView) findCachedView(ViewIds.cvStatus);
                Context context = getContext();
                if (context == null) {
                    // The status color needs a context; without one this throws before any other
                    // row is bound.
                    throw new NullPointerException();
                } else {
                    cookieView.setColor(ContextCompat.getColor(context, color));
                    CookieView statusView = (CookieView) findCachedView(ViewIds.cvStatus);
                    Intrinsics.checkExpressionValueIsNotNull(statusView, "cvStatus");
                    statusView.setText(data != null ? data.getStatustext() : null);
                    cookieView = (CookieView) findCachedView(ViewIds.cvStatus);
                    cookieView.updateBackground();

                    Date date = null;
                    if (data != null) {
                        String eventTimeStr = data.getEventdatetime();
                        if (eventTimeStr != null) {
                            // The event time is parsed with this pattern, for example
                            // "2000-01-02T14:05:00", and then shown with the "hh:mm a" pattern,
                            // giving "02:05 PM".
                            date = DateFormatCache.INSTANCE.parseDate(eventTimeStr, "yyyy-MM-dd'T'HH:mm:ss");
                        }
                    }

                    CharSequence eventTime = DateFormatCache.INSTANCE.formatDate(date, "hh:mm a");


                    TextView timeView;
                    // Time type is compared ignoring case: "P10" uses the clock-in string in blue,
                    // "P20" uses the clock-out string in orange, and any other value leaves tTime
                    // untouched.
                    if (StringsKt.equals("P10", data != null ? data.getTimetype() : null, true)) {
                        timeView = (TextView) findCachedView(ViewIds.tTime);
                        Intrinsics.checkExpressionValueIsNotNull(timeView, "tTime");
                        timeView.setText(getString(R.string.clock_in_, eventTime));
                        timeView = (TextView) findCachedView(ViewIds.tTime);
                        timeView.setTextColor(ContextCompat.getColor(activity, R.color.blue_primary));
                    } else if (StringsKt.equals("P20", data != null ? data.getTimetype() : null, true)) {
                        timeView = (TextView) findCachedView(ViewIds.tTime);
                        Intrinsics.checkExpressionValueIsNotNull(timeView, "tTime");
                        timeView.setText(getString(R.string.clock_out_, eventTime));
                        timeView = (TextView) findCachedView(ViewIds.tTime);
                        timeView.setTextColor(ContextCompat.getColor(activity, R.color.orange_accent));
                    }

                    TextView dateView = (TextView) findCachedView(ViewIds.tDate);
                    Intrinsics.checkExpressionValueIsNotNull(dateView, "tDate");
                    // The date row comes from the entry's own date, not from the event time parsed
                    // above.
                    dateView.setText(DateFormatCache.INSTANCE.formatDate(historyDisplay.getDate(), "dd MMM yyyy, EEE"));
                    if (data!= null) {
                        String requestId = data.getRequestId();

                        if (requestId != null) {
                            // A false result means no request was made, so the no-internet dialog
                            // is shown. A successful request is answered through the location
                            // observer.
                            if (!viewModel.fetchLocation(requestId)) {
                                AlertDialogs.showNoInternetDialog(getContext());
                            }
                        }
                    }

                    TextView viewLabel = (TextView) findCachedView(ViewIds.tReasonCategoryLabel);
                    Intrinsics.checkExpressionValueIsNotNull(viewLabel, "tReasonCategoryLabel");
                    TextView viewData = (TextView) findCachedView(ViewIds.tReasonCategory);
                    Intrinsics.checkExpressionValueIsNotNull(viewData, "tReasonCategory");
                    // The category row appears only when customer03 has text.
                    bindTextOrHide(viewLabel, viewData, data != null ? data.getCustomer03() : null);
                    TextView reasonView;


                    reasonView = (TextView)findCachedView(ViewIds.tReasonLabel);
                    Intrinsics.checkExpressionValueIsNotNull(reasonView, "tReasonLabel");
                    // The reason rows start hidden; only the plan-work-time observer can show them
                    // again.
                    reasonView.setVisibility(View.GONE);

                    reasonView = (TextView)this.findCachedView(ViewIds.tReason);
                    Intrinsics.checkExpressionValueIsNotNull(reasonView, "tReason");
                    reasonView.setVisibility(View.GONE);
                    // The plan work time is fetched only when customer04 is set, because the
                    // observer matches reasons against that value. The request uses the parsed
                    // creation time and the entry's time type.
                    if(!TextUtils.isEmpty(data != null ? data.getCustomer04() : null)){
                        if(data!= null){
                            String created = data.getCreatedatetime();
                            if(created!= null) {
                                Date createdTime = DateFormatCache.INSTANCE.parseDate(created, "yyyy-MM-dd'T'HH:mm:ss");
                                if (createdTime != null) {
                                    // historyDisplay.getData() returns the same data already
                                    // checked non-null above.
                                    if (!viewModel.fetchPlanWorkTime(createdTime, historyDisplay.getData().getTimetype())) {
                                        AlertDialogs.showNoInternetDialog((Context) this.getContext());
                                    }
                                }
                            }
                        }

                    }
                    if(data != null) {
                        viewLabel = (TextView) findCachedView(ViewIds.tAoLabel);
                        Intrinsics.checkExpressionValueIsNotNull(viewLabel, "tAoLabel");
                        viewData = (TextView) findCachedView(ViewIds.tAo);
                        Intrinsics.checkExpressionValueIsNotNull(viewData, "tAo");
                        // A missing approver name still shows the row with "-", while remarks from
                        // customer05 are hidden when empty.
                        bindTextOrDash(viewLabel, viewData, data.getApprovername());
                        viewLabel = (TextView) findCachedView(ViewIds.tRemarksLabel);
                        Intrinsics.checkExpressionValueIsNotNull(viewLabel, "tRemarksLabel");
                        viewData = (TextView) findCachedView(ViewIds.tRemarks);
                        Intrinsics.checkExpressionValueIsNotNull(viewData, "tRemarks");
                        bindTextOrHide(viewLabel, viewData, data.getCustomer05());
                    }
                }

            }
        }
    }

    /**
     * Zero-argument function object handed to the view model as its no-network callback; invoke
     * logs the event and returns Unit.
     */
    private final class NoInternetAction extends Lambda implements Function0 {
        NoInternetAction() {
            super(0);
        }

        public final void logNoInternet() {
            BaseActivity baseActivity = CicoHistoryDetailFragment.this.getActivity() instanceof BaseActivity
                    ? (BaseActivity) CicoHistoryDetailFragment.this.getActivity() : null;

            // The event is logged with null when the host is not a BaseActivity.
            AppUtils.logAnalyticsEvent(baseActivity, "CICO_Error_NoInternet");
        }

        @Override
        public Object invoke() {
            this.logNoInternet();
            return Unit.INSTANCE;
        }

    }


    public static final class CicoHistoryDetailFactory {

        public final CicoHistoryDetailFragment newInstance(HistoryEntry historyDisplay) {
            // Throws when the entry is null, so a factory-built fragment always starts with an
            // entry.
            Intrinsics.checkParameterIsNotNull(historyDisplay, "historyDisplay");
            CicoHistoryDetailFragment fragment = new CicoHistoryDetailFragment();
            CicoHistoryDetailFragment.setHistoryDisplay(fragment, historyDisplay);
            Bundle args = new Bundle();
            // The same entry is stored both in the field and as JSON in the arguments under the
            // key onViewCreated reads.
            args.putString("history_entry", new Gson().toJson(historyDisplay));
            fragment.setArguments(args);
            return fragment;
        }

        private CicoHistoryDetailFactory() {
        }

        /**
         * The marker argument is ignored; the shared factory instance is built through this
         * constructor with null.
         */
        public CicoHistoryDetailFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
