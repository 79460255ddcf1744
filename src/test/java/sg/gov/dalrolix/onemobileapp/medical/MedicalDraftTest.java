/*
 * Takes a draft from the claims home into the claim form, edits and saves it, then opens it again
 * and deletes it. openForm builds CollapsableMedicalClaimActivity from an intent and idles so its
 * fields load. The intent from the draft row is kept and used for both the save step and the
 * delete step. Each step is checked through the form's result intent and by reopening the home
 * with MedicalClaimsTest.open and searching its visible text.
 */
package sg.gov.dalrolix.onemobileapp.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** A draft opened from the drafts tab is edited and saved, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MedicalDraftTest {

    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    /**
     * A fixed 50 idles without an early stop, since the fields must be loaded before callers read
     * them.
     */
    private static CollapsableMedicalClaimActivity openForm(Intent intent) {
        CollapsableMedicalClaimActivity form = Robolectric.buildActivity(CollapsableMedicalClaimActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            AppStart.idle();
        }
        return form;
    }

    @Test
    public void draftIsEditedSavedAndDeleted() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        // Clicking the row makes the home start the form; getNextStartedActivity then returns that
        // intent.
        MedicalHrpsTest.clickRow(home.getWindow().getDecorView(), "Raffles Clinic");
        Intent draftIntent = shadowOf(home).getNextStartedActivity();

        CollapsableMedicalClaimActivity form = openForm(draftIntent);
        LinearLayout fields = form.findViewById(R.id.ll_form_fields);
        // Index 2 is the clinic, the same field order the submit test relies on.
        TextInputLayout clinic = (TextInputLayout) fields.getChildAt(2);
        assertEquals("Raffles Clinic", clinic.getEditText().getText().toString());
        clinic.getEditText().setText("Raffles Clinic East");
        // saved without a receipt date
        ((TextInputLayout) fields.getChildAt(1)).getEditText().setText("");
        // A draft save must go through with the date empty, unlike submit, which refused an empty
        // required field.
        form.findViewById(R.id.btn_save_draft).performClick();
        for (int i = 0; i < 50 && !form.isFinishing(); i++) {
            AppStart.idle();
        }
        // VIEW_DRAFT marks a draft save, as distinct from the VIEW_HISTORY a submit returns.
        assertEquals(ClaimAction.VIEW_DRAFT.getName(), shadowOf(form).getResultIntent().getStringExtra("submitted_action"));

        // The renamed clinic appearing on a fresh home shows that the edit was saved.
        assertTrue(MedicalClaimsTest.texts(MedicalClaimsTest.open(start, null).getWindow().getDecorView())
                .contains("Raffles Clinic East"));

        // The same draft intent opens the form a second time, now for deletion.
        CollapsableMedicalClaimActivity again = openForm(draftIntent);
        again.findViewById(R.id.iv_secondary).performClick();
        // The delete button raises a confirmation dialog, and only its positive button goes ahead
        // with the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !again.isFinishing(); i++) {
            AppStart.idle();
        }
        // This result is a plain string rather than a ClaimAction name.
        assertEquals("deleteSuccess", shadowOf(again).getResultIntent().getStringExtra("submitted_action"));

        SegmentedMedicalClaimActivity reopened = MedicalClaimsTest.open(start, null);
        // After the delete, a fresh home no longer lists the renamed draft.
        assertFalse(MedicalClaimsTest.texts(reopened.getWindow().getDecorView()).contains("Raffles Clinic East"));
    }
}
