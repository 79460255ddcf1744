package sg.gov.dalrolix.onemobileapp.leave;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.leave.manager.HRKioskLeaveManager;
import sg.gov.dalrolix.core.leave.manager.HRPLeaveManager;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore;
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig;
import sg.gov.dalrolix.testing.AppStart;

/** The leave jobs, started the way the RN shell opened the "leave" screen. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    static final String HRPS_USER = "hrps.officer@example.gov";
    static final String HRK_USER = "kiosk.officer@example.gov";
    static final List<String> TYPES = Arrays.asList("Annual Leave", "Medical Leave", "Maternity Leave",
            "Shared Parental Leave", "Time Off");

    AppStart start;

    @After
    public void tearDown() {
        SharedStore.INSTANCE.clear();
        HRPLeaveManager.INSTANCE.release();
        HRKioskLeaveManager.getInstance().release();
        // The route manager outlives the test: no module's system is current again.
        RouteManager.getInstance().setCurrentSystem("none");
        if (start != null) {
            start.server.close();
        }
    }

    ApplyLeaveActivity open(String user) throws Exception {
        online();
        start = AppStart.signIn(user, "pw").handOver("leave");
        Intent intent = start.navigateWithPersona("leave", "leave", 1, "Officer", "{}", null);
        ApplyLeaveActivity activity = Robolectric.buildActivity(ApplyLeaveActivity.class, intent).setup().get();
        await(() -> !activity.getLeaveTypes().isEmpty());
        return activity;
    }

    /** The device has a network with internet access (NetworkMonitor asks before every call). */
    static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppStart.idle();
        }
    }

    static List<String> names(List<LeaveConfig> configs) {
        List<String> names = new ArrayList<>();
        for (LeaveConfig config : configs) {
            names.add(config.name);
        }
        return names;
    }

    @Test
    public void opensLeaveWithTheHrKioskConfiguration() throws Exception {
        ApplyLeaveActivity activity = open(HRK_USER);
        assertEquals(TYPES, names(activity.getLeaveTypes()));
        assertEquals("AL", activity.viewModel.getFormMap().get("leavetype"));
    }

    @Test
    public void opensLeaveWithTheHrpsConfigurationThenFromItsCache() throws Exception {
        ApplyLeaveActivity activity = open(HRPS_USER);
        assertEquals(TYPES, names(activity.getLeaveTypes()));
        activity.finish();
        SharedStore.INSTANCE.clear();
        start.server.close();
        // The server is gone: the second opening reads the stored configuration.
        ApplyLeaveActivity again = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        await(() -> !again.getLeaveTypes().isEmpty());
        assertEquals(TYPES, names(again.getLeaveTypes()));
    }
}
