/*
 * Exercises FavouriteViewModel and JourneyViewModel against the app database after a signed-in
 * hand-over, with a plain FragmentActivity as the owner of the view models. setUp installs a fake
 * keystore before signing in; tearDown destroys the database instance and leaves through
 * TransportClaimJobsTest.leave. Since saves finish on their own thread, rows() runs a LiveData
 * query again and again, observing each result so it produces a value, until the list meets a size
 * or a predicate, and returns the last list seen.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.JourneyViewModel;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.room.entity.Favourite;
import sg.gov.dalrolix.room.entity.Journey;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.FakeAndroidKeyStore;

/** Favourite places and recent journeys / places, kept in the app's Room database per signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndRecentsTest {
    private AppStart start;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installed before the sign-in and before any view model opens the database.
        FakeAndroidKeyStore.install();
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("transportclaims");
        // The activity only serves as the ViewModelStoreOwner for ViewModelProvider.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Dropping the database instance makes the next test open it afresh.
        AppSqlCipherDatabase.Companion.destroyInstance();
        TransportClaimJobsTest.leave(start);
    }

    /** Queries again until the list has the expected size (saves run on their own thread). */
    private static <T> List<T> rows(Supplier<LiveData<List<T>>> query, int size) {
        return rows(query, l -> l.size() == size);
    }

    /**
     * Up to 200 fresh queries, each given up to 20 idle rounds to yield a value; a null value
     * keeps the previous list. The search starts from an empty list, so a predicate that accepts
     * an empty list returns at once without querying, and if none matches, the last list is
     * returned for the caller's assertions to reject.
     */
    private static <T> List<T> rows(Supplier<LiveData<List<T>>> query, Predicate<List<T>> done) {
        List<T> last = new ArrayList<>();
        for (int i = 0; i < 200 && !done.test(last); i++) {
            LiveData<List<T>> data = query.get();
            // A no-op observer keeps the LiveData active; without an observer, a LiveData query
            // does not compute its value.
            data.observeForever(v -> { });
            for (int j = 0; j < 20 && data.getValue() == null; j++) {
                AppStart.idle();
            }
            last = data.getValue() == null ? last : data.getValue();
        }
        return last;
    }

    private static Favourite place(String name, String type) {
        // The address is built from the name, so deleteFavourite can address a place by name,
        // address and type, as with GYM and "GYM ADDRESS".
        return new Favourite(name, name + " ADDRESS", System.currentTimeMillis(), type, false);
    }

    @Test
    public void savesReplacesDeletesAndListsFavourites() {
        FavouriteViewModel favourites = new ViewModelProvider(activity).get(FavouriteViewModel.class);
        String fav = ClaimEnum.SEARCH_TYPE.FAVOURITE.getName(), home = ClaimEnum.SEARCH_TYPE.HOME.getName(),
                work = ClaimEnum.SEARCH_TYPE.WORK.getName();
        favourites.saveFavourite(place("GYM", fav));
        favourites.saveFavourite(place("LIBRARY", fav));
        assertEquals(2, rows(favourites::getFavourites, 2).size());

        favourites.replaceFavouriteOfType(place("OLD HOME", home), home);
        // Waits until OLD HOME is stored, so the next replace has an earlier home to replace.
        rows(() -> favourites.getFavouritesByType(home), 1);
        favourites.replaceFavouriteOfType(place("NEW HOME", home), home);
        favourites.replaceFavouriteOfType(place("OFFICE", work), work);
        // One home and one work place, as replacing by type left a single home.
        List<Favourite> homeAndWork = rows(() -> favourites.getHomeAndWork(home, work), 2);
        assertEquals(2, homeAndWork.size());
        assertEquals("NEW HOME", rows(() -> favourites.getFavouritesByType(home), 1).get(0).getName());

        // The favourite is removed by name, address and type together.
        favourites.deleteFavourite("GYM", "GYM ADDRESS", fav);
        assertEquals("LIBRARY", rows(favourites::getFavourites, 1).get(0).getName());
    }

    @Test
    public void keepsTheNewestFiveJourneysWithoutRepeats() {
        JourneyViewModel journeys = new ViewModelProvider(activity).get(JourneyViewModel.class);
        String type = ClaimEnum.MODE.RECENT_JOURNEYS.getName();
        for (int i = 0; i < 7; i++) {
            // Rounds 0 to 5 save stops 0 to 5, and round 6 saves stop 0 again, to test that a
            // repeat moves to the front instead of being added twice.
            int stop = i == 6 ? 0 : i;
            // As the claim form does after a submit: drop the same journey, then save it as the newest.
            journeys.deleteJourney(type, 1.3, 103.8, 1.3 + stop / 100.0, 103.8);
            Journey journey = new Journey();
            journey.setType(type);
            // Timestamps 1000 to 1006 rise with each round, so the newest journey is always the
            // one just saved.
            journey.setUnixTimeStamp(1000L + i);
            journey.setOrigin("HOME");
            journey.setDestination("STOP " + stop);
            journey.setLatitudeOri(1.3);
            journey.setLongitudeOri(103.8);
            // The destination latitude tells stops apart: stop 3 gives 1.33, stop 0 gives 1.3.
            journey.setLatitudeDest(1.3 + stop / 100.0);
            journey.setLongitudeDest(103.8);
            journeys.saveJourney(journey);
            String newest = "STOP " + stop;
            // Each save must show at the head of the list before the next round, which keeps the
            // saves in order.
            rows(journeys::getRecentJourneys, l -> !l.isEmpty() && l.get(0).getDestination().equals(newest));
        }
        List<Journey> recent = rows(journeys::getRecentJourneys, 5);
        // Newest first, the list is STOP 0, 5, 4, 3, 2 and STOP 1 is dropped, because the repeat
        // of stop 0 replaced its older copy and only five are kept.
        assertEquals("STOP 0", recent.get(0).getDestination());
        assertEquals("STOP 5", recent.get(1).getDestination());
        assertEquals("STOP 2", recent.get(4).getDestination());
    }
}
