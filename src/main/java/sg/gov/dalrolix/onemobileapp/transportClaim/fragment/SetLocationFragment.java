/*
 * Lets the user set a home or work location for transport claims. A favourites observer fills the
 * address field and enables the save button only when that address is non-empty. The address comes
 * from the first of these that exists: the view model's selected favourite, the map cache's
 * favourite, or the newest stored favourite of the claim type. Tapping the address field swaps in
 * a search fragment, and tapping save stores the chosen coordinates, replaces the favourite of
 * that type and closes the activity. The claim type must be set through withClaimType or restored
 * from saved state before onActivityCreated, and the observer is attached in onResume and detached
 * in onPause.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SetLocationActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.room.entity.Favourite;

public class SetLocationFragment extends Fragment {

    private TextInputLayout nameLayout;
    private TextInputLayout addressLayout;
    private TextInputEditText nameInput, addressInput;
    private Button saveButton;

    /**
     * Picks the labels, storage calls and favourites list used throughout; setupViews and the save
     * click switch on it without a null check, so it must be set before the view is set up.
     */
    public ClaimEnum.TYPE claimType;
    /**
     * Taken from the activity's ViewModelProvider in onActivityCreated, so selectedFavourite is
     * shared with any other fragment of the same activity; null before that call.
     */
    public FavouriteViewModel locationViewModel;

    /**
     * Runs on each change of the favourites list for the claim type and rebuilds the address text
     * from the highest-priority source available.
     */
    private Observer<List<Favourite>> favouritesObserver = new Observer<List<Favourite>>() {
        @Override
        public void onChanged(@Nullable List<Favourite> favourites) {
            try {
                //Latest favourite should be on top
                List<Favourite> sampleFavourites = new ArrayList<>(favourites);
                // Descending by timestamp: stamps 100 and 200 sort as 200 then 100, so index 0 is
                // the newest favourite.
                Collections.sort(sampleFavourites, (o1, o2) -> Long.compare(o2.getUnixTimeStamp(), o1.getUnixTimeStamp()));

                // The views are assigned in setupViews; without them there is nothing to fill or
                // enable.
                if (addressInput == null || saveButton == null) return;

                // Stays empty when no source is found, which leaves the field untouched and
                // disables save below.
                String address = "";

                if(locationViewModel.selectedFavourite!=null) {

                    // Each part is skipped when empty or equal to NIL or null in any case. With an
                    // empty building, blkno 10, road name A Road and postal 123456, the result is
                    // " 10 A Road Singapore 123456", with a leading space because only building is
                    // appended without a separator.
                    String building = locationViewModel.selectedFavourite.getBuilding();
                    String blkno = locationViewModel.selectedFavourite.getBlkNo();
                    String roadName = locationViewModel.selectedFavourite.getRoadName();
                    String postal = locationViewModel.selectedFavourite.getPostal();

                    // building
                    if (!TextUtils.isEmpty(building) && !building.equalsIgnoreCase("NIL") && !building.equalsIgnoreCase("null")) {
                        address += building;
                    }

                    // blkno
                    if (!TextUtils.isEmpty(blkno) && !blkno.equalsIgnoreCase("NIL") && !blkno.equalsIgnoreCase("null")) {
                        address += " " + blkno;
                    }

                    // roadName
                    if (!TextUtils.isEmpty(roadName) && !roadName.equalsIgnoreCase("NIL") && !roadName.equalsIgnoreCase("null")) {
                        address += " " + roadName;
                    }

                    // postal
                    if (!TextUtils.isEmpty(postal) && !postal.equalsIgnoreCase("NIL") && !postal.equalsIgnoreCase("null")) {
                        address += " Singapore " + postal;
                    }

                    addressInput.setText(address);
                }else{
                    // Second choice when nothing is selected in the view model: the favourite held
                    // by the MapCache singleton.
                    if(MapCache.getInstance().favourite!=null) {

                        String building = MapCache.getInstance().favourite.getBuilding();
                        String blkno = MapCache.getInstance().favourite.getBlkNo();
                        String roadName = MapCache.getInstance().favourite.getRoadName();
                        String postal = MapCache.getInstance().favourite.getPostal();

                        // building
                        if (!TextUtils.isEmpty(building) && !building.equalsIgnoreCase("NIL") && !building.equalsIgnoreCase("null")) {
                            address += building;
                        }

                        // blkno
                        if (!TextUtils.isEmpty(blkno) && !blkno.equalsIgnoreCase("NIL") && !blkno.equalsIgnoreCase("null")) {
                            address += " " + blkno;
                        }

                        // roadName
                        if (!TextUtils.isEmpty(roadName) && !roadName.equalsIgnoreCase("NIL") && !roadName.equalsIgnoreCase("null")) {
                            address += " " + roadName;
                        }

                        // postal
                        if (!TextUtils.isEmpty(postal) && !postal.equalsIgnoreCase("NIL") && !postal.equalsIgnoreCase("null")) {
                            address += " Singapore " + postal;
                        }

                        addressInput.setText(address);
                    }else {
                        // Last choice is the newest stored favourite; on an empty list the address
                        // stays empty and the field keeps its current text.
                        if (sampleFavourites.size() > 0) {
                            Favourite favourite = sampleFavourites.get(0);

                            String building = favourite.getBuilding();
                            String blkno = favourite.getBlkNo();
                            String roadName = favourite.getRoadName();
                            String postal = favourite.getPostal();

                            // building
                            if (!TextUtils.isEmpty(building) && !building.equalsIgnoreCase("NIL") && !building.equalsIgnoreCase("null")) {
                                address += building;
                            }

                            // blkno
                            if (!TextUtils.isEmpty(blkno) && !blkno.equalsIgnoreCase("NIL") && !blkno.equalsIgnoreCase("null")) {
                                address += " " + blkno;
                            }

                            // roadName
                            if (!TextUtils.isEmpty(roadName) && !roadName.equalsIgnoreCase("NIL") && !roadName.equalsIgnoreCase("null")) {
                                address += " " + roadName;
                            }

                            // postal
                            if (!TextUtils.isEmpty(postal) && !postal.equalsIgnoreCase("NIL") && !postal.equalsIgnoreCase("null")) {
                                address += " Singapore " + postal;
                            }

                            addressInput.setText(address);
                        }
                    }
                }

                // A non-empty address enables save with the darker drawable, otherwise it is
                // disabled with the light one; getActivity() returning null here would throw and
                // be caught below.
                if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase("")){
                    saveButton.setEnabled(true);
                    saveButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray));
                }else{
                    saveButton.setEnabled(false);
                    saveButton.setBackground(getActivity().getResources().getDrawable(R.drawable.button_gray_light));
                }
            }catch (Exception e){
                // Any failure is only printed, leaving the field and button as they were.
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_set_location, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A type passed through withClaimType wins; the bundle value written by
        // onSaveInstanceState is used only when the field is null, as after recreation.
        if (claimType == null && savedInstanceState != null) {
            claimType = (ClaimEnum.TYPE) savedInstanceState.getSerializable("claimType");
        }
        // setupViews needs claimType and the inflated view; it runs before locationViewModel is
        // assigned, which works because its listeners read the view model only when clicked.
        setupViews();
        locationViewModel = new ViewModelProvider(getActivity()).get(FavouriteViewModel.class);

        // Listener to back click
        Activity activity = getActivity();
        // Only the primary action is handled, delegating back navigation to the host activity; the
        // other callbacks do nothing.
        if (activity instanceof SetLocationActivity) {
            ((SetLocationActivity) activity).setListener(new SearchBaseActivity.SearchActionListener() {
                @Override
                public void onQueryChanged(String query) {
                }
                @Override
                public void onPrimaryAction() {
                    ((SetLocationActivity) activity).handleBack();
                }
                @Override
                public void onThirdAction() {
                }
                @Override
                public void onSecondaryAction() {
                }
            });
        }
    }

    private void setupViews() {
        nameLayout = getView().findViewById(R.id.input_layout_name);
        addressLayout = getView().findViewById(R.id.input_layout_address);
        nameInput = getView().findViewById(R.id.input_name);
        addressInput = getView().findViewById(R.id.input_address);
        saveButton = getView().findViewById(R.id.btn_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save uses the same first two sources as the observer but not the
                // newest-favourite fallback; when neither exists nothing is stored, yet the screen
                // still closes below.
                if(locationViewModel.selectedFavourite!=null) {

                    // Defaults to the HOME name, so any type other than HOME or WORK is saved
                    // under HOME.
                    String name = ClaimEnum.SEARCH_TYPE.HOME.getName();
                    switch (claimType) {
                        case HOME:
                            name = ClaimEnum.SEARCH_TYPE.HOME.getName();
                            // Coordinates are stored as latitude and longitude joined by one
                            // space, e.g. 1.3 and 103.8 give "1.3 103.8".
                            LocalStorage.setHomeLatLng(locationViewModel.selectedFavourite.getLatitude() + " " + locationViewModel.selectedFavourite.getLongitude());
                            // Analytics events are logged only on this branch, not on the map
                            // cache branch.
                            AppUtils.logEvent((BaseActivity) getActivity(), "Transport_Submit_Sethome");
                            break;
                        case WORK:
                            name = ClaimEnum.SEARCH_TYPE.WORK.getName();
                            LocalStorage.setWorkLatLng(locationViewModel.selectedFavourite.getLatitude() + " " + locationViewModel.selectedFavourite.getLongitude());
                            AppUtils.logEvent((BaseActivity) getActivity(), "Transport_Submit_Setwork");
                            break;
                        default:
                            break;
                    }

                    locationViewModel.replaceFavouriteOfType(locationViewModel.selectedFavourite, name);
                    // Clearing the selection stops it from taking priority over other sources the
                    // next time this screen is shown.
                    locationViewModel.selectedFavourite = null;
                }else{
                    if(MapCache.getInstance().favourite!=null) {

                        String name = ClaimEnum.SEARCH_TYPE.HOME.getName();
                        switch (claimType) {
                            case HOME:
                                name = ClaimEnum.SEARCH_TYPE.HOME.getName();
                                LocalStorage.setHomeLatLng(MapCache.getInstance().favourite.getLatitude() + " " + MapCache.getInstance().favourite.getLongitude());
                                break;
                            case WORK:
                                name = ClaimEnum.SEARCH_TYPE.WORK.getName();
                                LocalStorage.setWorkLatLng(MapCache.getInstance().favourite.getLatitude() + " " + MapCache.getInstance().favourite.getLongitude());
                                break;
                            default:
                                break;
                        }

                        locationViewModel.replaceFavouriteOfType(MapCache.getInstance().favourite, name);
                        // Cleared for the same reason, so a later visit falls back to stored
                        // favourites.
                        MapCache.getInstance().favourite = null;
                    }
                }

                // Closes after 800 ms; if the fragment has been detached by then, getActivity() is
                // null, the instanceof check fails and nothing happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Close this screen with an OK result
                        FragmentActivity fActivity = getActivity();
                        if (fActivity instanceof SetLocationActivity) {
                            SetLocationActivity setLocationActivity = (SetLocationActivity) fActivity;
                            setLocationActivity.setResult(Activity.RESULT_OK);
                            setLocationActivity.finish();
                        }
                    }
                }, 800);
            }
        });

        // The address field acts as a button: it shows the activity's search bar and slides the
        // search fragment into main_container.
        addressInput.setOnClickListener(view -> {
            FragmentActivity fActivity = getActivity();
            if (fActivity instanceof SetLocationActivity) {
                SetLocationActivity setLocationActivity = (SetLocationActivity) fActivity;
                setLocationActivity.setSearchVisible(true);

                SearchAndSaveFragment searchAndSaveFragment = new SearchAndSaveFragment();
                // Passes the claim type on so the search works with the same home or work type.
                searchAndSaveFragment.setLocationType(claimType);
                setLocationActivity.replaceFragmentWithSlide(R.id.main_container, searchAndSaveFragment, "searchAndSave");
            }
        });

        // Prefills the name with the label of the type; any other type returns and leaves the name
        // empty.
        switch (claimType) {
            case HOME:
                nameInput.setText(getString(R.string.claim_home));
                break;
            case WORK:
                nameInput.setText(getString(R.string.claim_work));
                break;
            default:
                return;
        }
    }

    /**
     * observeForever is not tied to the lifecycle, so the observer must be removed here to pair
     * with the registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (claimType != null) {
            switch (claimType) {
                case HOME:
                    locationViewModel.getFavouritesByType(ClaimEnum.SEARCH_TYPE.HOME.getName()).removeObserver(favouritesObserver);
                    break;
                case WORK:
                    locationViewModel.getFavouritesByType(ClaimEnum.SEARCH_TYPE.WORK.getName()).removeObserver(favouritesObserver);
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (claimType != null) {
            switch (claimType) {
                case HOME:
                    // observeForever also delivers the current value right away if one is set, so
                    // the address is refreshed on each resume.
                    locationViewModel.getFavouritesByType(ClaimEnum.SEARCH_TYPE.HOME.getName()).observeForever(favouritesObserver);
                    break;
                case WORK:
                    locationViewModel.getFavouritesByType(ClaimEnum.SEARCH_TYPE.WORK.getName()).observeForever(favouritesObserver);
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onActivityCreated reads back.
        outState.putSerializable("claimType", claimType);
    }

    /**
     * Fluent setter meant to be called before the fragment is added; the value survives recreation
     * only through onSaveInstanceState.
     */
    public Fragment withClaimType(ClaimEnum.TYPE type) {
        claimType = type;
        return this;
    }
}
