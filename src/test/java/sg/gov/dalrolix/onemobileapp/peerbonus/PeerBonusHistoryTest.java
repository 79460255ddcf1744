/*
 * Signs in, seeds one gift and one receipt on the stub server, and opens the transactions hub
 * through TransactionsHubTest's helpers. It then reads the row titles from each tab of the history
 * fragment. titles forces a layout of a tab's list so that its rows exist to be read, and showTab
 * switches the pager. After the server gains a new receipt, the test fires the Received tab's
 * refresh listener and polls until the new row appears.
 */
package sg.gov.dalrolix.onemobileapp.peerbonus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.onemobileapp.activities.TransactionActivity;
import sg.gov.dalrolix.onemobileapp.staffclaims.TransactionsHubTest;
import sg.gov.dalrolix.stubserver.PeerBonusRoutes;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.digitalworkplace.R;

/** Peer appreciation job 3: the history in the transactions hub, All, Gifted and Received tabs, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class PeerBonusHistoryTest {
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    /** The row titles of the tab at this position. */
    private static List<String> titles(Fragment history, int tab) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id, a
        // colon and the position, so this finds the tab's page without holding the adapter. A page
        // not yet created gives null, and the next line then throws.
        Fragment page = history.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTransaction + ":" + tab);
        RecyclerView list = page.getView().findViewById(R.id.rvTransaction);
        // Nothing lays views out in this test, so the list is measured and laid out by hand at
        // 1000 by 4000 pixels to make it bind rows. Only rows that fit in that space are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tTitle);
            // Rows that have no tTitle view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void showTab(Fragment history, int tab) {
        ((androidx.viewpager.widget.ViewPager) history.getView().findViewById(R.id.vpTransaction)).setCurrentItem(tab, false);
        AppStart.idle();
    }

    @Test
    public void showsGiftedAndReceivedAndRefreshes() throws Exception {
        start = AppStart.signIn(TransactionsHubTest.USER, "secret");
        PeerBonusRoutes routes = start.server.routes(PeerBonusRoutes.class);
        // A gift from the user, timestamped a day after the receipt below, so the All tab lists it
        // first.
        routes.gave(TransactionsHubTest.USER, "enc-1002", 20, "For the launch", "2026-12-02T10:00:00");
        routes.receive("enc-1001", TransactionsHubTest.USER, 10, "Thanks for the report", "2026-12-01T09:00:00");
        TransactionActivity activity = TransactionsHubTest.openHub(start);
        Fragment history = TransactionsHubTest.choose(activity, 0);

        assertEquals(List.of("All", "Gifted", "Received"), TransactionsHubTest.tabs(history));
        // Tab 0 is All, which shows both rows with the newest first.
        assertEquals(List.of("You gifted 20 points to Bernard Lim", "You received 10 points from Alice Tan"), titles(history, 0));
        showTab(history, 2);
        // Tab 2 is Received, which holds only the incoming row.
        assertEquals(List.of("You received 10 points from Alice Tan"), titles(history, 2));

        // a colleague appreciates the user; pulling the Received tab down shows it there
        routes.receive("enc-1002", TransactionsHubTest.USER, 5, "Great help", "2026-12-03T09:00:00");
        // The page tag for position 2 selects the Received tab's own refresh layout.
        SwipeRefreshLayout pull = history.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTransaction + ":2")
                .getView().findViewById(R.id.swRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test run the same refresh a pull gesture would, without simulating
        // touches.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refreshed rows are not in place right away, so this polls up to 300 idle rounds
        // until the tab shows two rows.
        for (int i = 0; i < 300 && titles(history, 2).size() < 2; i++) {
            AppStart.idle();
        }
        // The new receipt is the latest, so it now sits above the older one.
        assertEquals(List.of("You received 5 points from Bernard Lim", "You received 10 points from Alice Tan"), titles(history, 2));
    }
}
