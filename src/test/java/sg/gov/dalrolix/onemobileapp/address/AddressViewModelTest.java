package sg.gov.dalrolix.onemobileapp.address;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemobileapp.storage.DataStore;
import sg.gov.dalrolix.testing.AppStart;

/** The device position is reverse-geocoded through OneMap (stub) into the address clock in/out shows. */
@RunWith(RobolectricTestRunner.class)
public class AddressViewModelTest {

    @Test
    public void aPositionBecomesTheNearestAddress() throws Exception {
        AppStart.signIn("officer@example.gov", "pw").handOver("clockinclockout");
        Application app = RuntimeEnvironment.getApplication();
        AddressViewModel vm = new AddressViewModel(app);
        for (int i = 0; i < 400 && DataStore.getCredential() == null; i++) {
            AppStart.idle();
        }
        Location here = new Location("gps");
        here.setLatitude(1.29325);
        here.setLongitude(103.85205);
        vm.reverseGeocode(here, 50, "ALL", "N");
        for (int i = 0; i < 400 && vm.getGeocodeResult().getValue() == null; i++) {
            AppStart.idle();
        }
        GeocodeResponse.GeocodeInfo nearest = vm.getGeocodeResult().getValue().ListResult.get(0);
        assertEquals("CITY HALL MRT STATION, 150 NORTH BRIDGE ROAD Singapore 179100", AddressViewModel.Companion.formatAddress(nearest));
    }
}
