/*
 * Opens the dental home screen the way the app routes to it. The network is marked online, the
 * route manager is initialised, the session is handed over to dentalclaims, and
 * navigateWithPersona builds the launch intent with a persona number and role name. open is shared
 * with the other dental tests and waits a fixed 100 idle rounds, so tab lists can be read straight
 * away. One test reads the drafts, history and balance card and then a claim's detail. The other
 * signs in a user with several roles, switches role through the persona picker, and waits for the
 * delayed refetch.
 */
package sg.gov.dalrolix.onemobileapp.dental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The dental module opened from the start (screen dentalclaims) for an HR kiosk user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class DentalClaimsTest {

    /**
     * Held so tearDown can close the stub server; it stays null if sign-in never ran.
     */
    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    public static SegmentedDentalClaimActivity open(AppStart start) throws Exception {
        // The order matters: the network is marked online and the route manager initialised before
        // handOver and navigation build the intent.
        MedicalClaimsTest.online();
        sg.gov.dalrolix.core.RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        start.handOver("dentalclaims");
        // Passes persona 1 with role name Officer; roleIsSwitchedFromTheModule passes 3 and Senior
        // Manager the same way.
        Intent intent = start.navigateWithPersona("dentalclaims", "dentalclaims", 1, "Officer", "", null);
        SegmentedDentalClaimActivity activity =
                Robolectric.buildActivity(SegmentedDentalClaimActivity.class, intent).setup().get();
        // A fixed 100 rounds rather than a poll, so the drafts, history and balance card have all
        // loaded before callers read texts.
        for (int i = 0; i < 100; i++) {
            AppStart.idle();
        }
        return activity;
    }

    @Test
    public void homeOpensWithTabsAndTheKioskClaimsReachDraftsAndHistory() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedDentalClaimActivity activity = open(start);

        // The home has three tabs; drafts and history are both checked through the texts below.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabCount());
        List<String> shown = MedicalClaimsTest.texts(activity.getWindow().getDecorView());
        // Drafts list the kiosk's draft; history is the claims-and-bills pager with the rest.
        assertTrue(shown.toString(), shown.contains("Smile Dental"));
        assertTrue(shown.toString(), shown.contains("Bright Teeth"));
        assertTrue(shown.toString(), shown.contains("Bills"));
        // The balance card: the newest dental (type 04) year, the pending claim's 120.00 utilised (not the draft's).
        assertTrue(shown.toString(), shown.contains("FAW utilised in 2026"));
        assertTrue(shown.toString(), shown.contains("$120.00"));
        // A history claim opens its detail with its dates, its amount and a status the detail knows.
        shown = MedicalClaimsTest.texts(DentalHrpsTest.openClaim(activity, "Bright Teeth").getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("D-3002") && shown.contains("21 Jan 2026"));
        assertTrue(shown.toString(), shown.contains("$120.00") && shown.contains("Pending")
                && !shown.contains("Unknown") && !shown.contains("Withdraw"));
    }

    /** Taps the module's role switch, picks the role in this row of the picker and hands its answer back. */
    public static void switchRole(Activity home, int row) {
        // The role switch is iv_secondary and must be visible. Clicking it starts the persona
        // picker for a result, with isSwitch set to true.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_secondary).getVisibility());
        home.findViewById(R.id.iv_secondary).performClick();
        Intent pickerIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(pickerIntent.getBooleanExtra("isSwitch", false));
        SelectPersonaActivity picker = Robolectric.buildActivity(SelectPersonaActivity.class, pickerIntent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.rvPersona);
        // Waits up to 100 idle rounds for the picker's rows to load.
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() == 0; i++) {
            AppStart.idle();
        }
        // Measuring and laying out give the RecyclerView a size so it binds view holders; without
        // them findViewHolderForAdapterPosition returns null for the chosen row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Moves the main looper clock forward 100 ms at a time, for up to 100 rounds, about ten
        // seconds in all, until the picker finishes after the pick.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
        }
        // Both activities were built separately, so the picker's result is delivered to the home
        // by hand.
        shadowOf(home).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void roleIsSwitchedFromTheModule() throws Exception {
        start = AppStart.signIn("multi.role@example.gov", "pw");
        MedicalClaimsTest.online();
        sg.gov.dalrolix.core.RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        start.handOver("dentalclaims");
        Intent intent = start.navigateWithPersona("dentalclaims", "dentalclaims", 3, "Senior Manager", "", null);
        SegmentedDentalClaimActivity home = Robolectric.buildActivity(SegmentedDentalClaimActivity.class, intent).setup().get();
        // Only one idle round here, since this test does not need the first role's lists.
        AppStart.idle();

        switchRole(home, 2);

        // The banner names the new role; a second later the lists are fetched again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MedicalClaimsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("Adjunct Lecturer"));
        // Moving the clock 1100 ms passes the one-second wait before the refetch; the 50 idle
        // rounds then let it finish, so the new role's claim is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        for (int i = 0; i < 50; i++) {
            AppStart.idle();
        }
        assertTrue(MedicalClaimsTest.texts(home.getWindow().getDecorView()).contains("Pearl Dental"));
    }
}
