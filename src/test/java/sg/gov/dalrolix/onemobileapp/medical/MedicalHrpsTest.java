package sg.gov.dalrolix.onemobileapp.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalBillDetailActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.dalrolix.testing.ShadowFileImageDecoder;
import sg.gov.digitalworkplace.R;

/** The medical module for an HRPS user: bills, one bill, a claim's detail, withdraw, delete, amend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowFileImageDecoder.class}, instrumentedPackages = "com.facebook.react.bridge")
public class MedicalHrpsTest {

    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void billsAreListedAndOneBillOpens() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        home.selectTabByTag("history", false);
        home.findViewById(R.id.btn_toggle_bills).performClick();
        AppStart.idle();
        List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        // The medical bill is listed; the dental one (type DE) is not.
        assertTrue(shown.toString(), shown.contains("Polyclinic Queenstown"));
        assertFalse(shown.toString(), shown.contains("Polyclinic Dental"));

        clickRow(home.getWindow().getDecorView(), "Polyclinic Queenstown");
        Intent billIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        MedicalBillDetailActivity bill = Robolectric.buildActivity(MedicalBillDetailActivity.class, billIntent).setup().get();
        AppStart.idle();
        List<String> billTexts = MedicalClaimsTest.texts(bill.getWindow().getDecorView());
        assertTrue(billTexts.toString(), billTexts.contains("Q-7001"));
        assertTrue(billTexts.toString(), billTexts.contains("$40.00"));
        assertTrue(billTexts.toString(), billTexts.contains("01 Feb 2026"));
    }

    /** Opens the history claim that shows this clinic, as a tap on its row does. */
    static MedicalClaimTransactionDetailActivity openClaim(SegmentedMedicalClaimActivity home, String clinic) {
        home.selectTabByTag("history", false);
        AppStart.idle();
        clickRow(home.getWindow().getDecorView(), clinic);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        MedicalClaimTransactionDetailActivity detail =
                Robolectric.buildActivity(MedicalClaimTransactionDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            AppStart.idle();
        }
        return detail;
    }

    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static void idleUntilFinishing(Activity activity) {
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            AppStart.idle();
        }
    }

    @Test
    public void claimOpensWithFieldsRemarksAndReceiptImage() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        MedicalClaimTransactionDetailActivity detail = openClaim(MedicalClaimsTest.open(start, null), "Novena Medical");
        View root = detail.getWindow().getDecorView();
        List<String> shown = MedicalClaimsTest.texts(root);
        assertTrue(shown.toString(), shown.contains("R-5001"));
        assertTrue(shown.toString(), shown.contains("Pending Verification"));

        RecyclerView images = detail.findViewById(R.id.rv_image_receipt);
        // The receipt's thumbnail; a tap on it shows the image full screen.
        assertTrue(((ImageView) images.getChildAt(0).findViewById(R.id.iv_receipt)).getDrawable() != null);
        images.getChildAt(0).performClick();
        Intent full = shadowOf(detail).getNextStartedActivityForResult().intent;
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, full).setup().get();
        assertTrue(((ImageView) viewer.findViewById(R.id.ivImage)).getDrawable() != null);

        detail.findViewById(R.id.tv_view_remarks).performClick();
        AppStart.idle();
        assertTrue(MedicalClaimsTest.texts(root).contains("Clinic visit for fever"));
    }

    @Test
    public void receiptImageStaysWhenTheViewerIsRotated() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        MedicalClaimTransactionDetailActivity detail = openClaim(MedicalClaimsTest.open(start, null), "Novena Medical");
        ((RecyclerView) detail.findViewById(R.id.rv_image_receipt)).getChildAt(0).performClick();
        Intent full = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActivityController<ImageViewerActivity> viewer = Robolectric.buildActivity(ImageViewerActivity.class, full).setup();
        viewer.recreate();
        assertTrue(((ImageView) viewer.get().findViewById(R.id.ivImage)).getDrawable() != null);
    }

    @Test
    public void returnedClaimIsAmendedThenWithdrawnAndAnotherDeleted() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        // Amend: the returned claim opens in the form and is submitted again.
        MedicalClaimTransactionDetailActivity returned = openClaim(MedicalClaimsTest.open(start, null), "Bukit Clinic");
        assertTrue(MedicalClaimsTest.texts(returned.getWindow().getDecorView()).contains("Receipt date unreadable"));
        returned.findViewById(R.id.btn_amend).performClick();
        Intent amendIntent = shadowOf(returned).getNextStartedActivityForResult().intent;
        CollapsableMedicalClaimActivity form = Robolectric.buildActivity(CollapsableMedicalClaimActivity.class, amendIntent).setup().get();
        for (int i = 0; i < 50; i++) {
            AppStart.idle();
        }
        LinearLayout fields = form.findViewById(R.id.ll_form_fields);
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("2026-02-19");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntilFinishing(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Withdraw: the claim, pending again, goes back to the drafts.
        MedicalClaimTransactionDetailActivity pending = openClaim(MedicalClaimsTest.open(start, null), "Bukit Clinic");
        assertTrue(MedicalClaimsTest.texts(pending.getWindow().getDecorView()).contains("Pending Verification"));
        pending.findViewById(R.id.btn_withdraw).performClick();
        confirm();
        idleUntilFinishing(pending);
        assertEquals(ClaimAction.VIEW_HISTORY.getName(), shadowOf(pending).getResultIntent().getStringExtra("submitted_action"));
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        home.selectTabByTag("drafts", false);
        AppStart.idle();
        assertTrue(MedicalClaimsTest.texts(home.getWindow().getDecorView()).contains("Bukit Clinic"));

        // Delete: a claim returned by the certifying officer is removed.
        MedicalClaimTransactionDetailActivity kallang = openClaim(MedicalClaimsTest.open(start, null), "Kallang Clinic");
        kallang.getSecondaryButton().performClick();
        confirm();
        idleUntilFinishing(kallang);
        SegmentedMedicalClaimActivity after = MedicalClaimsTest.open(start, null);
        after.selectTabByTag("history", false);
        AppStart.idle();
        assertFalse(MedicalClaimsTest.texts(after.getWindow().getDecorView()).contains("Kallang Clinic"));
    }
}
