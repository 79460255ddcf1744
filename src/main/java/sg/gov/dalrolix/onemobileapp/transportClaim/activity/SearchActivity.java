package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.SearchPlacesFragment;
import sg.gov.digitalworkplace.R;

/**
 * Host of SearchPlacesFragment: the place search for the claim's origin or destination, started by
 * TransportClaimMainFragment with the extra "locationType" (a ClaimEnum.TYPE value). The chosen
 * place is already in MapCache when completeSearch is called.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_search);
        if (savedInstanceState == null) {
            ClaimEnum.TYPE type = ClaimEnum.TYPE.getEnum(getIntent().getIntExtra("locationType", ClaimEnum.TYPE.ORIGIN.getValue()));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new SearchPlacesFragment().withLocationType(type))
                    .commit();
        }
    }

    /** Home or Work is set on its own screen. */
    public void setupSavedPlace(ClaimEnum.SEARCH_TYPE searchType) {
        Intent intent = new Intent(this, SetLocationActivity.class);
        intent.putExtra("locationType", searchType == ClaimEnum.SEARCH_TYPE.WORK
                ? ClaimEnum.TYPE.WORK.getValue() : ClaimEnum.TYPE.HOME.getValue());
        startActivity(intent);
    }

    public void completeSearch() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void closeSearch() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
