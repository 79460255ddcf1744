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

import sg.gov.digitalworkplace.R;

/** A screen on BaseStandardActivity shows its toolbar title, and the toolbar's primary button closes it. */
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

        assertEquals("Claims", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(screen.findViewById(R.id.iv_secondary));
        screen.findViewById(R.id.iv_primary).performClick();
        assertTrue(screen.isFinishing());
    }
}
