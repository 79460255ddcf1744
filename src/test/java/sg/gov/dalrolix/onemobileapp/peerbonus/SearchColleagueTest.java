/*
 * Drives the colleague picker from end to end. It opens the form and captures the intent that the
 * select-colleague click starts, then builds the picker from that intent. It runs an empty server
 * search, narrows the results by typing, picks the single match and hands the picker's result back
 * to the form. Robolectric does not start activities by itself, so the picker is built by hand and
 * its result is forwarded with receiveResult.
 */
package sg.gov.dalrolix.onemobileapp.peerbonus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sg.gov.dalrolix.onemobileapp.activities.peerbonus.PeerBonusFormActivity;
import sg.gov.dalrolix.onemobileapp.activities.peerbonus.PeerBonusSearchColleagueActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Peer appreciation job 2: search a colleague on the server, filter locally, page on, and hand the choice back to the form. */
@RunWith(RobolectricTestRunner.class)
public class SearchColleagueTest {
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    @Test
    public void searchFilterPageAndChoose() throws Exception {
        start = AppStart.signIn("officer@example.gov", "secret");
        PeerBonusFormActivity form = PeerBonusFormTest.open(start);
        // Idles before the click, as pickColleague does, so the form is settled.
        AppStart.idle();
        form.findViewById(R.id.tSelectColleague).performClick();
        Intent pickerIntent = shadowOf(form).getNextStartedActivity();
        // The recorded intent is used unchanged, so the picker gets whatever extras the form put
        // in it.
        Activity picker = Robolectric.buildActivity(PeerBonusSearchColleagueActivity.class, pickerIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvSearchResult);
        EditText search = picker.findViewById(R.id.eSearch);

        search.setText("");
        // An empty text with the search action asks the server for every colleague.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each round idles and then lays the list out again, so rows that have just loaded get
        // shown and can trigger the next page. The 20000-pixel height leaves room for all 12 rows.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() < 12; i++) {
            AppStart.idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
        }
        // An empty search finds all 12 colleagues: the first page of 10 and, once its last rows are shown, the next page.
        assertEquals(12, list.getAdapter().getItemCount());

        search.setText("bernard");
        // Setting the text alone, with no search action and no idle, narrows the list at once, so
        // this filter runs locally on the rows already loaded.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // findViewHolderForAdapterPosition gives null until the list has been laid out, so the
        // layout comes first.
        list.layout(0, 0, 1080, 2000);
        // Clicking the row's clRoot chooses that colleague and sets the picker's result.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clRoot).performClick();

        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // The picker's own result intent is passed on, so the form reads exactly what the picker
        // returned.
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, shadowPicker.getResultIntent());
        assertEquals("Bernard Lim", ((TextView) form.findViewById(R.id.tColleague)).getText().toString());
    }
}
