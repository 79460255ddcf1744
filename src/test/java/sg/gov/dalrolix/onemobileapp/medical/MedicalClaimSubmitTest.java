/*
 * Drives a new medical claim from a receipt photo through the claims home, the attach-receipt
 * screen and the claim form under Robolectric. The first test has the home's submit fragment start
 * the attach-receipt screen and hands its result back by hand through the activity shadow. It then
 * builds the claim form from the intent the home starts next, checks that validation blocks an
 * empty field, and submits. Finally it reopens the home to see the new balance and history. The
 * second test builds the attach-receipt screen itself and checks that a typed receipt number
 * survives stepping between fields.
 */
package sg.gov.dalrolix.onemobileapp.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.AttachReceiptActivityv2;
import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalClaimFormMainFragment;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** A new medical claim from a receipt photo: the form refuses an empty mandatory field, then submits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MedicalClaimSubmitTest {

    /**
     * JUnit makes a fresh instance per test, so this stays null if signIn throws and tearDown then
     * has no server to close.
     */
    private AppStart start;

    @After
    public void tearDown() {
        // Skips closing when the test failed before signIn returned.
        if (start != null) {
            start.server.close();
        }
    }

    @Test
    public void newClaimFromReceiptPhotoIsRefusedWhileMandatoryFieldEmptyThenSubmitted() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        // The photo lives in the home activity's cache directory so Uri.fromFile gives a file URI
        // that can travel in intent extras.
        File photo = new File(home.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file only needs some content; nothing in this test reads these bytes back.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }

        // The submit tab sends the picked photo to the attach-receipt screen (143)...
        MedicalClaimFormMainFragment submitTab = null;
        // Keeps the last matching fragment; if none is attached, submitTab stays null and the call
        // below throws NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedicalClaimFormMainFragment) {
                submitTab = (MedicalClaimFormMainFragment) f;
            }
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo).toString());
        // The shadow records this start for a result instead of running the attach-receipt
        // activity, so the test reads the intent and answers it itself.
        submitTab.openAttachReceiptActivity(true, 143, uris);
        ShadowActivity shadowHome = shadowOf(home);
        // getNextStartedActivityForResult consumes the recorded start, so the next call returns
        // only what the home starts after receiving the result.
        Intent attach = shadowHome.getNextStartedActivityForResult().intent;
        // ...which returns the photo and the receipt number; the home opens the claim form (155).
        shadowHome.receiveResult(attach, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageUris", uris).putExtra("receiptNumber", "R-77"));
        // This start happens only in response to the hand-made OK result, so it shows the home
        // opens the claim form when a receipt comes back.
        Intent formIntent = shadowHome.getNextStartedActivityForResult().intent;
        assertEquals(CollapsableMedicalClaimActivity.class.getName(), formIntent.getComponent().getClassName());

        // setup runs the form through its lifecycle to visible, and the 50 idle calls give its
        // queued loading time to finish before the fields are read.
        CollapsableMedicalClaimActivity form = Robolectric.buildActivity(CollapsableMedicalClaimActivity.class, formIntent).setup().get();
        for (int i = 0; i < 50; i++) {
            AppStart.idle();
        }
        LinearLayout fields = form.findViewById(R.id.ll_form_fields);
        // The indices used below depend on this order of five rows: 0 receipt number, 1 date, 2
        // clinic, 4 amount.
        assertEquals(5, fields.getChildCount());
        TextInputLayout receiptNo = (TextInputLayout) fields.getChildAt(0);
        // The receipt number returned by the attach screen was carried through the form intent and
        // prefilled.
        assertEquals("R-77", receiptNo.getEditText().getText().toString());
        receiptNo.getEditText().setText("R-77");
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("2026-04-01");
        ((TextInputLayout) fields.getChildAt(4)).getEditText().setText("52.00");

        // The clinic field is still empty here, so this first submit must be refused.
        form.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 20; i++) {
            AppStart.idle();
        }
        TextInputLayout clinic = (TextInputLayout) fields.getChildAt(2);
        // Refusal shows as an error on the clinic field while the activity stays open.
        assertNotNull("empty mandatory clinic is marked", clinic.getError());
        assertTrue(!form.isFinishing());

        clinic.getEditText().setText("Orchard Clinic");
        form.findViewById(R.id.btn_submit).performClick();
        // Stops idling as soon as the form finishes, with at most 50 rounds.
        for (int i = 0; i < 50 && !form.isFinishing(); i++) {
            AppStart.idle();
        }
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The result names VIEW_HISTORY, which separates a submit from a draft save.
        assertEquals(ClaimAction.VIEW_HISTORY.getName(), shadowOf(form).getResultIntent().getStringExtra("submitted_action"));

        // The submitted claim adds to the year's utilised amount (45.50 + 52.00) and is what the history lists next.
        SegmentedMedicalClaimActivity again = MedicalClaimsTest.open(start, null);
        // A new home instance is needed because the balance is read on open; the match is on the
        // exact formatted TextView text.
        assertTrue(MedicalClaimsTest.texts(again.getWindow().getDecorView()).contains("$97.50"));
        again.selectTabByTag("history", false);
        AppStart.idle();
        List<String> history = MedicalClaimsTest.texts(again.getWindow().getDecorView());
        // Passing the whole list as the message prints every visible text when the check fails.
        assertTrue(history.toString(), history.contains("Orchard Clinic") && history.contains("Receipt amount: $52.00"));
        // Its detail shows the amount typed and a status the detail knows, with no withdraw.
        List<String> detail = MedicalClaimsTest.texts(MedicalHrpsTest.openClaim(again, "Orchard Clinic").getWindow().getDecorView());
        // The detail is opened through the history row whose text is the clinic just typed.
        assertTrue(detail.toString(), detail.contains("$52.00") && detail.contains("Pending")
                && !detail.contains("Unknown") && !detail.contains("Withdraw"));
    }

    /** The receipt number typed on the attach-receipt screen comes back after stepping to the next field and back. */
    @Test
    public void receiptNumberIsKeptWhenSteppingThroughTheReceiptFields() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        // Every matching fragment is asked to start the attach screen with an empty photo list;
        // only the first recorded start is read below.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedicalClaimFormMainFragment) {
                ((MedicalClaimFormMainFragment) f).openAttachReceiptActivity(true, 143, new ArrayList<>());
            }
        }
        Intent attach = shadowOf(home).getNextStartedActivityForResult().intent;
        // Built from the recorded intent so the screen runs with the extras the fragment put on
        // it.
        AttachReceiptActivityv2 receipt = Robolectric.buildActivity(AttachReceiptActivityv2.class, attach).setup().get();
        EditText field = receipt.findViewById(R.id.eReceiptField);
        field.setText("R-88");
        // Moving right and then left leaves the receipt field and returns to it; the typed text
        // must survive that round trip.
        receipt.findViewById(R.id.ivRightArrow).performClick();
        AppStart.idle();
        receipt.findViewById(R.id.ivLeftArrow).performClick();
        AppStart.idle();
        // The checks follow the click directly, so finishing and setting the result must happen
        // during the click itself.
        receipt.findViewById(R.id.tDone).performClick();
        assertTrue(receipt.isFinishing());
        assertEquals("R-88", shadowOf(receipt).getResultIntent().getStringExtra("receiptNumber"));
    }
}
