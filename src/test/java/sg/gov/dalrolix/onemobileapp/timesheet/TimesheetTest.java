package sg.gov.dalrolix.onemobileapp.timesheet;

import static org.junit.Assert.assertTrue;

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

import java.util.function.BooleanSupplier;

import sg.gov.dalrolix.onemobileapp.timesheet.activity.TimeSheetActivity;
import sg.gov.dalrolix.testing.AppStart;

/** The timesheet opened from the start (sign-in, ACL, NavigationManager) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {
    private AppStart start;
    private TimeSheetActivity activity;
    private ActivityController<TimeSheetActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        if (start != null) start.server.close();
        sg.gov.dalrolix.core.RouteManager.getInstance().setCurrentSystem("");
    }

    private void open() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("timesheet");
        Intent intent = start.navigateWithPersona("timesheet", "timesheet", 1, "", "", null);
        controller = Robolectric.buildActivity(TimeSheetActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> screen().contains("Planning") || screen().contains("Design review") || screen().contains("Training"));
    }

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            AppStart.idle();
        }
        assertTrue("timed out; screen:\n" + screen(), condition.getAsBoolean());
    }

    /** The texts of the shown views, after a layout pass. */
    private String screen() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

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
}
