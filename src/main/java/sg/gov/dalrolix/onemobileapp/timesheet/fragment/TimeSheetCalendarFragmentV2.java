/*
 * Shows a week or month calendar above a list of timesheet rows for the selected day, fed by a
 * TimesheetViewModel shared with the host activity. onActivityCreated finds the views and reads
 * the reporting range from the host TimeSheetActivity, then registers LiveData observers and
 * starts the fetches. Each observer stores its result in a field and rebuilds viewModel.entries
 * through refreshEntries, which writes one header row, the day's record rows and one footer row.
 * sortAndRefresh then orders those rows by amount and hands a copy to TimeSheetAdapter, which
 * picks each row's view type from its seqNo. Background threads rebuild the calendar markers and
 * visible items under a static lock and post results back through runOnUi or a main-looper
 * Handler, which also batches calendar refetches after a submit or delete.
 */
package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.EmployeeCalendarDisplay;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.core.timesheet.enumeration.TimeSheetEnum;
import sg.gov.dalrolix.core.timesheet.model.AssignmentResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.ConfigResponse;
import sg.gov.dalrolix.core.timesheet.model.ProfileInfoResponseDisplay;
import sg.gov.dalrolix.core.timesheet.model.WorkCalendarDisplay;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.config.TimeConstants;
import sg.gov.dalrolix.onemobileapp.data.search.Trip;
import sg.gov.dalrolix.onemobileapp.timesheet.TimesheetViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.CalendarItem;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.interfaces.OnFinishListener;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.timesheet.activity.TimeSheetActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.views.mcv.CalendarDay;
import sg.gov.dalrolix.onemobileapp.views.mcv.CalendarMode;
import sg.gov.dalrolix.onemobileapp.views.mcv.MaterialCalendarView;
import sg.gov.dalrolix.onemobileapp.views.mcv.formatter.WeekDayFormatter;

public class TimeSheetCalendarFragmentV2 extends Fragment {
    private final static String TAG = TimeSheetCalendarFragmentV2.class.getSimpleName();

    /**
     * The form opened from a record tap and the row it was opened for. refreshEntries matches
     * reloaded entries against selectedEntry to push the fresh Counter into formFragment; opening
     * the drafts screen clears selectedEntry.
     */
    private TimeSheetFormFragment formFragment;
    private Trip selectedEntry;

    @BindView(R.id.rvTask)
    RecyclerView rvTask;
    private TimeSheetAdapter adapter;
    @BindView(R.id.mcvMain)
    public MaterialCalendarView mcvMain;
    @BindView(R.id.tbToolbar)
    Toolbar tbToolbar;
    @BindView(R.id.tTitle)
    TextView tTitle;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.ivLoadingBar)
    ImageView ivLoadingBar;
    @BindView(R.id.tBanner)
    TextView tBanner;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;
    @BindView(R.id.flNotification)
    FrameLayout flNotification;
    @BindView(R.id.clButtons)
    View mViewButtons;
    /**
     * These views are found by id in onActivityCreated, not bound by annotation, so they stay null
     * before that call; updateDraftButton checks tvDraftCount for null.
     */
    private Button btnViewDraft;
    private ProgressBar pbLoading;
    private TextView tvDraftCount;
    private View loadingView;

    /**
     * Static, so all instances of this fragment share one monitor. computeVisibleItems and
     * updateTaskDays hold it while they read or rebuild the item lists from background threads.
     */
    private static final Object lock = new Object();
    private final List<CalendarItem> allItems = new ArrayList<>();// place to store all items
    private final List<CalendarItem> visibleItems = new ArrayList<>();// items shown for the selected month or week

    private String peerNo;
    /**
     * Compact key of the selected day. refreshEntries slices it as a four-digit year, a two-digit
     * month and a two-digit day, and compares it with each transaction's CaleDate.
     */
    private String selectedDateKey;
    private Calendar selectedCalendar;
    private Calendar endCalendar;
    /**
     * Month shown in the toolbar title. setTitleDate sets it and the month-change listener reads
     * it, so setTitleDate has to run before setupCalendar.
     */
    private Calendar titleCalendar;

    private TimesheetViewModel viewModel;
    private ConfigResponse config;
    private WorkCalendarDisplay workCalendar;
    /**
     * When false, the month-change listener still updates the title but does not recompute the
     * visible items. onTitleClick clears it while the mode switches, and a day tap in week mode
     * also clears it.
     */
    public boolean monthSwipeAllowed = true;

    private List<AssignmentItem> assignments = new ArrayList<>();

    private boolean keyboardOpen = false;
    private boolean isScrolling = false;
    private boolean isMonthMode = false;

    private View viewOffline;
    /**
     * Chooses how record rows are labelled. It starts at 101, is then loaded from LocalStorage (a
     * stored -1 also becomes 101), and the profile observer can overwrite it with 101 or 102.
     */
    private int userType = 101;

    //type of the selected day: normalDay, Holiday, offDay or outOfRangeDay
    private String dayType = "normalDay";
    private boolean hasSubmitted;
    private ArrayList<EmployeeCalendarDisplay> employeeCalendar = new ArrayList<>();

    /**
     * Allowed range in epoch milliseconds, taken from the host activity. Once calendarLoaded is
     * true, a day outside it gets the outOfRangeDay footer. Both stay 0 until onActivityCreated
     * fills them.
     */
    private long rangeStart = 0;
    private long rangeEnd = 0;

    /**
     * The same range as formatted strings, sent with each fetch. They are empty until
     * onActivityCreated sets them, which happens before loadData runs.
     */
    private String startDate = "";
    private String endDate = "";

    /**
     * Becomes true when the first work calendar arrives. Until then refreshEntries never marks a
     * day out of range.
     */
    private boolean calendarLoaded = false;
    private boolean isTodaySelected = true;
    /**
     * Enables the footer's add button only after a profile response with data has set userType.
     */
    private boolean profileLoaded = false;

    /**
     * Holiday or leave banner, found in onActivityCreated and filled in by updateHolidayView.
     */
    private View viewOff;
    private TextView tvHoliday;
    private String dayStatusText;
    /**
     * Walks the view model's config only when ACLManager reports isHRKiosk, or otherwise isHRPS.
     * It visits entries whose sysCode is timesheet and, within each one, the standard fields whose
     * map matches the task text, task dropdown, start time, end time or remarks name. The kiosk
     * branch reads name, maxLength and show; the isHRPS branch reads name and maxLength. A failure
     * in one config entry, such as a null configJson, is caught so the loop goes on to the next
     * entry.
     */
    public synchronized void checkTimesheetFields(){
        try{
            if(viewModel != null) {
                if (ACLManager.getInstance().isHRKiosk()) {
                    List<ConfigResponse.Data> itm = viewModel.getConfig().data;
                    for (int i = 0; i < itm.size(); i++) {
                        try {
                            if (itm.get(i).sysCode != null && itm.get(i).sysCode.equalsIgnoreCase("timesheet")) {
                                List<ConfigResponse.Field> itmField = itm.get(i).configJson.fields.standardField.fieldList;
                                for (int j = 0; j < itmField.size(); j++) {
                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.tasktext.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                        String show = itmField.get(j).show;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.taskdropdown.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                        String show = itmField.get(j).show;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.starttime.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                        String show = itmField.get(j).show;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.endtime.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                        String show = itmField.get(j).show;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.remarks.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                        String show = itmField.get(j).show;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if(ACLManager.getInstance().isHRPS()){
                    List<ConfigResponse.Data> itm = viewModel.getConfig().data;
                    for (int i = 0; i < itm.size(); i++) {
                        try {
                            if (itm.get(i).sysCode != null && itm.get(i).sysCode.equalsIgnoreCase("timesheet")) {
                                List<ConfigResponse.Field> itmField = itm.get(i).configJson.fields.standardField.fieldList;
                                for (int j = 0; j < itmField.size(); j++) {
                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.tasktext.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.taskdropdown.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.starttime.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.endtime.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                    }

                                    if (itmField.get(j).map != null && itmField.get(j).map.equalsIgnoreCase(TimeSheetEnum.FIELDS.remarks.getName())) {
                                        String name = itmField.get(j).name;
                                        String max_len = itmField.get(j).maxLength;
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timesheet_calendar,container,false);
        ButterKnife.bind(this,view);

        // A null activity skips the toolbar setup; a host that is not an AppCompatActivity fails
        // this cast.
        AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
        if(baseActivity != null){
            baseActivity.setSupportActionBar(tbToolbar);
            ActionBar supportActionBar = baseActivity.getSupportActionBar();
            if(supportActionBar != null){
                supportActionBar.setTitle("");
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sorts viewModel.entries in place by amount, smallest first, and pushes a copy to the
     * adapter. refreshEntries gives the header amount 0, each record 1 and the footer 999, so the
     * order becomes header, records, footer. Collections.sort is stable, so records keep the order
     * they were added in. While there is no adapter, the list is left unsorted.
     */
    public void sortAndRefresh(){
        if (adapter != null && viewModel.entries != null) {
            Collections.sort(viewModel.entries, new Comparator<Trip>() {
                @Override
                public int compare(Trip obj1, Trip obj2) {
                    // For example, header 0 minus record 1 gives -1, so the header sorts ahead of
                    // the record.
                    return obj1.getAmount() - obj2.getAmount();
                }
            });

            adapter.setItems(viewModel.entries);
            adapter.notifyDataSetChanged();
        }

        // Here the draft bar is refreshed only when the draft count is 0, which hides it. With
        // drafts present, the bar follows the scroll, keyboard and setScrolling calls.
        if(viewModel.draftCount == 0)
            updateDraftButton();
    }

    /**
     * Shows the draft bar only when the list is not scrolling, the keyboard is closed and the view
     * model holds at least one draft. Otherwise it hides the bar and slides it down by its own
     * height. The ViewPropertyAnimator starts on its own, using the 500 ms duration set below.
     */
    private void updateDraftButton(){
        try {
            ViewPropertyAnimator marginAnimation;
            if (isScrolling || keyboardOpen || viewModel.draftEntries == null || viewModel.draftCount < 1) {
                mViewButtons.setVisibility(View.GONE);
                marginAnimation = mViewButtons.animate().translationY(mViewButtons.getHeight());
            } else {
                mViewButtons.setVisibility(View.VISIBLE);
                marginAnimation = mViewButtons.animate().translationY(0);
            }
            marginAnimation.setDuration(500);

            // tvDraftCount is null until onActivityCreated finds it.
            if (tvDraftCount != null)
                tvDraftCount.setText(getString(R.string.timesheet_drafts, String.valueOf(viewModel.draftCount)));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Issues every fetch for the current peerNo and the startDate–endDate range; the results come
     * back through the LiveData observers registered in onActivityCreated. Nothing happens while
     * viewModel is null.
     */
    public void loadData(){
        if(viewModel != null) {
            viewModel.fetchFormConfig();
            viewModel.fetchProfile(peerNo);
            viewModel.fetchCalendar(startDate, endDate, peerNo);
            viewModel.fetchCalendarFromMemory(startDate, endDate, peerNo);
            viewModel.fetchAssignment(startDate, endDate, peerNo);
            viewModel.fetchEmployeeHoliday(startDate, endDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "[onResume]");
        AppUtils.trackScreenDeprecated((BaseActivity) getActivity(), "Timesheet_Home");
    }

    /**
     * Switches the widget to the given mode through its settings builder and recomputes its date
     * range. On a new thread it then rebuilds visibleItems from whatever mode and selected day the
     * widget reports when that thread runs. Expanding to months also logs an analytics event.
     */
    private void setCalendarMode(final CalendarMode calendarMode, final OnFinishListener finishListener) {
        CalendarMode oldMode = CalendarMode.MONTHS;
        MaterialCalendarView.CalendarSettingsBuilder builder = mcvMain.getState().edit();
        builder.setCalendarMode(calendarMode);
        builder.setDateRange(builder.computeDateRange(false));
        new Thread(() -> computeVisibleItems(mcvMain.getCalendarMode(), mcvMain.getSelectedDate(), finishListener)).start();
        if (calendarMode == CalendarMode.MONTHS) {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_Calendar_Expand");
        }
    }

    /**
     * Finds the first visible item that starts on the given day and, if isToScroll is true,
     * smooth-scrolls the list to that index. If no item matches, nothing happens.
     */
    public void scrollToDate(CalendarDay calendarDay, boolean isToScroll) {
        Calendar calendar = calendarDay.toCalendar();
        Calendar calendar2;
        for (int i = 0; i < visibleItems.size(); i++) {
            Date startTime = visibleItems.get(i).getStartTime();
            calendar2 = Calendar.getInstance();
            calendar2.setTime(startTime);
            if (AppUtils.isSameDay(calendar2, calendar)) {
                if (isToScroll)
                    rvTask.smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Rotates the arrow 180 degrees over 300 ms: from 0 to -180 when the calendar is in month
     * mode, and from -180 back to 0 otherwise. It records the mode in isMonthMode before starting.
     * The finish listener runs on the update whose value equals end, which ValueAnimator delivers
     * on its last frame.
     */
    public void animateArrow(final OnFinishListener finishListener) {
        isMonthMode = mcvMain.getCalendarMode() == CalendarMode.MONTHS;
        final float start = isMonthMode ? 0 : -180;
        final float end = isMonthMode ? -180 : 0;

        ValueAnimator anim = ValueAnimator.ofFloat(start, end);
        anim.setDuration(300);

        anim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivArrow.setRotation(value);

            if(value == end) {
                if (finishListener != null)
                    finishListener.onFinish();
            }
        });
        anim.start();
    }

    /**
     * Runs on a worker thread. In month mode it keeps the allItems entries that start on the given
     * day, or on today when calendarDay is null; in week mode it copies all of allItems. It then
     * sets displayDate on the first item of each run of same-day items: with items on days A, A
     * and B, only the first A and the B get the flag, and a later item in a run keeps whatever
     * flag it already had. Any exception is printed, and the lists stay as far as they got.
     */
    private synchronized void computeVisibleItems(final CalendarMode calendarMode, final CalendarDay calendarDay, final OnFinishListener finishListener) {
        try{
            Calendar calendar2;
            synchronized (lock) {
                visibleItems.clear();
                if (calendarMode == CalendarMode.MONTHS) {
                    Calendar calendar =  Calendar.getInstance();
                    if(calendarDay == null){
                        calendar.setTime(new Date());
                    }else{
                        calendar = calendarDay.toCalendar();
                    }

                    for (CalendarItem item : allItems) {
                        calendar2 = Calendar.getInstance();
                        calendar2.setTime(item.getStartTime());
                        if (AppUtils.isSameDay(calendar, calendar2))
                            visibleItems.add(item);
                    }

                } else if (calendarMode == CalendarMode.WEEKS) {
                    visibleItems.addAll(allItems);
                }


                Calendar prevCalendar = null;
                Calendar taskCalendar;
                for (CalendarItem item : visibleItems) {
                    taskCalendar = Calendar.getInstance();
                    taskCalendar.setTime(item.getStartTime());
                    if (prevCalendar == null || !AppUtils.isSameDay(prevCalendar, taskCalendar))
                        item.displayDate = true;
                    prevCalendar = taskCalendar;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the given days on the widget and turns its dynamic height setting back on. It runs on
     * the UI thread through runOnUi.
     */
    private void applyTaskDays(List<CalendarDay> days) {
        if(mcvMain != null) {
            mcvMain.setTaskDays(days);
            mcvMain.getState().edit().setDynamicHeight(true);
        }
    }

    /**
     * On a new thread and while holding lock, collects the start day of every seqNo 2 row in
     * viewModel.allEntries, then posts applyTaskDays with that list to the UI thread. A null
     * allEntries posts an empty list.
     */
    public void updateTaskDays() {
        new Thread(() -> {
            try {
                synchronized (lock) {
                    final List<CalendarDay> calendarDayList = new ArrayList<>();

                    if(viewModel.allEntries != null) {
                        for (Trip trip : viewModel.allEntries) {
                            if(trip.getSeqNo() == 2)//record rows mark their day on the calendar
                                calendarDayList.add(CalendarDay.from(trip.getStartDate()));
                        }
                    }

                    runOnUi(() -> applyTaskDays(calendarDayList));
                }
            } catch (Exception e){
                Log.e(TAG, "Error processing.", e);
            }
        }).start();
    }

    /**
     * Creates a fresh adapter on every call (both the config and the work-calendar observers call
     * it), seeds it with the current entries and adds a scroll listener. Each call adds one more
     * listener to rvTask.
     */
    private synchronized void setupTaskList() {
        rvTask.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new TimeSheetAdapter();
        rvTask.setAdapter(adapter);
        if(viewModel.entries != null) {
            adapter.setItems(viewModel.entries);
            adapter.notifyDataSetChanged();
        }
        rvTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the draft bar comes back. A drag hides it and, if the
                // month grid is open, switches the calendar to week mode and clears isMonthMode.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        updateDraftButton();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        updateDraftButton();

                        if (isMonthMode) {
                            setCalendarMode(CalendarMode.WEEKS, () ->  {
                                scrollToDate(mcvMain.getSelectedDate(), false);
                            });
                            isMonthMode = false;
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Replaces assignments with one item per response entry; each item keeps the assignment id. A
     * null response leaves the old list in place. An exception, such as a null assignmentFields,
     * stops the loop and keeps the items added so far.
     */
    private void setAssignments(AssignmentResponseDisplay assignmentResponse){
        try {
            if(assignments != null && viewModel != null && assignmentResponse != null) {
                assignments.clear();
                for (AssignmentResponseDisplay.Data assignmentData : assignmentResponse.data) {
                    assignments.add(new AssignmentItem(assignmentData.assignmentId, assignmentData.assignmentName, assignmentData.assignmentFields.AWART, assignmentData.assignmentFields.LGART, assignmentData.assignmentFields.MEINH, assignmentData.assignmentFields.UNIT));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds viewModel.entries for the selected day while holding its monitor. It adds a seqNo 3
     * header with the formatted date (plus the today label and a draft flag when the day is
     * today), then one seqNo 2 record per entry of the matching work-calendar transaction, then a
     * seqNo 4 footer carrying dayType and dayStatusText. Callers run sortAndRefresh afterwards to
     * push the rows to the adapter. It ends by clearing the scrolling flag, so the draft bar can
     * reappear.
     */
    private synchronized void refreshEntries() {
        try {
            if (viewModel.entries != null) {
                synchronized (viewModel.entries) {
                    viewModel.entries.clear();

                    String dateView = AppUtils.formatDayMonthYear(mcvMain.getSelectedDate().getDate().getTime());
                    String headerText = dateView;
                    boolean draftBtn = false;
                    // Today is detected by comparing formatted day strings, so the time of day
                    // plays no part.
                    if (dateView.equalsIgnoreCase(AppUtils.formatDayMonthYear(Calendar.getInstance().getTime().getTime()))) {
                        headerText = dateView + " (" + getString(R.string.timesheet_today) + ")";
                        draftBtn = true;
                    }

                    // Amount 0 keeps the header first after sortAndRefresh.
                    viewModel.entries.add(new Trip(3, headerText, "", "", 0, 0, null, false, draftBtn));

                    if(workCalendar != null) {
                        for (WorkCalendarDisplay.Transaction transaction : workCalendar.recordsList) {
                            // Only transactions whose CaleDate equals the selected key and that
                            // have at least one entry add rows, so CaleDate has to use the same
                            // compact form as selectedDateKey.
                            if (transaction.CaleDate.equalsIgnoreCase(selectedDateKey) && transaction.entryList.size() != 0) {
                                for (WorkCalendarDisplay.Entry entry : transaction.entryList) {
                                    try {
                                        // BEGUZ and ENDUZ are read as six digits: hour, minute,
                                        // second. For example, 083000 gives 08:30:00. A shorter or
                                        // non-numeric value throws, and the inner catch skips only
                                        // that entry.
                                        String startSec = entry.BEGUZ.substring(4, 6);
                                        String startMin = entry.BEGUZ.substring(2, 4);
                                        String startHr = entry.BEGUZ.substring(0, 2);

                                        String endSec = entry.ENDUZ.substring(4, 6);
                                        String endMin = entry.ENDUZ.substring(2, 4);
                                        String endHr = entry.ENDUZ.substring(0, 2);

                                        // Start and end both take their date from selectedDateKey,
                                        // so they fall on the same day until the overnight check
                                        // below.
                                        String endDay = selectedDateKey.substring(6, 8);
                                        String endMonth = selectedDateKey.substring(4, 6);
                                        String endYear = selectedDateKey.substring(0, 4);

                                        String startDay = selectedDateKey.substring(6, 8);
                                        String startMonth = selectedDateKey.substring(4, 6);
                                        String startYear = selectedDateKey.substring(0, 4);

                                        // The month is passed as the key's month minus one, which
                                        // is a zero-based index. submitDate is the selected day at
                                        // 00:00:00.
                                        Calendar startDate = AppUtils.buildCalendar(Integer.parseInt(startSec), Integer.parseInt(startMin), Integer.parseInt(startHr), Integer.parseInt(startDay), Integer.parseInt(startMonth) - 1, Integer.parseInt(startYear));
                                        Calendar endDate = AppUtils.buildCalendar(Integer.parseInt(endSec), Integer.parseInt(endMin), Integer.parseInt(endHr), Integer.parseInt(endDay), Integer.parseInt(endMonth) - 1, Integer.parseInt(endYear));
                                        Calendar submitDate = AppUtils.buildCalendar(0, 0, 0, Integer.parseInt(startDay), Integer.parseInt(startMonth) - 1, Integer.parseInt(startYear));

                                        boolean isOverNight = false;

                                        //an end before the start means the entry runs past midnight
                                        if(endDate.getTimeInMillis() - startDate.getTimeInMillis() < 0) {
                                            // For example, start 22:00 and end 06:00 are 16 h
                                            // apart in the wrong direction. Adding one day moves
                                            // the end to 06:00 the next day, 8 h after the start,
                                            // and marks the entry overnight.
                                            endDate.setTimeInMillis(endDate.getTime().getTime() + TimeConstants.ONE_DAY_MILLIS);
                                            isOverNight = true;
                                        }

                                        //an entry longer than a day is pulled back by one day
                                        if(endDate.getTimeInMillis() - startDate.getTimeInMillis() > TimeConstants.ONE_DAY_MILLIS) {
                                            endDate.setTimeInMillis(endDate.getTimeInMillis() - TimeConstants.ONE_DAY_MILLIS);
                                            isOverNight = false;
                                        }

                                        // Amount 1 places records between the header and the
                                        // footer. The slots holding Counter, STATUS, isOverNight
                                        // and CATSQUANTITY come back as getFare, getPurpose,
                                        // isApproved and getProject, as the field-by-field copy in
                                        // RecordViewHolder shows.
                                        viewModel.entries.add(new Trip(2, entry.AssignmentName, entry.CATSHOURS, entry.LONGTEXT_DATA, userType, 1, startDate, endDate, submitDate, entry.AssignmentId, entry.AssignmentName, entry.AllowRelease, entry.AllowEdit, entry.Counter, entry.STATUS, entry.AWART, entry.LGART, entry.MEINH, entry.UNIT, false, isOverNight, entry.CATSQUANTITY, entry.RejReasondesc));

                                        // When the open form belongs to the same assignment name
                                        // and id at the same start second, the reloaded Counter is
                                        // pushed into it and the activity updates its view state.
                                        // Start times are compared after dividing by 1000, so
                                        // milliseconds are ignored.
                                        if(selectedEntry != null && formFragment != null && selectedEntry.getDestination().equalsIgnoreCase(entry.AssignmentName) && selectedEntry.getOrigin().equalsIgnoreCase(entry.AssignmentId) && selectedEntry.getStartDate().getTimeInMillis()/1000 == startDate.getTimeInMillis()/1000){
                                            formFragment.setCounter(entry.Counter);

                                            Activity activity = getActivity();
                                            if(activity instanceof  TimeSheetActivity){
                                                TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
                                                timesheetActivity.updateViewState();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // The range check only applies after the first calendar load. The bounds are
                    // inclusive, so a time exactly at rangeEnd is still in range. This branch
                    // leaves dayStatusText as it was.
                    if (calendarLoaded && (mcvMain.getSelectedDate().toCalendar().getTimeInMillis() > rangeEnd || mcvMain.getSelectedDate().toCalendar().getTimeInMillis() < rangeStart)) {//filter out of range dates
                        dayType = "outOfRangeDay";
                    } else {
                        dayType = "normalDay";
                        dayStatusText = "";
                        // When an employee-calendar item has both flags set, holiday takes
                        // precedence over leave.
                        EmployeeCalendarDisplay item = findCalendarDisplay(dateView);
                        if (item != null) {//holiday or leave

                            if (item.holiday) {
                                dayType = "Holiday";
                                dayStatusText = item.holidayText;
                            } else if (item.leave) {
                                dayType = "offDay";
                                dayStatusText = item.leaveText;
                            } else{
                                dayType = "normalDay";
                            }
                        }
                    }

                    // Amount 999 sorts the footer last, and seqNo 4 selects the footer holder.
                    viewModel.entries.add(new Trip(4, dayType, "", dayStatusText, 0, 999, null, false, false));
                }

                setScrolling(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first employee-calendar item whose ISO date, formatted the same way as the
     * caller's day string, equals that string ignoring case, or null when none match. Because the
     * comparison uses formatted days, item times are ignored.
     */
    private synchronized EmployeeCalendarDisplay findCalendarDisplay(String date){
        for(EmployeeCalendarDisplay item : employeeCalendar){
            if (date.equalsIgnoreCase(AppUtils.formatDayMonthYear(AppUtils.parseIsoDateTimeQuiet(item.date).getTime())))
                return item;
        }

        return null;
    }

    /**
     * Sets the widget up for week mode with Sunday-first labels, installs the month and date
     * listeners, then selects today. It relies on setTitleDate having already set titleCalendar.
     */
    public void setupCalendar() {
        mcvMain.setTopbarVisible(false);
        mcvMain.setAllowClickDaysOutsideCurrentMonth(false);

        // The labels start on Sunday to match setFirstDayOfWeek(SUNDAY) below.
        mcvMain.setWeekDayFormatter(new WeekDayFormatter(new CharSequence[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"}));

        setCalendarMode(CalendarMode.WEEKS, null);

        // On a page change, the title follows the widget's current month even while swiping is
        // blocked. The visible items are recomputed only when monthSwipeAllowed is true.
        mcvMain.setOnMonthChangedListener((widget, date) -> {
            TimeSheetActivity activity = (TimeSheetActivity)getActivity();
            if(activity == null)
                return;

            // The title is rewritten only when the shown month differs from the one in
            // titleCalendar.
            if (titleCalendar.get(Calendar.MONTH) != mcvMain.getCurrentDate().getMonth())
                setTitleDate(mcvMain.getCurrentDate().getDate());

            if (!monthSwipeAllowed) return;

            mcvMain.getCalendarMode();

            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_Calendar_Swipe");

            new Thread(() -> computeVisibleItems(mcvMain.getCalendarMode(), mcvMain.getSelectedDate(), null)).start();
        });

        // On a day tap, this stores the compact key and calendars for the new day, rebuilds the
        // rows and the banner, relabels the header, then sorts and pushes the rows. In week mode
        // it then blocks month swipes; in month mode it recomputes the visible items on a new
        // thread. Finally it calls setVisible(false) on a TimeSheetActivity host.
        mcvMain.setOnDateChangedListener((widget, date, selected) -> {
            try{
                String dateView = AppUtils.formatDayMonthYear(mcvMain.getSelectedDate().getDate().getTime());
                String dateActual = AppUtils.formatDayMonthYear(Calendar.getInstance().getTime().getTime());
                selectedDateKey = AppUtils.formatCompactDate(mcvMain.getSelectedDate().getDate().getTime());
                selectedCalendar = AppUtils.withCurrentTime(mcvMain.getSelectedDate().getDate());
                endCalendar = AppUtils.withCurrentTime(mcvMain.getSelectedDate().getDate());

                refreshEntries();
                updateHolidayView();

                if (dateView.equalsIgnoreCase(dateActual)) {
                    // refreshEntries has already built the header; updateFirstEntry sets its label
                    // and draft flag again from the same today check before sortAndRefresh pushes
                    // the rows.
                    updateFirstEntry(dateView + " (" + getString(R.string.timesheet_today) + ")", true);
                    isTodaySelected = true;
                } else {
                    updateFirstEntry(dateView , false);

                    AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Timesheet_Calendar_OtherDate");
                    isTodaySelected = false;
                }

                sortAndRefresh();

                if (mcvMain.getCalendarMode() == CalendarMode.WEEKS) {
                    monthSwipeAllowed = false;

                    TimeSheetActivity activity = (TimeSheetActivity)getActivity();
                    if(activity == null){
                        return;
                    }
                } else {
                    new Thread(() -> computeVisibleItems(mcvMain.getCalendarMode(), mcvMain.getSelectedDate(), () -> scrollToDate(date, true))).start();
                }

                Activity activity = getActivity();
                if(activity instanceof  TimeSheetActivity){
                    TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
                    timesheetActivity.setVisible(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        // The calendar starts on today, which is the day refreshEntries and the header label go
        // by.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        mcvMain.setSelectedDate(calendar);

        MaterialCalendarView.CalendarSettingsBuilder builder = mcvMain.getState().edit();
        builder.setFirstDayOfWeek(Calendar.SUNDAY);
        builder.setDynamicHeight(true);
    }

    /**
     * Stores the month for the month-change listener and shows it with the MMM yyyy pattern in the
     * default locale.
     */
    public void setTitleDate(Date date) {
        titleCalendar = Calendar.getInstance();
        titleCalendar.setTime(date);

        SimpleDateFormat sdf =new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        tTitle.setText(sdf.format(date));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets the scroll flag and applies the draft-bar rule again.
     */
    private void setScrolling(boolean scrolling){
        isScrolling = scrolling;
        updateDraftButton();
    }

    /**
     * A successful result with request code 166 reloads the work calendar for the current range.
     * Other codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 166) {
                viewModel.fetchCalendar(startDate, endDate, peerNo);
            }
        }
    }

    /**
     * Its tTitle field is filled in by TimeSheetCalendarFragmentV2$HeaderViewHolder_ViewBinding.
     */
    class HeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.tTitle)
        TextView tTitle;

    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected BaseViewHolder() {
            super(null);
        }
    }

    /**
     * Renders its own copy of the rows passed to setItems, and the view type of each row is its
     * seqNo, so refreshEntries decides which holder each row gets. RecordViewHolder reads
     * viewModel.entries at the same position, so both lists must stay in the same order;
     * sortAndRefresh sorts the entries before copying them.
     */
    public class TimeSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String timeFormat = "hh:mm a";

        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.US);
        @Override
        public int getItemCount() {
            // Zero rows until setItems is first called.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getSeqNo();
        }

        /**
         * Binds while holding the items monitor; nothing is bound while viewModel is null. Any
         * exception, such as a record with no start or end time in the 101 branch, is printed and
         * leaves the row partly bound.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            try {
                synchronized (items) {
                    if(viewModel != null) {
                        if (holder instanceof DateViewHolder) {
                            ((DateViewHolder) holder).tvDate.setText(items.get(position).getOriginName());
                            if (items.get(position).isDraft())
                                ((DateViewHolder) holder).tvDate.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                            else
                                ((DateViewHolder) holder).tvDate.setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                        } else if (holder instanceof RecordViewHolder) {
                            ((RecordViewHolder) holder).tvTitle.setText(items.get(position).getDestination());// destination as a title

                            // The record description depends on userType. 100 shows
                            // getDestinationName (the CATSHOURS value from refreshEntries) as a
                            // duration, and 102 shows getProject (CATSQUANTITY) as a quantity. 101
                            // shows the time span plus a computed duration, and any other value
                            // shows only the computed duration.
                            if (userType == 100) {
                                ((RecordViewHolder) holder).tvDescSub.setText(durationLabel(items.get(position).getDestinationName()));
                                ((RecordViewHolder) holder).tvDesc.setVisibility(View.GONE);
                            } else if (userType == 102) {
                                ((RecordViewHolder) holder).tvDescSub.setText(quantityLabel(items.get(position).getProject()));
                                ((RecordViewHolder) holder).tvDesc.setVisibility(View.GONE);
                            } else if (userType == 101) {
                                String startDate = AppUtils.formatTime12Hour(items.get(position).getStartDate().getTime().getTime());
                                String endDate = AppUtils.formatTime12Hour(items.get(position).getEndDate().getTime().getTime());

                                // isApproved holds the overnight flag that refreshEntries put in
                                // that constructor slot, so an overnight entry also shows its end
                                // day in brackets after the start and end times.
                                if (items.get(position).isApproved()) {
                                    String endDateSec = AppUtils.formatDayMonthYear(items.get(position).getEndDate().getTime().getTime());
                                    ((RecordViewHolder) holder).tvDesc.setText(startDate + " - " + endDate + " (" + endDateSec + ")");
                                } else {
                                    ((RecordViewHolder) holder).tvDesc.setText(startDate + " - " + endDate);
                                }

                                ((RecordViewHolder) holder).tvDesc.setVisibility(View.VISIBLE);
                                ((RecordViewHolder) holder).tvDescSub.setText(durationText(items.get(position).getStartDate(), items.get(position).getEndDate()));
                            } else {
                                ((RecordViewHolder) holder).tvDesc.setVisibility(View.GONE);
                                ((RecordViewHolder) holder).tvDescSub.setText(durationText(items.get(position).getStartDate(), items.get(position).getEndDate()));
                            }

                            ((RecordViewHolder) holder).tvStatus.setText(viewModel.getStatusText(getActivity(), items.get(position).getPurpose()));
                            ((RecordViewHolder) holder).tvStatus.setBackground(viewModel.getStatusIcon(getActivity(), items.get(position).getPurpose()));
                        } else if (holder instanceof FooterViewHolder) {
                            // A normalDay or Holiday footer shows the empty state only when the
                            // list has two rows or fewer, which means just the header and this
                            // footer, and keeps the add button. offDay and outOfRangeDay always
                            // show their message and hide the button. Any other string leaves the
                            // footer as it was last bound, apart from the add button's enabled
                            // state.
                            if (items.get(position).getOriginName().equalsIgnoreCase("normalDay")
                                    || items.get(position).getOriginName().equalsIgnoreCase("Holiday")) {
                                ((FooterViewHolder) holder).viewEmpty.setVisibility(items.size() <= 2 ? View.VISIBLE : View.GONE);
                                ((FooterViewHolder) holder).tvEmpty.setText(getString(R.string.timesheet_no_entry));
                                ((FooterViewHolder) holder).imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_timesheet_empty));
                                ((FooterViewHolder) holder).btnAddEntry.setVisibility(View.VISIBLE);
                                ((FooterViewHolder) holder).tvTitle.setVisibility(View.GONE);
                            } else if (items.get(position).getOriginName().equalsIgnoreCase("offDay")) {
                                ((FooterViewHolder) holder).viewEmpty.setVisibility(View.VISIBLE);
                                ((FooterViewHolder) holder).tvEmpty.setText(getString(R.string.timesheet_offday_desc));
                                ((FooterViewHolder) holder).imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_holiday));
                                ((FooterViewHolder) holder).btnAddEntry.setVisibility(View.GONE);
                                ((FooterViewHolder) holder).tvTitle.setVisibility(View.GONE);
                            } else if (items.get(position).getOriginName().equalsIgnoreCase("outOfRangeDay")) {
                                ((FooterViewHolder) holder).viewEmpty.setVisibility(View.VISIBLE);
                                ((FooterViewHolder) holder).tvEmpty.setText(getString(R.string.timesheet_out_of_range_desc));
                                ((FooterViewHolder) holder).imgIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_timesheet_date_out_of_range));
                                ((FooterViewHolder) holder).btnAddEntry.setVisibility(View.GONE);
                                ((FooterViewHolder) holder).tvTitle.setVisibility(View.VISIBLE);
                                ((FooterViewHolder) holder).tvTitle.setText(getString(R.string.timesheet_out_of_range_title));
                            }

                            ((FooterViewHolder) holder).btnAddEntry.setEnabled(profileLoaded);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * The adapter's own copy; setItems replaces it, and the bind method and label helpers read
         * it.
         */
        public java.util.ArrayList<Trip> items;

        /**
         * The copy is shallow, so the Trip objects are shared. updateFirstEntry's changes to the
         * header row therefore show up here without another setItems call, but added or removed
         * rows need one.
         */
        public synchronized void setItems(java.util.ArrayList<Trip> items) {
            this.items = new java.util.ArrayList<Trip>(items);
        }

        /**
         * Prefixes input with the duration label. It returns an empty string when the adapter has
         * no items yet or when getString throws, which happens once the fragment is detached.
         */
        private String durationLabel(String input){
            try{
                if(items == null)
                    return "";
                else
                    return getString(R.string.timesheet_duration) + ": " + input;
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Whole hours and remaining minutes between start and end, with seconds dropped. For 09:00
         * to 17:30: 30600 s, then 30600/3600 = 8 h and (30600 % 3600)/60 = 30 min. It returns an
         * empty string when either end is missing, and a negative span gives negative parts.
         */
        private String durationText(Calendar start, Calendar end){
            try{
                if(items == null || start == null || end == null)
                    return "";
                else {
                    long iDuration = (end.getTimeInMillis() - start.getTimeInMillis())/1000;//get second
                    // The cast applies before the division, so the long seconds value is narrowed
                    // to int first.
                    int imHour = (int)iDuration/3600;
                    int imMinute = (int)(iDuration % (3600))/60;
                    return getString(R.string.timesheet_duration) + ": " + String.valueOf(imHour) + " h " + String.valueOf(imMinute) + " min";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return "";
        }

        /**
         * Works like durationLabel but with the quantity label.
         */
        private String quantityLabel(String input){
            try{
                if(items == null)
                    return "";
                else
                    return getString(R.string.timesheet_quantity) + ": " + input;
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }

        //2 => record, 3 => date header, 4 => footer, anything else => record
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 2:
                    View view = getLayoutInflater().inflate(R.layout.item_timesheet_records_card_view, parent, false);

                    return new RecordViewHolder(view);
                case 3:
                    View viewDate = getLayoutInflater().inflate(R.layout.item_timesheet_header_card_view, parent, false);
                    return new DateViewHolder(viewDate);
                case 4:
                    View viewFooter = getLayoutInflater().inflate(R.layout.item_timesheet_footer_card_view, parent, false);
                    return new FooterViewHolder(viewFooter);
                default:
                    View view1 = getLayoutInflater().inflate(R.layout.item_timesheet_records_card_view, parent, false);
                    return new RecordViewHolder(view1);
            }
        }
    }

    /**
     * Footer row. Both the add button and the add-entry text open a blank form for the selected
     * day; taps on the rest of the row do nothing.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvAddEntry;
        private Button btnAddEntry;
        private View viewEmpty;
        private TextView tvEmpty;
        private TextView tvTitle;
        private ImageView imgIcon;

        FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvAddEntry = itemView.findViewById(R.id.tv_add_entry);
            viewEmpty = itemView.findViewById(R.id.view_empty);
            btnAddEntry = itemView.findViewById(R.id.btn_add_new_entry);
            imgIcon = itemView.findViewById(R.id.imv_icon);
            tvEmpty = itemView.findViewById(R.id.tv_empty);
            tvTitle = itemView.findViewById(R.id.tv_title);

            // Logs a different analytics event for today and for other days. It then opens a new
            // form set up with userType, the selected day's time and the config, titled with the
            // today label or the formatted day. selectedCalendar is set in onActivityCreated and
            // on each day tap.
            btnAddEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    AppUtils.logAnalyticsEvent((BaseActivity)activity, isTodaySelected ? "Timesheet_New" : "Timesheet_Calendar_OtherDate_New");
                    if(activity instanceof  TimeSheetActivity) {
                        TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
                        String dateString = getString(R.string.timesheet_title);

                        long dependencyTime = selectedCalendar.getTimeInMillis();
                        // With a time at or before the epoch, the generic timesheet title stays.
                        if(dependencyTime > 0) {
                            Calendar calendar = Calendar.getInstance();
                            dateString = AppUtils.formatDayMonthYear(dependencyTime).equalsIgnoreCase(AppUtils.formatDayMonthYear(calendar.getTime().getTime())) ? getString(R.string.timesheet_today) : AppUtils.formatDayMonthYear(dependencyTime);
                        }

                        TimeSheetFormFragment newFragment = new TimeSheetFormFragment();
                        newFragment.setup(userType, dependencyTime, config, null);
                        timesheetActivity.replaceFormFragment(dateString, newFragment, false);
                    }
                }
            });

            // Same action as the add button, without the analytics event.
            tvAddEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    if(activity instanceof  TimeSheetActivity) {
                        TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
                        String dateString = getString(R.string.timesheet_title);

                        long dependencyTime = selectedCalendar.getTimeInMillis();
                        if(dependencyTime > 0) {
                            Calendar calendar = Calendar.getInstance();
                            dateString = AppUtils.formatDayMonthYear(dependencyTime).equalsIgnoreCase(AppUtils.formatDayMonthYear(calendar.getTime().getTime())) ? getString(R.string.timesheet_today) : AppUtils.formatDayMonthYear(dependencyTime);
                        }

                        TimeSheetFormFragment newFragment = new TimeSheetFormFragment();
                        newFragment.setup(userType, dependencyTime, config, null);
                        timesheetActivity.replaceFormFragment(dateString, newFragment, false);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
        }

    }

    /**
     * Record row; a tap opens the edit form for the row at this position.
     */
    private class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvDescSub;
        private TextView tvStatus;

        RecordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDescSub = itemView.findViewById(R.id.tv_desc_sub);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void onClick(View view) {
            try {
                Activity activity = getActivity();

                if (activity instanceof TimeSheetActivity) {
                    TimeSheetActivity timesheetActivity = (TimeSheetActivity) activity;
                    String dateString = getString(R.string.timesheet_title);

                    long dependencyTime = selectedCalendar.getTimeInMillis();
                    if (dependencyTime > 0) {
                        Calendar calendar = Calendar.getInstance();
                        // Unlike the footer, this title keeps the date and appends the today label
                        // in brackets.
                        dateString = AppUtils.formatDayMonthYear(dependencyTime).equalsIgnoreCase(AppUtils.formatDayMonthYear(calendar.getTime().getTime())) ? AppUtils.formatDayMonthYear(dependencyTime) + " (" + getString(R.string.timesheet_today) + ")" : AppUtils.formatDayMonthYear(dependencyTime);
                    }

                    formFragment = new TimeSheetFormFragment();

                    // The row is read from viewModel.entries at the holder's layout position and
                    // kept in selectedEntry, so refreshEntries can match it later. The form gets a
                    // new Trip built from the row's getters, plus the draft flag.
                    selectedEntry = viewModel.entries.get(getLayoutPosition());
                    Trip updateEntry = new Trip(selectedEntry.getSeqNo(), selectedEntry.getOriginName(), selectedEntry.getDestinationName(), selectedEntry.getRemarks(), selectedEntry.getCount(), selectedEntry.getAmount(), selectedEntry.getStartDate(), selectedEntry.getEndDate(), selectedEntry.getSubmitDate(), selectedEntry.getOrigin(), selectedEntry.getDestination(), selectedEntry.getOriginCode(), selectedEntry.getDestinationCode(), selectedEntry.getFare(), selectedEntry.getPurpose(), selectedEntry.getAwart(), selectedEntry.getLgart(), selectedEntry.getMeinh(), selectedEntry.getUnit(), selectedEntry.isSelected(), selectedEntry.isApproved(), selectedEntry.getProject(), selectedEntry.getRejectReason());
                    updateEntry.setDraft(selectedEntry.isDraft());
                    formFragment.setup(userType, dependencyTime, config, updateEntry);

                    // The last argument is true when getFare, which holds the entry's Counter, is
                    // not empty.
                    timesheetActivity.replaceFormFragment(dateString, formFragment, !TextUtils.isEmpty(viewModel.entries.get(getLayoutPosition()).getFare()));

                    AppUtils.logAnalyticsEvent((BaseActivity)getActivity(), "Timesheet_Record");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Header row showing the date label; taps do nothing.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvDate;
        private TextView tvDuplicate;

        DateViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDuplicate = itemView.findViewById(R.id.tv_duplicate);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Relabels the header row at index 0 and sets its draft flag; a null or empty entries list is
     * left alone. The inner synchronized block enters the same monitor again, which Java allows.
     */
    private synchronized void updateFirstEntry(String date, boolean showDraftBtn) {
        try {
            if (viewModel.entries != null) {
                synchronized (viewModel.entries) {
                    if (viewModel.entries.size() > 0) {
                        synchronized (viewModel.entries) {
                            Trip entry = viewModel.entries.get(0);
                            entry.setDraft(showDraftBtn);
                            entry.setOriginName(date);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets dayType and dayStatusText from the employee-calendar item for the selected day. It
     * shows the banner for a holiday or leave and hides it otherwise; holiday wins when both flags
     * are set. It needs viewOff and tvHoliday from onActivityCreated. Because it runs after
     * refreshEntries, its dayType is the one left in the field, while the footer row keeps the
     * value refreshEntries wrote.
     */
    private synchronized void updateHolidayView(){
        EmployeeCalendarDisplay item = findCalendarDisplay(AppUtils.formatDayMonthYear(mcvMain.getSelectedDate().getDate().getTime()));
        if(item != null){
            if (item.holiday) {
                dayType = "Holiday";
                dayStatusText = item.holidayText;
                tvHoliday.setText(dayStatusText);
                viewOff.setVisibility(View.VISIBLE);
            } else if (item.leave) {
                dayType = "offDay";
                dayStatusText = item.leaveText;
                tvHoliday.setText(dayStatusText);
                viewOff.setVisibility(View.VISIBLE);
            } else {
                dayType = "normalDay";
                dayStatusText = "";
                tvHoliday.setText(dayStatusText);
                viewOff.setVisibility(View.GONE);
            }
        }else{
            dayType = "normalDay";
            dayStatusText = "";
            tvHoliday.setText(dayStatusText);
            viewOff.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posts the runnable to the UI thread only while the fragment is added and has an activity;
     * otherwise the runnable is dropped.
     */
    private void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (isAdded() && activity != null)
            activity.runOnUiThread(runnable);
    }

    /**
     * Keeps the assignment id, which getIndex returns as the index key.
     */
    static class AssignmentItem implements Indexable {
        String assignmentId;

        AssignmentItem(String assignmentId, String assignmentName, String AWART, String LGART, String MEINH, String UNIT) {
            this.assignmentId = assignmentId;
        }

        @Override
        public String getIndex() {
            return assignmentId;
        }
    }

    /**
     * Handles the positive button of status dialogs with tag 0. A session or token failure logs
     * out through the host activity, and a not-authorized status shows the no-access dialog again
     * with this callback. Other tags and statuses do nothing.
     */
    private AlertDialogs.RefreshCallback statusCallback = new AlertDialogs.RefreshCallback() {
        @Override
        public void onPositiveClick(int tag, String message) {
            if (tag == 0) {
                switch (StatusCode.getStatusEnum(message)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED://expired session
                    case INVALID_SESSION://invalid_session
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN://invalid_refresh_token
                        Activity activity = getActivity();
                        if(activity instanceof  TimeSheetActivity){
                            TimeSheetActivity timesheetActivity = (TimeSheetActivity) activity;
                            timesheetActivity.logout(false);
                        }
                        break;
                    case ACTION_NOT_AUTHORIZED://forbidden
                        AlertDialogs.showWhenResumed((AppCompatActivity) getActivity(), 0, "action_not_authorized", getString(R.string.no_access_title),
                                getString(R.string.no_access_desc), R.string.ok, -1, false, statusCallback);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onNegativeClick(int tag, String message) {
        }
    };

    /**
     * Main-thread handler for delayed work. Message 0 carries the start and end strings, refetches
     * the work calendar and falls through to message 2. Message 2 rebuilds the calendar-day
     * markers and re-enables paging. Senders remove pending messages with the same code first, so
     * a burst within the delay collapses into one run.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Activity at = getActivity();
                switch (msg.what) {
                    case 0:
                        if (viewModel != null) {
                            Object[] data = (Object[]) msg.obj;
                            String startDate = (String) data[0];
                            String endDate = (String) data[1];

                            viewModel.fetchCalendar(startDate, endDate, peerNo);
                        }
                        // falls through to refresh the task days
                    case 2:
                        updateTaskDays();
                        mcvMain.setPagingEnabled(true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When the view-draft button is tapped, opens the all-drafts screen with the current userType
     * and config. It clears selectedEntry so that no form is matched when entries reload. Views
     * with other ids get no action.
     */
    private View.OnClickListener draftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.btn_view_draft){
                Activity activity = getActivity();
                if(activity instanceof  TimeSheetActivity){
                    selectedEntry = null;
                    TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
                    TimeSheetAllDraftFragment fragment = timesheetActivity.getAllDraftFragment();
                    fragment.setArguments(userType, config);
                    timesheetActivity.replaceFragment(getString(R.string.timesheet_all_drafts), fragment);
                }
                AppUtils.logAnalyticsEvent((BaseActivity)getActivity(), "Timesheet_ViewDrafts");
            }
        }
    };

    /**
     * Main setup, where the order matters. Views come first, then the activity-scoped view model
     * and userType, the title before setupCalendar, and the date range before any fetch. The
     * observers are registered next, and loadData runs last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        btnViewDraft = getView().findViewById(R.id.btn_view_draft);
        loadingView = getView().findViewById(R.id.loadingView);
        pbLoading = getView().findViewById(R.id.pb_loading);
        tvDraftCount = getView().findViewById(R.id.tv_no_of_draft);

        loadingView.setOnClickListener(draftClickListener);
        viewOffline = getView().findViewById(R.id.view_offline);
        viewOff = getView().findViewById(R.id.view_off);
        tvHoliday = getView().findViewById(R.id.tv_holiday);

        // Scoped to the activity, so other fragments of the same activity share this view model
        // and its entries.
        viewModel = new ViewModelProvider(getActivity()).get(TimesheetViewModel.class);
        userType = LocalStorage.getUserType() == -1 ? 101 : LocalStorage.getUserType();
        setTitleDate(new Date());
        setupCalendar();

        Activity activity = getActivity();
        if(activity instanceof TimeSheetActivity){
            TimeSheetActivity timesheetActivity = (TimeSheetActivity)activity;
            timesheetActivity.setVisible(false);

            // The range runs from the activity's week boundary 0 to boundary 1, minus one second.
            // For boundaries S and E the fetch range is S to E − 1000 ms, so the end is one second
            // before E.
            rangeStart = timesheetActivity.getWeekTimeMillis(0);
            rangeEnd = timesheetActivity.getWeekTimeMillis(1);
            startDate = AppUtils.formatIsoDateTimeMillis(rangeStart);
            rangeEnd -= 1000;
            endDate = AppUtils.formatIsoDateTimeMillis(rangeEnd);
        }

        peerNo = CommonManager.getInstance().getPeerNo();
        selectedCalendar = Calendar.getInstance();

        endCalendar = Calendar.getInstance();
        // The default end is 8 h 30 min after now: 1000*60*60*8 + 1000*60*30 = 30,600,000 ms.
        endCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis() + (1000*60*60*8 + 1000*60*30));

        selectedDateKey = AppUtils.formatCompactDate(Calendar.getInstance().getTime().getTime());
        int imCurrentMonth = Calendar.getInstance().get(Calendar.MONTH);

        //swallow touches on the loading overlay
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        btnViewDraft.setOnClickListener(draftClickListener);
        // Employee calendar: keeps a copy, rebuilds the rows so the footer picks up holiday or
        // leave, pushes them and updates the banner.
        viewModel.getEmployeeCalendarLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<EmployeeCalendarDisplay>>() {
            @Override
            public void onChanged(ArrayList<EmployeeCalendarDisplay> i) {
                employeeCalendar = new ArrayList<>(i);
                refreshEntries();
                sortAndRefresh();
                updateHolidayView();
            }
        });

        // Config: stores it, inspects its timesheet fields, recreates the list adapter and pushes
        // the current rows.
        viewModel.getConfigLiveData().observe(getViewLifecycleOwner(), new Observer<ConfigResponse>() {
            @Override
            public void onChanged(ConfigResponse i) {
                config = i;
                checkTimesheetFields();
                setupTaskList();
                sortAndRefresh();
            }
        });

        // Profile: the first data item decides userType, 101 for HRPS_EMP with allowClockEntry and
        // 102 for HRPS_PRC; any other profile keeps the current type. The type is copied to
        // viewModel.sessionId and LocalStorage, and the add button is enabled on the next bind. An
        // empty data list changes nothing.
        viewModel.getProfileLiveData().observe(getViewLifecycleOwner(), new Observer<ProfileInfoResponseDisplay>() {
            @Override
            public void onChanged(ProfileInfoResponseDisplay i) {
                try {
                    if(i.data.size() > 0 && i.data.get(0) != null) {
                        if (i.data.get(0).profileId.equalsIgnoreCase("HRPS_EMP") && i.data.get(0).allowClockEntry) {
                            userType = 101;
                        } else if (i.data.get(0).profileId.equalsIgnoreCase("HRPS_PRC")) {
                            userType = 102;
                        }

                        viewModel.sessionId = userType;
                        LocalStorage.setUserType(userType);

                        profileLoaded = true;

                        sortAndRefresh();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        viewModel.getAssignmentLiveData().observe(getViewLifecycleOwner(), new Observer<AssignmentResponseDisplay>() {
            @Override
            public void onChanged(AssignmentResponseDisplay response) {
                setAssignments(response);
            }
        });

        // Work calendar: stores it, recreates the adapter, rebuilds and pushes the rows, updates
        // the banner and schedules a marker refresh 300 ms later. calendarLoaded is set last, so
        // the out-of-range check takes effect from the next refresh.
        viewModel.getCalendarLiveData().observe(getViewLifecycleOwner(), new Observer<WorkCalendarDisplay>() {
            @Override
            public void onChanged(WorkCalendarDisplay response) {
                workCalendar = response;
                setupTaskList();
                refreshEntries();
                sortAndRefresh();
                updateHolidayView();
                if (handler != null) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 300);
                }

                calendarLoaded = true;
            }
        });

        // A successful submit schedules a calendar refetch with the current range 150 ms later.
        // Any pending refetch is dropped first, so repeated submits cause a single reload.
        viewModel.getSubmitClaimLiveData().observe(getViewLifecycleOwner(), new Observer<SubmitClaimResponse>() {
            @Override
            public void onChanged(SubmitClaimResponse response) {
                if (response.status.equalsIgnoreCase("OK")) {
                    hasSubmitted = true;

                    if (handler != null) {
                        handler.removeMessages(0);
                        Log.d(TAG,"[getSubmitLiveData] startDate " + startDate );
                        Log.d(TAG,"[getSubmitLiveData] endDate " + endDate);
                        Object[] obj = new Object[2];
                        obj[0] = startDate;
                        obj[1] = endDate;
                        handler.sendMessageDelayed(handler.obtainMessage(0, obj), 150);
                    }
                }
            }
        });

        viewModel.getUpdateClaimLiveData().observe(getViewLifecycleOwner(), new Observer<SubmitClaimResponse>() {
            @Override
            public void onChanged(SubmitClaimResponse response) {
            }
        });
        
        // The same batched refetch, after a successful delete.
        viewModel.getDeleteLiveData().observe(getViewLifecycleOwner(), new Observer<DeleteResponse>() {
            @Override
            public void onChanged(DeleteResponse response) {
                if (response.status.equalsIgnoreCase("OK")) {
                    if (handler != null) {
                        hasSubmitted = true;

                        handler.removeMessages(0);
                        Log.d(TAG,"[getDeleteLiveData] startDate " + startDate );
                        Log.d(TAG,"[getDeleteLiveData] endDate " + endDate);
                        Object[] obj = new Object[2];
                        obj[0] = startDate;
                        obj[1] = endDate;
                        handler.sendMessageDelayed(handler.obtainMessage(0, obj), 150);
                    }
                }
            }
        });

        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean i) {
            }
        });

        // Fetches start only now, once the range and observers are in place. setScrolling(true)
        // keeps the draft bar hidden until refreshEntries clears the flag.
        loadData();
        setScrolling(true);
        viewModel.fetchPeerDetails(peerNo);

        //check if keyboard is open
        LayoutTransition layoutTransition = clRoot.getLayoutTransition();
        // Animates the root's layout changes, including size changes, over 500 ms.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.setDuration(500);
        clRoot.setLayoutTransition(layoutTransition);
        clRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                clRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = clRoot.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // For a 2000 px root whose visible frame ends at 1200 px, keypadHeight is 800,
                // which is above 300 (15 %), so the keyboard counts as open and the draft bar
                // hides.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    keyboardOpen = true;
                } else {
                    // keyboard is closed
                    keyboardOpen = false;
                }

                updateDraftButton();
            }
        });
    }

    /**
     * A title tap toggles between month and week mode. It blocks month swipes and spins the arrow;
     * when the spin ends, it disables paging, switches the mode and allows swipes again. The
     * message 2 sent 300 ms later refreshes the markers and re-enables paging.
     */
    @OnClick(R.id.tTitle)
    public void onTitleClick() {
        Bundle params = new Bundle();

        String expandMode = (mcvMain.getCalendarMode() == CalendarMode.MONTHS) ? "Week" : "Month";
        params.putString("NoOfTimes", expandMode);

        isMonthMode = mcvMain.getCalendarMode() == CalendarMode.MONTHS;

        monthSwipeAllowed = false;
        animateArrow(new OnFinishListener() {
            @Override
            public void onFinish() {
                mcvMain.setPagingEnabled(false);

                if (isMonthMode) {
                    setCalendarMode(CalendarMode.WEEKS, () -> {
                        scrollToDate(mcvMain.getSelectedDate(), false);
                    });
                    isMonthMode = false;
                } else {
                    setCalendarMode(CalendarMode.MONTHS, null);
                    isMonthMode = true;
                }

                monthSwipeAllowed = true;

                if (handler != null) {
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 300);
                }
            }
        });
    }

}
