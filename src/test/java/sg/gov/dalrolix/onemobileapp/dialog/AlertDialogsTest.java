/*
 * Tests the AlertDialogs helper: a dialog shown on a started screen must carry its message and
 * report its request code and tag back through the callback when OK is tapped. A dialog left open
 * on a destroyed screen must not stop the next screen from showing its own.
 */
package sg.gov.dalrolix.onemobileapp.dialog;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sg.gov.digitalworkplace.R;

/** A dialog shown on a resumed screen carries its message, and OK reports the request code and tag back. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogsTest {

    @Test
    public void showsMessageAndCallsBackWithRequestCodeAndTag() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The AlertDialog built later is created in this activity's context, so the app theme is
        // set before showWhenResumed is called.
        activity.setTheme(R.style.AppTheme);
        // A one-element array lets the anonymous callback store a result that the test reads
        // afterwards, since captured locals must be effectively final.
        String[] got = new String[1];
        // Request code 7 and tag "deleteDraft" go in here. The positive callback must hand back
        // exactly these two values.
        AlertDialogs.showWhenResumed(activity, 7, "deleteDraft", "Delete", "Delete this draft?", R.string.ok, -1, false,
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onPositiveClick(int requestCode, String tag) {
                        got[0] = requestCode + ":" + tag;
                    }

                    @Override
                    public void onNegativeClick(int requestCode, String tag) {
                        got[0] = "negative";
                    }
                });

        // getLatestDialog returns the dialog most recently shown under Robolectric, which is the
        // one showWhenResumed just built.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this draft?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the click, so the callback has run before
        // the assertion whatever thread hop the helper makes.
        ShadowLooper.idleMainLooper();
        // The callback joins the values as requestCode + ":" + tag, so 7 and "deleteDraft" give
        // "7:deleteDraft".
        assertEquals("7:deleteDraft", got[0]);
    }

    @Test
    public void screenClosedUnderItsDialogLetsTheNextScreenShowOne() {
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        first.get().setTheme(R.style.AppTheme);
        // An empty tag and a null callback: this dialog only shows a message and is never
        // answered.
        AlertDialogs.showWhenResumed(first.get(), 1, "", null, "Saved", R.string.ok, -1, false, null);
        // The screen is torn down while its dialog is still showing and unanswered.
        first.pause().stop().destroy();

        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        next.setTheme(R.style.AppTheme);
        AlertDialogs.showWhenResumed(next, 2, "", null, "Submitted", R.string.ok, -1, false, null);

        // The latest dialog must be the second screen's dialog ("Submitted"). The first screen's
        // dialog must not hold it back.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Submitted", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With a null callback, tapping OK must still close the dialog without failing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
