package sg.gov.dalrolix.onemobileapp.baseActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalClaimTransactionDetailActivity;
import sg.gov.digitalworkplace.R;

/**
 * A screen on BaseStandardActivity shows its toolbar title; the primary button goes back through
 * pushed pages (titles follow) and at the root closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStandardActivityTest {

    /** A real screen on BaseStandardActivity: a submitted medical claim's detail. */
    private static MedicalClaimTransactionDetailActivity openClaimDetail() {
        ClaimDetail claim = new ClaimDetail();
        claim.claimId = "MC1002";
        claim.refNo = "MC1002";
        claim.status = "Pending Verification";
        claim.receiptDate = "2026-02-11T00:00:00";
        claim.submittedDate = "2026-02-12T00:00:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalClaimTransactionDetailActivity.class)
                .putExtra("records_claim", claim);
        return Robolectric.buildActivity(MedicalClaimTransactionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void toolbarShowsRootTitleAndPrimaryButtonCloses() {
        MedicalClaimTransactionDetailActivity screen = openClaimDetail();

        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("Details", title.getText().toString());
        assertNotNull(screen.findViewById(R.id.iv_secondary));

        screen.addFragmentWithSlide(screen.getMainContainer().getId(), new Fragment(), "Claim");
        screen.addFragmentWithSlide(screen.getMainContainer().getId(), new Fragment(), "Receipt");
        ShadowLooper.idleMainLooper();
        assertEquals("Receipt", title.getText().toString());
        screen.findViewById(R.id.iv_primary).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Claim", title.getText().toString());
        screen.findViewById(R.id.iv_primary).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Details", title.getText().toString());

        screen.findViewById(R.id.iv_primary).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A new root drops the pages pushed before it, so back then closes the screen. */
    @Test
    public void aNewRootDropsPushedPagesAndBackCloses() {
        MedicalClaimTransactionDetailActivity screen = openClaimDetail();
        screen.addFragmentWithSlide(screen.getMainContainer().getId(), new Fragment(), "Claim");
        ShadowLooper.idleMainLooper();

        screen.replaceRootFragment(screen.getMainContainer().getId(), new Fragment(), "Details");
        ShadowLooper.idleMainLooper();
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
