package sg.gov.dalrolix.onemobileapp.activities;

import android.os.Bundle;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity;
import sg.gov.dalrolix.onemobileapp.fragments.TransactionFragment;

/**
 * Hosts the transactions hub (TransactionFragment), opened by the screen name "transactions".
 */
public class TransactionActivity extends BaseStandardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceRootFragment(getMainContainer().getId(), new TransactionFragment(), getString(R.string.transactions));
    }
}
