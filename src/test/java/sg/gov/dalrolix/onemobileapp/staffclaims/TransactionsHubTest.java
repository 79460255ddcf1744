/*
 * Tests the transactions hub, a TransactionActivity whose TransactionFragment hosts one module
 * fragment at a time, picked with a spinner. The static helpers open the hub, switch modules and
 * wait for each list to load, and read a module's tab titles. They also find the page the
 * ViewPager shows, lay out its RecyclerView, and look up a claim row by receipt number;
 * StaffClaimDraftTest reuses them. The spinner's modules depend on the signed-in user: the
 * corporate-only user gets peer bonus then other claims, the officer transport claims then
 * medical.
 */
package sg.gov.dalrolix.onemobileapp.staffclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.activities.TransactionActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.ImageActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.ClaimDetailActivity;
import sg.gov.dalrolix.onemobileapp.fragments.TransactionFragment;
import sg.gov.dalrolix.onemobileapp.fragments.otherclaims.OtherClaimTransactionFragment;
import sg.gov.dalrolix.onemobileapp.fragments.peerbonus.PeerBonusTransactionFragment;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalSegTransactionMainFragment;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Staff claims jobs 7, 1 and 2: the transactions hub (screen "transactions"), the claim list by status, a claim's details and image. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsHubTest {
    /**
     * Signed in by this class and by StaffClaimDraftTest; its claims list holds R-1001.
     */
    public static final String USER = "corporate.only@example.gov";
    private AppStart start;

    @After
    public void tearDown() {
        // The transport manager is reached through RouteManager.getInstance rather than the
        // session, so it is released separately, before the stub server closes.
        sg.gov.dalrolix.core.RouteManager.getInstance().getTransportManager().release();
        start.server.close();
    }

    public static TransactionActivity openHub(AppStart start) throws Exception {
        Intent intent = start.handOver("staffclaims").navigateWithPersona("transactions", "transactions", 1, "", "", null);
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class, intent).setup().get();
        // the hub asks for the cached module list after 1.5 s
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Then runs whatever work that delayed request queued.
        AppStart.idle();
        return activity;
    }

    static Fragment module(TransactionActivity activity) {
        // The hub fragment sits in the activity's main container, and the current module in the
        // hub's child fragment manager at flFragment.
        TransactionFragment hub = (TransactionFragment) activity.getSupportFragmentManager().findFragmentById(activity.getMainContainer().getId());
        return hub.getChildFragmentManager().findFragmentById(R.id.flFragment);
    }

    /** Chooses the module at this spinner position and waits until its list has loaded. */
    public static Fragment choose(TransactionActivity activity, int position) {
        Spinner spinner = activity.findViewById(R.id.spTransactionType);
        // setSelection swaps the module. The loop then idles while the module's clOverlayRoot is
        // visible, at most 1000 rounds.
        spinner.setSelection(position);
        AppStart.idle();
        Fragment module = module(activity);
        for (int i = 0; i < 1000 && module.getView().findViewById(R.id.clOverlayRoot).getVisibility() == View.VISIBLE; i++) {
            AppStart.idle();
        }
        return module;
    }

    public static List<String> tabs(Fragment module) {
        TabLayout tabLayout = module.getView().findViewById(R.id.tlTransaction);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The list of the tab shown, laid out. */
    public static RecyclerView shownList(Fragment module) {
        androidx.viewpager.widget.ViewPager pager = module.getView().findViewById(R.id.vpTransaction);
        // ViewPager keeps neighbouring pages as children, so the page shown is the child whose
        // left edge equals the pager's scroll offset. The first child is the fallback.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView list = page.findViewById(R.id.rvTransaction);
        // An exact 1000 by 4000 measure and layout make the RecyclerView bind its rows, so
        // getChildCount and getChildAt see them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** The claim row whose receipt number is given. */
    public static View row(RecyclerView list, String receiptNumber) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.tReceiptNumber);
            // Rows without a tReceiptNumber view are skipped. A missing number fails with an
            // AssertionError, so callers use a bare call as an assertion.
            if (number != null && number.getText().toString().equals(receiptNumber)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + receiptNumber);
    }

    @Test
    public void switchesModulesAndShowsClaimsByStatus() throws Exception {
        start = AppStart.signIn(USER, "secret");
        TransactionActivity activity = openHub(start);
        Spinner spinner = activity.findViewById(R.id.spTransactionType);
        // The corporate-only user has two modules, with peer bonus shown first.
        assertEquals(2, spinner.getAdapter().getCount());
        assertTrue(module(activity) instanceof PeerBonusTransactionFragment);

        Fragment claims = choose(activity, 1);
        assertTrue(claims instanceof OtherClaimTransactionFragment);
        // No Draft tab appears, since this user has no draft at this point.
        assertEquals(List.of("All", "Rejected", "Paid"), tabs(claims));

        assertTrue(choose(activity, 0) instanceof PeerBonusTransactionFragment);
    }

    /** An HR kiosk user's transport claims: the hub's first list loads them from the kiosk. */
    @Test
    public void listsTheTransportClaimsOfTheKiosk() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret").handOver("transportclaims");
        // A transport claim is sent through the transport manager first, so the kiosk has a claim
        // for the hub's first list to show.
        sg.gov.dalrolix.core.RouteManager.getInstance().getTransportManager().submitClaim(new okhttp3.MultipartBody.Builder()
                .addFormDataPart("claimtypecode", "01").addFormDataPart("journeydatetime", "2026-02-11T09:00:00")
                .addFormDataPart("origin", "Office").addFormDataPart("destination", "Home")
                .addFormDataPart("carparkamount", "12.50").addFormDataPart("draft", "false"), null, null, false, null);
        AppStart.idle();
        Fragment transport = choose(openHub(start), 0);
        assertEquals(List.of("All", "Submitted"), tabs(transport));
        List<String> shown = sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest.texts(shownList(transport));
        // The list shows the origin and the car park amount as S$12.50. The shown texts become the
        // failure message.
        assertTrue(shown.toString(), shown.contains("Office") && shown.contains("S$12.50"));
    }

    /** Choosing Medical after the first module shows the medical list, not the module shown before. */
    @Test
    public void choosingMedicalShowsTheMedicalList() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        TransactionActivity activity = openHub(start);
        // For the officer, position 1 is the medical module, where the corporate-only user gets
        // other claims.
        assertTrue(choose(activity, 1) instanceof MedicalSegTransactionMainFragment);
    }

    @Test
    public void opensClaimDetailsAndImage() throws Exception {
        start = AppStart.signIn(USER, "secret");
        TransactionActivity activity = openHub(start);
        Fragment claims = choose(activity, 1);
        row(shownList(claims), "R-1001").performClick();

        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClaimDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ClaimDetailActivity detail = Robolectric.buildActivity(ClaimDetailActivity.class, detailIntent).setup().get();
        GridLayout photos = detail.findViewById(R.id.glPhotos);
        // Idles until the grid has a first photo whose drawable is no longer a GradientDrawable,
        // which the test takes as the image having loaded.
        for (int i = 0; i < 1000 && (photos.getChildCount() == 0 || ((ImageView) photos.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.GradientDrawable); i++) {
            AppStart.idle();
        }
        assertEquals("PAID", ((TextView) detail.findViewById(R.id.tStatus)).getText().toString());
        assertEquals("Renewal", ((TextView) detail.findViewById(R.id.tRemarks)).getText().toString());
        assertEquals(1, photos.getChildCount());

        // Tapping the photo starts ImageActivity, which is built from that intent and idled until
        // its progress view stops being visible.
        photos.getChildAt(0).performClick();
        Intent imageIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), imageIntent.getComponent().getClassName());
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, imageIntent).setup().get();
        for (int i = 0; i < 1000 && image.findViewById(R.id.pbProgress).getVisibility() == View.VISIBLE; i++) {
            AppStart.idle();
        }
        assertNotNull(((ImageView) image.findViewById(R.id.ivImage)).getDrawable());
    }
}
