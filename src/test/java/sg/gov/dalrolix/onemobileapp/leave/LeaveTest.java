/*
 * Runs the leave module end to end against the local server that AppStart starts after signing in.
 * One account is served as an HRPS user and the other as an HR kiosk user. Each test opens the
 * apply screen from the persona intent, waits until the asynchronously loaded leave types arrive,
 * and then drives the form, its date pickers, the calendar, the side-panel searches, the review
 * and submitted screens, the history, and the detail screen's actions. Singletons, stored
 * preferences and the route manager outlive a test, so tearDown resets them and closes the server.
 * Without that, one test's configuration and records would carry into the next.
 */
package sg.gov.dalrolix.onemobileapp.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.manager.HRKioskLeaveManager;
import sg.gov.dalrolix.core.storage.CorePreferences;
import sg.gov.dalrolix.core.leave.manager.HRPLeaveManager;
import sg.gov.dalrolix.core.leave.model.LeaveDate;
import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.core.leave.model.PtlsCalendarResponse;
import sg.gov.dalrolix.core.leave.model.TimePeriod;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.leave.activities.LeaveDetailActivity;
import sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity;
import sg.gov.dalrolix.onemobileapp.leave.fragments.LeaveHistoryFragment;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.onemobileapp.views.Spliner;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowFileImageDecoder;
import sg.gov.digitalworkplace.R;

/** The leave jobs, started the way the RN shell opened the "leave" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageDecoder.class)
public class LeaveTest {

    /**
     * The account signed in selects the back end the test server plays. Both are expected to yield
     * the same five leave types.
     */
    static final String HRPS_USER = "hrps.officer@example.gov";
    static final String HRK_USER = "kiosk.officer@example.gov";
    /**
     * The order matters: the tests pick types by index, with 0 annual, 1 medical, 2 maternity, 3
     * shared parental and 4 time off.
     */
    static final List<String> TYPES = Arrays.asList("Annual Leave", "Medical Leave", "Maternity Leave",
            "Shared Parental Leave", "Time Off");

    /**
     * Kept in a field so tearDown can close its server; it stays null if a test fails before
     * signing in.
     */
    AppStart start;

    @After
    public void tearDown() {
        // Cleared so in-memory form and configuration data cannot be reused by the next test's
        // screen.
        SharedStore.INSTANCE.clear();
        // Both leave managers are released so the next sign-in builds them afresh against its own
        // server.
        HRPLeaveManager.INSTANCE.release();
        HRKioskLeaveManager.getInstance().release();
        // The stored configuration outlives the test too.
        CorePreferences.putLeaveConfig(RouteManager.getInstance().getContext(), null);
        // The route manager outlives the test: no module's system is current again.
        RouteManager.getInstance().setCurrentSystem("none");
        // Guards tests that fail before open or signIn has assigned start.
        if (start != null) {
            start.server.close();
        }
    }

    ApplyLeaveActivity open(String user) throws Exception {
        // Marked online first, because the network check runs before each call and would otherwise
        // block the configuration request.
        online();
        start = AppStart.signIn(user, "pw").handOver("leave");
        // The intent carries the leave module and persona just as the shell's navigation would,
        // and the activity reads its configuration through it.
        Intent intent = start.navigateWithPersona("leave", "leave", 1, "Officer", "{}", null);
        ApplyLeaveActivity activity = Robolectric.buildActivity(ApplyLeaveActivity.class, intent).setup().get();
        // The leave types load asynchronously after setup, so callers get an activity whose type
        // list is already filled.
        await(() -> !activity.getLeaveTypes().isEmpty());
        return activity;
    }

    /** The device has a network with internet access (NetworkMonitor asks before every call). */
    static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are registered for the active network, which is the one the app
        // consults.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    static void await(BooleanSupplier done) {
        // Polls at most 400 idle rounds and then returns silently if the condition never held. The
        // assertion that follows reports the failure instead.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppStart.idle();
        }
    }

    /**
     * Keeps the configuration order, so comparing with TYPES checks the order as well as the
     * names.
     */
    static List<String> names(List<LeaveConfig> configs) {
        List<String> names = new ArrayList<>();
        for (LeaveConfig config : configs) {
            names.add(config.name);
        }
        return names;
    }

    @Test
    public void opensLeaveWithTheHrKioskConfiguration() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        assertEquals(TYPES, names(activity.getLeaveTypes()));
        // The first configured type is preselected: its code "AL" is in the form map under
        // "leavetype" without any tap.
        assertEquals("AL", activity.viewModel.getFormMap().get("leavetype"));
    }

    @Test
    public void opensLeaveWithTheHrpsConfigurationThenFromItsCache() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        assertEquals(TYPES, names(activity.getLeaveTypes()));
        activity.finish();
        // With the in-memory store cleared and the server closed, only the configuration stored by
        // the first opening can fill the second screen.
        SharedStore.INSTANCE.clear();
        start.server.close();
        // The server is gone: the second opening reads the stored configuration.
        ApplyLeaveActivity again = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        await(() -> !again.getLeaveTypes().isEmpty());
        assertEquals(TYPES, names(again.getLeaveTypes()));
    }

    static LeaveDate day(int dayOfMonth, TimePeriod period) {
        // All test dates fall in March 2026. The Calendar month constant is zero-based, so MARCH
        // is used rather than 3.
        Calendar calendar = new GregorianCalendar(2026, Calendar.MARCH, dayOfMonth);
        return LeaveDate.fromCalendar(calendar, period);
    }

    static Map<String, String> values(String... keyValues) {
        Map<String, String> values = new HashMap<>();
        // Reads keys and values in pairs. An odd number of arguments throws on keyValues[i + 1],
        // and no arguments gives an empty map.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return values;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The leave tab of the history (opened with the screen's History button) once it lists size applications. */
    static List<LeaveRecordResponse.LeaveRecordData> history(ApplyLeaveActivity activity, int size) {
        // Opens the history only once; later calls reuse the fragment already attached.
        if (activity.getHistoryFragment() == null) {
            activity.findViewById(R.id.bHistory).performClick();
            // Runs the pending commit now, so the history fragment and its tabs exist before the
            // wait begins.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // Waits until the leave tab exists and lists exactly size records. Each account starts
        // with one record, so after one submission the tests ask for 2 and read the new
        // application at index 1.
        await(() -> leaveTab(activity) != null && leaveTab(activity).getRecords().size() == size);
        return leaveTab(activity).getRecords();
    }

    static LeaveHistoryFragment leaveTab(ApplyLeaveActivity activity) {
        List<androidx.fragment.app.Fragment> tabs = activity.getHistoryFragment().getFragments();
        // The first child fragment is taken as the leave tab; null is returned until the tabs are
        // attached.
        return tabs.isEmpty() ? null : (LeaveHistoryFragment) tabs.get(0);
    }

    /** Opens the application of the history row showing the text. */
    static LeaveDetailActivity openDetail(ApplyLeaveActivity activity, int size, String rowText) {
        history(activity, size);
        pickRow(activity, R.id.rvHistory, rowText);
        // peekNextStartedActivity leaves the intent queued, so closed can later pop it with
        // getNextStartedActivity to deliver the result to the right request.
        return Robolectric.buildActivity(LeaveDetailActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
    }

    /** The detail closed with RESULT_OK, handed back to the leave screen that opened it. */
    static void closed(ApplyLeaveActivity activity, LeaveDetailActivity detail) {
        // The detail finishes on its own once its server call has completed.
        await(detail::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Hands the result to the apply screen as the system would, which makes it refresh its
        // history.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void showsTheBalanceLessTheLeaveApplied() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        activity.setLeaveDates(Arrays.asList(day(23, TimePeriod.FULLDAY)));
        // Submits the full day on the 23rd. The empty map adds no extra form values, and false
        // sends the application itself.
        activity.submit(values(), false);
        // Status text appears once the submission has answered, so the balance read next already
        // includes it.
        await(() -> text(activity, R.id.tStatus).length() > 0);

        activity.findViewById(R.id.bBalance).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = activity.findViewById(R.id.rvLeaveEntitlement);
        // Waits both for two balance entries and for two laid-out rows, because a row view may lag
        // behind the adapter count.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        View annual = list.getChildAt(0);
        assertEquals("Annual Leave", ((TextView) annual.findViewById(R.id.tLeaveTypeName)).getText().toString());
        assertEquals("17.0 days", ((TextView) annual.findViewById(R.id.tAvailable)).getText().toString());
        // The single full day applied shows as 1.0 days taken.
        assertEquals("1.0 days", ((TextView) annual.findViewById(R.id.tTaken)).getText().toString());
    }

    /**
     * Shared by the two tests below: either back end must fill the same officer id and display
     * name, though the test names say they come from different sources.
     */
    void prefillsTheApprovingOfficer(String user) throws Exception {
        ApplyLeaveActivity activity = open(user);
        // The approving officer arrives after the types, through a request of its own.
        await(() -> activity.viewModel.getFormMap().get("ao") != null);

        assertEquals("Tan Mei Ling", activity.viewModel.extraParams.get("aodisplayname"));
        assertEquals("S7000001A", activity.viewModel.getFormMap().get("ao"));
    }

    @Test
    public void prefillsTheApprovingOfficerOnHrps() throws Exception {
        prefillsTheApprovingOfficer(HRPS_USER);
    }

    @Test
    public void prefillsTheLastApprovingOfficerOnTheHrKiosk() throws Exception {
        prefillsTheApprovingOfficer(HRK_USER);
    }

    @Test
    public void findsTheTravelCaseAnOverseasLeaveLinksTo() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);

        // The travel case of the data file covers 6 to 10 April.
        activity.viewModel.checkPtls2(new GregorianCalendar(2026, Calendar.APRIL, 7).getTime(),
                new GregorianCalendar(2026, Calendar.APRIL, 8).getTime());
        // The link is posted to LiveData asynchronously, so the test waits for a non-null value.
        await(() -> activity.viewModel.linkedPtls.getValue() != null);

        assertEquals("PTLS-2026-0042", activity.viewModel.linkedPtls.getValue().getCaseNumber());
    }

    @Test
    public void getsTheWorkingDaysOfARange() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);

        // The range covers five days, both ends included, and the list read below holds one entry
        // per day.
        activity.viewModel.getCalendar2(new GregorianCalendar(2026, Calendar.APRIL, 2).getTime(),
                new GregorianCalendar(2026, Calendar.APRIL, 6).getTime());
        await(() -> activity.viewModel.calendarData.getValue() != null);

        List<Boolean> working = new ArrayList<>();
        for (PtlsCalendarResponse.CalendarData day : activity.viewModel.calendarData.getValue()) {
            working.add(day.isWorkingDay());
        }
        // Thursday, a public holiday, the weekend, Monday.
        assertEquals(Arrays.asList(true, false, false, false, true), working);
    }

    @Test
    public void refusesAMaternityFormMissingAMandatoryFieldThenSendsItFilled() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        // Maternity leave is index 2. It is submitted with its mandatory fields empty.
        activity.selectLeaveType(activity.getLeaveTypes().get(2));
        activity.setLeaveDates(Arrays.asList(day(30, TimePeriod.FULLDAY)));

        // submitForm returns FAILED and shows field_required on the expected-date field instead of
        // sending anything.
        assertEquals(DataProgress.FAILED, activity.submitForm(false));
        TextInputLayout edd = activity.findViewById(R.id.tilEDD);
        assertEquals(activity.getString(R.string.field_required), edd.getError());

        ((Spliner) activity.findViewById(R.id.spChildNo)).getSpinner().setSelection(1);
        ((RadioGroup) activity.findViewById(R.id.rgChildNationality)).getChildAt(0).performClick();
        // Tapping the field opens a DatePickerDialog. Setting its date and pressing OK writes the
        // date back into the form.
        activity.findViewById(R.id.teEDD).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, Calendar.JUNE, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the picked date has reached the form before the second submission.
        AppStart.idle();

        // REQUESTING means the filled form was sent. The history then lists it after the account's
        // first record.
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        assertEquals("Maternity Leave", history(activity, 2).get(1).leaveName);
    }

    static void pickDate(ApplyLeaveActivity activity, int fieldId, int month, int dayOfMonth) {
        activity.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year is fixed at 2026, and month takes a zero-based Calendar constant.
        picker.updateDate(2026, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void sharedParentalLeaveRunsFiftyFiveDaysFromItsStartDate() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        activity.selectLeaveType(activity.getLeaveTypes().get(3));

        // The expected delivery date is picked before the start date, in the same order as
        // reviewSharedParentalLeave.
        pickDate(activity, R.id.teEDD, Calendar.JUNE, 20);
        pickDate(activity, R.id.teStartDate, Calendar.JUNE, 1);

        // The end date is 55 days after the start: June has 30 days, so 29 days reach 30 June and
        // 26 more reach 26 July.
        assertEquals("26 Jul 2026", text(activity, R.id.tEndDate));
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        LeaveRecordResponse.LeaveRecordData leave = history(activity, 2).get(1);
        // substring(0, 10) keeps the date part of a timestamp such as the "2026-03-13T00:00:00"
        // form the server returns.
        assertEquals("2026-06-01", leave.startDate.substring(0, 10));
        assertEquals("2026-07-26", leave.endDate.substring(0, 10));
    }

    @Test
    public void saysSoWhenTheHrKioskConfigurationCannotBeLoaded() throws Exception {
        online();
        start = AppStart.signIn(HRK_USER, "pw").handOver("leave");
        Intent intent = start.navigateWithPersona("leave", "leave", 1, "Officer", "{}", null);
        // The server is closed after sign-in and the hand-over, but before the screen asks for its
        // configuration, so only that request fails.
        start.server.close();

        ApplyLeaveActivity activity = Robolectric.buildActivity(ApplyLeaveActivity.class, intent).setup().get();
        await(() -> text(activity, R.id.tStatus).length() > 0);

        assertEquals(activity.getString(R.string.something_went_wrong), text(activity, R.id.tStatus));
        // On failure the screen shows the generic error and offers no leave types, not stale ones.
        assertTrue(activity.getLeaveTypes().isEmpty());
    }

    /** The day cell of the month shown at the top of the calendar. */
    static TextView dayCell(ApplyLeaveActivity activity, int dayOfMonth) {
        // The calendar view's first child holds the months, and its first child is the month shown
        // at the top.
        ViewGroup months = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        ViewGroup month = (ViewGroup) months.getChildAt(0);
        // The search starts at child 2, so the first two children of the month are never searched
        // as week rows.
        for (int w = 2; w < month.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) month.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView cell = (TextView) week.getChildAt(d);
                // Returns the first cell, in row order, whose text is exactly the day number.
                if (cell.getText().toString().equals(String.valueOf(dayOfMonth))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    @Test
    public void picksDatesAndPeriodsOnTheCalendar() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        // Annual leave is index 0. The calendar is then opened from the selected-dates field.
        activity.selectLeaveType(activity.getLeaveTypes().get(0));
        activity.findViewById(R.id.tSelectedDates).performClick();
        AppStart.idle();

        // Day 2 is tapped under the default period, which the expected text shows as Full day.
        dayCell(activity, 2).performClick();
        // Switching to AM makes the next tap, on day 3, record a half day.
        activity.findViewById(R.id.tAM).performClick();
        dayCell(activity, 3).performClick();
        // A second tap with the same period frees the day.
        dayCell(activity, 5).performClick();
        dayCell(activity, 5).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clButtons).getVisibility());
        // Confirming the calendar writes the selection back into the selected-dates field.
        activity.findViewById(R.id.bAction).performClick();

        // The calendar opens on the current month, so the expected text is built from today in the
        // US locale format " MMM yyyy". Day 2 then reads as "02" followed by the month and year.
        String month = new java.text.SimpleDateFormat(" MMM yyyy", java.util.Locale.US).format(new java.util.Date());
        assertEquals("02" + month + " (Full day)\n03" + month + " (AM)", text(activity, R.id.tSelectedDates));
    }

    /** Shared parental leave from 1 June (its end date 55 days on), reviewed through the screen's Review button. */
    ReviewActivity reviewSharedParentalLeave(ApplyLeaveActivity activity) {
        activity.selectLeaveType(activity.getLeaveTypes().get(3));
        pickDate(activity, R.id.teEDD, Calendar.JUNE, 20);
        pickDate(activity, R.id.teStartDate, Calendar.JUNE, 1);
        activity.findViewById(R.id.bReview).performClick();
        // The intent is only peeked, so it stays queued for a later getNextStartedActivity.
        return Robolectric.buildActivity(ReviewActivity.class, shadowOf(activity).peekNextStartedActivity()).setup().get();
    }

    @Test
    public void reviewsTheFormWithTheLeaveSpanOfEveryDayAndTheOfficerByName() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        // Waits for the officer's details so the review can show the officer by name.
        await(() -> activity.viewModel.officerDetail.getValue() != null);
        ReviewActivity review = reviewSharedParentalLeave(activity);
        await(() -> text(review, R.id.tSpanText).length() > 0);

        assertEquals("Shared Parental Leave", text(review, R.id.tLeave));
        // The span counts both ends: 30 June days plus 26 July days gives 56.0 days.
        assertEquals("2026-06-01 to 2026-07-26 (56.0 days)", text(review, R.id.tSpanText));
        assertEquals("Annual Leave: 56.00", text(review, R.id.tLeavesUsed));
        assertTrue(shows(review.findViewById(R.id.llGeneralField), "Tan Mei Ling"));
    }

    @Test
    public void submitsFromTheReviewThenShowsTheSubmittedScreen() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        ReviewActivity review = reviewSharedParentalLeave(activity);
        review.findViewById(R.id.bAction).performClick();
        await(review::isFinishing);
        // Passes the review's result and intent back, which makes the apply screen open the
        // submitted screen next.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), shadowOf(review).getResultCode(),
                shadowOf(review).getResultIntent());

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The submitted screen is told which message to show through "submitted_type", and 2 is
        // expected here.
        assertEquals(2, opened.getIntExtra("submitted_type", -1));
        SubmittedActivity submitted = Robolectric.buildActivity(SubmittedActivity.class, opened).setup().get();
        assertEquals(activity.getString(R.string.success_submit_leave), text(submitted, R.id.tv_submitted_desc));
        submitted.findViewById(R.id.tv_view_history).performClick();
        // The "view history" choice is returned to the apply screen, which must then show the
        // history with the new application.
        shadowOf(activity).receiveResult(opened, shadowOf(submitted).getResultCode(), shadowOf(submitted).getResultIntent());

        assertEquals("Shared Parental Leave", history(activity, 2).get(1).leaveName);
    }

    @Test
    public void showsTheHistoryWithItsTravelTab() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        // The one record each account starts with is approved.
        assertEquals("APPROVED", history(activity, 1).get(0).leaveStatus);

        // Switches the history to its travel tab, whose rows are created only after its data
        // arrives.
        activity.findViewById(R.id.tPtls).performClick();
        await(() -> activity.findViewById(R.id.tCaseNo) != null);

        assertEquals("PTLS-2026-0042", text(activity, R.id.tCaseNo));
    }

    @Test
    public void opensAnApplicationWithItsAttachment() throws Exception {
        // The history row shows its date as the other leave screens do.
        LeaveDetailActivity detail = openDetail(open(HRPS_USER), 1, "11 Feb 2026");

        assertEquals("Medical Leave", text(detail, R.id.tLeaveType));
        assertEquals("11 Feb 2026 (Full day)", text(detail, R.id.tDate));
        assertEquals("Medical certificate", text(detail, R.id.tMC));
        // Attachments load after the detail opens, so their count is awaited.
        await(() -> detail.viewModel.attachments.size() == 1);
        assertEquals("5001", detail.viewModel.attachments.get(0).docId);
    }

    @Test
    public void withdrawsAPendingApplication() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        // A PM half day on the 9th is submitted, so the history shows a PENDING row to open.
        activity.setLeaveDates(Arrays.asList(day(9, TimePeriod.PM)));
        activity.submit(values(), false);
        LeaveDetailActivity detail = openDetail(activity, 2, "PENDING");

        // A pending application offers withdraw. The same button offers cancel_leave for an
        // approved one, as in the next test.
        assertEquals(activity.getString(R.string.withdraw), text(detail, R.id.bWithdraw));
        detail.findViewById(R.id.bWithdraw).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        closed(activity, detail);
        // After the withdrawal only the approved record remains, so the list shrinks back to 1.
        assertEquals("APPROVED", history(activity, 1).get(0).leaveStatus);
    }

    @Test
    public void cancelsAnApprovedApplication() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        LeaveDetailActivity detail = openDetail(activity, 1, "APPROVED");

        assertEquals(activity.getString(R.string.cancel_leave), text(detail, R.id.bWithdraw));
        detail.findViewById(R.id.bWithdraw).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        closed(activity, detail);
        // The refreshed status arrives asynchronously, so the test waits for CANCELLED before
        // asserting it.
        await(() -> "CANCELLED".equals(leaveTab(activity).getRecords().get(0).leaveStatus));
        assertEquals("CANCELLED", leaveTab(activity).getRecords().get(0).leaveStatus);
    }

    @Test
    public void deletesAnHrKioskDraft() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        activity.setLeaveDates(Arrays.asList(day(16, TimePeriod.FULLDAY)));
        // With true as the second argument, the application is listed as a DRAFT rather than as
        // PENDING.
        activity.submit(values(), true);
        LeaveDetailActivity detail = openDetail(activity, 2, "DRAFT");
        // The HR kiosk sends the period in StartTime: a full day.
        assertEquals("Leave deducted: 1", text(detail, R.id.tLeaveDeducted));

        // Deleting a draft asks for no confirmation: the detail closes without a dialog being
        // answered.
        detail.findViewById(R.id.bDelete).performClick();
        closed(activity, detail);
        assertEquals("APPROVED", history(activity, 1).get(0).leaveStatus);
    }

    static boolean shows(View view, String text) {
        // Matches the whole text exactly. EditText is a TextView, so typed field values count too.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children, stopping at the first view that matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row showing the text in the list of the side panel. */
    static void pickRow(ApplyLeaveActivity activity, int listId, String text) {
        // Attaches a side panel opened just before, then idles so its results have loaded.
        activity.getSupportFragmentManager().executePendingTransactions();
        AppStart.idle();
        RecyclerView rows = activity.findViewById(listId);
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 x 1920 layout then creates only
        // the rows that fit in that height.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) {
                // Only the first matching row is tapped; idling afterwards lets the pick reach the
                // form.
                rows.getChildAt(i).performClick();
                AppStart.idle();
                return;
            }
        }
        // Fails loudly rather than leaving the form unchanged, for example when the row lies below
        // the laid-out height.
        throw new AssertionError("no row " + text);
    }

    /** Annual leave for 7 and 8 April, going overseas (the answer first shown), for a vacation. */
    static ApplyLeaveActivity annualOverseas(ApplyLeaveActivity activity) {
        // The dates are set before the type, so the overseas question shown with annual leave, and
        // its first answer, already apply to these days.
        activity.setLeaveDates(Arrays.asList(
                LeaveDate.fromCalendar(new GregorianCalendar(2026, Calendar.APRIL, 7), TimePeriod.FULLDAY),
                LeaveDate.fromCalendar(new GregorianCalendar(2026, Calendar.APRIL, 8), TimePeriod.FULLDAY)));
        activity.selectLeaveType(activity.getLeaveTypes().get(0));
        // Idles so the annual leave form is built before its reason field is tapped.
        AppStart.idle();
        activity.findViewById(R.id.teReason).performClick();
        pickRow(activity, R.id.rvSearchResult, "Vacation");
        return activity;
    }

    @Test
    public void fillsTheAnnualLeaveFormGoingOverseas() throws Exception {
        ApplyLeaveActivity activity = annualOverseas(open(HRPS_USER));
        activity.findViewById(R.id.teOverseas).performClick();
        pickRow(activity, R.id.rvSearchResult, "Japan");
        ((TextView) activity.findViewById(R.id.teOverseasContact)).setText("+81 3 1234 5678");

        Map<String, String> values = activity.getFormFragment().collectValues();
        // The collected values hold codes rather than the labels shown: "001" for the reason, "Y"
        // for overseas and "JP" for Japan.
        assertEquals("001", values.get("Reason"));
        assertEquals("Y", values.get("Overseas"));
        assertEquals("JP", values.get("Country"));
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        assertEquals("Annual Leave", history(activity, 3).get(1).leaveName);
    }

    /** Opens the review of the filled form (the fields it sends) and submits it there. */
    static ReviewActivity reviewAndSubmit(ApplyLeaveActivity activity) {
        activity.findViewById(R.id.bReview).performClick();
        // Unlike the peek used elsewhere, getNextStartedActivity pops the review's intent, so the
        // next peek finds the screen opened after it.
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        review.findViewById(R.id.bAction).performClick();
        await(review::isFinishing);
        // RESULT_OK shows that the review both sent the form and closed.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(review).getResultCode());
        return review;
    }

    @Test
    public void submitsAnHrKioskOverseasLeaveWithNoTravelCheckNorWithdraw() throws Exception {
        ApplyLeaveActivity activity = annualOverseas(open(HRK_USER));
        // The HR kiosk has no travel-permission check: no dialog waits for one.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        activity.findViewById(R.id.teOverseas).performClick();
        pickRow(activity, R.id.rvSearchResult, "Japan");
        ((TextView) activity.findViewById(R.id.teOverseasContact)).setText("+81 3 1234 5678");
        // The review's group fields list what is sent, so the chosen country and the contact
        // number must appear there.
        ViewGroup sent = reviewAndSubmit(activity).findViewById(R.id.llGroupField);

        assertTrue(shows(sent, "Japan") && shows(sent, "+81 3 1234 5678"));
        // The HR kiosk withdraws nothing, so its pending application offers no withdraw.
        LeaveDetailActivity detail = openDetail(activity, 2, "PENDING");
        // The whole button bar of the detail is hidden for this pending HR kiosk application.
        assertEquals(View.GONE, detail.findViewById(R.id.clButton).getVisibility());
        // The application reached the server with where the officer goes.
        assertTrue(shows(detail.getWindow().getDecorView(), "+81 3 1234 5678"));
    }

    @Test
    public void closesTheReasonSearchWithNoReasonChosen() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        activity.selectLeaveType(activity.getLeaveTypes().get(0));
        AppStart.idle();
        activity.findViewById(R.id.teReason).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The back arrow of the side panel closes the search without making a pick.
        activity.findViewById(R.id.ivBack).performClick();
        AppStart.idle();

        assertEquals(View.GONE, activity.findViewById(R.id.right_side).getVisibility());
        // The reason field stays empty, because closing the search must not fill in any value.
        assertEquals("", text(activity, R.id.teReason));
    }

    @Test
    public void submitsABereavementLeaveWithTheRelationshipAndItsDate() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        activity.selectLeaveType(activity.getLeaveTypes().get(0));
        ((RadioGroup) activity.findViewById(R.id.rgOverseas)).getChildAt(1).performClick();
        activity.setLeaveDates(Arrays.asList(day(17, TimePeriod.FULLDAY)));
        activity.findViewById(R.id.teReason).performClick();
        pickRow(activity, R.id.rvSearchResult, "Bereavement");
        ((Spliner) activity.findViewById(R.id.spRelationship)).getSpinner().setSelection(1);
        // The bereavement date is sent in the "14 Mar 2026" form that the review shows.
        pickDate(activity, R.id.teBereavement, Calendar.MARCH, 14);
        ViewGroup sent = reviewAndSubmit(activity).findViewById(R.id.llGroupField);

        assertTrue(shows(sent, "Parent") && shows(sent, "14 Mar 2026"));
    }

    /** A full-day medical leave on this day with Dr Lim's clinic and this MC number, its institution search opened. */
    private ApplyLeaveActivity medicalLeave(String user, int dayOfMonth, String mcNo) throws Exception {
        ApplyLeaveActivity activity = open(user);
        activity.setLeaveDates(Arrays.asList(day(dayOfMonth, TimePeriod.FULLDAY)));
        activity.selectLeaveType(activity.getLeaveTypes().get(1));
        AppStart.idle();
        ((TextView) activity.findViewById(R.id.teMedInstitution)).setText("Dr Lim's clinic");
        ((TextView) activity.findViewById(R.id.teMCNo)).setText(mcNo);
        // Opens the institution search and leaves its side panel open for the caller to use.
        activity.findViewById(R.id.teMedInstitutionSearch).performClick();
        return activity;
    }

    @Test
    public void fillsTheMedicalLeaveFormFromTheHospitalList() throws Exception {
        ApplyLeaveActivity activity = medicalLeave(HRPS_USER, 11, "MC-881");
        pickRow(activity, R.id.rvSearchResult, "Eastern Polyclinic");
        ((Spliner) activity.findViewById(R.id.spInjuryCaseNo)).getSpinner().setSelection(1);
        AppStart.idle();

        assertEquals("Sprained ankle", text(activity, R.id.tInjuryNature));
        Map<String, String> values = activity.getFormFragment().collectValues();
        // Picking from the hospital list sends McSource "Y", and the institution and case values
        // are taken from the picks.
        assertEquals("Y", values.get("McSource"));
        assertEquals("Eastern Polyclinic", values.get("InstitutionCode"));
        assertEquals("WI-2026-001", values.get("CaseNo"));
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        assertEquals("Medical Leave", history(activity, 2).get(1).leaveName);
    }

    @Test
    public void timeOffEndsTheChosenDurationAfterItsStartTime() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        activity.setLeaveDates(Arrays.asList(day(12, TimePeriod.FULLDAY)));
        activity.selectLeaveType(activity.getLeaveTypes().get(4));

        activity.findViewById(R.id.teTime).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // Start 9:30 plus the "2 hours" picked below must give an end time of 11:30 AM.
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.teDuration).performClick();
        // The duration is picked from a list panel of its own, rvListContent, not from the search
        // results list.
        pickRow(activity, R.id.rvListContent, "2 hours");

        assertEquals("11:30 AM", text(activity, R.id.tEndTime));
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        assertEquals("Time Off", history(activity, 2).get(1).leaveName);
    }

    @Test
    public void searchesTheApprovingOfficerFromTheLeaveForm() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        activity.selectLeaveType(activity.getLeaveTypes().get(0));
        // The officer prefills asynchronously, so the test waits for the field to show a name.
        await(() -> text(activity, R.id.tApprovingOfficer).length() > 0);
        assertEquals("Tan Mei Ling", text(activity, R.id.tApprovingOfficer));

        activity.findViewById(R.id.tApprovingOfficer).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        android.widget.EditText search = activity.findViewById(R.id.eSearch);
        search.setText("ra");
        // The search runs from the editor's search action after "ra" is typed. Two officers are
        // expected to match.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.rvSearchResult);
        await(() -> results.getAdapter().getItemCount() == 2);
        pickRow(activity, R.id.rvSearchResult, "Rajesh Kumar");

        assertEquals("Rajesh Kumar", text(activity, R.id.tApprovingOfficer));
        // Picking an officer replaces the form's "ao" value with that officer's id.
        assertEquals("90004", activity.viewModel.getFormMap().get("ao"));
    }

    @Test
    public void submitsAnOverseasLeaveTogetherWithItsLinkedTravelCase() throws Exception {
        ApplyLeaveActivity activity = annualOverseas(open(HRPS_USER));
        // The travel case covering these days is linked asynchronously.
        await(() -> activity.viewModel.linkedPtlsData != null);
        assertEquals("PTLS-2026-0042", activity.viewModel.linkedPtlsData.getCaseNumber());

        activity.findViewById(R.id.bReview).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A linked travel case sends the review down flow 2, so that case is submitted together
        // with the leave.
        assertEquals(2, opened.getIntExtra("flow", -1));
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, opened).setup().get();
        // The review shows the travel case fields once they are available, and the submission
        // waits for them.
        await(() -> review.findViewById(R.id.llPtlsFields) != null);
        review.findViewById(R.id.bAction).performClick();
        await(review::isFinishing);

        // The travel case submission reports "OK", apart from the leave's own result code.
        assertEquals("OK", activity.viewModel.ptlsSubmissionStatus.getValue());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(review).getResultCode());
        // The history is then expected to list 3 records for this account.
        assertEquals(3, history(activity, 3).size());
    }

    // Time off, the travel-case link of an overseas annual leave, a medical leave with no injury case.

    @Test
    public void takesADateTappedUnderTmAsTimeOff() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        activity.selectLeaveType(activity.getLeaveTypes().get(4));
        activity.findViewById(R.id.tSelectedDates).performClick();
        AppStart.idle();

        // The TM period is chosen before the day is tapped, so day 4 is recorded as TM.
        activity.findViewById(R.id.tTM).performClick();
        dayCell(activity, 4).performClick();
        activity.findViewById(R.id.bAction).performClick();

        // The first selected date carries TM, the period used for time off.
        assertEquals(TimePeriod.TM, activity.viewModel.selectedDates.get(0).timePeriod);
    }

    @Test
    public void anOverseasAnnualLeaveShowsItsTravelCaseOrOffersToApplyForOne() throws Exception {
        ApplyLeaveActivity activity = annualOverseas(open(HRPS_USER));
        // The link panel shows the case covering 7 and 8 April together with its date range.
        await(() -> activity.findViewById(R.id.clLinkPtls).getVisibility() == View.VISIBLE);
        assertEquals("06 Apr 2026 - 10 Apr 2026", text(activity, R.id.tLinkPtlsDate));

        // No travel case covers 31 March: the notice offers to apply for one, leaving for flow 2.
        activity.setLeaveDates(Arrays.asList(day(31, TimePeriod.FULLDAY)));
        RadioGroup overseas = activity.findViewById(R.id.rgOverseas);
        // Switching overseas off and then on again reruns the travel check for the new date.
        overseas.getChildAt(1).performClick();
        overseas.getChildAt(0).performClick();
        await(() -> activity.viewModel.linkedPtlsData != null);
        // With no case covering the new date, the link panel hides and a dialog offers to apply
        // for one.
        assertEquals(View.GONE, activity.findViewById(R.id.clLinkPtls).getVisibility());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // Accepting closes the leave screen with flow 2 in its result, handing over to the travel
        // case application.
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("flow", -1));
    }

    @Test
    public void submitsAnHrKioskMedicalLeaveWithNoInjuryCase() throws Exception {
        ApplyLeaveActivity activity = medicalLeave(HRK_USER, 13, "MC-882");
        // The HR kiosk lists no hospitals: the clinic typed in the search is added to the form.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((TextView) activity.findViewById(R.id.eSearch)).setText("Dr Lim's clinic");
        // The option to insert the typed clinic appears asynchronously once the text is in the
        // search field.
        await(() -> activity.findViewById(R.id.clInsert).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.clInsert).performClick();

        // The injury case list is still shown for the HR kiosk, and the form is sent without a
        // case chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spInjuryCaseNo).getVisibility());
        assertEquals(DataProgress.REQUESTING, activity.submitForm(false));
        // Listed after the medical leave the user starts with.
        List<LeaveRecordResponse.LeaveRecordData> listed = history(activity, 2);
        assertEquals(2, listed.size());
        // The new record is listed second, and its start date is a full timestamp at midnight on
        // the 13th.
        assertEquals("2026-03-13T00:00:00", listed.get(1).startDate);
    }
}
