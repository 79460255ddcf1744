package sg.gov.dalrolix.onemobileapp.dental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.MedicalClaimsTest;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The dental module opened from the start (screen dentalclaims) for an HR kiosk user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class DentalClaimsTest {

    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    @Test
    public void homeOpensWithTabsAndTheKioskClaimsReachDraftsAndHistory() throws Exception {
        start = AppStart.signIn("officer@example.gov", "pw");
        MedicalClaimsTest.online();
        sg.gov.dalrolix.core.RouteManager.getInstance().init(RuntimeEnvironment.getApplication());
        start.handOver("dentalclaims");
        Intent intent = start.navigateWithPersona("dentalclaims", "dentalclaims", 1, "Officer", "", null);
        SegmentedDentalClaimActivity activity =
                Robolectric.buildActivity(SegmentedDentalClaimActivity.class, intent).setup().get();
        for (int i = 0; i < 100; i++) {
            AppStart.idle();
        }

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.htab_tabs)).getTabCount());
        List<String> shown = MedicalClaimsTest.texts(activity.getWindow().getDecorView());
        // Drafts list the kiosk's draft; history is the claims-and-bills pager with the rest.
        assertTrue(shown.toString(), shown.contains("Smile Dental"));
        assertTrue(shown.toString(), shown.contains("Bright Teeth"));
        assertTrue(shown.toString(), shown.contains("Bills"));
    }
}
