package sg.gov.dalrolix.onemobileapp.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalBillDetailActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.testing.AppStart;
import sg.gov.dalrolix.testing.ShadowArguments;
import sg.gov.digitalworkplace.R;

/** The medical module for an HRPS user: bills, one bill, a claim's detail, withdraw, delete, amend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MedicalHrpsTest {

    private AppStart start;

    @After
    public void tearDown() {
        if (start != null) {
            start.server.close();
        }
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows this text. */
    static void clickRow(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void billsAreListedAndOneBillOpens() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "pw");
        SegmentedMedicalClaimActivity home = MedicalClaimsTest.open(start, null);
        home.selectTabByTag("history", false);
        home.findViewById(R.id.btn_toggle_bills).performClick();
        AppStart.idle();
        List<String> shown = MedicalClaimsTest.texts(home.getWindow().getDecorView());
        // The medical bill is listed; the dental one (type DE) is not.
        assertTrue(shown.toString(), shown.contains("Polyclinic Queenstown"));
        assertFalse(shown.toString(), shown.contains("Polyclinic Dental"));

        clickRow(home.getWindow().getDecorView(), "Polyclinic Queenstown");
        Intent billIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        MedicalBillDetailActivity bill = Robolectric.buildActivity(MedicalBillDetailActivity.class, billIntent).setup().get();
        AppStart.idle();
        List<String> billTexts = MedicalClaimsTest.texts(bill.getWindow().getDecorView());
        assertTrue(billTexts.toString(), billTexts.contains("Q-7001"));
        assertTrue(billTexts.toString(), billTexts.contains("$40.00"));
        assertTrue(billTexts.toString(), billTexts.contains("01 Feb 2026"));
    }
}
