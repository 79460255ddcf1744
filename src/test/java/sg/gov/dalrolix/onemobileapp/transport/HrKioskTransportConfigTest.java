/*
 * With the device online and a kiosk user signed in for transport claims, TransportViewModel2
 * loads its form configuration from memory, and the row at index 3, the fourth one, must carry the
 * claim code BUSMRT. The online, await and leave steps are shared helpers from
 * TransportClaimJobsTest, and tearDown calls leave after each test.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel2;
import sg.gov.dalrolix.testing.AppStart;

/** The claim configuration for a user whose transport claims are on the HR kiosk. */
@RunWith(RobolectricTestRunner.class)
public class HrKioskTransportConfigTest {
    private AppStart start;

    @After
    public void tearDown() {
        TransportClaimJobsTest.leave(start);
    }

    @Test
    public void loadsTheClaimConfigurationFromTheKiosk() throws Exception {
        TransportClaimJobsTest.online();
        start = AppStart.signIn("kiosk.officer@example.gov", "secret").handOver("transportclaims");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TransportViewModel2 form = new ViewModelProvider(activity).get(TransportViewModel2.class);
        form.loadFormConfigFromMemory();
        assertEquals("BUSMRT", TransportClaimJobsTest.await(form.getConfigLiveData()).data.get(3).claimcode);
    }
}
