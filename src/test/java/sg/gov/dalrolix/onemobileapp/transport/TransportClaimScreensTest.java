/*
 * Drives the transport-claim screens under Robolectric, from the claims home to the claim screen,
 * the place search, the map pin and the home-address page. Each test signs in through AppStart and
 * builds the home activity. It then builds every next screen from the intent that the previous
 * screen started, read off its shadow. It hands results back with receiveResult. The chosen trip
 * ends are read back from the MapCache singleton, so tearDown clears that cache and drops the
 * database instance between tests. Searches, map callbacks and fares arrive after delays, so the
 * helpers move the main looper's clock forward with idleFor and keep calling AppStart.idle.
 */
package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SearchActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SegmentedTransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SetLocationActivity;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.OneMapFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.PinnedLocationFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimMainFragment;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.FakeAndroidKeyStore;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The transport-claim screens opened from the start (screen transportclaims) for an HRPS user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class TransportClaimScreensTest {
    /**
     * Session that openHome signs in; it stays null in a test that never opens the home screen,
     * and tearDown then skips leaving it.
     */
    private AppStart start;

    /**
     * Runs after every test and drops the shared database instance, so the next test's sign-in
     * starts without this test's stored rows.
     */
    @After
    public void tearDown() {
        AppSqlCipherDatabase.Companion.destroyInstance();
        // The chosen ends live in a process-wide cache, which a new claim screen reads.
        MapCache.getInstance().clear();
        // Leaves only a session that openHome actually started.
        if (start != null) TransportClaimJobsTest.leave(start);
    }

    /**
     * Calls AppStart.idle a hundred times, so that work queued while one round runs is still
     * reached by a later round; callers that need the clock to move as well use idleFor.
     */
    static void settle() {
        for (int i = 0; i < 100; i++) AppStart.idle();
    }

    /**
     * The network is set online, the fake key store is installed and RouteManager is given the
     * application before sign-in; the personas count goes to navigateWithPersona, and the intent
     * it returns opens the home activity.
     */
    private SegmentedTransportClaimActivity openHome(int personas) throws Exception {
        TransportClaimJobsTest.online();
        FakeAndroidKeyStore.install();
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Kept in the field so that tearDown can leave the same session.
        start = AppStart.signIn("hrps.officer@example.gov", "pw").handOver("transportclaims");
        Intent intent = start.navigateWithPersona("transportclaims", "transportclaims", personas, "Officer", "", null);
        // setup() takes the activity through create, start and resume before settle runs its
        // queued work.
        SegmentedTransportClaimActivity home = Robolectric.buildActivity(SegmentedTransportClaimActivity.class, intent).setup().get();
        settle();
        return home;
    }

    @Test
    public void homeOpensWithItsTabsAndSwitchesRole() throws Exception {
        // Opened with two personas, because this test also checks the role switch.
        SegmentedTransportClaimActivity home = openHome(2);

        TabLayout tabs = home.findViewById(R.id.htab_tabs);
        assertEquals(3, tabs.getTabCount());
        List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Transport Claim"));
        assertTrue(shown.toString(), shown.contains("New transport claim"));

        // The secondary toolbar icon must start the persona picker in switch mode, marked by the
        // isSwitch extra set to true.
        home.findViewById(R.id.iv_secondary).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectPersonaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSwitch", false));
    }

    /** Starts a new claim from the Submit tab, as the user does, and returns the claim screen. */
    static TransportClaimActivity newClaim(SegmentedTransportClaimActivity home) {
        // Drops the controller; a test that must recreate the screen calls newClaimScreen.
        return newClaimScreen(home).get();
    }

    /**
     * Taps the first row of the home form, checks that the started intent targets the claim
     * activity and builds that activity from the same intent, so its extras reach the new screen.
     */
    static ActivityController<TransportClaimActivity> newClaimScreen(SegmentedTransportClaimActivity home) {
        RecyclerView rows = home.findViewById(R.id.rv_main_form);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TransportClaimActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TransportClaimActivity> screen = Robolectric.buildActivity(TransportClaimActivity.class, next).setup();
        settle();
        return screen;
    }

    /** Rebuilds the screen as a rotation does, offline (online the stand-in map answers the replaced map page). */
    static void rebuildOffline(ActivityController<TransportClaimActivity> screen) {
        // Replaces the active network's capabilities with an empty set, with no internet
        // capability, which makes NetworkMonitor report no network; the network stays off for the
        // rest of the test.
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        screen.recreate();
        settle();
    }

    /**
     * getMapAsync answers through a callback, so the map is caught in an AtomicReference and
     * settle lets the callback run; the result is null if the callback never ran.
     */
    static MapboxMap map(android.app.Activity activity) {
        AtomicReference<MapboxMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(map::set);
        settle();
        return map.get();
    }

    @Test
    public void newClaimShowsTheMapBehindTheSlidingForm() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));

        // The map fragment and the form fragment sit in separate containers; the form slides over
        // the map.
        assertTrue(claim.getSupportFragmentManager().findFragmentById(R.id.main_container_map) instanceof OneMapFragment);
        assertTrue(claim.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof TransportClaimMainFragment);
        // The map must load its style from this exact URI.
        assertEquals("https://maps-json.onemap.sg/Default.json", map(claim).getStyle().getUri());
        List<String> shown = MedicalClaimsTest.texts(claim.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("No recent journeys"));
    }

    /** Types a query (unless null) in the screen's search box and taps the place row titled name. */
    static void pickRow(android.app.Activity screen, String query, String name) {
        row(screen, query, name).performClick();
        settle();
    }

    /** Types a query (unless null) in the screen's search box and waits for the place row titled name. */
    static View row(android.app.Activity screen, String query, String name) {
        // A null query leaves the box untouched, so the list keeps the entries it shows before any
        // search.
        if (query != null) ((EditText) screen.findViewById(R.id.et_search_location)).setText(query);
        RecyclerView rows = screen.findViewById(R.id.recycler_view_place_list);
        View row = null;
        // Polls at most 100 times, 100 ms each, which is 10 s of looper time; the loop ends after
        // the first pass that finds the row, and if two rows in a pass match, the later one is
        // kept.
        for (int i = 0; i < 100 && row == null; i++) {
            // The search waits 300 ms after the last keystroke; the list is laid out at the screen's size.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            layOut(rows);
            for (int c = 0; c < rows.getChildCount(); c++) {
                TextView title = rows.getChildAt(c).findViewById(R.id.tv_place_name);
                // contentEquals compares the text's characters, so a styled title still matches
                // the plain name.
                if (name.contentEquals(title.getText())) row = rows.getChildAt(c);
            }
        }
        // On failure the message lists the texts that the list did show.
        assertTrue(MedicalClaimsTest.texts(rows).toString(), row != null);
        return row;
    }

    /** Lays a list out at a phone screen's size, so its rows are there to be tapped. */
    static void layOut(View rows) {
        // A list that has never been laid out has no child rows; measuring it exactly at 1080 by
        // 1920 pixels and laying it out binds the rows that fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** Opens the place search for one end of the trip from the claim screen. */
    static SearchActivity openSearch(TransportClaimActivity claim, int end) {
        // end is the view id of the origin or destination field; tapping it starts the search.
        claim.findViewById(end).performClick();
        Intent searchIntent = shadowOf(claim).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        settle();
        return search;
    }

    /** Picks a searched place for one end of the trip and hands the search's result back to the claim screen. */
    static void searchAndPick(TransportClaimActivity claim, int end, String query, String name) {
        SearchActivity search = openSearch(claim, end);
        pickRow(search, query, name);
        // Tapping a place row must finish the search on its own.
        assertTrue(search.isFinishing());
        // The search's own starting intent serves as the request, and the result has no data: the
        // picked place reaches the claim screen without passing through the result intent.
        shadowOf(claim).receiveResult(search.getIntent(), Activity.RESULT_OK, null);
        settle();
    }
    @Test
    public void originAndDestinationBySearchThenSwapped() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        searchAndPick(claim, R.id.tv_origin, "city hall", "CITY HALL MRT STATION");
        searchAndPick(claim, R.id.tv_destination, "jurong", "JURONG EAST MRT STATION");
        // The origin field shows the place name followed by its full address.
        assertEquals("CITY HALL MRT STATION 150 NORTH BRIDGE ROAD CITY HALL MRT STATION SINGAPORE 179100",
                ((TextView) claim.findViewById(R.id.tv_origin)).getText().toString());

        // The swap exchanges both the field texts and the cached coordinates: afterwards the start
        // latitude is Jurong East's, 1.33315, and the map carries one marker for each end.
        claim.findViewById(R.id.img_swap).performClick();
        settle();
        assertTrue(((TextView) claim.findViewById(R.id.tv_origin)).getText().toString().startsWith("JURONG EAST MRT STATION"));
        assertTrue(((TextView) claim.findViewById(R.id.tv_destination)).getText().toString().startsWith("CITY HALL MRT STATION"));
        assertEquals(1.33315, MapCache.getInstance().startLatLng.getLatitude(), 1e-6);
        assertEquals(2, map(claim).getMarkers().size());
    }

    /** Runs the screen frame by frame as a device does: 16 ms pass, then the window is drawn. */
    static void drawFrames(Activity screen) {
        // 60 frames of 16 ms each pass 960 ms of looper time; each frame draws the decor view onto
        // a new bitmap of the window's size, so work that runs on draw keeps moving.
        View window = screen.getWindow().getDecorView();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            AppStart.idle();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Where a view lies on the screen. */
    private static Rect onScreen(View view) {
        // getLocationOnScreen writes the left and top into the array; right and bottom add the
        // view's width and height.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * The qualifiers give a phone-sized screen, 411 by 891 dp at xxhdpi, so the panel and its rows
     * get real pixel sizes.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void collapsedPanelShowsItsContentUncoveredAndTheExpandedToolbarTakesATapOnClose() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        searchAndPick(claim, R.id.tv_origin, "city hall", "CITY HALL MRT STATION");
        searchAndPick(claim, R.id.tv_destination, "jurong", "JURONG EAST MRT STATION");
        drawFrames(claim);

        // With both ends chosen, the form panel must rest collapsed.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, ((SlidingUpPanelLayout) claim.findViewById(R.id.sliding_layout)).getPanelState());
        View toolbar = claim.findViewById(R.id.fl_transport_toolbar);
        Rect panel = new Rect();
        ((View) toolbar.getParent()).getGlobalVisibleRect(panel);
        View window = claim.getWindow().getDecorView();
        TextView label = claim.findViewById(R.id.tv_display_mode_of_transport);
        assertEquals(claim.getString(R.string.claim_select_transport), label.getText().toString());
        RecyclerView modes = claim.findViewById(R.id.rv_mode_of_transport);
        // The collapsed panel must show all four transport-mode tiles.
        assertEquals(4, modes.getChildCount());
        View[] shown = {claim.findViewById(R.id.tv_origin), claim.findViewById(R.id.tv_destination), label,
                modes.getChildAt(0), modes.getChildAt(1), modes.getChildAt(2), modes.getChildAt(3)};
        for (View view : shown) {
            Rect rect = onScreen(view);
            // Each view must be shown, non-empty, inside the panel and inside the window.
            assertTrue(rect + " in " + panel, view.isShown() && !rect.isEmpty() && panel.contains(rect)
                    && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(rect));
            // isShown ignores alpha, so every ancestor up to the root is checked for an alpha
            // above zero.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                assertTrue(v + " is transparent", v.getAlpha() > 0);
            }
            // The minibar arrow may never cover a shown view.
            assertTrue("the arrow over " + rect, !Rect.intersects(onScreen(claim.findViewById(R.id.iv_arrow_minibar)), rect));
            // The toolbar may overlap a shown view only while it is fully transparent.
            assertTrue("the toolbar over " + rect, toolbar.getAlpha() == 0 || !Rect.intersects(onScreen(toolbar), rect));
        }

        modes.getChildAt(0).performClick();  // a tile expands the panel with its animation
        drawFrames(claim);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) claim.findViewById(R.id.sliding_layout)).getPanelState());
        // Once the panel is expanded, the toolbar must be fully opaque.
        assertEquals(1f, toolbar.getAlpha(), 0.01f);
        Rect close = onScreen(claim.findViewById(R.id.img_close));
        // The close button must lie wholly above the origin field.
        assertTrue(close + " above the origin", close.bottom <= onScreen(claim.findViewById(R.id.tv_origin)).top);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the close button's centre, sent to the whole window, make a tap
            // that goes to whatever view is on top at that point.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, close.exactCenterX(), close.exactCenterY(), 0));
        }
        settle();
        // The close tap must open the exit confirmation, which warns that the claim will be lost.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MedicalClaimsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(claim.getString(R.string.exit_and_lose)));
    }

    @Test
    public void originPinnedOnTheMap() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        SearchActivity search = openSearch(claim, R.id.tv_origin);
        // With no query typed, the list offers the "Pin on map" row, which starts the pin screen.
        pickRow(search, null, "Pin on map");
        Intent pinIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(MapActivityPinpoint.class.getName(), pinIntent.getComponent().getClassName());
        MapActivityPinpoint pin = Robolectric.buildActivity(MapActivityPinpoint.class, pinIntent).setup().get();
        // Moves the pin camera to a fixed point.
        map(pin).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(1.28393, 103.85153)));
        // Ten 100 ms steps give 1 s, well past the 300 ms delay before the address lookup.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the address is asked 300 ms after the camera stops
            AppStart.idle();
        }
        pin.findViewById(R.id.btn_set).performClick();
        assertTrue(pin.isFinishing());
        // The result passes down the chain, from pin to search and then from search to claim, each
        // time with null data.
        shadowOf(search).receiveResult(pinIntent, Activity.RESULT_OK, null);
        assertTrue(search.isFinishing());
        shadowOf(claim).receiveResult(search.getIntent(), Activity.RESULT_OK, null);
        settle();
        // The field shows the address found for the pinned point, while the cache keeps the pinned
        // latitude unchanged.
        assertTrue(((TextView) claim.findViewById(R.id.tv_origin)).getText().toString().startsWith("RAFFLES PLACE MRT STATION"));
        assertEquals(1.28393, MapCache.getInstance().startLatLng.getLatitude(), 1e-6);
    }

    /** Moving the map opens the pinned-place page; the phone turns (offline, so the screen keeps its pages), then back leaves that page. */
    @Test
    public void backAfterTheScreenIsRebuiltLeavesThePushedPage() throws Exception {
        ActivityController<TransportClaimActivity> screen = newClaimScreen(openHome(1));
        // 600 ms passes the 500 ms after resume before the map takes pins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));  // the map takes pins 500 ms after it resumes
        map(screen.get()).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(1.28393, 103.85153)));
        settle();
        // The camera move replaces the main form with the pinned-place page in the content
        // container.
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof PinnedLocationFragment);

        rebuildOffline(screen);
        // After the rebuild, back must pop the pinned-place page and leave the main form showing.
        screen.get().onBackPressed();
        settle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof TransportClaimMainFragment);
    }

    /** The origin is chosen, then the phone turns (offline, as above): the rebuilt screen still shows it. */
    @Test
    public void originChosenBeforeTheScreenIsRebuiltIsStillShown() throws Exception {
        ActivityController<TransportClaimActivity> screen = newClaimScreen(openHome(1));
        searchAndPick(screen.get(), R.id.tv_origin, "city hall", "CITY HALL MRT STATION");

        rebuildOffline(screen);
        // The rebuilt screen must still show the origin that was picked before the rotation.
        assertTrue(((TextView) screen.get().findViewById(R.id.tv_origin)).getText().toString().startsWith("CITY HALL MRT STATION"));
    }

    @Test
    public void aStarredSearchResultIsPickedFromFavourites() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        SearchActivity search = openSearch(claim, R.id.tv_origin);
        // Stars the search result without picking it.
        row(search, "city hall", "CITY HALL MRT STATION").findViewById(R.id.img_favourite).performClick();
        settle();
        // Closes the search with no place picked, so the starred place is the only change carried
        // over.
        search.finish();

        SearchActivity again = openSearch(claim, R.id.tv_destination);
        pickRow(again, null, "CITY HALL MRT STATION");  // no query typed: the list of pin, home, work and favourites
        assertTrue(again.isFinishing());
        // Opened from the destination field, so the pick sets the cached end name.
        assertTrue(MapCache.getInstance().endName.startsWith("CITY HALL MRT STATION"));
    }

    @Test
    public void homeIsSetFromTheSearchAndShownAsHome() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        SearchActivity search = openSearch(claim, R.id.tv_origin);
        // "Set home" starts the set-location screen rather than picking a place.
        pickRow(search, null, "Set home");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SetLocationActivity.class.getName(), next.getComponent().getClassName());
        SetLocationActivity setHome = Robolectric.buildActivity(SetLocationActivity.class, next).setup().get();
        settle();
        // Tapping the address field opens the place list on this same screen.
        setHome.findViewById(R.id.input_address).performClick();
        settle();
        pickRow(setHome, "tampines", "TAMPINES MRT STATION");
        setHome.findViewById(R.id.btn_save).performClick();
        // Saving finishes the screen later, so the loop waits up to 20 steps of 100 ms for it to
        // finish.
        for (int i = 0; i < 20 && !setHome.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
        }
        assertTrue(setHome.isFinishing());
        // The home point is stored as latitude and longitude in one space-separated string; the
        // work point stays unset.
        assertEquals("1.35454 103.94538", LocalStorage.getHomeLatLng());
        assertEquals(null, LocalStorage.getOfficeLatLng());

        SearchActivity again = openSearch(claim, R.id.tv_destination);
        // The saved home now appears as a "Home" row; with work unset, the list still offers "Set
        // work".
        pickRow(again, null, "Home");
        assertTrue(MedicalClaimsTest.texts(again.findViewById(R.id.recycler_view_place_list)).contains("Set work"));
        assertEquals(1.35454, MapCache.getInstance().endLatLng.getLatitude(), 1e-6);
    }

    @Test
    public void busFareComesFromTheRouteAndAnotherFareIsPicked() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));
        searchAndPick(claim, R.id.tv_origin, "city hall", "CITY HALL MRT STATION");
        searchAndPick(claim, R.id.tv_destination, "jurong", "JURONG EAST MRT STATION");
        RecyclerView modes = claim.findViewById(R.id.rv_mode_of_transport);
        // The tiles must be laid out before findViewHolderForAdapterPosition can return them.
        layOut(modes);
        modes.findViewHolderForAdapterPosition(3).itemView.performClick();  // Bus / MRT
        // Polls for 2 s of looper time while the route fare arrives.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
        }
        TextView fare = claim.findViewById(R.id.input_fare);
        // The bus fare comes from the route for these two ends.
        assertEquals("$2.37", fare.getText().toString());

        // The fare sheet offers a typed fare (row 0) and the route's fare (row 1).
        fare.performClick();
        settle();
        RecyclerView offered = claim.findViewById(R.id.rv_route);
        layOut(offered);
        // The fare sheet holds exactly two choices.
        assertEquals(2, offered.getAdapter().getItemCount());
        // Selecting the typed-fare radio rebinds the row, so the list is laid out again before its
        // input field is read.
        offered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_radio_button).performClick();
        layOut(offered);
        EditText typed = offered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_input_fare);
        // Typed digits count as cents: 310 becomes $3.10, as the last assertion checks.
        typed.setText("310");
        // Tapping the field again before Done keeps the typed fare.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The tap lands at (1, 1), inside the field.
            typed.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        layOut(offered);
        // Done applies the selected fare to the fare field.
        claim.findViewById(R.id.tDone).performClick();
        settle();
        assertEquals("$3.10", fare.getText().toString());
    }
}
