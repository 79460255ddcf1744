package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.os.Bundle;

import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.SetLocationFragment;
import sg.gov.digitalworkplace.R;

/**
 * Host of SetLocationFragment (set the Home or Work address, extra "locationType" = ClaimEnum.TYPE
 * HOME or WORK). SearchAndSaveFragment is pushed over it to find the address; picking one returns
 * to SetLocationFragment, which reads FavouriteViewModel.selectedFavourite.
 */
public class SetLocationActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClaimEnum.TYPE type = ClaimEnum.TYPE.getEnum(getIntent().getIntExtra("locationType", ClaimEnum.TYPE.HOME.getValue()));
        replaceRootFragment(getMainContainer().getId(), new SetLocationFragment().withClaimType(type),
                getString(type == ClaimEnum.TYPE.WORK ? R.string.claim_set_work : R.string.claim_set_home));
    }

    public void onPrimaryAction() {
        handleBack();
    }

    public void onLocationSelected() {
        popFragment();
    }
}
