/*
 * Works the dental claim form the way a user would. The form is opened from an intent that the
 * home screen or a detail screen started, its fields are addressed by position, and its submit,
 * save-draft and delete controls are clicked. Each action waits until the form activity finishes,
 * then reads the submitted_action extra from its result and reopens the home screen to see what
 * the lists show now. The helpers openForm, field and press are package-level so the other dental
 * tests can reuse them. The stub server from sign-in is closed after each test.
 */
package sg.gov.dalrolix.onemobileapp.dental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import sg.gov.dalrolix.onemobileapp.dental.activity.CollapsableDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalClaimFormMainFragment;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.medical.MedicalHrpsTest;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** Dental claims through the form for an HR kiosk user: a new claim from a photo, and a draft's life. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class DentalClaimFormTest {

    /**
     * Held in a field so tearDown can close its server; it stays null if a test fails before
     * signing in.
     */
    private AppStart start;

    @After
    public void tearDown() {
        // The null guard keeps tearDown from throwing and hiding the test's own failure when
        // sign-in never ran.
        if (start != null) {
            start.server.close();
        }
    }

    static CollapsableDentalClaimActivity openForm(Intent intent) {
        // Builds and sets up the form from the given intent, then runs 50 rounds of AppStart.idle
        // so that loading started during setup has finished before fields are read.
        CollapsableDentalClaimActivity form = Robolectric.buildActivity(CollapsableDentalClaimActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            AppStart.idle();
        }
        return form;
    }

    static TextInputLayout field(Activity form, int index) {
        // Fields are the children of ll_form_fields in display order. As the tests use them, 0
        // holds the receipt number, 1 the date, 2 the clinic and 3 the amount; the cast fails if a
        // child is not a TextInputLayout.
        return (TextInputLayout) ((LinearLayout) form.findViewById(R.id.ll_form_fields)).getChildAt(index);
    }

    /**
     * Clicks the given button, such as DialogInterface.BUTTON_POSITIVE, on the most recently shown
     * dialog, which must be an AlertDialog.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void newClaimFromReceiptPhotoIsRefusedWhileMandatoryFieldEmptyThenSubmitted() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedDentalClaimActivity home = DentalClaimsTest.open(start);
        File photo = new File(home.getCacheDir(), "receipt.jpg");
        // A few bytes are written so the receipt file exists and is not empty when its URI is
        // passed on.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        DentalClaimFormMainFragment submitTab = null;
        // Looks through the home's fragments for the submit tab. If there are several, the last
        // one wins; if there are none, the call below throws on null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DentalClaimFormMainFragment) {
                submitTab = (DentalClaimFormMainFragment) f;
            }
        }
        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo).toString());
        // launchAttachReceipt starts the attach screen for a result. That intent is taken from the
        // shadow and answered with the same URIs and a receipt number, and the home then starts
        // the form for a result, whose intent is opened next.
        submitTab.launchAttachReceipt(true, 143, uris);
        ShadowActivity shadowHome = shadowOf(home);
        Intent attach = shadowHome.getNextStartedActivityForResult().intent;
        shadowHome.receiveResult(attach, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageUris", uris).putExtra("receiptNumber", "D-77"));
        CollapsableDentalClaimActivity form = openForm(shadowHome.getNextStartedActivityForResult().intent);

        // The receipt number from the attach result arrives prefilled in the first field.
        assertEquals("D-77", field(form, 0).getEditText().getText().toString());
        field(form, 1).getEditText().setText("2026-04-02");
        field(form, 3).getEditText().setText("99.00");
        // Submitting with the clinic empty marks that field with an error and keeps the form open.
        form.findViewById(R.id.btn_submit).performClick();
        AppStart.idle();
        assertNotNull("empty mandatory clinic is marked", field(form, 2).getError());
        assertFalse(form.isFinishing());

        field(form, 2).getEditText().setText("Canine Clinic");
        form.findViewById(R.id.btn_submit).performClick();
        // Once the clinic is filled, submit goes through and the result asks the caller to show
        // history.
        MedicalHrpsTest.idleUntilFinishing(form);
        assertEquals(ClaimAction.VIEW_HISTORY.getName(), shadowOf(form).getResultIntent().getStringExtra("submitted_action"));
        // The texts are gathered from the whole decor view of a freshly opened home, so the check
        // does not depend on where the claim sits in the list.
        java.util.List<String> home2 = MedicalClaimsTest.texts(DentalClaimsTest.open(start).getWindow().getDecorView());
        assertTrue(home2.toString(), home2.contains("Canine Clinic") && home2.contains("$219.00"));
    }

    @Test
    public void draftIsEditedChangesDiscardedThenSavedAndDeleted() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        SegmentedDentalClaimActivity home = DentalClaimsTest.open(start);
        MedicalHrpsTest.clickRow(home.getWindow().getDecorView(), "Smile Dental");
        // Tapping a draft row uses a plain startActivity, not one for a result, and the same
        // intent is reused for all three openings below.
        Intent draftIntent = shadowOf(home).getNextStartedActivity();

        // Discard: back with a change asks first, and discarding keeps the server's draft.
        CollapsableDentalClaimActivity form = openForm(draftIntent);
        assertEquals("Smile Dental", field(form, 2).getEditText().getText().toString());
        field(form, 2).getEditText().setText("Smile Dental Plus");
        // Back with an unsaved change shows a confirm dialog instead of finishing; its positive
        // button discards and closes the form.
        form.onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(discard.isShowing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertTrue(form.isFinishing());

        // Save: the edited draft is what the drafts list shows next.
        CollapsableDentalClaimActivity edit = openForm(draftIntent);
        field(edit, 2).getEditText().setText("Smile Dental East");
        // Saving a draft finishes with VIEW_DRAFT. The list then shows the saved text and not the
        // discarded one, which proves the discard never reached the server.
        edit.findViewById(R.id.btn_save_draft).performClick();
        MedicalHrpsTest.idleUntilFinishing(edit);
        assertEquals(ClaimAction.VIEW_DRAFT.getName(), shadowOf(edit).getResultIntent().getStringExtra("submitted_action"));
        java.util.List<String> shown = MedicalClaimsTest.texts(DentalClaimsTest.open(start).getWindow().getDecorView());
        assertTrue(shown.contains("Smile Dental East"));
        assertFalse(shown.contains("Smile Dental Plus"));

        // Delete.
        CollapsableDentalClaimActivity again = openForm(draftIntent);
        // On a draft the iv_secondary control deletes; after the confirm, the result action is
        // deleteSuccess and the clinic is gone from the home lists.
        again.findViewById(R.id.iv_secondary).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        MedicalHrpsTest.idleUntilFinishing(again);
        assertEquals("deleteSuccess", shadowOf(again).getResultIntent().getStringExtra("submitted_action"));
        assertFalse(MedicalClaimsTest.texts(DentalClaimsTest.open(start).getWindow().getDecorView()).contains("Smile Dental East"));
    }
}
