/*
 * Covers drafts of staff claims against the stub server. A draft is saved from the dynamic form,
 * then found in the claims list of the transactions hub and reopened from there as a new form.
 * This user's stub data already holds two claims, so the count checked after each step shows
 * whether a draft was added, updated in place or removed. Helpers from StaffClaimFormTest and
 * TransactionsHubTest open the form, pick the category, answer the receipt screen and read the
 * list.
 */
package sg.gov.dalrolix.onemobileapp.staffclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.activities.TransactionActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.DynamicFormActivity;
import sg.gov.dalrolix.stubserver.StaffClaimRoutes;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Staff claims job 4: a draft saved from the form is reopened from the list, changed and submitted; a draft is deleted. */
@RunWith(RobolectricTestRunner.class)
public class StaffClaimDraftTest {
    /**
     * The hub test's user, so the claim list reached here is the same one that test checks.
     */
    private static final String USER = TransactionsHubTest.USER;
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    /**
     * Short form used by most tests: claim type 1 with category Books.
     */
    private void saveDraft(String receiptNumber) throws Exception {
        saveDraft(1, "Books", receiptNumber);
    }

    /** Saves a draft of this claim type's category, with a receipt of this number unless null, answering nothing else. */
    private void saveDraft(int type, String category, String receiptNumber) throws Exception {
        DynamicFormActivity form = StaffClaimFormTest.open(start, start.handOver("staffclaims").navigateWithPersona("staffclaims", "staffclaims", 1, "", "", null));
        StaffClaimFormTest.choose(form, type, category);
        if (receiptNumber != null) {
            StaffClaimFormTest.attachReceipt(form, receiptNumber, "30.00");
        }
        // Clicking view 5001 stores the form as a draft, as the Draft status checked afterwards
        // shows. The loop idles until the form finishes and stops after 1000 rounds, so it never
        // hangs and the callers' assertions decide.
        form.findViewById(5001).performClick();
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            AppStart.idle();
        }
    }

    /** Opens the draft with this receipt number from the Draft tab of the list. */
    private DynamicFormActivity openDraft(TransactionActivity hub, String receiptNumber) {
        Fragment claims = TransactionsHubTest.choose(hub, 1);
        // Draft appears among the tabs once a draft exists. TransactionsHubTest sees only All,
        // Rejected and Paid for this user before any draft is saved.
        assertEquals(List.of("All", "Draft", "Rejected", "Paid"), TransactionsHubTest.tabs(claims));
        // Drained so that the intent read after the row click belongs to that click.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // what was started before
        }
        TransactionsHubTest.row(TransactionsHubTest.shownList(claims), receiptNumber).performClick();
        Intent draft = shadowOf(hub).getNextStartedActivity();
        // The row click has to hand the form origin 1; any other value fails here.
        assertEquals(1, draft.getIntExtra("origin", 0));
        DynamicFormActivity form = StaffClaimFormTest.open(start, draft);
        // The draft's fields fill in after the form opens. This polls until the receipt number
        // input is no longer empty, giving up after 300 rounds.
        for (int i = 0; i < 300 && ((EditText) form.findViewById(110)).getText().length() == 0; i++) {
            AppStart.idle();
        }
        return form;
    }

    /**
     * Linear search of the stub server's stored claims for this user by receipt number. It returns
     * null when none matches, which the tests use to detect a deleted or renumbered claim.
     */
    private JsonObject claim(String receiptNumber) {
        for (JsonObject claim : start.server.routes(StaffClaimRoutes.class).claimsOf(USER)) {
            if (claim.get("receiptnumber").getAsString().equals(receiptNumber)) {
                return claim;
            }
        }
        return null;
    }

    @Test
    public void reopensChangesAndSubmitsDraft() throws Exception {
        start = AppStart.signIn(USER, "secret");
        saveDraft("D-1");
        // Saving alone already stores the claim on the server, with status Draft.
        assertEquals("Draft", claim("D-1").get("status").getAsString());

        DynamicFormActivity form = openDraft(TransactionsHubTest.openHub(start), "D-1");
        // receipt number is the 5th row: value id 10, its input 110; 5002 is the submit button
        EditText number = form.findViewById(110);
        assertEquals("D-1", number.getText().toString());
        number.setText("D-2");
        // the draft's receipt image (row 3, value id 6) is loaded before the submit
        for (int i = 0; i < 300 && ((TextView) form.findViewById(6)).getText().length() == 0; i++) {
            AppStart.idle();
        }
        // The submit renumbers the claim to D-2, so the poll waits for a claim under that number
        // to appear.
        form.findViewById(5002).performClick();
        for (int i = 0; i < 1000 && claim("D-2") == null; i++) {
            AppStart.idle();
        }
        assertEquals("Submitted", claim("D-2").get("status").getAsString());
        // Two claims existed before, plus the one draft. A count of 3 means the submit updated the
        // draft instead of adding another claim.
        assertEquals(3, start.server.routes(StaffClaimRoutes.class).claimsOf(USER).size());
    }

    @Test
    public void listsDraftSavedWithoutReceiptFirstAndEveryClaim() throws Exception {
        start = AppStart.signIn(USER, "secret");
        // Saved without a receipt, so the draft has no receipt number for row() to find.
        saveDraft(null);
        TransactionActivity hub = TransactionsHubTest.openHub(start);
        Fragment claims = TransactionsHubTest.choose(hub, 1);
        assertEquals(List.of("All", "Draft", "Rejected", "Paid"), TransactionsHubTest.tabs(claims));

        RecyclerView list = TransactionsHubTest.shownList(claims);
        // Without a receipt number the draft is checked by position. The first child's date view
        // reads Draft and the second child's status reads DRAFT, ahead of the seeded claims.
        assertEquals("Draft", ((TextView) list.getChildAt(0).findViewById(R.id.tDate)).getText().toString());
        assertEquals("DRAFT", ((TextView) list.getChildAt(1).findViewById(R.id.tStatus)).getText().toString());
        // row() throws when a number is missing, so these two calls alone assert that both seeded
        // claims are still listed.
        TransactionsHubTest.row(list, "R-1001");
        TransactionsHubTest.row(list, "R-2002");

        // The undated draft reopens without a date (row 4, value id 8) and is saved again without one.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // what was started before
        }
        // Child 1, the row whose status reads DRAFT, opens the draft.
        list.getChildAt(1).performClick();
        DynamicFormActivity form = StaffClaimFormTest.open(start, shadowOf(hub).getNextStartedActivity());
        assertEquals("Books", ((TextView) form.findViewById(R.id.tCategory)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(8)).getText().toString());
        form.findViewById(5001).performClick();
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            AppStart.idle();
        }
        List<JsonObject> saved = start.server.routes(StaffClaimRoutes.class).claimsOf(USER);
        // Saving the reopened draft must leave three claims (two seeded plus this one), so it
        // replaces the draft in place. No stored claim may contain 2099. The claims' text becomes
        // the failure message.
        assertTrue(saved.toString(), form.isFinishing() && saved.size() == 3 && !saved.toString().contains("2099"));
    }

    @Test
    public void deletesDraft() throws Exception {
        start = AppStart.signIn(USER, "secret");
        saveDraft("D-3");
        DynamicFormActivity form = openDraft(TransactionsHubTest.openHub(start), "D-3");
        AppStart.idle();
        form.findViewById(R.id.tDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            AppStart.idle();
        }
        // claim() returns null once the stub server no longer holds D-3.
        assertTrue(claim("D-3") == null);
        // Back to the two claims the user had before the draft.
        assertEquals(2, start.server.routes(StaffClaimRoutes.class).claimsOf(USER).size());
    }

    /** A draft saved without a GST answer reopens from the list with neither choice ticked, and Submit refuses it. */
    @Test
    public void draftWithoutGstAnswerReopensUnanswered() throws Exception {
        start = AppStart.signIn(USER, "secret");
        saveDraft(0, "Examination fee", "G-1");
        // With no GST choice made, the server stores gstinclusive as an empty string.
        assertEquals("", claim("G-1").get("gstinclusive").getAsString());

        DynamicFormActivity draft = openDraft(TransactionsHubTest.openHub(start), "G-1");
        // the draft's receipt image (row 3, value id 6) is loaded before the submit
        for (int i = 0; i < 300 && ((TextView) draft.findViewById(6)).getText().length() == 0; i++) {
            AppStart.idle();
        }
        assertEquals("G-1", ((EditText) draft.findViewById(110)).getText().toString());
        // Ids 16 + 1001 and 16 + 1002 are the two choices of value row 16, and neither may be
        // checked after reopening.
        assertFalse(((RadioButton) draft.findViewById(16 + 1001)).isChecked());
        assertFalse(((RadioButton) draft.findViewById(16 + 1002)).isChecked());
        draft.findViewById(5002).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GST inclusive is required.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppStart.idle();
        // The refusal sends nothing, so the stored claim keeps status Draft.
        assertEquals("Draft", claim("G-1").get("status").getAsString());
    }
}
