/*
 * Drives the timesheet screen end to end under Robolectric against the stub server, reading the
 * screen as text rather than by view state. Each test calls open(), which marks the network
 * online, signs in, builds TimeSheetActivity from the navigation intent and waits until a known
 * task name is shown; tearDown closes the activity, the server and resets RouteManager's current
 * system. screen() lays out the window and gathers the texts of shown views, while withText,
 * clickRow and withDay find views to tap by their text. waitFor polls by idling the app and
 * advancing the main looper, and fails with a dump of the screen.
 */
package sg.gov.dalrolix.onemobileapp.timesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import sg.gov.digitalworkplace.R;

import sg.gov.dalrolix.onemobileapp.timesheet.activity.TimeSheetActivity;
import sg.gov.dalrolix.onemobileapp.views.mcv.CalendarMode;
import sg.gov.dalrolix.onemobileapp.views.mcv.MaterialCalendarView;
import sg.gov.dalrolix.testing.AppStart;

/** The timesheet opened from the start (sign-in, ACL, NavigationManager) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {
    /**
     * Kept so tearDown can close its stub server.
     */
    private AppStart start;
    private TimeSheetActivity activity;
    private ActivityController<TimeSheetActivity> controller;

    @After
    public void tearDown() {
        // Both fields are null when open() failed or was never called, hence the checks; the
        // controller is taken through pause, stop and destroy in lifecycle order.
        if (controller != null) controller.pause().stop().destroy();
        if (start != null) start.server.close();
        // Resets the current system to empty so the next test in the same process does not start
        // with this test's value.
        sg.gov.dalrolix.core.RouteManager.getInstance().setCurrentSystem("");
    }

    private void open() throws Exception {
        // The default user is the one the stub serves timesheet data for, with entries, a rejected
        // item and one draft.
        open("hrps.officer@example.gov");
    }

    /**
     * The network is marked online before sign-in, so every request made while opening sees a
     * connection.
     */
    private void open(String user) throws Exception {
        // The device is online: its network has internet access.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        start = AppStart.signIn(user, "secret").handOver("timesheet");
        Intent intent = start.navigateWithPersona("timesheet", "timesheet", 1, "", "", null);
        controller = Robolectric.buildActivity(TimeSheetActivity.class, intent).setup();
        activity = controller.get();
        // Any of the three task names means the day's entries have been drawn, whichever arrives
        // first.
        waitFor(() -> screen().contains("Planning") || screen().contains("Design review") || screen().contains("Training"));
    }

    private void waitFor(BooleanSupplier condition) {
        // At most 600 rounds of 50 ms each, so a condition gets about 30 s of simulated
        // main-looper time before the assertion below fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            AppStart.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, and the failure message carries the
        // whole screen text for diagnosis.
        assertTrue("timed out; screen:\n" + screen(), condition.getAsBoolean());
    }

    /** The texts of the shown views, after a layout pass. */
    private String screen() {
        // A fresh measure and layout pass at a fixed 1080 by 2400 size on every call, so views
        // added or changed since the last pass are placed before their texts are read.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /**
     * Depth-first, with a parent's text before its children's; a hidden view is skipped along with
     * its whole subtree, and empty texts are left out, so each line in the output is one non-empty
     * shown text.
     */
    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void opensWithTodaysEntriesStatusesAndDraftCounter() throws Exception {
        open();
        waitFor(() -> screen().contains("Approved") && screen().contains("Rejected") && screen().contains("1 draft(s)"));
        String shown = screen();
        assertTrue(shown, shown.contains("Project Alpha") && shown.contains("Training") && shown.contains("Draft"));
        assertTrue(shown, shown.contains("SUN") && shown.contains("(Today)"));
    }

    @Test
    public void opensForAUserNotOnHrpsThroughTheHrSystem() throws Exception {
        open("officer@example.gov");
        waitFor(() -> screen().contains("Approved") && screen().contains("Rejected") && screen().contains("1 draft(s)"));
        waitFor(() -> activity.findViewById(R.id.btn_add_new_entry) != null && activity.findViewById(R.id.btn_add_new_entry).isEnabled());
    }

    /** The shown view with this text (an item row is the text's own view or its parent). */
    private View withText(String text) {
        // The result is discarded; the call only runs the layout pass before searching.
        screen();
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Unlike screen(), which tests use with contains, this needs the whole text to be equal, and
     * it returns the first match in depth-first order or null.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(int id) {
        // Layout first so the view is placed, then click, then idle so the click's work runs
        // before the caller checks anything.
        screen();
        activity.findViewById(id).performClick();
        AppStart.idle();
    }

    private void clickRow(String text) {
        View view = withText(text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppStart.idle();
    }

    private void pickTime(int field, int hour) {
        click(field);
        // The latest dialog must be the picker the field just opened, otherwise the cast fails.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour comes from the caller; minutes are always 0, so 9 and 17 give 09:00 and
        // 17:00.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void newEntryByTimeIsRefusedWithoutFieldsThenSubmittedWithPickedTask() throws Exception {
        open();
        // The add button becomes enabled only once the screen has loaded, so waiting on it avoids
        // tapping too early.
        waitFor(() -> screen() != null && activity.findViewById(R.id.btn_add_new_entry) != null && activity.findViewById(R.id.btn_add_new_entry).isEnabled());
        click(R.id.btn_add_new_entry);
        // Labels, lengths and visibility from the server's timesheet config (stub data timesheet.json).
        assertEquals("Activity", ((TextInputLayout) activity.findViewById(R.id.input_layout_task_selection)).getHint().toString());
        assertEquals("Work done", ((TextInputLayout) activity.findViewById(R.id.input_layout_remarks)).getHint().toString());
        // The first input filter on the remarks field must be a length filter, and its limit of
        // 120 comes from the server config.
        assertEquals(120, ((InputFilter.LengthFilter) ((EditText) activity.findViewById(R.id.input_remarks)).getFilters()[0]).getMax());
        assertEquals(View.GONE, activity.findViewById(R.id.input_layout_task).getVisibility());
        // Saving the empty form must show both the task and the start time messages.
        click(R.id.btn_save);
        assertTrue(screen(), screen().contains("Please select a task") && screen().contains("Please enter the start time"));

        fillTrainingFromNineToFive();
        // 09:00 to 17:00 is 8 hours with no minutes left over, hence 8 h 0 min.
        assertTrue(screen(), screen().contains("Duration: 8 h 0 min"));
        click(R.id.btn_save);

        waitFor(() -> "Entry submitted".equals(ShadowToast.getTextOfLatestToast()));
        // The new entry is listed as pending, with 09:00 and 17:00 shown in 12-hour form as 09:00
        // AM - 05:00 PM.
        waitFor(() -> screen().contains("Pending") && screen().contains("09:00 AM - 05:00 PM"));
    }

    /** Picks the Training task, 09:00 to 17:00, with the remark "Workshop". */
    private void fillTrainingFromNineToFive() {
        // Opening the task selection lists the tasks; the Training row is tapped once it is shown.
        click(R.id.input_task_selection);
        waitFor(() -> withText("Training") != null);
        clickRow("Training");
        pickTime(R.id.input_start_time, 9);
        pickTime(R.id.input_end_time, 17);
        ((EditText) activity.findViewById(R.id.input_remarks)).setText("Workshop");
    }

    @Test
    public void newEntryIsSubmittedAfterTheAppWasInTheBackground() throws Exception {
        open();
        waitFor(() -> activity.findViewById(R.id.btn_add_new_entry) != null && activity.findViewById(R.id.btn_add_new_entry).isEnabled());
        click(R.id.btn_add_new_entry);
        // With the form open, the activity goes to the background and back, and the form must
        // still take input and submit afterwards.
        controller.pause().stop().restart().resume();
        fillTrainingFromNineToFive();
        click(R.id.btn_save);
        waitFor(() -> "Entry submitted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rejectedEntryOpensWithItsFeedbackAndIsResubmittedEdited() throws Exception {
        open();
        // The stub's rejected entry is the one from 2 PM to 5 PM.
        waitFor(() -> withText("02:00 PM - 05:00 PM") != null);
        clickRow("02:00 PM - 05:00 PM");
        String shown = screen();
        assertTrue(shown, shown.contains("Rejected") && shown.contains("Wrong task") && shown.contains("Course") && shown.contains("Resubmit"));
        // For a rejected entry the draft button is hidden, so the entry can only be resubmitted.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save_as_draft).getVisibility());
        // Unchanged, it is not sent again.
        click(R.id.btn_save);
        androidx.appcompat.app.AlertDialog same = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There is nothing new to submit.", ((TextView) same.findViewById(android.R.id.message)).getText().toString());
        same.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) activity.findViewById(R.id.input_remarks)).setText("Course on safety");
        // After the remark is changed the save goes through, unlike the unchanged save above.
        click(R.id.btn_save);
        waitFor(() -> "Entry submitted".equals(ShadowToast.getTextOfLatestToast()));
        // No "Rejected" anywhere means the resubmitted entry replaced the rejected one in the list
        // rather than being added next to it.
        waitFor(() -> screen().contains("Pending") && !screen().contains("Rejected"));
        clickRow("02:00 PM - 05:00 PM");
        assertTrue(screen(), screen().contains("Course on safety") && screen().contains("Pending"));
    }

    @Test
    public void entryIsDeletedFromItsFormAfterConfirming() throws Exception {
        open();
        waitFor(() -> withText("09:00 AM - 12:00 PM") != null);
        clickRow("09:00 AM - 12:00 PM");
        assertTrue(screen(), screen().contains("Design review"));
        // Deleting asks for confirmation first; the dialog's positive button is pressed right
        // after.
        click(R.id.iv_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Entry deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The other entry remains listed while the deleted one's time range is gone.
        waitFor(() -> screen().contains("02:00 PM - 05:00 PM") && !screen().contains("09:00 AM - 12:00 PM"));
    }

    @Test
    public void draftsAreListedOpenedAndSubmittedTogether() throws Exception {
        open();
        waitFor(() -> screen().contains("1 draft(s)"));
        click(R.id.btn_view_draft);
        // The submit-all button becomes enabled once the draft list has loaded.
        waitFor(() -> activity.findViewById(R.id.btn_submit_all) != null && activity.findViewById(R.id.btn_submit_all).isEnabled());
        assertTrue(screen(), screen().contains("All drafts") && screen().contains("Project Alpha"));

        clickRow("Project Alpha");
        assertTrue(screen(), screen().contains("Save as draft") && screen().contains("Planning"));
        // Back from the draft's form to the draft list, which must load again before submitting.
        activity.navigateBack();
        waitFor(() -> activity.findViewById(R.id.btn_submit_all) != null && activity.findViewById(R.id.btn_submit_all).isEnabled());

        click(R.id.btn_submit_all);
        waitFor(() -> "All drafts submitted".equals(ShadowToast.getTextOfLatestToast()));
        // After submitting all, the draft list is closed, the former draft's entry appears by its
        // time range, and no entry is labelled Draft.
        waitFor(() -> !screen().contains("All drafts") && screen().contains("08:00 AM - 10:00 AM") && !screen().contains("Draft"));
    }

    @Test
    public void switchesToMonthMovesBetweenMonthsAndPicksAHolidayDay() throws Exception {
        open();
        MaterialCalendarView calendar = activity.findViewById(R.id.mcvMain);
        Calendar today = Calendar.getInstance();
        // The screen starts in week mode, and today's cell must be selectable there.
        assertEquals(CalendarMode.WEEKS, calendar.getCalendarMode());
        assertTrue(screen(), withDay(calendar, today.get(Calendar.DAY_OF_MONTH)) != null);

        // Tapping the toolbar switches the calendar to month mode.
        click(R.id.tbToolbar);
        waitFor(() -> calendar.getCalendarMode() == CalendarMode.MONTHS);
        calendar.goToPrevious();
        Calendar previous = (Calendar) today.clone();
        // Stepping back a month from, say, the 31st lands on the previous month's last day, so
        // month and year still match the page the calendar turned to.
        previous.add(Calendar.MONTH, -1);
        // The title uses the month abbreviation and four-digit year in the default locale, so it
        // matches a title formatted the same way.
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(previous.getTime()),
                ((TextView) activity.findViewById(R.id.tTitle)).getText().toString());

        // By the stub data, seven days before today is a public holiday with no entries, eight
        // days before is a leave day and six days before is ordinary.
        pickDay(calendar, -7);
        waitFor(() -> screen().contains("Public holiday") && screen().contains("No entries for this day"));
        // The leave day, then an ordinary day: the calendar lists every day, so it is no longer taken for leave.
        pickDay(calendar, -8);
        waitFor(() -> screen().contains("You are on leave this day"));
        pickDay(calendar, -6);
        waitFor(() -> screen().contains("No entries for this day") && !screen().contains("You are on leave this day"));
    }

    /** Taps the day this many days from today on the month calendar, turning to its month first. */
    private void pickDay(MaterialCalendarView calendar, int offset) {
        // The target is today plus the offset, so a negative offset can land in an earlier month;
        // with today the 3rd and a 30-day previous month, -7 gives that month's 26th.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        Calendar shown;
        // Turns the page one month at a time until the shown month and year are the target's,
        // going forward when the shown date is before the target; with today the 20th and the
        // calendar moved back a month, -7 gives the 13th of this month and one step forward.
        while ((shown = calendar.getCurrentDate().toCalendar()).get(Calendar.MONTH) != day.get(Calendar.MONTH)
                || shown.get(Calendar.YEAR) != day.get(Calendar.YEAR)) {
            if (shown.before(day)) calendar.goToNext(); else calendar.goToPrevious();
            AppStart.idle();
        }
        withDay(calendar, day.get(Calendar.DAY_OF_MONTH)).performClick();
    }

    /** The selectable day cell of the shown page with this day of month. */
    private TextView withDay(View view, int day) {
        screen();
        // Day cells hold the day number followed by a newline and more text, so day 5 matches
        // "5\n..." but not "15\n..."; disabled cells are never matched.
        if (view instanceof TextView && view.isEnabled() && ((TextView) view).getText().toString().startsWith(day + "\n")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
