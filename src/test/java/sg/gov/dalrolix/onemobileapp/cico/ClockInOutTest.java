/*
 * Drives the clock view model through a stub HR service and then checks the history view model
 * against what the clock calls recorded. Each helper first clears a LiveData to null, then starts
 * a request, then polls until a value appears, so an answer left over from an earlier call is
 * never read as the new one. The plan's next event type tells which clock is expected: P10 for a
 * clock in, P20 for a clock out. Before each test a signed-in session and an online network are
 * set up.
 */
package sg.gov.dalrolix.onemobileapp.cico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LiveData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import sg.gov.dalrolix.core.cico.CicoApi;
import sg.gov.dalrolix.core.cico.model.ClockInOutResponse;
import sg.gov.dalrolix.core.cico.model.HistoryResponse;
import sg.gov.dalrolix.core.cico.model.Location;
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse;
import sg.gov.dalrolix.onemobileapp.address.CicoHistoryViewModel;
import sg.gov.dalrolix.onemobileapp.address.ClockInOutViewModel;
import sg.gov.dalrolix.onemobileapp.address.ErrorCico;
import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap;
import sg.gov.dalrolix.testing.AppStart;

/** Clock in and out through the clock view model against the stub HR service, then the history and one entry's location. */
@RunWith(RobolectricTestRunner.class)
public class ClockInOutTest {

    /**
     * The Robolectric application, captured after sign-in, from which every view model here is
     * built.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        // Signs in and hands over to the clockinclockout module before any view model is created.
        AppStart.signIn("officer@example.gov", "pw").handOver("clockinclockout");
        app = RuntimeEnvironment.getApplication();
        // Attaches an internet-capable NetworkCapabilities to whatever network getActiveNetwork
        // reports, so code that reads the capabilities of the active network finds internet.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    private static <T> T await(LiveData<T> data) {
        // Runs up to 400 rounds of AppStart.idle and stops early once the LiveData holds a value;
        // if none ever arrives it returns null, and the callers below then throw when they
        // dereference it.
        for (int i = 0; i < 400 && data.getValue() == null; i++) {
            AppStart.idle();
        }
        return data.getValue();
    }

    /** The plan for a time asked for (null: now). */
    private static PlanWorkTimeResponse.Data plan(ClockInOutViewModel vm, Date at) {
        // Clearing first matters: await stops at the first non-null value, so without it the
        // previous plan would be returned at once.
        vm.getPlanWorkTimeLiveData().setValue(null);
        vm.fetchPlanWorkTime(at, "form", null);
        // Only the first entry of the plan data is used.
        return await(vm.getPlanWorkTimeLiveData()).getData().get(0);
    }

    private static String nextEvent(ClockInOutViewModel vm) {
        // A null time asks for the plan for now; its event type names the clock the server expects
        // next.
        return plan(vm, null).getEventType();
    }

    private static Date at(int hour) {
        // Sets year, month, day, hour, minute and second, but not milliseconds, which keep
        // whatever the current clock had.
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.DECEMBER, 14, hour, 0, 0);
        return at.getTime();
    }

    private static String clock(ClockInOutViewModel vm, String type) {
        vm.getClockInOutLiveData().setValue(null);
        MultipartMap map = new MultipartMap();
        map.put("datetime", "2026-12-14T09:00:00");
        map.put("timetype", type);
        map.put("approverpernr", "");
        // clockInOut2 returns a token at once, and the answer must echo that token, which ties the
        // awaited response to this request.
        String token = vm.clockInOut2(map);
        ClockInOutResponse answer = await(vm.getClockInOutLiveData());
        assertEquals(token, answer.getToken());
        // The request id returned here is what locations and history entries are matched on.
        return answer.getData().getRequestId();
    }

    @Test
    public void clockInThenOutShowsInHistoryWithTheLocation() {
        ClockInOutViewModel vm = new ClockInOutViewModel(app);
        // A fresh session expects a clock in; after P10 the plan moves to P20, and after P20 back
        // to P10.
        assertEquals("P10", nextEvent(vm));
        String clockIn = clock(vm, "P10");
        Location here = new Location();
        // Giving the location the clock-in's request id is what lets fetchLocation find it again
        // below.
        here.setRequestId(clockIn);
        here.setAddress("1 Example Road");
        vm.saveLocation2(here);
        assertEquals("P20", nextEvent(vm));
        clock(vm, "P20");
        assertEquals("P10", nextEvent(vm));

        CicoHistoryViewModel history = new CicoHistoryViewModel(app);
        history.fetchHistory();
        List<HistoryResponse.Data> entries = await(history.getHistoryLiveData()).getData();
        // Two clocks give two history entries, with the clock in listed first.
        assertEquals(2, entries.size());
        assertEquals(clockIn, entries.get(0).getRequestId());
        history.fetchLocation(clockIn);
        assertEquals("1 Example Road", await(history.getLocationLiveData()).getAddress());
    }

    @Test
    public void thePlanSaysEarlyOrLateFromTheTimeAskedFor() {
        ClockInOutViewModel vm = new ClockInOutViewModel(app);
        // The shift runs 08:30 to 18:00 (cico.json): a clock in at 08:00 is early, at 09:00 late...
        assertTrue(plan(vm, at(8)).getBefore());
        assertFalse(plan(vm, at(9)).getBefore());
        // Once clocked in, the plan's next event is a clock out, so the same before flag is now
        // judged against the shift's end.
        clock(vm, "P10");
        // ...and a clock out at 17:00 early, at 19:00 late.
        assertTrue(plan(vm, at(17)).getBefore());
        assertFalse(plan(vm, at(19)).getBefore());
    }

    @Test
    public void aClockInWithoutItsTypeIsRefused() {
        ClockInOutViewModel vm = new ClockInOutViewModel(app);
        MultipartMap map = new MultipartMap();
        map.put("datetime", "2026-12-14T09:00:00");
        // A request with no timetype still yields a token; the refusal arrives on the error
        // LiveData instead.
        assertNotNull(vm.clockInOut2(map));
        ErrorCico error = await(vm.getErrorLiveData());
        assertEquals(CicoApi.CLOCK_IN_OUT, error.getApi());
        assertEquals(400, error.getError().getCode());
        // A refused clock leaves the clock LiveData empty, so nothing observing successful answers
        // fires.
        assertTrue(vm.getClockInOutLiveData().getValue() == null);
    }
}
