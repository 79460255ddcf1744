/*
 * Exercises the claim form built from the stub server's screen configuration. One helper opens
 * DynamicFormActivity and waits for its loading overlay to go. Another picks a claim type and
 * category. A third answers the receipt screen with a photo, number, amount and date without
 * running that screen. Submits are checked on the stub server through StaffClaimRoutes, where this
 * user starts with two claims: a count of 3 marks a new claim, while a refusal shows a dialog and
 * leaves the count at 2.
 */
package sg.gov.dalrolix.onemobileapp.staffclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.activities.otherclaims.AttachReceiptActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.DynamicFormActivity;
import sg.gov.dalrolix.stubserver.StaffClaimRoutes;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Staff claims job 3: a claim made through the form the server's configuration defines (screen "staffclaims"). */
@RunWith(RobolectricTestRunner.class)
public class StaffClaimFormTest {
    /**
     * Signed in by this class and also by ReceiptPhotoTest.
     */
    static final String USER = "officer@example.gov";
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    /**
     * Builds the activity and runs it through setup, then idles while the clOverlayRoot overlay is
     * visible, at most 1000 rounds. This lets the form's rows exist before the caller touches
     * them.
     */
    static DynamicFormActivity open(AppStart start, Intent intent) {
        DynamicFormActivity activity = Robolectric.buildActivity(DynamicFormActivity.class, intent).setup().get();
        for (int i = 0; i < 1000 && activity.findViewById(R.id.clOverlayRoot).getVisibility() == View.VISIBLE; i++) {
            AppStart.idle();
        }
        return activity;
    }

    /** Picks the claim type, then the sub-category of that name in the picker. */
    static void choose(DynamicFormActivity activity, int claimType, String category) {
        ((LinearLayout) activity.findViewById(R.id.llClaimTypes)).getChildAt(claimType).performClick();
        // Opens the category picker. Its RecyclerView has no children until it is measured and
        // laid out, hence the explicit layout before the rows are read.
        activity.findViewById(R.id.tSelectCategory).performClick();
        RecyclerView list = activity.findViewById(R.id.rvCategory);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Each row is a RadioButton. The first whose text equals category is clicked; if none
        // matches, the test fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton row = (RadioButton) list.getChildAt(i);
            if (row.getText().toString().equals(category)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no category " + category);
    }

    /** The receipt screen answers the form with one photo, its number, amount and date. */
    static void attachReceipt(DynamicFormActivity activity, String number, String amount) throws Exception {
        // Drains earlier started intents so the one read after the click belongs to the receipt
        // screen.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what was started before
        }
        AppStart.idle();
        activity.findViewById(R.id.tAttachReceipt).performClick();
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttachReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        // A 4 by 4 JPEG in the cache directory puts a real file behind the one URI the form
        // receives.
        File photo = new File(activity.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo).toString());
        // Delivers the answer to the form as if the receipt screen had finished with RESULT_OK.
        // The date is fixed, and the amount is passed exactly as given, even when empty.
        shadowOf(activity).receiveResult(receipt, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageUris", uris)
                .putExtra("receiptNumber", number).putExtra("receiptAmount", amount)
                .putExtra("receiptDate", "2026-12-01T00:00:00"));
    }

    /**
     * Waits until the stub server holds count claims for USER, at most 1000 rounds. It then idles
     * 20 more rounds so the form's work after the send, such as starting the submitted screen,
     * completes before the caller reads it.
     */
    static void idleUntilSent(StaffClaimRoutes routes, int count) {
        for (int i = 0; i < 1000 && routes.claimsOf(USER).size() < count; i++) {
            AppStart.idle();
        }
        for (int i = 0; i < 20; i++) {
            AppStart.idle();
        }
    }

    @Test
    public void submitsClaimWithReceipt() throws Exception {
        start = AppStart.signIn(USER, "secret");
        DynamicFormActivity activity = open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        choose(activity, 0, "Examination fee");
        assertEquals("Examination fee", ((TextView) activity.findViewById(R.id.tCategory)).getText().toString());
        attachReceipt(activity, "R-77", "120.00");
        // The reason (7th row, value id 14) reads plain words.
        assertEquals("Reason", ((TextView) activity.findViewById(14)).getText().toString());
        // GST inclusive is the 8th row: value id 16, its "Yes" button 16 + 1001; 5002 is the submit button.
        ((RadioButton) activity.findViewById(16 + 1001)).setChecked(true);
        activity.findViewById(5002).performClick();

        StaffClaimRoutes routes = start.server.routes(StaffClaimRoutes.class);
        // 3 is the two claims this user starts with plus this submit.
        idleUntilSent(routes, 3);
        List<JsonObject> claims = routes.claimsOf(USER);
        // The test reads the last stored claim as the one just sent.
        JsonObject claim = claims.get(claims.size() - 1);
        assertEquals("Submitted", claim.get("status").getAsString());
        // The server receives the configured sub-category code for Examination fee, and the Yes
        // choice as the string true.
        assertEquals("PMF02", claim.get("claimsubcategorycode").getAsString());
        assertEquals("R-77", claim.get("receiptnumber").getAsString());
        assertEquals("true", claim.get("gstinclusive").getAsString());
        // One image id for the one photo that attachReceipt passed.
        assertEquals(1, claim.getAsJsonArray("imageid").size());
        Intent submitted = shadowOf(activity).getNextStartedActivity();
        assertEquals("sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity", submitted.getComponent().getClassName());

        // job 6: the submitted screen's answer (the user's next action) goes back to the form's opener
        shadowOf(activity).receiveResult(submitted, Activity.RESULT_OK, new Intent().putExtra("submitted_action", "VIEW_HISTORY"));
        // The form finishes on that answer and copies submitted_action into its own result for its
        // opener.
        assertTrue(activity.isFinishing());
        assertEquals("VIEW_HISTORY", shadowOf(activity).getResultIntent().getStringExtra("submitted_action"));
    }

    /** 91.1 typed into the form reaches the receipt screen's amount step as 91.10 and is submitted as 91.1. */
    @Test
    public void typedAmountKeepsItsValueThroughTheReceiptScreen() throws Exception {
        start = AppStart.signIn(USER, "secret");
        DynamicFormActivity activity = open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        choose(activity, 0, "Examination fee");
        // The receipt is attached with an empty amount, so the value comes only from the form's
        // own amount input.
        attachReceipt(activity, "R-91", "");
        // receipt amount is the 6th row: value id 12, its input 112
        ((EditText) activity.findViewById(112)).setText("91.1");
        // Idles before the receipt screen is opened again, so the intent built on the click
        // carries the typed amount.
        AppStart.idle();
        activity.findViewById(R.id.tAttachReceipt).performClick();
        Intent receiptIntent = shadowOf(activity).getNextStartedActivity();
        // Unlike attachReceipt, this runs the real receipt screen from the form's intent, to show
        // what amount it received.
        AttachReceiptActivity receipt = Robolectric.buildActivity(AttachReceiptActivity.class, receiptIntent).setup().get();
        receipt.findViewById(R.id.ivRightArrow).performClick();
        // The 91.1 typed in the form appears with two decimals on the amount step.
        assertEquals("91.10", ((EditText) receipt.findViewById(R.id.eReceiptField)).getText().toString());
        AppStart.idle();
        receipt.findViewById(R.id.tDone).performClick();
        // The real screen's result intent goes back to the form in place of a hand-built one.
        shadowOf(activity).receiveResult(receiptIntent, Activity.RESULT_OK, shadowOf(receipt).getResultIntent());
        ((RadioButton) activity.findViewById(16 + 1001)).setChecked(true);
        activity.findViewById(5002).performClick();

        StaffClaimRoutes routes = start.server.routes(StaffClaimRoutes.class);
        idleUntilSent(routes, 3);
        List<JsonObject> claims = routes.claimsOf(USER);
        // The server gets 91.1, not the 91.10 shown on the receipt screen.
        assertEquals("91.1", claims.get(claims.size() - 1).get("receiptamount").getAsString());
    }

    @Test
    public void missingMandatoryFieldIsRefused() throws Exception {
        start = AppStart.signIn(USER, "secret");
        DynamicFormActivity activity = open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        ((LinearLayout) activity.findViewById(R.id.llClaimTypes)).getChildAt(1).performClick();
        // Claim type 1 is picked with no category before the submit.
        activity.findViewById(5002).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Category is required.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppStart.idle();
        // Still the two starting claims, so nothing was sent.
        assertEquals(2, start.server.routes(StaffClaimRoutes.class).claimsOf(USER).size());
    }

    /** A claim type configured without sub-categories opens no picker, and the form stays open. */
    @Test
    public void claimTypeWithoutSubCategoriesOpensNoPicker() throws Exception {
        start = AppStart.signIn(USER, "secret");
        DynamicFormActivity activity = open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        ((LinearLayout) activity.findViewById(R.id.llClaimTypes)).getChildAt(2).performClick();
        // Claim type 2 has no sub-categories in this configuration, so the click adds no fragment
        // to flCategory.
        activity.findViewById(R.id.tSelectCategory).performClick();
        AppStart.idle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.flCategory));
        assertFalse(activity.isFinishing());
    }

}
