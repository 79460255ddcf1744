/*
 * Shows a ClaimDetailFragment built from the launching intent. When the close menu item is tapped,
 * it logs an analytics exit event and finishes with a cancelled result.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity;
import sg.gov.dalrolix.onemobileapp.fragments.otherclaims.ClaimDetailFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public class ClaimDetailActivity extends BaseStandardActivity {

    public ClaimDetailActivity() {

    }

    @Override
    public void onClose() {

        // The exit event is logged before setting RESULT_CANCELED and finishing, so the caller
        // sees a cancel whenever the user closes this way.
        AppUtils.logAnalyticsEvent(this, "ClaimsSummary_Exit");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreenDeprecated(this, "ClaimDetail");

        Intent intent = getIntent();

        // With no extras the fragment is never added and the container stays empty. Otherwise the
        // whole intent is passed to the fragment, which becomes the root under the staff claim
        // title.
        if (intent.getExtras() != null) {
            ClaimDetailFragment cdf = new ClaimDetailFragment();
            cdf.withIntent(intent);

            replaceRootFragment(getMainContainer().getId(), cdf,
                    getString(R.string.staff_claim_title));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_close_x, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menu_close is handled here; any other item falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.menu_close:
                onClose();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
