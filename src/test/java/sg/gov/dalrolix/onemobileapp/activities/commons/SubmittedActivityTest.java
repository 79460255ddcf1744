package sg.gov.dalrolix.onemobileapp.activities.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.gov.digitalworkplace.R;

/** The confirmation after a leave application (type 3) reports the user's next step to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class SubmittedActivityTest {

    @Test
    public void viewHistoryIsReportedAsTheNextAction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmittedActivity.class).putExtra("submitted_type", 3);
        SubmittedActivity activity = Robolectric.buildActivity(SubmittedActivity.class, intent).setup().get();
        TextView desc = activity.findViewById(R.id.tv_submitted_desc);
        assertEquals(activity.getString(R.string.submit_ptls_success), desc.getText().toString());

        activity.findViewById(R.id.tv_view_history).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("VIEW_HISTORY", shadowOf(activity).getResultIntent().getStringExtra("submitted_action"));
    }
}
