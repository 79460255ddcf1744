/*
 * Robolectric tests that sign in against the stub server, open the appreciation form, pick a
 * colleague and send points, then check the dialog text and the server's own records. open waits
 * for the form's loading overlay to go, pickColleague feeds a canned picker result back, and send
 * fills the fields, triggers the action and waits for a dialog. The tests call them in that order.
 * Each test keeps its AppStart in start so that tearDown can close that test's server.
 */
package sg.gov.dalrolix.onemobileapp.peerbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sg.gov.dalrolix.onemobileapp.activities.peerbonus.PeerBonusFormActivity;
import sg.gov.dalrolix.stubserver.PeerBonusRoutes;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Peer appreciation job 1: give an appreciation from the form opened by the screen name "peerbonus". */
@RunWith(RobolectricTestRunner.class)
public class PeerBonusFormTest {
    private AppStart start;

    @After
    public void tearDown() {
        // Runs after every test and needs start to have been set by the test, or it throws
        // NullPointerException.
        start.server.close();
    }

    static PeerBonusFormActivity open(AppStart start) throws Exception {
        // The intent comes from the app's own navigation call rather than being built by hand, so
        // the form gets the extras it would get in use.
        Intent intent = start.handOver("peerbonus").navigateWithPersona("peerbonus", "peerbonus", 1, "", "", null);
        // setup() takes the activity through create, start and resume before it is returned.
        PeerBonusFormActivity activity = Robolectric.buildActivity(PeerBonusFormActivity.class, intent).setup().get();
        // Idles while clOverlayRoot is visible. The cap of 1000 rounds means a stuck overlay still
        // returns the activity, so the assertions fail instead of the test hanging.
        for (int i = 0; i < 1000 && activity.findViewById(R.id.clOverlayRoot).getVisibility() == View.VISIBLE; i++) {
            AppStart.idle();
        }
        return activity;
    }

    /** The colleague picker answers the form (request code 130) with the chosen colleague. */
    static void pickColleague(PeerBonusFormActivity activity) {
        // These extras make up the picker's result, and the form shows the first and last names
        // joined in tColleague, as the first test checks.
        Intent chosen = new Intent().putExtra("first_name", "Alice").putExtra("last_name", "Tan")
                .putExtra("enc_per_no", "enc-1001").putExtra("job_title", "Analyst")
                .putExtra("department", "Finance").putExtra("email", "alice.tan@example.gov");
        // Lets pending work finish first, so the click lands on a settled form.
        AppStart.idle();
        activity.findViewById(R.id.tSelectColleague).performClick();
        // Robolectric records the intent the click starts instead of launching it. receiveResult
        // then hands chosen back as the result for that intent, as a real picker would.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Sets both fields and lets their listeners run, then calls onAction directly instead of
     * clicking a view.
     */
    private static void send(PeerBonusFormActivity activity, String points, String message) {
        ((android.widget.EditText) activity.findViewById(R.id.eAmount)).setText(points);
        ((android.widget.EditText) activity.findViewById(R.id.eMessage)).setText(message);
        AppStart.idle();
        activity.onAction();
        // Waits up to 1000 idle rounds for a dialog. getLatestDialog keeps the last dialog shown,
        // so callers must reset ShadowDialog before a second send, or this loop returns at once.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() == null; i++) {
            AppStart.idle();
        }
    }

    @Test
    public void givesAppreciationAndBalanceFalls() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        PeerBonusFormActivity activity = open(start);

        assertEquals(text(activity, R.id.tNoDataTitle), "Balance: 100 points", text(activity, R.id.tBalance));
        assertFalse(text(activity, R.id.tQuote).isEmpty());
        pickColleague(activity);
        assertEquals("Alice Tan", text(activity, R.id.tColleague));

        send(activity, "30", "Thanks for the help");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.appreciation_is_sent), message(dialog));
        // A balance of 100 points minus the 30 sent leaves 70. This is read from the stub server's
        // record for the sender, not from the screen.
        assertEquals(70, start.server.routes(PeerBonusRoutes.class).balanceOf(PeerBonusRoutes.encPerNo("officer@example.gov")));
    }

    @Test
    public void pointsAboveBalanceAndEmptyMessageAreRefused() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        PeerBonusFormActivity activity = open(start);
        pickColleague(activity);

        // 500 is above the 100-point balance shown at the start, so the form must refuse it.
        send(activity, "500", "Too generous");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unable_to_send_appreciation), message(dialog));
        dialog.dismiss();
        // Clears the remembered dialog so the next send waits for a new one instead of finding
        // this one.
        ShadowDialog.reset();

        // A small amount with an empty message is the second case that must be refused.
        send(activity, "5", "");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unable_to_send_appreciation), message(dialog));
        // Neither refused attempt may reach the server as a transaction.
        assertTrue(start.server.routes(PeerBonusRoutes.class).transactions.isEmpty());
    }
}
