/*
 * Shows the bottom panel for a location pinned on a map. The host passes geocode results to
 * showGeocodeResult, which builds a display name and address, enables the set button and marks
 * whether the place matches a saved favourite. Pressing set stores the point in the shared
 * MapCache singleton according to the type given by withType, notifies the host activity and
 * closes the panel. The favourite icon saves or deletes a favourite through FavouriteViewModel,
 * whose list is observed only between onResume and onPause. Behaviour branches on whether the host
 * is TransportClaimActivity or MapActivityPinpoint, and withType must be called before
 * onActivityCreated because initViews reads type.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.util.FormatUtils;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.room.entity.Favourite;

public class PinnedLocationFragment extends Fragment {
    private Activity activity;
    private Button setButton;
    private ImageView backImage;
    private ImageView favouriteImage;
    private LinearLayout bottomView;
    private TextView nameView;
    private TextView addressView;
    private ViewTreeObserver layoutObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FavouriteViewModel viewModel;
    /**
     * Snapshot of saved favourites, replaced by favouritesObserver; isFavourite searches it, so it
     * stays empty until the observer first delivers.
     */
    private ArrayList<Favourite> faves = new ArrayList<>();
    /**
     * Chooses both the set button label and what the set click stores; defaults to ORIGIN when
     * withType is not called.
     */
    private ClaimEnum.TYPE type = ClaimEnum.TYPE.ORIGIN;
    /**
     * Derived by showGeocodeResult and used for display, as the MapCache name on set, and with
     * placeName as the key for favourite lookup and deletion.
     */
    private String address = "";
    private String placeName = "";
    /**
     * Stays null until a result arrives; the set handler parses its LATITUDE and LONGITUDE, which
     * is why the set button starts disabled.
     */
    private GeocodeResponse.GeocodeInfo geocodeInfo;
    /**
     * Raw copies of the latest geocode fields, used to build HOME and WORK favourites.
     */
    private String buildingName;
    private String block;
    private String road;
    private String postalCode;
    private String latitude;
    private String longitude;
    /**
     * Stays -1 until setPinnedHeight gives it a height from the host.
     */
    private int pinnedHeight = -1;

    // The handler is created but never kept, so it receives no messages
    {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case 0: {
                            // Message 0 copies the host's panel height into this panel; message 1
                            // asks the host to set its panel height to 700.
                            int height = ((TransportClaimActivity) activity).getPanelHeight();
                            setPinnedHeight(height);
                            break;
                        }
                        case 1: {
                            ((TransportClaimActivity) activity).setPanelHeight2(700);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Copies the list so later changes to the delivered list do not affect faves; the favourite
     * icon is only recomputed on the next showGeocodeResult, not here.
     */
    private Observer<List<Favourite>> favouritesObserver = list -> {
        try {
            faves = new ArrayList<>(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    /**
     * Handles all three buttons by view id; any exception, such as a parse failure, is printed and
     * the click does nothing further.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_set: {
                        switch (type) {
                            case ORIGIN: {
                                // Name is place plus address, for example placeName "BLDG" and
                                // address "1 MAIN ROAD Singapore 123456" give "BLDG 1 MAIN ROAD
                                // Singapore 123456".
                                MapCache.getInstance().startName = placeName.trim() + " " + address.trim();
                                // Double.valueOf parses the stored strings, so a non-numeric value
                                // throws before the host is notified or the panel closes.
                                MapCache.getInstance().startLatLng = new LatLng(Double.valueOf(geocodeInfo.LATITUDE), Double.valueOf(geocodeInfo.LONGITUDE));
                                notifyLocationSet(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
                                break;
                            }
                            case DESTINATION: {
                                // Same as origin except the parts are joined untrimmed.
                                MapCache.getInstance().endName = placeName + " " + address;
                                MapCache.getInstance().endLatLng = new LatLng(Double.valueOf(geocodeInfo.LATITUDE), Double.valueOf(geocodeInfo.LONGITUDE));
                                notifyLocationSet(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);
                                break;
                            }
                            case HOME: {
                                // HOME and WORK store a Favourite in MapCache for the host to read
                                // once the activity finishes; the two coordinate strings after
                                // postal code are left empty.
                                MapCache.getInstance().favourite = new Favourite(placeName, block, road, buildingName, address, postalCode, "", "", latitude, longitude, FormatUtils.currentTimeMillis(), ClaimEnum.SEARCH_TYPE.HOME.getName(), false);

                                if (activity instanceof MapActivityPinpoint) {
                                    ((MapActivityPinpoint) activity).finishOk();
                                }
                                break;
                            }
                            case WORK: {
                                MapCache.getInstance().favourite = new Favourite(placeName, block, road, buildingName, address, postalCode, "", "", latitude, longitude, FormatUtils.currentTimeMillis(), ClaimEnum.SEARCH_TYPE.WORK.getName(), false);

                                if (activity instanceof MapActivityPinpoint) {
                                    ((MapActivityPinpoint) activity).finishOk();
                                }
                                break;
                            }
                            // BOTH stores nothing but still reaches the close steps below.
                            case BOTH:
                                break;
                        }

                        // After storing, the panel closes: TransportClaimActivity pops its back
                        // stack and MapActivityPinpoint finishes with an OK result.
                        if (activity instanceof TransportClaimActivity) {
                            ((TransportClaimActivity) activity).popBackStack();
                        }
                        if (activity instanceof MapActivityPinpoint) {
                            ((MapActivityPinpoint) activity).finishOk();
                        }
                        break;
                    }
                    case R.id.img_favourite: {
                        // Built from the raw geocode fields, so block, road, building and postal
                        // code may still hold "NIL" or "null" strings that placeName and address
                        // filtered out.
                        Favourite favourite = new Favourite(
                                placeName,
                                geocodeInfo.BLOCK,
                                geocodeInfo.ROAD,
                                geocodeInfo.BUILDINGNAME,
                                address,
                                geocodeInfo.POSTALCODE,
                                geocodeInfo.XCOORD,
                                geocodeInfo.YCOORD,
                                geocodeInfo.LATITUDE,
                                geocodeInfo.LONGITUDE,
                                FormatUtils.currentTimeMillis(),
                                ClaimEnum.SEARCH_TYPE.FAVOURITE.getName(),
                                false
                        );
                        // A selected icon means the place is saved, so a click deletes by
                        // placeName, address and FAVOURITE type, the same values a save stores.
                        if (favouriteImage.isSelected()) {
                            viewModel.deleteFavourite(placeName, address, ClaimEnum.SEARCH_TYPE.FAVOURITE.getName());
                        } else {
                            viewModel.saveFavourite(favourite);
                            //To log event
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Submit_Favourite");
                        }
                        // Flips the icon at once without waiting for the database; faves catches
                        // up when the observer next fires.
                        favouriteImage.setSelected(favouriteImage.isSelected() ? false : true);
                        break;
                    }
                    // Back leaves without storing anything: the claim screen pops the panel, the
                    // pinpoint screen finishes without an OK result.
                    case R.id.img_back: {
                        if (activity instanceof TransportClaimActivity) {
                            ((TransportClaimActivity) activity).popBackStack();
                        }
                        if (activity instanceof MapActivityPinpoint) {
                            ((MapActivityPinpoint) activity).finish();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Matches only when both the building and the address equal a saved entry, ignoring case; null
     * input or a null list gives false.
     */
    private boolean isFavourite(String building, String address) {
        if (building == null || address == null) {
            return false;
        } else if (faves == null) {
            return false;
        }

        for (Favourite favourite : faves) {
            if (building.equalsIgnoreCase(favourite.getBuilding()) && address.equalsIgnoreCase(favourite.getAddress())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs getView() to be non-null and activity to be set, since labels and back-button
     * visibility depend on the host type and on type.
     */
    private void initViews() {
        bottomView = getView().findViewById(R.id.main_bottom_pinned_view);
        nameView = getView().findViewById(R.id.tv_name_pinned);
        addressView = getView().findViewById(R.id.tv_address_pinned);

        setButton = getView().findViewById(R.id.btn_set);
        backImage = getView().findViewById(R.id.img_back);
        favouriteImage = getView().findViewById(R.id.img_favourite);

        setButton.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        favouriteImage.setOnClickListener(clickListener);

        boolean visible = false;
        // On the claim screen only ORIGIN and DESTINATION show the back button; HOME and WORK hide
        // it.
        if (activity instanceof TransportClaimActivity) {
            switch (type) {
                case ORIGIN: {
                    setButton.setText(getString(R.string.claim_set_origin));
                    visible = true;
                    break;
                }
                case DESTINATION: {
                    setButton.setText(getString(R.string.claim_set_destination));
                    visible = true;
                    break;
                }
                case HOME:
                case WORK: {
                    setButton.setText(getString(R.string.claim_select));
                    visible = false;
                    break;
                }
                case BOTH:
                    // BOTH returns early, leaving the layout's own label and back-button
                    // visibility.
                    return;
            }
            backImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (activity instanceof MapActivityPinpoint) {
            switch (type) {
                case ORIGIN: {
                    setButton.setText(getString(R.string.claim_set_origin));
                    visible = false;
                    break;
                }
                case DESTINATION: {
                    setButton.setText(getString(R.string.claim_set_destination));
                    visible = false;
                    break;
                }
                case HOME:
                case WORK: {
                    setButton.setText(getString(R.string.claim_select));
                    visible = false;
                    break;
                }
                case BOTH:
                    return;
            }
            backImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_pinned_location, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            // observeForever is not tied to a lifecycle, so the observer is removed here; with the
            // add in onResume this keeps one registration at a time.
            viewModel.getFavourites().removeObserver(favouritesObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Runs after onActivityCreated, so viewModel is set by the time the fragment first
            // resumes.
            viewModel.getFavourites().observeForever(favouritesObserver);
        }
    }

    /**
     * Below API 16 the older removeGlobalOnLayoutListener name is the one available; both detach
     * the same listener.
     */
    public static void removeLayoutListener(final View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        final int sdk = Build.VERSION.SDK_INT;
        final ViewTreeObserver observer = v.getViewTreeObserver();

        if (sdk < 16) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * The height is stored even before the views exist, but it is only applied when bottomView is
     * set; the cast requires bottomView's parent to be a ConstraintLayout.
     */
    public void setPinnedHeight(int height) {
        pinnedHeight = height;
        if (bottomView != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
            params.height = pinnedHeight;
            bottomView.setLayoutParams(params);
            bottomView.requestLayout();
        }
    }

    /**
     * Fluent setter meant to be chained when the fragment is created, before its views are built.
     */
    public Fragment withType(ClaimEnum.TYPE type) {
        this.type = type;
        return this;
    }

    /**
     * Does nothing before onActivityCreated has set activity; otherwise the host redraws its map
     * marker for the given type.
     */
    private void notifyLocationSet(ClaimEnum.TYPE type, LatLng latLng, String name) {
        if (activity == null) {
            return;
        }

        if (activity instanceof MapActivityPinpoint) {
            ((MapActivityPinpoint) activity).showLocationOnMap(type, latLng, name);
        }

        if (activity instanceof TransportClaimActivity) {
            ((TransportClaimActivity) activity).updateMapPoint(type, latLng, name);
        }
    }

    /**
     * The parameter controls enabled state: enabled gets button_gray, disabled gets
     * button_gray_light.
     */
    private void setButtonEnabled(boolean visible) {
        setButton.setEnabled(visible);
        setButton.setBackground(visible ? getResources().getDrawable(R.drawable.button_gray) : getResources().getDrawable(R.drawable.button_gray_light));
    }

    /**
     * Has three outcomes: a list result fills name and address, a bare "lat,lng" location string
     * is used as the name, and anything else shows the searching state with set disabled.
     */
    public void showGeocodeResult(GeocodeResponse response) {
        try {
            if (addressView == null) {
                nameView.setText(getString(R.string.claim_searching));
                addressView.setText("");

                setButtonEnabled(false);

                favouriteImage.setVisibility(View.GONE);
                return;
            }

            if (favouriteImage == null) {
                nameView.setText(getString(R.string.claim_searching));
                addressView.setText("");

                setButtonEnabled(false);

                favouriteImage.setVisibility(View.GONE);
                return;
            }

            // Cleared first so a stale favourite mark never carries over to a new result.
            favouriteImage.setSelected(false);
            if (response == null) {
                nameView.setText(getString(R.string.claim_searching));
                addressView.setText("");

                setButtonEnabled(false);

                favouriteImage.setVisibility(View.GONE);
                return;
            }

            // Only the first match is used when the result holds several.
            if (response.ListResult != null && response.ListResult.size() > 0) {
                GeocodeResponse.GeocodeInfo geocodeInfo = response.ListResult.get(0);
                this.geocodeInfo = geocodeInfo;
                this.buildingName = geocodeInfo.BUILDINGNAME;
                this.block = geocodeInfo.BLOCK;
                this.road = geocodeInfo.ROAD;
                this.postalCode = geocodeInfo.POSTALCODE;
                this.latitude = geocodeInfo.LATITUDE;
                this.longitude = geocodeInfo.LONGITUDE;

                address = "";
                placeName = "";
                // Empty, "NIL" and "null" count as absent. For example, building "NIL", block
                // "10", road "MAIN ROAD" and postal "123456" give placeName "" and address "10
                // MAIN ROAD Singapore 123456".
                if (!TextUtils.isEmpty(buildingName) && !buildingName.equalsIgnoreCase("NIL") && !buildingName.equalsIgnoreCase("null")) {
                    placeName = buildingName.trim();
                }

                if (!TextUtils.isEmpty(block) && !block.equalsIgnoreCase("NIL") && !block.equalsIgnoreCase("null")) {
                    address = address.trim() + block.trim();
                }

                // Without a block the address gets a leading space, " MAIN ROAD", which the trim
                // in the postal step removes when a postal code follows.
                if (!TextUtils.isEmpty(road) && !road.equalsIgnoreCase("NIL") && !road.equalsIgnoreCase("null")) {
                    address = address.trim() + " " + road.trim();
                }

                if (!TextUtils.isEmpty(postalCode) && !postalCode.equalsIgnoreCase("NIL") && !postalCode.equalsIgnoreCase("null")) {
                    address = address.trim() + " Singapore " + postalCode.trim();
                }

                // INVISIBLE rather than GONE, so the address line keeps its position when there is
                // no place name.
                if (placeName.equalsIgnoreCase("")) {
                    nameView.setVisibility(View.INVISIBLE);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                }

                nameView.setText(placeName);
                addressView.setText(address);

                setButtonEnabled(true);

                // Checked against the faves snapshot, using the same placeName and address keys
                // that saving and deleting use.
                favouriteImage.setSelected(isFavourite(placeName, address));
                favouriteImage.setVisibility(View.VISIBLE);
            } else if (response.location != null) {
                GeocodeResponse geocodeResponse = new GeocodeResponse();
                GeocodeResponse.GeocodeInfo geocodeInfo = geocodeResponse.new GeocodeInfo();
                String[] latLng = response.location.split(",");

                geocodeInfo.LATITUDE = latLng[0];
                geocodeInfo.LONGITUDE = latLng[1];
                // Both LONGITUDE and LONGTITUDE receive the same value.
                geocodeInfo.LONGTITUDE = latLng[1];

                geocodeInfo.BUILDINGNAME = "";
                geocodeInfo.BLOCK = "";
                geocodeInfo.ROAD = "";
                geocodeInfo.POSTALCODE = "";

                this.geocodeInfo = geocodeInfo;
                this.address = "";
                // The raw coordinate string becomes the place name, so the origin name on set
                // becomes "1.5,2.5 " with an empty address.
                this.placeName = response.location;

                this.buildingName = "";
                this.block = "";
                this.road = "";
                this.postalCode = "";
                this.latitude = geocodeInfo.LATITUDE;
                this.longitude = geocodeInfo.LONGITUDE;

                favouriteImage.setVisibility(View.GONE);

                nameView.setText(response.location);

                setButtonEnabled(true);

                favouriteImage.setSelected(isFavourite(placeName, address));
                favouriteImage.setVisibility(View.VISIBLE);
            } else {
                nameView.setText(getString(R.string.claim_searching));
                addressView.setText("");

                setButtonEnabled(false);

                favouriteImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the same FavouriteViewModel instance is shared with other
        // fragments of that activity.
        viewModel = new ViewModelProvider(getActivity()).get(FavouriteViewModel.class);

        // Must be assigned before initViews, which branches on the host type.
        activity = getActivity();

        initViews();
        // Set stays disabled until a geocode result supplies coordinates.
        setButtonEnabled(false);

        // Waits for the first global layout so the host's panel has a measured height to copy into
        // bottomView.
        layoutObserver = ((ConstraintLayout) getView().findViewById(R.id.root_view)).getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity instanceof TransportClaimActivity) {
                    int height = ((TransportClaimActivity) activity).getPanelHeight();
                    setPinnedHeight(height);
                } else if (activity instanceof MapActivityPinpoint) {
                    int height = ((MapActivityPinpoint) activity).getPanelHeight();
                    setPinnedHeight(height);
                }
                // Removes itself so the height is copied only once; getView() is read when the
                // callback runs.
                removeLayoutListener(getView(), layoutListener);
            }
        });
    }
}
