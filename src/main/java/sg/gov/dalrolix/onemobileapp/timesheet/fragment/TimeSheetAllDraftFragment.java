/*
 * Shows the view model's draft timesheet entries as a list grouped under day headers and lets the
 * user submit them all at once. When the host activity is created, the fragment binds its views
 * and reads the date range from a TimeSheetActivity host. It then registers observers on the view
 * model's multiple-submit, submit-claim and calendar live data, and requests the calendar. A
 * calendar result clears per-draft errors, redraws the list and enables Submit All; pressing it
 * posts a delayed message that asks the view model to submit every draft. The multiple-submit
 * observer marks failed drafts by start time, then either refetches and leaves or shows an error
 * dialog, always rebuilding rows from viewModel.draftEntries through refreshList.
 */
package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.CommonResponse;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.data.search.Trip;
import sg.gov.dalrolix.onemobileapp.timesheet.TimesheetViewModel;
import sg.gov.dalrolix.onemobileapp.timesheet.activity.TimeSheetActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public class TimeSheetAllDraftFragment extends Fragment {
    private RecyclerView rvTask;
    private TimeSheetRecordAdapter recordAdapter;
    // message 1 submits all drafts held by the view model
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            super.handleMessage(inputMessage);
            try {

                // Only what code 1 is handled. The Submit All button removes any pending 1 before
                // posting a new one, so two taps 300 ms apart lead to a single submission, 500 ms
                // after the second tap.
                if (inputMessage.what == 1) {
                    if(viewModel!= null) {
                        viewModel.submitMultiple(null,viewModel.draftEntries,false);
                    }


                }
            }
            catch (Exception ex)
            {
                // Any exception from the submission call is only printed here, so it does not
                // reach the main looper.
                ex.printStackTrace();
            }

        }
    };
    /**
     * Set only through setArguments and passed unchanged to every TimeSheetFormFragment opened
     * from a row.
     */
    private ConfigResponse config;
    private Button submitAllButton;
    /**
     * Also chooses the row subtitle in onBindViewHolder, where 100, 101 and 102 each get their own
     * layout of text.
     */
    private int mode;
    /**
     * Range bounds copied from a TimeSheetActivity host in onActivityCreated; with any other host
     * they stay 0 and the date texts stay empty.
     */
    private long startMillis = 0;
    private long endMillis = 0;
    /**
     * ISO text forms of the range, reused for every calendar fetch made after a submission.
     */
    private String startDateText="";
    private String endDateText="";
    /**
     * The drafts plus one header row before each new day, rebuilt by refreshList; row clicks read
     * from this list.
     */
    private ArrayList<Trip> displayItems = new ArrayList<>();
    private static final String TAG =
            TimeSheetAllDraftFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timesheet_all_draft, container, false);
    }

    /**
     * Null until onActivityCreated, while refreshList and onPause use it without a check, so
     * neither may run earlier.
     */
    private TimesheetViewModel viewModel;

    /**
     * Uses getView(), so it can only run after onCreateView has returned a view. The button starts
     * disabled and is enabled only when a calendar result arrives.
     */
    private void initViews() {
        rvTask = (RecyclerView) getView().findViewById(R.id.rvTask);

        submitAllButton = (Button) getView().findViewById(R.id.btn_submit_all);


        submitAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(viewModel!=null)
                {

                    Activity activity = getActivity();
                    if(activity instanceof TimeSheetActivity) {
                        TimeSheetActivity timeSheetActivity = ((TimeSheetActivity)activity);
                        timeSheetActivity.showLoading(getString(R.string.timesheet_submmiting));
                    }

                    // Clears the marks left by an earlier attempt, so that after this submission
                    // only its own failures show.
                    for(Trip trip:viewModel.draftEntries){

                        trip.setHasError(false);
                        trip.setErrorMessage("");

                    }
                    refreshList();


                    // The submission runs 500 ms later through uiHandler rather than at once; the
                    // removal first keeps a second tap inside that window from adding another
                    // submission.
                    if(uiHandler!=null)
                    {
                        uiHandler.removeMessages(1);
                        uiHandler.sendEmptyMessageDelayed(1,500);
                    }




                    // The cast assumes the host extends BaseActivity.
                    AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_ViewDrafts_SubmitAll");
                }
            }
        });
        submitAllButton.setEnabled(false);
    }

    /**
     * Creates the adapter and does the first refreshList. refreshList does nothing until
     * recordAdapter exists, so this must run before any observer delivers data.
     */
    private synchronized void setupRecyclerView() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new TimeSheetRecordAdapter();
        rvTask.setAdapter(recordAdapter);


        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");

        viewModel.resetMultipleSubmitLiveData();
        viewModel.resetCalendarLiveData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackScreen((BaseActivity) getActivity(), "Timesheet_ViewDrafts");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds the rows from viewModel.draftEntries and requires viewModel to be set. A header is
     * added only when a draft's day differs from the previous draft's, so drafts must be ordered
     * by day. Mon 09:00, Mon 14:00, Tue 09:00 gives 5 rows: header, two drafts, header, draft.
     * Mon, Tue, Mon gives three headers.
     */
    public void refreshList() {
        // Returns silently before setupRecyclerView has created the adapter, or while draftEntries
        // is null.
        if(recordAdapter!=null && viewModel.draftEntries!=null && displayItems!=null) {

            displayItems.clear();

            if(viewModel.draftEntries.size()>0) {

                Calendar dateCheck = null;

                for (Trip trip : viewModel.draftEntries) {

                    // a date header row precedes the first entry of each day
                    if(dateCheck==null || AppUtils.isSameDay(trip.getStartTime(), dateCheck) ==false){

                        // The 3 passed first is the value onCreateViewHolder maps to the date
                        // header layout; only the start time is read when the header is bound.
                        displayItems.add(new Trip(3,"","","",0,1,trip.getStartTime(),trip.getStartTime(),
                        trip.getStartTime(),"","","","","",
                        "","","-1","","",false,false,"",""));


                    }
                    dateCheck = trip.getStartTime();

                    displayItems.add(trip);


                }
            }



            // The adapter copies this list in setItems, so later changes to displayItems do not
            // reach it until the next call.
            recordAdapter.setItems(displayItems);
            recordAdapter.notifyDataSetChanged();


            // Every draft adds at least one row, so an empty list means no drafts remain and the
            // screen closes itself. This also happens on the very first refresh when the view
            // model holds no drafts.
            if(displayItems.size()==0){

                Activity activity = getActivity();
                if(activity instanceof TimeSheetActivity) {
                    TimeSheetActivity timeSheetActivity = ((TimeSheetActivity)activity);
                    timeSheetActivity.hideLoading();
                    timeSheetActivity.navigateBack();
                }

            }
        }
    }


    /**
     * Keeps the values in fields rather than in a Bundle and returns this, so the call can be
     * chained after the constructor.
     */
    public Fragment setArguments( int mode,ConfigResponse config) {
        this.mode = mode;
        this.config = config;

        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the host activity, so every fragment of that activity using the same provider
        // shares one TimesheetViewModel and its draftEntries.
        viewModel = new ViewModelProvider(getActivity()).get(TimesheetViewModel.class);

        final Activity activity = getActivity();

        // Both must run before the observers are registered, because the calendar callback enables
        // submitAllButton and every callback calls refreshList.
        initViews();
        setupRecyclerView();

        if(activity instanceof  TimeSheetActivity) {

            TimeSheetActivity activity2 = (TimeSheetActivity) activity;
            activity2.setVisible(false);
            activity2.showLoading(getString(R.string.timesheet_please_wait));

            startMillis = activity2.getRangeMillis(0);
            // The end bound is one second before the range's second value; a value of 86,400,000
            // ms gives 86,399,000 ms.
            endMillis = activity2.getRangeMillis(1)-1000;
            startDateText = AppUtils.formatIsoDateTimeMillis(startMillis);
            endDateText = AppUtils.formatIsoDateTimeMillis(endMillis);
        }


        viewModel.getMultipleSubmitLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<CommonResponse>>() {
                @Override
                public void onChanged(final ArrayList<CommonResponse> commonResponseArrayList) {
                    try {

                        // An empty result list is ignored, so a loading indicator shown by Submit
                        // All stays up.
                        if (commonResponseArrayList.size() > 0) {

                            boolean allSuccess = true;
                            boolean allFailed = true;

                            int failCount = 0;
                            for (CommonResponse commonResponse : commonResponseArrayList) {

                                // Only a FAILED status, in any letter case, counts as failure; any
                                // other status counts as success.
                                if (commonResponse.getStatus().equalsIgnoreCase("FAILED")) {


                                    for (Trip trip : viewModel.draftEntries) {


                                        // Responses are matched to drafts by start time in
                                        // milliseconds, so every draft sharing that start time
                                        // takes the same error message.
                                        long tripUniqueID = trip.getStartTime().getTimeInMillis();
                                        long commonResUniqueID = commonResponse.uniqueID;
                                        if (tripUniqueID == commonResponse.uniqueID) {


                                            Log.d(TAG, "matched " + tripUniqueID);

                                            trip.setHasError(true);
                                            trip.setErrorMessage(commonResponse.getError());

                                            refreshList();

                                        }


                                    }

                                    failCount++;
                                    allSuccess = false;
                                }

                            }

                            // With 3 responses of which 1 is FAILED, allSuccess and allFailed are
                            // both false and the partial-failure dialog shows; 3 of 3 FAILED gives
                            // the all-failed dialog.
                            if (failCount == commonResponseArrayList.size()) {
                                allFailed = true;
                            } else {
                                allFailed = false;
                            }

                            if (allSuccess == true) {


                                String postStartDateText = startDateText;
                                String postEndDateText = endDateText;

                                viewModel.fetchCalendar(postStartDateText, postEndDateText, "");
                                // Drafts are cleared before refreshList, so the list comes out
                                // empty and refreshList hides loading and navigates back at once.
                                // The delayed runnable repeats this 5000 ms later.
                                viewModel.draftEntries.clear();
                                viewModel.draftCount = 0;
                                viewModel.resetMultipleSubmitLiveData();
                                refreshList();
                                ((TimeSheetActivity) activity).showSubmitSuccess();


                                // new Handler() binds to the current thread's looper; LiveData
                                // delivers to observers on the main thread, so the runnable runs
                                // there too.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // The host is read again because the fragment may be
                                        // detached during the wait. getActivity() then returns
                                        // null, and the instanceof check skips both calls.
                                        Activity activity = getActivity();
                                        if (activity instanceof TimeSheetActivity) {
                                            ((TimeSheetActivity) activity).hideLoading();
                                            ((TimeSheetActivity) activity).navigateBack();
                                        }
                                    }
                                }, 5000);


                            } else {
                                // In both failure branches the drafts stay in the view model, so
                                // the user can correct them and press Submit All again.
                                if (allFailed == true) {
                                    Activity activityInner = getActivity();
                                    if (activityInner instanceof TimeSheetActivity) {
                                        ((TimeSheetActivity) activityInner).hideLoading();
                                        ((TimeSheetActivity) activityInner).showErrorDialog(getString(R.string.timesheet_submit_draft_all_error),getString(R.string.timesheet_submit_draft_all_error_desc));
                                    }
                                    refreshList();
                                } else {
                                    //someFailed
                                    Activity activityInner = getActivity();
                                    if (activityInner instanceof TimeSheetActivity) {
                                        ((TimeSheetActivity) activityInner).hideLoading();
                                        ((TimeSheetActivity) activityInner).showErrorDialog(getString(R.string.timesheet_submit_draft_error),getString(R.string.timesheet_submit_draft_error_desc));
                                    }

                                    refreshList();

                                }
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        );


        viewModel.getSubmitClaimLiveData().observe(getViewLifecycleOwner(), new Observer<SubmitClaimResponse>() {
            @Override
            public void onChanged(final SubmitClaimResponse submitClaimResponse) {
                try {

                    // Only status OK, in any letter case, refetches the calendar; other statuses
                    // are ignored here.
                    if(submitClaimResponse.status.equalsIgnoreCase("OK"))
                    {

                        String postStartDateText = startDateText;
                        String postEndDateText = endDateText;

                        viewModel.fetchCalendar(postStartDateText, postEndDateText, "");


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Runs for the first fetch and for every refetch. Only the all-success path and an OK
        // claim refetch, so error marks from a partial failure stay until one of those happens or
        // Submit All is pressed.
        viewModel.getCalendarLiveData().observe(getViewLifecycleOwner(), new Observer<WorkCalendarDisplay>() {
            @Override
            public void onChanged(final WorkCalendarDisplay workCalendarDisplay) {
                try {

                    for(Trip trip:viewModel.draftEntries){

                        trip.setHasError(false);
                        trip.setErrorMessage("");

                    }

                    refreshList();
                    // This is the only place the button is enabled, so Submit All stays disabled
                    // until the first calendar result arrives.
                    submitAllButton.setEnabled(true);

                    Activity activity2 = getActivity();
                    if(activity2 instanceof TimeSheetActivity) {
                        ((TimeSheetActivity)activity2).hideLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first fetch passes the peer number from CommonManager, while the refetches after a
        // submission pass an empty string.
        viewModel.fetchCalendar(startDateText, endDateText, CommonManager.getInstance().getPeerNo());

    }

    //region Adapter
    public class TimeSheetRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * The adapter's own copy from setItems; it stays null until the first call, and
         * getItemCount reports 0 until then.
         */
        public ArrayList<Trip> items;
        String timeFormatPattern = "hh:mm a";

        public TimeSheetRecordAdapter() {
            new SimpleDateFormat(timeFormatPattern, Locale.US);

        }


        /**
         * Returns an empty string while items is null; otherwise prefixes the localized duration
         * label.
         */
        private String durationText(String inputString) {

            String result = "";

            try {
                if (items == null) {
                    return "";
                }

                result = getString(R.string.timesheet_duration) + ": " + inputString;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        private String formatElapsed(Calendar cal1, Calendar cal2) {

            String result = "";

            try {
                if (items == null) {
                    return "";
                }

                if (cal1 == null || cal2 == null) {
                    return "";
                }

                // Whole hours and minutes of the difference, seconds dropped. 09:00 to 17:45 is
                // 31,500 s, giving 8 h 45 min.
                long diffInSecond = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / 1000;

                int hours = (int) diffInSecond / 3600;
                int minutes = (int) (diffInSecond % 3600) / 60;

                result = String.valueOf(hours) + " h "
                        + String.valueOf(minutes) + " min";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        private String quantityText(String inputString) {

            String result = "";

            try {
                if (items == null) {
                    return "";
                }

                result = getString(R.string.timesheet_quantity) + ": " + inputString;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Maps 10, 20, 30 and 40 to the submitted, draft, approved and rejected labels, and
         * new_entry to its own label. Any other value gives the unknown label.
         */
        public String statusText(String status) {

            String result = getString(R.string.unknown);

            if (status.equalsIgnoreCase("20")) {
                result = getString(R.string.submitted);
            } else if (status.equalsIgnoreCase("10")) {
                result = getString(R.string.draft);
            } else if (status.equalsIgnoreCase("30")) {
                result = getString(R.string.approved);
            } else if (status.equalsIgnoreCase("40")) {
                result = getString(R.string.rejected);
            } else if(status.equalsIgnoreCase("new_entry")){
                result = getString(R.string.timesheet_new_entry);
            }

            return result;
        }

        @Override
        public int getItemViewType(int position) {
            // Each Trip supplies its own view type; onCreateViewHolder turns 3 into a date header
            // and every other value into a record card.
            return items.get(position).getViewType();
        }

        /**
         * Copying keeps the rows fixed while refreshList clears and refills displayItems.
         */
        public synchronized void setItems(ArrayList<Trip> list) {
            this.items = new ArrayList<>(list);
        }

        private class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView titleView;
            private TextView descView;
            private TextView subDescView;
            private TextView statusView;
            private TextView errorView;

            RecordViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);

                this.titleView = (TextView) view.findViewById(R.id.tv_title);
                this.descView = (TextView) view.findViewById(R.id.tv_desc);
                this.subDescView = (TextView) view.findViewById(R.id.tv_desc_sub);

                this.statusView = (TextView) view.findViewById(R.id.tv_status);


                this.errorView = (TextView) view.findViewById(R.id.tv_desc_error);

            }

            @Override
            public void onClick(View v) {
                try {

                    // Reads the row from the fragment's displayItems, which holds the same rows as
                    // the adapter's copy after each refreshList.
                    Trip data = displayItems.get(getLayoutPosition());

                    // Only rows with a non-empty record id open a form; other rows do nothing when
                    // tapped.
                    if (!TextUtils.isEmpty(data.getRecordId())) {

                        TimeSheetFormFragment fragment = new TimeSheetFormFragment();
                        // The form gets the fragment's mode and config, the row's start time and
                        // the row itself.
                        fragment.setup(mode,data.getStartTime().getTimeInMillis(), config,data);

                        String currentStartDate = AppUtils.formatDayMonthYear(data.getStartTime().getTimeInMillis());

                        // Always ends up true, because this code runs only when the record id is
                        // non-empty.
                        boolean isEditing = true;
                        if (TextUtils.isEmpty(data.getRecordId())) {
                            isEditing = false;
                        }

                        Activity activity = getActivity();
                        if(activity instanceof TimeSheetActivity) {
                            ((TimeSheetActivity)activity).showFragment(currentStartDate, fragment, isEditing);
                        }

                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_ViewDrafts_Record");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView dateView;

            DateHeaderViewHolder(View view) {
                super(view);

                this.dateView = (TextView) view.findViewById(R.id.tDate);
            }
        }



        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            // Type 2 and any unknown type share the record card layout.
            switch (viewType) {

                case 3:

                    viewHolder = new DateHeaderViewHolder(getLayoutInflater().inflate(R.layout.item_date_header, parent, false));
                    break;
                case 2:
                    viewHolder = new RecordViewHolder(getLayoutInflater().inflate(R.layout.item_timesheet_records_card_view, parent, false));
                    break;
                default:
                    viewHolder = new RecordViewHolder(getLayoutInflater().inflate(R.layout.item_timesheet_records_card_view, parent, false));
                    break;
            }
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {

                synchronized (items) {

                    if (holder instanceof DateHeaderViewHolder) {


                        DateHeaderViewHolder vh = (DateHeaderViewHolder) holder;
                        vh.dateView.setText(AppUtils.formatDayMonthYear(items.get(position).getStartTime().getTimeInMillis()));


                    } else if (holder instanceof RecordViewHolder) {


                        RecordViewHolder vh = (RecordViewHolder) holder;
                        vh.titleView.setText(items.get(position).getTitle());

                        // Mode 100 shows the duration and mode 102 the quantity, both with the
                        // description hidden. Mode 101 shows a 12-hour time range plus elapsed
                        // time, and any other mode shows only elapsed time.
                        if(mode ==100){

                            vh.subDescView.setText(durationText(items.get(position).getDuration()));
                            vh.descView.setVisibility(View.GONE);
                        }
                        else if(mode==102){
                            vh.subDescView.setText(quantityText(items.get(position).getQuantity()));
                            vh.descView.setVisibility(View.GONE);
                        }
                        else if(mode==101) {
                            String startDate = AppUtils.formatTime12Hour(items.get(position).getStartTime().getTime().getTime());
                            String endDate = AppUtils.formatTime12Hour(items.get(position).getEndTime().getTime().getTime());

                            // Multi-day entries add the end date in brackets after the time range,
                            // since the two times alone would not show the day change.
                            if(items.get(position).isMultiDay()) {
                                String endDateOnly = AppUtils.formatDayMonthYear(items.get(position).getEndTime().getTime().getTime());
                                vh.descView.setText(startDate + " - " + endDate+ " (" + endDateOnly+")" );
                            }
                            else
                            {
                                vh.descView.setText(startDate + " - " + endDate);
                            }
                            vh.descView.setVisibility(View.VISIBLE);
                            vh.subDescView.setText(formatElapsed(items.get(position).getStartTime(), items.get(position).getEndTime()));
                        }
                        else{
                            vh.descView.setVisibility(View.GONE);
                            vh.subDescView.setText(formatElapsed(items.get(position).getStartTime(), items.get(position).getEndTime()));
                        }

                        vh.statusView.setText(statusText(items.get(position).getPurpose()));
                        // The status text is set but then hidden on every record row.
                        vh.statusView.setVisibility(View.GONE);

                        vh.errorView.setText(items.get(position).getErrorMessage());
                        // The error line shows only when the draft carries a message. The submit
                        // observer sets it, while the calendar observer and Submit All clear it.
                        vh.errorView.setVisibility(TextUtils.isEmpty(items.get(position).getErrorMessage()) ? View.GONE : View.VISIBLE);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //endregion
}
