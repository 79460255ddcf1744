package sg.gov.dalrolix.onemobileapp.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SegmentedTransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.OneMapFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimMainFragment;
import sg.gov.dalrolix.onemobileapp.storage.TokenManager;
import sg.gov.dalrolix.room.AppSqlCipherDatabase;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.FakeAndroidKeyStore;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The transport-claim screens opened from the start (screen transportclaims) for an HRPS user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class TransportClaimScreensTest {
    private AppStart start;

    @After
    public void tearDown() {
        AppSqlCipherDatabase.Companion.destroyInstance();
        if (start != null) TransportClaimJobsTest.leave(start);
    }

    static void settle() {
        for (int i = 0; i < 100; i++) AppStart.idle();
    }

    private SegmentedTransportClaimActivity openHome(int personas) throws Exception {
        TransportClaimJobsTest.online();
        FakeAndroidKeyStore.install();
        RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        start = AppStart.signIn("hrps.officer@example.gov", "pw").handOver("transportclaims");
        // The shell keeps the signed-in e-mail, which the favourites and recents database is keyed by.
        new TokenManager().storeEmail("hrps.officer@example.gov");
        Intent intent = start.navigateWithPersona("transportclaims", "transportclaims", personas, "Officer", "", null);
        SegmentedTransportClaimActivity home = Robolectric.buildActivity(SegmentedTransportClaimActivity.class, intent).setup().get();
        settle();
        return home;
    }

    @Test
    public void homeOpensWithItsTabsAndSwitchesRole() throws Exception {
        SegmentedTransportClaimActivity home = openHome(2);

        TabLayout tabs = home.findViewById(R.id.htab_tabs);
        assertEquals(3, tabs.getTabCount());
        List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Transport Claim"));
        assertTrue(shown.toString(), shown.contains("New transport claim"));

        home.findViewById(R.id.iv_primary).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectPersonaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSwitch", false));
    }

    /** Starts a new claim from the Submit tab, as the user does, and returns the claim screen. */
    static TransportClaimActivity newClaim(SegmentedTransportClaimActivity home) {
        RecyclerView rows = home.findViewById(R.id.rv_main_form);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TransportClaimActivity.class.getName(), next.getComponent().getClassName());
        TransportClaimActivity claim = Robolectric.buildActivity(TransportClaimActivity.class, next).setup().get();
        settle();
        return claim;
    }

    static MapboxMap map(android.app.Activity activity) {
        AtomicReference<MapboxMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(map::set);
        settle();
        return map.get();
    }

    @Test
    public void newClaimShowsTheMapBehindTheSlidingForm() throws Exception {
        TransportClaimActivity claim = newClaim(openHome(1));

        assertTrue(claim.getSupportFragmentManager().findFragmentById(R.id.main_container_map) instanceof OneMapFragment);
        assertTrue(claim.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof TransportClaimMainFragment);
        assertEquals("https://maps-json.onemap.sg/Default.json", map(claim).getStyle().getUri());
        List<String> shown = MedicalClaimsTest.texts(claim.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("No recent journeys"));
    }
}
