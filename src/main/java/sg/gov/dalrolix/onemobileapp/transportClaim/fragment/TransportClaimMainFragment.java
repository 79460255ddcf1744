/*
 * Runs the lower panel of the transport claim screen: two text views mirror the origin and
 * destination held in the MapCache singleton, and one RecyclerView shows recent journeys, recent
 * places or transport modes depending on which cached names are filled. Observers, onResume,
 * search results, the swap button and list clicks all end in refreshModeList, which picks the list
 * content, installs a fresh ClaimAdapter with a matching grid and resizes the host panel. Picking
 * a mode goes through selectTransportMode, which creates a DynamicFormFragment, registers it on
 * the host TransportClaimActivity, places it in the form container and queues handler messages
 * that redraw the map route and expand the panel. Views, view models and the first transaction are
 * set up in onActivityCreated, so withClaimData must be called before then for a saved claim to be
 * preloaded.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.route.cache.ClaimLocationItem;
import sg.gov.dalrolix.onemobileapp.route.cache.ClaimRouteItem;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.route.cache.RouteDetail;
import sg.gov.dalrolix.onemobileapp.route.cache.Stop;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.JourneyViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel2;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SearchActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.room.entity.Journey;

/**
 * Transport claim panel: origin/destination selection, recent journeys and places,
 * and transport mode selection with its claim form.
 */
public class TransportClaimMainFragment extends Fragment {

    private static final String TAG = TransportClaimMainFragment.class.getSimpleName();

    private TextView originView;
    private TextView destinationView;
    private RecyclerView modeRecyclerView;
    /**
     * Replaced by a new instance on every applyLayoutManager call, so code must always go through
     * this field rather than keep a reference to an earlier adapter.
     */
    private ClaimAdapter adapter;
    /**
     * Last coordinates passed to setLocation; refreshModeList copies them back into MapCache when
     * the cache has lost either point.
     */
    private com.mapbox.mapboxsdk.geometry.LatLng originLatLng, destinationLatLng;
    private TransportViewModel2 viewModel;
    private JourneyViewModel recentViewModel;
    /**
     * Set in onActivityCreated only when the host is a TransportClaimActivity, so it stays null
     * under any other host and setLocation then skips the map update.
     */
    private TransportClaimActivity activity;
    /**
     * Non-null means an existing claim is being edited: it triggers the preload in loadSavedClaim,
     * makes selectTransportMode call editClaim instead of newClaim, and stops onResume and the
     * journeys observer from rebuilding the list.
     */
    private Claim claimData = null;
    /**
     * Working list rebuilt in place by the populate and update methods; the adapter holds its own
     * copy, and the view holders index this list by adapter position, so the two must be resynced
     * with setItems after every rebuild.
     */
    private ArrayList<Stop> items = new ArrayList<>();
    /**
     * Begun in onActivityCreated and by configObserver; while it is null a tap on a transport mode
     * returns early without selecting anything.
     */
    private FragmentTransaction transaction;
    private TextView modeTextView;
    /**
     * Last form built by selectTransportMode; pushPurposeToForm writes only to this one, which is
     * null until a mode has been picked.
     */
    private DynamicFormFragment formFragment;
    /**
     * -1 means no mode is picked; in that state the adapter draws every mode icon in its selected
     * style.
     */
    private int selectedModeIndex = -1;
    private View formContainer;
    private View dragBar;
    private ImageView swapButton;
    /**
     * Kept so observeLayoutHeight's listener can remove itself after its first call.
     */
    private ViewTreeObserver layoutObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout overlayLayout;

    /**
     * Copies of the latest LiveData lists, read by the populate methods when refreshModeList
     * chooses their branch.
     */
    private ArrayList<Journey> recentJourneys = new ArrayList<>();
    private ArrayList<Journey> recentPlaces = new ArrayList<>();

    /**
     * Animate view scale
     */
    private void animateIn(final View imageView) {
        // Grows the view from zero to full size around its own centre (pivot 0.5, 0.5) over 300
        // ms.
        ScaleAnimation scale = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scale.setDuration(300);
        imageView.startAnimation(scale);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the view, so it is inflated against the container only for
        // layout parameters.
        return layoutInflater.inflate(R.layout.fragment_transport_claim_main, viewGroup, false);// attachToRoot
    }

    /**
     * Forwards the point to the host map, then keeps the coordinate in the matching field; any
     * type other than ORIGIN or DESTINATION only reaches the map call.
     */
    public void setLocation(ClaimEnum.TYPE type, com.mapbox.mapboxsdk.geometry.LatLng latLng, String name) {
        if (activity instanceof TransportClaimActivity) {
            activity.updateMapPoint(type, latLng, name);
        }
        switch (type) {
            case ORIGIN:
                originLatLng = latLng;
                break;
            case DESTINATION:
                destinationLatLng = latLng;
                break;
        }
    }


    /**
     * The emitted config is not read; each emission starts a new transaction, which enables mode
     * taps, and gives the host a default form seeded with the CAR name for both arguments when it
     * has none yet.
     */
    private Observer<TransportConfigResponse> configObserver = config -> {
        this.transaction = getFragmentManager().beginTransaction();
        FragmentActivity host = getActivity();
        if (host instanceof TransportClaimActivity) {
            TransportClaimActivity claimActivity = (TransportClaimActivity) host;
            if (claimActivity.getDynamicFormFragment() == null) {
                DynamicFormFragment dynamicFormFragment = new DynamicFormFragment();
                dynamicFormFragment.newClaim(ClaimEnum.CLAIM_SYS_CODE.CAR.getName(), ClaimEnum.CLAIM_SYS_CODE.CAR.getName());
                claimActivity.setDynamicFormFragment(dynamicFormFragment);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onActivityCreated having set viewModel; the observer was registered against
        // the view lifecycle owner.
        viewModel.getConfigLiveData().removeObserver(configObserver);
    }

    /**
     * Builds "latitude longitude" with a single space from the cached destination and compares it
     * as text, ignoring case, with the stored home and office strings; for example 1.3 and 103.8
     * give "1.3 103.8", which matches only if the stored string is exactly that. A match selects
     * the return-home or return-office purpose, no match clears it, and a null destination throws
     * inside the try so the previous value is kept.
     */
    public void updateReturnPurpose() {
        try {
            String latlong = String.valueOf(MapCache.getInstance().endLatLng.getLatitude()) + " " +
                    String.valueOf(MapCache.getInstance().endLatLng.getLongitude());

            if (latlong.equalsIgnoreCase(LocalStorage.getHomeLatLng())) {
                viewModel.selectedClaimCode = getString(R.string.claim_return_home);
            } else if (latlong.equalsIgnoreCase(LocalStorage.getOfficeLatLng())) {
                viewModel.selectedClaimCode = getString(R.string.claim_return_office);
            } else {
                this.viewModel.selectedClaimCode = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            // Cleared so a purpose worked out before pausing is not pushed into the form later
            // unless it is computed again.
            viewModel.selectedClaimCode = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //check mapcache empty
        if (originView != null && MapCache.getInstance().startName != null) {
            // Cached names win over whatever the views show, since search, swap and list clicks
            // all write the cache first.
            originView.setText(MapCache.getInstance().startName);
        }

        if (destinationView != null && MapCache.getInstance().endName != null) {
            destinationView.setText(MapCache.getInstance().endName);
        }

        //if there is no data for latest claim data
        if (claimData == null) {
            // Only in new-claim mode; in edit mode the list was set up by loadSavedClaim.
            refreshModeList(true);
        }
        updateSwapVisibility();
    }

    /**
     * Decides what the list shows from the cached names: both empty shows recent journeys, both
     * set shows transport modes built from the config, and exactly one set shows recent places.
     * Before deciding it backfills the cache from the text views and coordinate fields, and
     * afterwards it resizes the host panel. The header text changes only when showHeader is true.
     * Any exception is printed and the rest of the refresh is skipped.
     */
    public synchronized void refreshModeList(boolean showHeader) {
        try {
            String startName = MapCache.getInstance().startName;
            String endName = MapCache.getInstance().endName;

            // If either cached name is missing, each non-empty view text is trimmed and written
            // back, so a name lost from the cache but still on screen survives.
            if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
                if (originView != null && !TextUtils.isEmpty(originView.getText())) {
                    MapCache.getInstance().startName = originView.getText().toString().trim();
                    startName = MapCache.getInstance().startName;
                }

                if (destinationView != null && !TextUtils.isEmpty(destinationView.getText())) {
                    MapCache.getInstance().endName = destinationView.getText().toString().trim();
                    endName = MapCache.getInstance().endName;
                }
            }

            // Same idea for coordinates: only fields that are non-null are copied, so a point
            // never set through setLocation stays null.
            if (MapCache.getInstance().endLatLng == null || MapCache.getInstance().startLatLng == null) {
                if (originLatLng != null) {
                    MapCache.getInstance().startLatLng = originLatLng;
                }

                if (destinationLatLng != null) {
                    MapCache.getInstance().endLatLng = destinationLatLng;
                }
            }

            // Before onActivityCreated these are null, so the list part is skipped but the panel
            // height is still applied.
            if (adapter != null && modeTextView != null && getContext() != null) {
                // Both empty means no location picked yet, so past journeys are offered as whole
                // routes.
                if (TextUtils.isEmpty(startName) && TextUtils.isEmpty(endName)) {
                    populateRecentJourneys();

                    if (showHeader) {
                        modeTextView.setText(getText(R.string.recent_journeys));
                    }

                    // In a horizontal grid the span count is the number of rows; with every item
                    // spanning all 4 they sit in a single scrolling row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.HORIZONTAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 4;
                        }
                    });

                    applyLayoutManager(gridLayoutManager);
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(startName) && !TextUtils.isEmpty(endName)) {
                    updateTransportModes();

                    if (showHeader) {
                        modeTextView.setText(getText(R.string.claim_select_transport));
                        modeTextView.setVisibility(View.VISIBLE);
                    }

                    // Vertical grid of 4 columns with each mode taking one cell, so four modes
                    // fill one row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 1;
                        }
                    });

                    applyLayoutManager(gridLayoutManager);
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(startName) && !TextUtils.isEmpty(endName)) {
                    populateTransportModes();

                    if (showHeader) {
                        modeTextView.setText(getText(R.string.claim_select_transport));
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 1;
                        }
                    });

                    applyLayoutManager(gridLayoutManager);
                    adapter.notifyDataSetChanged();
                } else {
                    populateRecentPlaces();

                    if (showHeader) {
                        modeTextView.setText(getText(R.string.recent_places));
                    }

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.HORIZONTAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            return 4;
                        }
                    });

                    applyLayoutManager(gridLayoutManager);
                    adapter.notifyDataSetChanged();
                }
            }

            FragmentActivity host = getActivity();
            if (host instanceof TransportClaimActivity) {
                TransportClaimActivity activity = (TransportClaimActivity) host;
                // selectedIndex holds the header height measured by observeLayoutHeight, and 5 is
                // added: a measured 200 gives a panel height of 205.
                activity.setPanelHeight2(viewModel.selectedIndex + 5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Apply a custom layout manager
     */
    private void applyLayoutManager(GridLayoutManager gridLayoutManager) {
        modeRecyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter is created on every call and copies items, so the list content must be
        // filled before this runs.
        modeRecyclerView.setAdapter(adapter = new ClaimAdapter());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null transaction is what lets TransportModeViewHolder react to taps.
        this.transaction = getFragmentManager().beginTransaction();

        FragmentActivity host = getActivity();
        if (host instanceof TransportClaimActivity) {
            activity = (TransportClaimActivity) host;
        }
        // Both view models come from getActivity(). This fragment therefore shares their instances with
        // anything else that asks the same owner.
        recentViewModel = new ViewModelProvider(getActivity()).get(JourneyViewModel.class);
        viewModel = new ViewModelProvider(getActivity()).get(TransportViewModel2.class);
        // getView() is non-null here because onCreateView has already run.
        overlayLayout = getView().findViewById(R.id.fl_overlay);
        modeTextView = getView().findViewById(R.id.tv_display_mode_of_transport);
        originView = getView().findViewById(R.id.tv_origin);
        destinationView = getView().findViewById(R.id.tv_destination);
        modeRecyclerView = getView().findViewById(R.id.rv_mode_of_transport);
        formContainer = getView().findViewById(R.id.form_container);
        dragBar = getView().findViewById(R.id.img_drag_bar);
        swapButton = getView().findViewById(R.id.img_swap);
        originView.setOnClickListener(clickListener);
        destinationView.setOnClickListener(clickListener);
        swapButton.setOnClickListener(clickListener);

        // Starts with the single-row horizontal layout used for recent journeys and places until
        // the first refresh decides.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.HORIZONTAL, false);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 4;
            }
        });

        applyLayoutManager(gridLayoutManager);

        // The observer is attached before the in-memory config is loaded, so the load's result
        // reaches configObserver.
        viewModel.getConfigLiveData().observe(getViewLifecycleOwner(), configObserver);
        viewModel.loadFormConfigFromMemory();
        // Journeys trigger a list refresh; places are only stored and appear on the next refresh
        // that picks their branch.
        recentViewModel.getRecentJourneys().observe(getViewLifecycleOwner(), journeysObserver);
        recentViewModel.getRecentPlaces().observe(getViewLifecycleOwner(), placesObserver);
        // load claim data(edit)
        loadSavedClaim();

        if (viewModel != null) {
            // A value of 0 means no header height has been recorded yet; because the view model
            // belongs to the activity, a measured height is reused by later instances of this
            // fragment.
            if (viewModel.selectedIndex == 0) {
                observeLayoutHeight();
            }
        }
    }

    private void updateSwapVisibility() {
        if (swapButton != null) {
            // Hidden only while both ends are unknown; one known point is enough to show the swap
            // button.
            swapButton.setVisibility(MapCache.getInstance().endLatLng == null && MapCache.getInstance().startLatLng == null ? View.GONE : View.VISIBLE);
        }
    }

    private Observer<List<Journey>> journeysObserver = new Observer<List<Journey>>() {
        @Override
        public void onChanged(List<Journey> list) {
            try {
                // A null list makes the ArrayList copy throw, which is caught, and the previous
                // journeys stay in place.
                recentJourneys = new ArrayList<>(list);

                if (claimData == null) {
                    refreshModeList(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<List<Journey>> placesObserver = new Observer<List<Journey>>() {
        @Override
        public void onChanged(List<Journey> list) {
            try {
                // Stored only; the list is not redrawn here.
                recentPlaces = new ArrayList<>(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Parses the claim's coordinate strings with Double.valueOf into MapCache, copies names into
     * the cache and views, rebuilds the modes from config and selects the one whose label equals
     * claimTypeCode ignoring case. A malformed number or a null code throws, is caught, and leaves
     * the remaining steps undone.
     */
    private void loadSavedClaim() {
        try {
            //pre-load saved claim
            if (claimData != null) {
                MapCache.getInstance().endLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(claimData.destinationLat),
                        Double.valueOf(claimData.destinationLong));

                MapCache.getInstance().startLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(Double.valueOf(claimData.originLat),
                        Double.valueOf(claimData.originLong));

                MapCache.getInstance().startName = claimData.origin;
                MapCache.getInstance().endName = claimData.destination;

                destinationView.setText(claimData.getDestination());
                originView.setText(claimData.getOrigin());

                if (getActivity() instanceof TransportClaimActivity) {
                    updateTransportModes();

                    // The loop does not stop at a match, so if several labels match, the last
                    // index wins.
                    for (int i = 0; i < items.size(); i++) {
                        String claimTypeCode = claimData.claimTypeCode;
                        String itemTypeCode = items.get(i).getLabel();

                        if (claimTypeCode.equalsIgnoreCase(itemTypeCode)) {
                            selectedModeIndex = i;
                        }
                    }

                    // With no matching mode the form is not opened and the panel keeps its list.
                    if (selectedModeIndex != -1) {
                        selectTransportMode(selectedModeIndex, true);
                    }

                    updateSwapVisibility();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Origin and destination taps open SearchActivity with the location type and request codes
     * 1001 and 1002, which onActivityResult switches on; the swap tap changes the cache in place
     * and starts nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            int requestCode = 0;

            int id = view.getId();
            if (id == R.id.tv_origin) {
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("locationType", ClaimEnum.TYPE.ORIGIN.getValue());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                requestCode = 1001;
            } else if (id == R.id.tv_destination) {
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("locationType", ClaimEnum.TYPE.DESTINATION.getValue());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                requestCode = 1002;
            } else if (id == R.id.img_swap) {
                // Exchanges the cached start and end, then refreshLocationViews redraws both
                // views, both map points and the purpose from the new cache.
                MapCache.getInstance().swap();
                refreshLocationViews();
                return;
            }

            if (intent != null) {
                startActivityForResult(intent, requestCode);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled searches change nothing; on success the chosen place is read from MapCache
        // rather than from the result intent, so SearchActivity has to have written it there.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Only the destination path recomputes the return purpose, because
                // updateReturnPurpose compares only the destination with the home and office
                // strings.
                switch (requestCode) {
                    case 1001:
                        if (originView != null) {
                            originView.setText(MapCache.getInstance().startName);
                            originView.setSelected(true);
                        }

                        setLocation(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
                        viewModel.isBusy = true;
                        break;
                    case 1002:
                        if (destinationView != null) {
                            destinationView.setText(MapCache.getInstance().endName);
                            destinationView.setSelected(true);
                        }

                        setLocation(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);
                        updateReturnPurpose();
                        pushPurposeToForm();
                        viewModel.isBusy = true;
                        break;
                }

                // Runs for any successful result, so an unknown request code still refreshes the
                // list and swap button.
                refreshModeList(true);

                if (selectedModeIndex != -1) {
                    if (activity != null) {
                        // The route is redrawn only when a mode is picked and none of the four
                        // cached coordinates is exactly 0; a null point throws and is caught,
                        // skipping the swap update below.
                        if (MapCache.getInstance().startLatLng.getLatitude() != 0 &&
                                MapCache.getInstance().startLatLng.getLongitude() != 0 &&
                                MapCache.getInstance().endLatLng.getLatitude() != 0 &&
                                MapCache.getInstance().endLatLng.getLongitude() != 0) {
                            activity.refreshOneMap();
                        }
                    }
                }

                updateSwapVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show the cached origin/destination and update the map points
     */
    private void refreshLocationViews() {
        if (originView != null) {
            originView.setText(MapCache.getInstance().startName);
            originView.setSelected(true);
        }

        if (destinationView != null) {
            destinationView.setText(MapCache.getInstance().endName);
            destinationView.setSelected(true);
        }

        FragmentActivity host = getActivity();
        if (host instanceof TransportClaimActivity) {
            TransportClaimActivity claimActivity = (TransportClaimActivity) host;
            claimActivity.updateMapPoint(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
            claimActivity.updateMapPoint(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);
            // false keeps the header text, so a selected-mode label stays on screen after a swap.
            refreshModeList(false);

            if (selectedModeIndex != -1) {
                if (MapCache.getInstance().startLatLng.getLatitude() != 0 &&
                        MapCache.getInstance().startLatLng.getLongitude() != 0 &&
                        MapCache.getInstance().endLatLng.getLatitude() != 0 &&
                        MapCache.getInstance().endLatLng.getLongitude() != 0) {
                    claimActivity.refreshOneMap();
                }
            }
        }

        // Rerun after a swap because the old origin is now the destination and may match home or
        // office.
        updateReturnPurpose();
        pushPurposeToForm();
        viewModel.isBusy = true;
    }

    /**
     * Rebuilds items from viewModel.claimConfigs, one Stop per config, and pushes them into the
     * adapter. When claimConfigs is null the list and adapter stay as they were.
     */
    private synchronized void updateTransportModes() {
        if (items == null) {
            return;
        }

        // Holds the items monitor for the whole clear-and-refill; RecentJourneyViewHolder locks
        // the same list while it reads from it.
        synchronized (items) {
            if (viewModel.claimConfigs != null) {
                items.clear();

                for (int i = 0; i < viewModel.claimConfigs.size(); i++) {
                    int vehicleCode = 0;
                    String transport = viewModel.claimConfigs.get(i).claimsyscode.toLowerCase();

                    Log.d(TAG, "[updateTransportModeList] getCurrentSystem " + RouteManager.getInstance().getCurrentSystem());
                    // Under HRKIOSK, and under any system other than HRPS, the plain taxi, car,
                    // bus/MRT and bike codes are matched; under HRPS the HRPS-prefixed codes are
                    // matched. A code matching none keeps vehicleCode 0.
                    if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                        if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.TAXI.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.TAXI.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.CAR.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.CAR.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BIKE.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.BIKE.getValue();
                        }
                    } else if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                        if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSTAXI.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.HRPSTAXI.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSCAR.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.HRPSCAR.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBUSMRT.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.HRPSBUSMRT.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBIKE.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.HRPSBIKE.getValue();
                        }
                    } else {
                        if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.TAXI.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.TAXI.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.CAR.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.CAR.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getValue();
                        } else if (transport.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BIKE.getName())) {
                            vehicleCode = ClaimEnum.CLAIM_SYS_CODE.BIKE.getValue();
                        }
                    }

                    // Every config yields an entry even with vehicleCode 0, so the list length
                    // equals the config count and positions line up with config order.
                    items.add(new Stop(ClaimEnum.MODE.TRANSPORT_MODE.getValue(), viewModel.claimConfigs.get(i).claimtypename, viewModel.claimConfigs.get(i).claimcode, vehicleCode, viewModel.claimConfigs.get(i).claimsyscode));
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Populate recent journeys
     */
    private void populateRecentJourneys() {
        // Fills items with one recent-journey entry per stored journey, or a single placeholder
        // row when there are none, then updates the adapter.
        if (items == null || adapter == null || recentJourneys == null) {
            return;
        }

        items.clear();

        // An empty history still shows one row: the UNKNOWN type makes the adapter inflate the
        // no-recent card with this text.
        if (recentJourneys.size() == 0) {
            items.add(new Stop(ClaimEnum.MODE.UNKNOWN.getValue(), new ClaimLocationItem(getString(R.string.claim_no_recent_journey), null, "")));
        } else {
            for (int i = 0; i < recentJourneys.size(); i++) {
                // A null origin or destination throws here; the exception reaches
                // refreshModeList's catch and the list is left half built.
                String originAddress = recentJourneys.get(i).getOrigin().trim();
                String destinationAddress = recentJourneys.get(i).getDestination().trim();
                double originLat = recentJourneys.get(i).getLatitudeOri();
                double originLng = recentJourneys.get(i).getLongitudeOri();
                double destinationLat = recentJourneys.get(i).getLatitudeDest();
                double destinationLng = recentJourneys.get(i).getLongitudeDest();
                String code = recentJourneys.get(i).getClaimCode();
                String zone = recentJourneys.get(i).getClaimSysCode();
                String purpose = recentJourneys.get(i).getPurpose();

                items.add(new Stop(ClaimEnum.MODE.RECENT_JOURNEYS.getValue(),
                        new ClaimRouteItem(originAddress,
                                destinationAddress,
                                new LatLng(originLat, originLng),
                                new LatLng(destinationLat, destinationLng), purpose, code, zone)));
            }
        }

        modeTextView.setVisibility(View.VISIBLE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Populate recent places
     */
    private void populateRecentPlaces() {
        // Also needs modeTextView, since the header is made visible at the end.
        if (items == null || adapter == null || recentPlaces == null || modeTextView == null) {
            return;
        }

        items.clear();

        // The placeholder has a null coordinate and empty purpose; it is rendered by
        // EmptyViewHolder, which registers no click listener, so it cannot fill a location.
        if (recentPlaces.size() == 0) {
            items.add(new Stop(ClaimEnum.MODE.UNKNOWN.getValue(), new ClaimLocationItem(getString(R.string.claim_no_recent_place), null, "")));

        } else {
            for (int i = 0; i < recentPlaces.size(); i++) {
                String placeAddress = recentPlaces.get(i).getPlaces();
                String purpose = recentPlaces.get(i).getPurpose();
                LatLng placeLatLng = new com.mapbox.mapboxsdk.geometry.LatLng(recentPlaces.get(i).getLatitudePlace(),
                        recentPlaces.get(i).getLongitudePlace());

                items.add(new Stop(ClaimEnum.MODE.RECENT_PLACES.getValue(), new ClaimLocationItem(placeAddress, placeLatLng, purpose)));
            }
        }

        modeTextView.setVisibility(View.VISIBLE);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fill the list with the four fixed transport modes
     */
    private synchronized void populateTransportModes() {
        if (items == null) {
            return;
        }

        items.clear();

        items.add(new Stop(ClaimEnum.MODE.TRANSPORT_MODE.getValue(), getString(R.string.claim_taxi), ClaimEnum.CLAIM_SYS_CODE.TAXI.getName(), ClaimEnum.CLAIM_SYS_CODE.TAXI.getValue(), ClaimEnum.CLAIM_SYS_CODE.TAXI.getName()));
        items.add(new Stop(ClaimEnum.MODE.TRANSPORT_MODE.getValue(), getString(R.string.claim_car), ClaimEnum.CLAIM_SYS_CODE.CAR.getName(), ClaimEnum.CLAIM_SYS_CODE.CAR.getValue(), ClaimEnum.CLAIM_SYS_CODE.CAR.getName()));
        items.add(new Stop(ClaimEnum.MODE.TRANSPORT_MODE.getValue(), getString(R.string.claim_bike), ClaimEnum.CLAIM_SYS_CODE.BIKE.getName(), ClaimEnum.CLAIM_SYS_CODE.BIKE.getValue(), ClaimEnum.CLAIM_SYS_CODE.BIKE.getName()));
        items.add(new Stop(ClaimEnum.MODE.TRANSPORT_MODE.getValue(), getString(R.string.claim_bus_mrt), ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName(), ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getValue(), ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName()));
    }


    /**
     * Inner class, so binding reads the fragment's selectedModeIndex and resources directly. The
     * view type is the Stop id, mapped back to a ClaimEnum.MODE in onCreateViewHolder to choose
     * one of four row layouts.
     */
    public class ClaimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        //hold items in adapter
        public ArrayList<Stop> items;

        @Override
        public int getItemViewType(int position) {
            // Only called for positions below getItemCount, so items is set whenever this runs.
            return items.get(position).id;
        }

        public synchronized void setItems(ArrayList<Stop> items) {
            // Keeps a copy, so later clears of the fragment's list do not change what is shown
            // until setItems is called again.
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getItemCount() {
            // Zero before the first setItems, so a freshly created adapter draws nothing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder d0, int i) {
            // Locks the adapter's own copy, not the fragment's list.
            synchronized (items) {
                if (d0 instanceof TransportModeViewHolder) {
                    switch (ClaimEnum.CLAIM_SYS_CODE.getEnum(items.get(i).zone)) {
                        case TAXI:
                        case HRPSTAXI:
                            // The mode's zone picks the icon family, HRPS and plain codes sharing
                            // drawables; with nothing picked every icon is drawn selected,
                            // otherwise only the row at selectedModeIndex is.
                            if (selectedModeIndex == -1) {
                                ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_taxi_selected));
                            } else {
                                if (i == selectedModeIndex) {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_taxi_selected));
                                } else {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_taxi_unselected));
                                }
                            }
                            break;
                        case CAR:
                        case HRPSCAR:
                            if (selectedModeIndex == -1) {
                                ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_car_selected));
                            } else {
                                if (i == selectedModeIndex) {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_car_selected));
                                } else {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_car_unselected));
                                }
                            }
                            break;
                        case BIKE:
                        case HRPSBIKE:
                            if (selectedModeIndex == -1) {
                                ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_motorbike_selected));
                            } else {
                                if (i == selectedModeIndex) {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_motorbike_selected));
                                } else {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_motorbike_unselected));
                                }
                            }
                            break;
                        case BUSMRT:
                        case HRPSBUSMRT:
                            if (selectedModeIndex == -1) {
                                ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_train_selected));
                            } else {
                                if (i == selectedModeIndex) {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_train_selected));
                                } else {
                                    ((TransportModeViewHolder) d0).modeIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_transport_train_unselected));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (d0 instanceof RecentJourneyViewHolder) {
                    ((RecentJourneyViewHolder) d0).originText.setText(items.get(i).getInfo().origin);
                    ((RecentJourneyViewHolder) d0).destinationText.setText(items.get(i).getInfo().destination);
                    animateIn(d0.itemView);
                } else if (d0 instanceof RecentPlaceViewHolder) {
                    ((RecentPlaceViewHolder) d0).placeText.setText(items.get(i).getContact().name);

                    // Marks which end the place would fill: origin when no start point exists,
                    // destination when only the end is missing; with both set the recycled view
                    // keeps its earlier icon.
                    if (MapCache.getInstance().startLatLng == null) {
                        ((RecentPlaceViewHolder) d0).placeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location_origin_16, 0, 0, 0);
                    } else {
                        if (MapCache.getInstance().endLatLng == null) {
                            ((RecentPlaceViewHolder) d0).placeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location_destination_16, 0, 0, 0);
                        }
                    }
                    animateIn(d0.itemView);
                } else if (d0 instanceof EmptyViewHolder) {
                    ((EmptyViewHolder) d0).emptyText.setText(items.get(i).getContact().name);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder holder;
            View v;

            // Unlisted modes fall through to the transport-mode card.
            switch (ClaimEnum.MODE.getEnum(i)) {
                case TRANSPORT_MODE:
                    v = getLayoutInflater().inflate(R.layout.item_mode_of_trans_card_view, viewGroup, false);
                    holder = new TransportModeViewHolder(v);
                    break;
                case RECENT_JOURNEYS:
                    v = getLayoutInflater().inflate(R.layout.item_recent_journey_card_view, viewGroup, false);
                    holder = new RecentJourneyViewHolder(v);
                    break;
                case RECENT_PLACES:
                    v = getLayoutInflater().inflate(R.layout.item_recent_places_card_view, viewGroup, false);
                    holder = new RecentPlaceViewHolder(v);
                    break;
                case UNKNOWN:
                    v = getLayoutInflater().inflate(R.layout.item_no_recent_card_view, viewGroup, false);
                    holder = new EmptyViewHolder(v);
                    break;
                default:
                    v = getLayoutInflater().inflate(R.layout.item_mode_of_trans_card_view, viewGroup, false);
                    holder = new TransportModeViewHolder(v);
                    break;
            }

            return holder;
        }

    }


    /**
     * A tap on a new position records it and, if a transaction exists and the host is a
     * TransportClaimActivity, opens that mode's form. A tap on the already-picked mode only queues
     * the expand and redraw messages again. Both paths then push the purpose and set isBusy,
     * except the early return when no transaction exists.
     */
    private class TransportModeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView modeIcon;

        TransportModeViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            modeIcon = view.findViewById(R.id.img_transport);
        }

        @Override
        public void onClick(View v) {
            try {
                // RecyclerView returns -1 when the holder has no position; that equals the
                // unpicked state, so it falls into the re-tap branch.
                int position = getAdapterPosition();
                FragmentActivity host = getActivity();

                if (selectedModeIndex != position) {
                    selectedModeIndex = position;

                    // selectedModeIndex has already changed here, so the early return leaves a
                    // highlighted mode with no form open.
                    if (transaction != null) {
                        if (host instanceof TransportClaimActivity) {
                            selectTransportMode(position, false);
                        }
                    } else {
                        return;
                    }

                    updateSwapVisibility();
                } else {
                    // Removing before sending keeps at most one pending message of each kind even
                    // after repeated taps.
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    }
                }

                //set purpose for origin/destination
                pushPurposeToForm();
                viewModel.isBusy = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Update selected view holders for:
     * 1) Transport mode recycler view
     * 2) Selected transport mode name
     * 3) Dynamic transport form fragment
     */
    private void selectTransportMode(int position, boolean isEdittingMode) {
        // Builds and shows the form for items[position], then refreshes the list, shows the form
        // container and drag bar, queues the map redraw and panel expansion, loads a vehicle
        // number for some zones and logs analytics. The host is cast without a check, so a
        // different host throws and the rest is skipped.
        try {
            FragmentActivity host = getActivity();

            if (items != null && items.size() > 0) {
                // A fresh transaction each time, because a committed one cannot be reused.
                transaction = getFragmentManager().beginTransaction();
                // Cleared before the new form is built so values from the previous mode do not
                // carry over.
                viewModel.resetVehicleAndPurposeLiveData();
                ((TransportClaimActivity) host).setFormKey(items.get(position).getCode());
                // The new form is registered on the host and then read back from it, so the host's
                // form and formFragment refer to the same instance for pushPurposeToForm.
                formFragment = new DynamicFormFragment();
                ((TransportClaimActivity) host).setDynamicFormFragment(formFragment);
                transaction.setCustomAnimations(R.animator.window_fadein, R.animator.window_fadeout, R.animator.window_fadein, R.animator.window_fadeout);

                DynamicFormFragment dynamicFormFragment;
                // Editing passes the saved claim so the form can be filled; otherwise an empty
                // claim is started with the mode's code and label.
                if (claimData != null) /*edit claim*/ {
                    dynamicFormFragment = ((TransportClaimActivity) host).getDynamicFormFragment();
                    dynamicFormFragment.editClaim(items.get(position).code, items.get(position).label, claimData);
                } else {
                    dynamicFormFragment = ((TransportClaimActivity) host).getDynamicFormFragment();
                    dynamicFormFragment.newClaim(items.get(position).code, items.get(position).label);
                }
                // Replaces whatever form sits in the container, so at most one form from this
                // method is attached there.
                transaction.replace(R.id.form_container, dynamicFormFragment);

                transaction.commit();
            }

            // Redraws icons so the highlight follows selectedModeIndex as set by the caller.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            if (formContainer != null && dragBar != null) {
                formContainer.setVisibility(View.VISIBLE);
                dragBar.setVisibility(View.VISIBLE);
            }

            // Message 0 redraws the route, message 1 enables touch and expands the panel; see the
            // handler below.
            if (handler != null) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);

                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }

            // Rebuilds modes from config before refreshing; refreshModeList(false) leaves the
            // header alone so the selected-mode text set next stays.
            updateTransportModes();
            refreshModeList(false);

            if (modeTextView != null) {
                // Reads items after the rebuild above, so the name comes from the list as it is
                // now at that position.
                modeTextView.setText(getString(R.string.claim_selected_mode, items.get(position).name));
            }

            //load vehicle number
            if (items.get(position).zone == 0 || items.get(position).zone == 2) {
                viewModel.loadVehicleNumber(items.get(position).label);
            }

            Bundle bundle = new Bundle();
            String transport = "";
            // The analytics label depends only on position: 0 is Car, 1 Taxi, 2 Motor, 3 Train;
            // any other position sends an empty bundle.
            switch (position) {
                case 0:
                    transport = "Car";
                    bundle.putString("Transport_mode", transport);
                    break;
                case 1:
                    transport = "Taxi";
                    bundle.putString("Transport_mode", transport);
                    break;
                case 2:
                    transport = "Motor";
                    bundle.putString("Transport_mode", transport);
                    break;
                case 3:
                    transport = "Train";
                    bundle.putString("Transport_mode", transport);
                    break;
            }

            AppUtils.logAnalyticsEventWithParams((BaseActivity)getActivity(), "Transport_Submit_transportmode", bundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so it can be chained where the fragment is created; it has to run before
     * onActivityCreated for loadSavedClaim to see the claim.
     */
    public Fragment withClaimData(Claim claim) {
        this.claimData = claim;
        return this;
    }

    /**
     * Passes the route to whatever form the host currently holds, which may be the default one
     * from configObserver if no mode was picked.
     */
    public void notifyFormEvent(RouteDetail route) {
        FragmentActivity host = getActivity();
        if (host instanceof TransportClaimActivity) {
            TransportClaimActivity claimActivity = (TransportClaimActivity) host;
            if (claimActivity.getDynamicFormFragment() != null) {
                claimActivity.getDynamicFormFragment().applyRoute(route);
            }
        }
    }

    /**
     * A tap copies the journey's names and coordinates into MapCache and the views, rebuilds the
     * modes, and 300 ms later picks the mode whose code equals the journey's zone. The list
     * refresh, swap update, isBusy and analytics below run straight away, before that delayed
     * selection.
     */
    private class RecentJourneyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView originText, destinationText;

        RecentJourneyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            originText = view.findViewById(R.id.tv_origin);
            destinationText = view.findViewById(R.id.tv_destination);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAdapterPosition();
                // Locks the fragment's list, the same monitor updateTransportModes uses, while
                // reading the tapped entry and rebuilding.
                synchronized (items) {
                    MapCache.getInstance().startName = items.get(position).info.origin;
                    MapCache.getInstance().endName = items.get(position).info.destination;
                    MapCache.getInstance().startLatLng = items.get(position).info.originLatLng;
                    MapCache.getInstance().endLatLng = items.get(position).info.destinationLatLng;
                    String claimCode = items.get(position).info.claimCode;
                    final String zone = items.get(position).info.zone;
                    items.get(position).info.getPurpose();

                    if (originView != null) {
                        originView.setText(MapCache.getInstance().startName);
                    }
                    // setLocation moves the map marker and also updates the coordinate fields
                    // refreshModeList falls back on.
                    setLocation(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
                    if (destinationView != null) {
                        destinationView.setText(MapCache.getInstance().endName);
                    }
                    setLocation(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);

                    updateTransportModes();

                    if (modeTextView != null) {
                        modeTextView.setText(getString(R.string.claim_select_transport));
                    }

                    // A Handler made on the tapping thread runs this later, after
                    // refreshModeList(true) below has already set the header and list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateTransportModes();

                                // Stops at the first code matching the zone ignoring case; with no
                                // match nothing is selected and the list stays on the mode
                                // choices.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getCode().equalsIgnoreCase(zone)) {
                                        viewModel.selectedClaimCode = claimCode;
                                        selectTransportMode(i, false);
                                        // Set after selectTransportMode, so that call's redraw
                                        // still uses the old index; the notify that follows fixes
                                        // the highlight.
                                        selectedModeIndex = i;
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 300L);
                }

                updateSwapVisibility();
                // true resets the header to the mode prompt until the delayed selection replaces
                // it.
                refreshModeList(true);

                viewModel.isBusy = true;

                AppUtils.logAnalyticsEvent((BaseActivity)getActivity(), "Transport_Submit_Recent");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A tap fills whichever ends are still empty in MapCache with this place, moving the map
     * marker for each; when the destination is filled the place's stored purpose becomes the
     * selected claim code and goes to the form. The list and header are then refreshed.
     */
    private class RecentPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView placeText;

        RecentPlaceViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            placeText = view.findViewById(R.id.tv_places);
        }

        @Override
        public void onClick(View v) {
            try {
                int position = getAdapterPosition();

                // Both views are needed because either end may be written below.
                if (originView == null || destinationView == null) {
                    return;
                }

                String origin = MapCache.getInstance().startName;
                String destination = MapCache.getInstance().endName;

                // If both names are empty, one tap fills both ends with the same place.
                if (TextUtils.isEmpty(origin)) {
                    MapCache.getInstance().startName = items.get(position).getContact().name;
                    MapCache.getInstance().startLatLng = items.get(position).getContact().latLng;
                    originView.setText(items.get(position).getContact().name);
                    setLocation(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
                }

                if (TextUtils.isEmpty(destination)) {
                    MapCache.getInstance().endName = items.get(position).getContact().name;
                    MapCache.getInstance().endLatLng = items.get(position).getContact().latLng;
                    destinationView.setText(items.get(position).getContact().name);
                    setLocation(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);

                    if (items != null && viewModel != null) {
                        // Purpose comes only with the destination, matching updateReturnPurpose,
                        // which also looks only at the destination.
                        viewModel.selectedClaimCode = items.get(position).getContact().getPurpose();
                        pushPurposeToForm();
                    }
                }

                // Builds modes now, though refreshModeList below chooses the list content again
                // from the cache.
                updateTransportModes();

                if (modeTextView != null) {
                    modeTextView.setText(getString(R.string.claim_select_transport));
                }

                updateSwapVisibility();
                refreshModeList(true);
                viewModel.isBusy = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the selected purpose into the last form built by selectTransportMode, or an empty
     * string when no purpose is selected; before any mode is picked formFragment is null and
     * nothing happens.
     */
    public void pushPurposeToForm() {
        if (viewModel.selectedClaimCode != null) {
            if (formFragment != null) {
                formFragment.setPurpose(viewModel.selectedClaimCode);
            }
        } else if (formFragment != null) {
            formFragment.setPurpose("");
        }
    }


    /**
     * Placeholder row that only shows the "no recent" text.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView emptyText;

        EmptyViewHolder(View view) {
            super(view);
            emptyText = view.findViewById(R.id.tv_empty_text);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }


    /**
     * Waits for a layout pass of the bottom layout, stores its height in viewModel.selectedIndex,
     * sets the panel height to that plus 5 and then removes the listener. getView() must be
     * non-null, so this is called only from onActivityCreated.
     */
    private void observeLayoutHeight() {
        ConstraintLayout layout = (ConstraintLayout) getView().findViewById(
                R.id.bottom_view_layout);

        layoutObserver = layout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewModel != null) {
                    // selectedIndex carries a pixel height here, not a list position;
                    // refreshModeList reads it the same way.
                    viewModel.selectedIndex = layout.getHeight();
                    Log.d(TAG, "Header Height " + layout.getHeight());

                    FragmentActivity host = getActivity();
                    if (host instanceof TransportClaimActivity) {
                        TransportClaimActivity activity = (TransportClaimActivity) host;
                        activity.setPanelHeight2(viewModel.selectedIndex + 5);
                    }

                    // Removed through the root view's observer using the stored listener
                    // reference.
                    removeLayoutListener(getView(), layoutListener);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(final View v, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below Jelly Bean only the older method name is available; from Jelly Bean on, a null
        // view is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else if (v != null) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Runs on the main looper so the host calls it makes happen on the UI thread. Message 0
     * redraws the route and message 1 unlocks touch and expands the panel; both cast the host
     * unchecked, so a missing or different host throws and is only printed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                FragmentActivity host = getActivity();
                switch (msg.what) {
                    // Same guard as the other redraw sites: any cached coordinate that is exactly
                    // 0 skips the redraw, and a missing point throws inside the try.
                    case 0:
                        if (MapCache.getInstance().startLatLng.getLatitude() != 0 &&
                                MapCache.getInstance().startLatLng.getLongitude() != 0 &&
                                MapCache.getInstance().endLatLng.getLatitude() != 0 &&
                                MapCache.getInstance().endLatLng.getLongitude() != 0) {
                            ((TransportClaimActivity)host).refreshOneMap();
                        }
                        break;
                    case 1:
                        ((TransportClaimActivity)host).setTouchEnabled(true);
                        ((TransportClaimActivity)host).expandPanel();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
