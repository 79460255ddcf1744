/*
 * Holds the helpers the medical tests share, plus four tests of the claims home. open marks the
 * network online, gives RouteManager the application context, and has AppStart hand over and build
 * the navigation intent for the medicalclaims screen. It then builds SegmentedMedicalClaimActivity
 * and idles so tabs and lists load. texts flattens all visible TextView text into one list so
 * assertions can look for a string anywhere on screen. The tests cover tab count and balance, tab
 * choice from a deep link, the drafts and history lists, and a history claim's detail.
 */
package sg.gov.dalrolix.onemobileapp.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The medical module opened from the start (screen medicalclaims) for an HR kiosk user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MedicalClaimsTest {

    /**
     * Null when signIn throws, which tearDown checks before closing the server.
     */
    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    /** Robolectric's active network has no capabilities until a test gives it internet. */
    public static void online() {
        // Uses the application's ConnectivityManager, the instance reachable through
        // RuntimeEnvironment.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are keyed on the network that is active at this moment.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /**
     * extras may be null for a plain open; a map with deep_link_module picks the starting tab.
     * Each call builds a new activity on the same signed-in start, which lets tests reopen the
     * home to see server changes.
     */
    static SegmentedMedicalClaimActivity open(AppStart start, JavaOnlyMap extras) throws Exception {
        online();
        // The Application gives core's RouteManager its context (until then, App does not).
        sg.gov.dalrolix.core.RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        // handOver runs before navigateWithPersona builds the intent for the same screen.
        start.handOver("medicalclaims");
        Intent intent = start.navigateWithPersona("medicalclaims", "medicalclaims", 1, "Officer", "", extras);
        SegmentedMedicalClaimActivity activity =
                Robolectric.buildActivity(SegmentedMedicalClaimActivity.class, intent).setup().get();
        // 100 idles, more than the form helpers use, give the home's tabs and their lists time to
        // load before callers read the view tree.
        for (int i = 0; i < 100; i++) {
            AppStart.idle();
        }
        return activity;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false for views that are hidden themselves or sit inside a hidden parent, so
        // text from unselected or gone content stays out of assertions.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks children depth-first in child order even when the group is hidden; the isShown
        // check above filters what is added.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void homeOpensWithSubmitDraftsHistoryTabsAndYearlyBalance() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedMedicalClaimActivity activity = open(start, null);

        TabLayout tabs = activity.findViewById(R.id.htab_tabs);
        // A plain open shows three tabs with the first selected.
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The newest year's medical (type 03) balance: the pending claim of 2026 (45.50); the draft does not count.
        assertTrue(shown.toString(), shown.contains("FAW utilised in 2026"));
        // The amount is matched as exact formatted text, dollar sign and two decimals included.
        assertTrue(shown.toString(), shown.contains("$45.50"));
    }

    @Test
    public void deepLinkOpensTheBillsHistory() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        JavaOnlyMap extras = new JavaOnlyMap();
        extras.putString("deep_link_module", "MEDICAL_HISTORY_BILLS");
        SegmentedMedicalClaimActivity activity = open(start, extras);

        // Index 2 is the third tab, which the bills-history deep link must select on open.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.htab_tabs)).getSelectedTabPosition());
    }

    @Test
    public void draftsAndHistoryListTheServersClaims() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedMedicalClaimActivity activity = open(start, null);

        // One idle after switching by tag lets the drafts list render before its text is read.
        activity.selectTabByTag("drafts", false);
        AppStart.idle();
        List<String> drafts = texts(activity.getWindow().getDecorView());
        assertTrue(drafts.toString(), drafts.contains("Raffles Clinic"));

        activity.selectTabByTag("history", false);
        AppStart.idle();
        List<String> history = texts(activity.getWindow().getDecorView());
        assertTrue(history.toString(), history.contains("Tanjong Clinic"));

    }

    @Test
    public void historyClaimOpensItsDetailWithItsDates() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        // The detail must show the receipt number and both dates in day, short month, year form.
        List<String> shown = texts(MedicalHrpsTest.openClaim(open(start, null), "Tanjong Clinic").getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("R-1002") && shown.contains("11 Feb 2026") && shown.contains("12 Feb 2026"));
    }
}
