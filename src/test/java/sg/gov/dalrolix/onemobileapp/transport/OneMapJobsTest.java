/*
 * Runs OneMapViewModel against the stub server. Each test signs in as the HRPS officer, builds the
 * view model on a throwaway activity, and waits until the cached credential holds a OneMap token
 * before calling it. Search, reverse geocode and route requests each post into their own LiveData,
 * which is read through TransportClaimJobsTest.await. await returns the first non-null value, so a
 * LiveData is set to null before it is asked again.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.utils.RouteEnum;
import sg.gov.dalrolix.onemobileapp.storage.DataStore;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.testing.AppStart;

/** OneMap jobs through OneMapViewModel as the map and search screens call it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OneMapJobsTest {
    /**
     * Both points are "lat,lng" strings, the form that requestRoute and requestReverseGeocode take
     * here.
     */
    private static final String CITY_HALL = "1.29321,103.85201", JURONG_EAST = "1.33315,103.74223";
    private AppStart start;

    @After
    public void tearDown() {
        TransportClaimJobsTest.leave(start);
    }

    private OneMapViewModel signedIn() throws Exception {
        return signedIn(null);
    }

    /** Signs in with a OneMap credential left from an earlier session (or none), then opens the map view model. */
    private OneMapViewModel signedIn(String storedCredential) throws Exception {
        TransportClaimJobsTest.online();
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("transportclaims");
        // Stored after sign-in and before the view model exists, so the view model meets this
        // credential when it is created.
        DataStore.Cache.saveCredentialJson(storedCredential);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OneMapViewModel viewModel = new ViewModelProvider(activity).get(OneMapViewModel.class);
        // Idles at most 400 rounds until the cache holds a OneMap token. String.valueOf turns a
        // null credential into "null", so the check never throws. On timeout the view model is
        // still returned, and the test's own assertion fails.
        for (int i = 0; i < 400 && !String.valueOf(DataStore.Cache.getCredentialJson()).contains("onemap-"); i++) {
            AppStart.idle();
        }
        return viewModel;
    }

    @Test
    public void getsATokenSearchesAndReverseGeocodes() throws Exception {
        OneMapViewModel map = signedIn();
        assertTrue(DataStore.Cache.getCredentialJson().contains("onemap-"));

        map.requestSearch("mrt station", 1);
        assertEquals(4, TransportClaimJobsTest.await(map.searchResult).found);

        map.requestReverseGeocode(CITY_HALL, 250, "ALL", "N");
        GeocodeResponse near = TransportClaimJobsTest.await(map.geocodeResult);
        assertEquals("179100", near.ListResult.get(0).POSTALCODE);

        // Cleared so await waits for this second answer instead of returning the first.
        map.geocodeResult.setValue(null);
        // A point with no nearby building still gets an answer, with no list and the queried
        // location echoed back.
        map.requestReverseGeocode("1.40000,103.70000", 250, "ALL", "N");
        GeocodeResponse none = TransportClaimJobsTest.await(map.geocodeResult);
        assertNull(none.ListResult);
        assertEquals("1.40000,103.70000", none.location);
    }

    @Test
    public void computesDrivingDistanceAndTransitFare() throws Exception {
        OneMapViewModel map = signedIn();
        RouteEnum.ROUTE_TYPE drive = RouteEnum.ROUTE_TYPE.DRIVE, pt = RouteEnum.ROUTE_TYPE.PUBLIC_TRANSPORT;
        map.requestRoute(drive, CITY_HALL, JURONG_EAST, drive.getName(), "2026-12-14", "09:00:00", "TRANSIT", 0, 0);
        int metres = TransportClaimJobsTest.await(map.driveRouteResult).routeSummary.totalDistance;
        // City Hall to Jurong East by car must come out between 15 and 17 km; the failure message
        // shows the actual metres.
        assertTrue(String.valueOf(metres), metres > 15000 && metres < 17000);

        map.requestRoute(pt, CITY_HALL, JURONG_EAST, pt.getName(), "2026-12-14", "09:00:00", "TRANSIT", 0, 0);
        assertNotNull(TransportClaimJobsTest.await(map.ptRouteResult).plan);
        assertEquals("2.37", map.ptRouteResult.getValue().plan.itineraries.get(0).fare);
    }

    @Test
    public void replacesATokenThatHasExpired() throws Exception {
        // Expiry is in epoch seconds, 600 s in the past, so signing in must replace old-token with
        // a new OneMap token.
        long expired = System.currentTimeMillis() / 1000L - 600;
        signedIn("{\"mOneToken\":\"old-token\",\"mExpiry\":\"" + expired + "\"}");
        assertTrue(DataStore.Cache.getCredentialJson().contains("onemap-"));
    }
}
