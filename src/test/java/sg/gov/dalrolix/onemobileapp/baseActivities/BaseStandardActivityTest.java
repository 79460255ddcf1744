package sg.gov.dalrolix.onemobileapp.baseActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sg.gov.digitalworkplace.R;

/**
 * A screen on BaseStandardActivity shows its toolbar title; the primary button goes back through
 * pushed pages (titles follow) and at the root closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStandardActivityTest {

    public static class Screen extends BaseStandardActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            replaceRootFragment(getMainContainer().getId(), new Fragment(), "Claims");
        }
    }

    @Test
    public void toolbarShowsRootTitleAndPrimaryButtonCloses() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("Claims", title.getText().toString());
        assertNotNull(screen.findViewById(R.id.iv_secondary));

        screen.addFragmentWithSlide(screen.getMainContainer().getId(), new Fragment(), "Claim");
        screen.addFragmentWithSlide(screen.getMainContainer().getId(), new Fragment(), "Receipt");
        ShadowLooper.idleMainLooper();
        assertEquals("Receipt", title.getText().toString());
        screen.findViewById(R.id.iv_primary).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Claim", title.getText().toString());
        screen.findViewById(R.id.iv_primary).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Claims", title.getText().toString());

        screen.findViewById(R.id.iv_primary).performClick();
        assertTrue(screen.isFinishing());
    }
}
