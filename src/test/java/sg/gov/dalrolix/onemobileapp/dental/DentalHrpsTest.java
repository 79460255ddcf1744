/*
 * Covers the dental screens for an HRPS user. These are the history tab's bills toggle, a claim's
 * detail with receipt images and remarks, and the amend, withdraw and delete actions started from
 * a detail. openClaim is the shared way in: it selects the history tab, taps the clinic's row,
 * builds the detail from the intent started for a result, and moves the main looper past the delay
 * before the detail fetch. After each action the home is reopened with DentalClaimsTest.open, so
 * lists are read fresh from the stub server.
 */
package sg.gov.dalrolix.onemobileapp.dental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.dental.activity.CollapsableDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.DentalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.medical.MedicalHrpsTest;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.dalrolix.testing.ShadowFileImageDecoder;
import sg.gov.digitalworkplace.R;

/** The dental module for an HRPS user: bills, a claim's detail, amend, withdraw and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowFileImageDecoder.class}, instrumentedPackages = "com.facebook.react.bridge")
public class DentalHrpsTest {

    // Held so tearDown can close the stub server; it stays null if sign-in never ran.
    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    static DentalClaimTransactionDetailActivity openClaim(SegmentedDentalClaimActivity home, String clinic) {
        // The history tab must be selected so the clinic's row is on screen for clickRow to find
        // by its text.
        home.selectTabByTag("history", false);
        AppStart.idle();
        MedicalHrpsTest.clickRow(home.getWindow().getDecorView(), clinic);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        DentalClaimTransactionDetailActivity detail =
                Robolectric.buildActivity(DentalClaimTransactionDetailActivity.class, intent).setup().get();
        // The detail is asked for after a 300 ms pause (DentalViewModel.scheduleClaimDetail).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int i = 0; i < 30; i++) {
            AppStart.idle();
        }
        return detail;
    }

    @Test
    public void billsAndAClaimWithFieldsRemarksAndImages() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        SegmentedDentalClaimActivity home = DentalClaimsTest.open(start);
        home.selectTabByTag("history", false);
        // Bill numbers show only in the bills view; the claims view is restored afterwards because
        // openClaim looks for a claim row.
        home.findViewById(R.id.btn_toggle_bills).performClick();
        AppStart.idle();
        List<String> bills = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        assertTrue(bills.toString(), bills.contains("Q-8001"));
        home.findViewById(R.id.btn_toggle_claims).performClick();

        DentalClaimTransactionDetailActivity detail = openClaim(home, "Pearl Dental");
        View root = detail.getWindow().getDecorView();
        List<String> shown = MedicalClaimsTest.texts(root);
        assertTrue(shown.toString(), shown.contains("R-6001"));
        assertTrue(shown.toString(), shown.contains("Pending Verification"));
        RecyclerView images = detail.findViewById(R.id.rv_image_receipt);
        // A drawable on the first receipt row's image shows the receipt was loaded into the list.
        assertTrue(((ImageView) images.getChildAt(0).findViewById(R.id.iv_receipt)).getDrawable() != null);
        // The remarks text appears only after the remarks control is tapped.
        detail.findViewById(R.id.tv_view_remarks).performClick();
        AppStart.idle();
        assertTrue(MedicalClaimsTest.texts(root).contains("Scaling and polishing"));
    }

    @Test
    public void returnedClaimIsAmendedThenWithdrawnAndAnotherDeleted() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        DentalClaimTransactionDetailActivity returned = openClaim(DentalClaimsTest.open(start), "Molar Care");
        // A returned claim shows its required action and offers amend, which opens the form for a
        // result.
        assertTrue(MedicalClaimsTest.texts(returned.getWindow().getDecorView()).contains("Attach itemised bill"));
        returned.findViewById(R.id.btn_amend).performClick();
        CollapsableDentalClaimActivity form = DentalClaimFormTest.openForm(shadowOf(returned).getNextStartedActivityForResult().intent);
        // Changing the date and submitting the amended claim finishes the form with RESULT_OK.
        DentalClaimFormTest.field(form, 1).getEditText().setText("2026-02-11");
        form.findViewById(R.id.btn_submit).performClick();
        MedicalHrpsTest.idleUntilFinishing(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // After the amend, the same claim reads Pending Verification, which is the state where
        // withdraw is offered; withdraw then asks for a confirm.
        DentalClaimTransactionDetailActivity pending = openClaim(DentalClaimsTest.open(start), "Molar Care");
        assertTrue(MedicalClaimsTest.texts(pending.getWindow().getDecorView()).contains("Pending Verification"));
        pending.findViewById(R.id.btn_withdraw).performClick();
        DentalClaimFormTest.press(DialogInterface.BUTTON_POSITIVE);
        MedicalHrpsTest.idleUntilFinishing(pending);
        assertEquals(ClaimAction.VIEW_HISTORY.getName(), shadowOf(pending).getResultIntent().getStringExtra("submitted_action"));
        // A withdrawn claim comes back under the drafts tab, so the drafts tab is selected before
        // the check.
        SegmentedDentalClaimActivity home = DentalClaimsTest.open(start);
        home.selectTabByTag("drafts", false);
        AppStart.idle();
        assertTrue(MedicalClaimsTest.texts(home.getWindow().getDecorView()).contains("Molar Care"));

        DentalClaimTransactionDetailActivity crown = openClaim(DentalClaimsTest.open(start), "Crown Dental");
        // On this claim's detail the secondary button deletes. After the confirm, the claim is
        // absent from the history of a reopened home.
        crown.getSecondaryButton().performClick();
        DentalClaimFormTest.press(DialogInterface.BUTTON_POSITIVE);
        MedicalHrpsTest.idleUntilFinishing(crown);
        SegmentedDentalClaimActivity after = DentalClaimsTest.open(start);
        after.selectTabByTag("history", false);
        AppStart.idle();
        assertFalse(MedicalClaimsTest.texts(after.getWindow().getDecorView()).contains("Crown Dental"));
    }
}
