/*
 * Calls the React Native StorageManager module the way JavaScript does, with bridge arrays, maps
 * and promises, and checks what the database gives back. It covers visitors stored twice under one
 * document number, clearing them, and a saved journey. The bridge package is instrumented so
 * Robolectric can apply ShadowArguments to it. setUp installs a fake key store before building the
 * module, and tearDown destroys the database instance, so each test begins with a new module.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.storage;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.testing.FakeAndroidKeyStore;
import sg.gov.dalrolix.testing.ShadowArguments;

/** The RN StorageManager module called as JS calls it, over the Room database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class StorageManagerTest {

    private StorageManager storage;

    @Before
    public void setUp() {
        // Installed before the module is created, so whatever the storage sets up at creation
        // already finds the fake key store.
        FakeAndroidKeyStore.install();
        storage = new StorageManager(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        // Destroying the shared database instance makes the next test open a new one instead of
        // reusing this test's rows.
        AppSqlCipherDatabase.Companion.destroyInstance();
    }

    /**
     * documentType is a double because numbers from JavaScript cross the bridge as doubles, and
     * the test reads it back with getInt.
     */
    private static Map<String, Object> visitor(String name, double type, String docNo, String phone) {
        Map<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("documentType", type);
        m.put("documentNo", docNo);
        m.put("phone", phone);
        return m;
    }

    private static ReadableArray resolved(java.util.function.Consumer<PromiseImpl> call) {
        Object[] result = new Object[1];
        // Resolve stores the first argument. Reject stores the whole argument array, so the cast
        // below throws ClassCastException. If neither runs, the result is null. The cast also
        // assumes the promise settles before call returns.
        call.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args));
        return (ReadableArray) result[0];
    }

    @Test
    public void storedVisitorsAreListedAndTheSameDocumentIsUpdated() {
        storage.storeSuggestedVisitors(JavaOnlyArray.from(Arrays.asList(
                visitor("Ann Lim", 1, "T0000001A", "81234567"), visitor("Bob Ong", 2, "P1234567", "91234567"))));
        // Uses the same document number as the first entry, with a new name and a new phone.
        storage.storeSuggestedVisitors(JavaOnlyArray.from(Arrays.asList(
                visitor("Ann Lim Mei", 1, "T0000001A", "80000000"))));

        ReadableArray visitors = resolved(storage::getSuggestedVisitors);

        // The second store updated the matching row rather than adding one, so the count stays at
        // two.
        assertEquals(2, visitors.size());
        // The updated visitor comes first with its new name and phone, and the other visitor's row
        // follows unchanged.
        assertEquals("Ann Lim Mei", visitors.getMap(0).getString("name"));
        assertEquals("80000000", visitors.getMap(0).getString("phone"));
        assertEquals(2, visitors.getMap(1).getInt("documentType"));
        assertEquals("P1234567", visitors.getMap(1).getString("documentNo"));
    }

    @Test
    public void clearingLeavesNoSuggestedVisitors() {
        storage.storeSuggestedVisitors(JavaOnlyArray.from(Arrays.asList(visitor("Ann Lim", 1, "T0000001A", "81234567"))));

        storage.clearAllSuggestedVisitors();

        assertEquals(0, resolved(storage::getSuggestedVisitors).size());
    }

    @Test
    public void addedJourneysAreListedDestinationFirst() {
        storage.addJourney("C1", "SYS1", "Changi Business Park", "Tampines Hub", "site visit", "journey");

        ReadableArray journeys = resolved(storage::getJourney);

        assertEquals(1, journeys.size());
        // Each journey comes back as an array whose first two entries are the third and fourth
        // arguments of addJourney, in that order.
        assertEquals("Changi Business Park", journeys.getArray(0).getString(0));
        assertEquals("Tampines Hub", journeys.getArray(0).getString(1));
    }
}
