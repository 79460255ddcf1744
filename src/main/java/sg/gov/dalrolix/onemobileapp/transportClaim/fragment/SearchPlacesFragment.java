/*
 * Lets the user pick an origin or destination for a transport claim from one list: a pin-on-map
 * row, home and work rows, saved favourites, and paged place-search results that replace them
 * while text is typed. Typed text goes to a main-looper Handler that debounces it (message 0)
 * before calling the search view model. Results come back through searchResultObserver, which
 * clears or appends to the shared searchItems list, marks favourites and sorts by sortOrder. Home
 * and work load through message 2 and homeWorkObserver, which then subscribes favouritesObserver,
 * whose first delivery after each reset rebuilds the default list. Tapping a non-predefined row
 * writes its name and coordinates into MapCache for the current locationType and asks
 * SearchActivity to complete the search.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.Results;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.route.cache.PlaceItem;
import sg.gov.dalrolix.onemobileapp.util.FormatUtils;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SearchActivity;
import sg.gov.dalrolix.room.entity.Favourite;

public class SearchPlacesFragment extends Fragment {
    /**
     * Created in setupRecyclerView; refreshAdapter checks for null, so it is safe to call before
     * then.
     */
    private PlaceAdapter adapter;

    private RecyclerView recyclerView;
    private OneMapViewModel searchViewModel;
    private FavouriteViewModel favouritesViewModel;
    private PlaceItem homeItem;
    private PlaceItem workItem;
    /**
     * The one list the adapter reads. Mutations are made while holding its lock. Rows are ordered
     * by sortOrder: 0 for the pin row, 1 for home, 2 for work, and 10 for search results.
     */
    private ArrayList<PlaceItem> searchItems = new ArrayList<>();
    /**
     * Holds a copy made by favouritesObserver, sorted newest first. It seeds the default list and
     * is matched against search results in markFavouritesAndSort.
     */
    private ArrayList<Favourite> favourites = new ArrayList<>();
    private EditText searchEditText;
    /**
     * Decides whether a picked place fills MapCache's start or end fields, and is passed to the
     * pin-on-map screen. It stays ORIGIN unless withLocationType changes it.
     */
    private ClaimEnum.TYPE locationType = ClaimEnum.TYPE.ORIGIN;
    /**
     * Set only when handler message 0 runs. A non-empty value is required for prefetching, and it
     * is compared with a response's searchVal to decide between clearing and appending.
     */
    private String lastQuery;
    /**
     * Lets favouritesObserver rebuild the default list only on its first delivery after a reset.
     * It is cleared in onPause, on empty text and in resetFavouriteObservers.
     */
    private boolean favouritesLoaded = false;
    /**
     * True while a next-page request is pending. It blocks further prefetch triggers and makes
     * searchResultObserver append instead of clearing.
     */
    private boolean loadingMore = false;
    /**
     * Binding the row at index size - 3 starts the next-page request. For example, with 13 rows,
     * binding position 10 triggers it.
     */
    private int prefetchThreshold = 3; // when near to last 3 items
    /**
     * Incremented before a next-page request is posted, then overwritten with the response's
     * pageNum. It is reset to 1 for each new query of two or more characters.
     */
    private int currentPage = 1;
    /**
     * Comes from the response's totalNumPages. It is set back to 1 when the text is emptied, which
     * stops prefetching because currentPage can no longer be below it.
     */
    private int totalPages = 1;
    private ImageView backButton;
    private ImageView clearButton;
    private GridLayoutManager gridLayoutManager;

    /**
     * Uses getView(), so it must run after onCreateView has returned the layout; onActivityCreated
     * calls it first. It also opens the keyboard on the search field.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view_place_list);
        backButton = (ImageView) getView().findViewById(R.id.img_back);
        clearButton = (ImageView) getView().findViewById(R.id.image_clear);
        searchEditText = (EditText) getView().findViewById(R.id.et_search_location);

        backButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        SupportUtils.showKeyboard(getActivity(), searchEditText);
        searchEditText.requestFocus();
    }
    /**
     * Nested loops compare every result with every favourite, matching on name and address
     * ignoring case. A match gets search type 3 and its favourite flag set, so its star shows as
     * selected.
     */
    private synchronized void markFavouritesAndSort() {
        if (favourites == null || searchItems == null) {
            return;
        }
        for (PlaceItem p: searchItems) {
            for (Favourite f: favourites) {
                if (p.getName().equalsIgnoreCase(f.getName()) && p.getAddress().equalsIgnoreCase(f.getAddress())) {
                    p.setSearchType(3);
                    p.setFavourite(true);
                }
            }
        }
        // Collections.sort is stable, so the pin row (0) stays first and results, which all share
        // sortOrder 10, keep the order in which they were appended.
        Collections.sort(searchItems, new Comparator<PlaceItem>() {
            @Override
            public int compare(final PlaceItem lhs, PlaceItem rhs) {
                return Integer.compare(lhs.sortOrder,rhs.sortOrder);
            }
        });
    }
    /**
     * Only inflates the layout. Views are looked up later in bindViews, once getView() returns it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_place, container, false);
    }

    /**
     * The view model is scoped to the activity and can outlive this fragment, so the three search
     * observers registered in onActivityCreated are detached here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchViewModel != null) {
            searchViewModel.driveRouteResult.removeObserver(routeDriveObserver);
            searchViewModel.ptRouteResult.removeObserver(routePtObserver);
            searchViewModel.searchResult.removeObserver(searchResultObserver);
        }
    }
    /**
     * A one-column GridLayoutManager whose every span size is 1 behaves as a plain vertical list.
     * Any exception during setup is printed, and the list may then be left without an adapter.
     */
    private void setupRecyclerView() {
        try {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

            // if possible - fix some expected/fix size.
            if (recyclerView != null) {
                // Tells RecyclerView that content changes do not resize the list itself, so it
                // skips re-measuring on each notifyDataSetChanged.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new PlaceAdapter(getActivity());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Every change of scroll state, including the start of a drag, hides the keyboard so
            // the results are not covered.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    SupportUtils.hideKeyboard(getContext(), getView());
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A full redraw; the adapter does not track which rows changed.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the default list: the pin row, home, work, then one row per favourite. Home and
     * work reuse the items from homeWorkObserver when present, so saved addresses show; otherwise
     * placeholders are created. With two favourites, for example, the list has five rows: pin,
     * home, work, then the newer and the older favourite.
     */
    public synchronized void loadInitialItems() {
        if (searchItems == null) {
            return;
        }
        searchItems.clear();
        synchronized (searchItems) {
            PlaceItem p = new PlaceItem();
            p.name = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
            p.searchType = ClaimEnum.SEARCH_TYPE.PIN_MAP.getValue();
            p.predefined = true;
            p.typeName = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
            p.sortOrder = 0;
            searchItems.add(p);

            // must always have a home and work position
            if (homeItem == null) {
                // The placeholder's name equals the HOME enum name, which onBindViewHolder reads
                // as "not set" and shows the set-home prompt for. Being predefined, a tap opens
                // saved-place setup instead of selecting it.
                homeItem = new PlaceItem();
                homeItem.name = ClaimEnum.SEARCH_TYPE.HOME.getName();
                homeItem.searchType = ClaimEnum.SEARCH_TYPE.HOME.getValue();
                homeItem.predefined = true;
                homeItem.typeName = ClaimEnum.SEARCH_TYPE.HOME.getName();
                homeItem.sortOrder = 1;
                searchItems.add(homeItem);
            } else {
                searchItems.add(homeItem);
            }

            if (workItem == null) {
                workItem = new PlaceItem();
                workItem.name = ClaimEnum.SEARCH_TYPE.WORK.getName();
                workItem.searchType = ClaimEnum.SEARCH_TYPE.WORK.getValue();
                workItem.predefined = true;
                workItem.typeName = ClaimEnum.SEARCH_TYPE.WORK.getName();
                workItem.sortOrder = 2;
                searchItems.add(workItem);
            } else {
                searchItems.add(workItem);
            }

            if (favourites != null) {
                for (Favourite f :
                        favourites) {
                    // Each stored favourite becomes a row tagged with the FAVOURITE search type,
                    // copying its name, address parts, X/Y and latitude/longitude.
                    searchItems.add(new PlaceItem(f.getName(), f.getBlkNo(), f.getRoadName(), f.getBuilding(),
                            f.getAddress(), f.getPostal(), f.getX(), f.getY(), f.getLatitude(), f.getLongitude(), "",
                            f.isPredefine(), ClaimEnum.SEARCH_TYPE.FAVOURITE.getValue(), true, 10));
                }
            }

            // Sorting puts the pin row, home and work in front. The stable sort keeps favourites
            // in the newest-first order set by favouritesObserver.
            Collections.sort(searchItems, new Comparator<PlaceItem>() {
                @Override
                public int compare(final PlaceItem lhs, PlaceItem rhs) {
                    return Integer.compare(lhs.sortOrder,rhs.sortOrder);
                }
            });
            refreshAdapter();
        }
    }

    /**
     * Cancels pending search messages, then clears favouritesLoaded and re-attaches
     * favouritesObserver so the default list is rebuilt. Removing the observer first matters:
     * LiveData sends the current value to a newly added observer but not to one that is already
     * attached.
     */
    public synchronized void resetFavouriteObservers() {
        if (searchHandler != null) {
            searchHandler.removeMessages(0);
            searchHandler.removeMessages(0);
            searchHandler.removeMessages(0);
        }
        favouritesLoaded = false;
        if (favouritesViewModel != null) {
            favouritesViewModel.getFavourites().removeObserver(favouritesObserver);
            favouritesViewModel.getFavourites().observeForever(favouritesObserver);
        }
    }

    // list item viewHolder
    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView addressView;
        private ImageView favouriteButton;
        private ImageView indicatorView;
        /**
         * A tap anywhere on the row goes to onClick below, while the star/icon button has its own
         * listener so it does not also select the row.
         */
        private PlaceViewHolder(View item) {
            super(item);
            item.setOnClickListener(this);

            titleView = (TextView) item.findViewById(R.id.tv_place_name);
            addressView = (TextView) item.findViewById(R.id.tv_place_address);
            favouriteButton = (ImageView) item.findViewById(R.id.img_favourite);
            indicatorView = (ImageView) item.findViewById(R.id.img_indicator);

            // What the button does depends on the row's search type. For search results and
            // favourites it saves or deletes the stored favourite, then flips the flag locally so
            // the star updates without waiting for the database. For home and work rows it opens
            // saved-place setup. The pin row's button is hidden, so it never reaches this code.
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Favourite f;
                        final FragmentActivity activity = getActivity();
                        if (favouritesViewModel != null) {
                            // getPosition is the row's position when tapped, and it indexes
                            // straight into searchItems. That is valid because the adapter maps
                            // positions one-to-one onto the list.
                            PlaceItem place = searchItems.get(getPosition());
                            if (place.getSearchType() == ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getValue()) {
                                if (place.isFavourite() == false) {
                                    // The current time becomes the favourite's timestamp, which
                                    // favouritesObserver sorts on, so a newly starred place is
                                    // listed first.
                                    f = new Favourite(place.name, place.blkNo, place.roadName, place.building, place.address, place.postal, place.x, place.y, place.latitude, place.longitude, FormatUtils.currentTimeMillis(), ClaimEnum.SEARCH_TYPE.FAVOURITE.getName(), false);
                                    favouritesViewModel.saveFavourite(f);
                                    place.setFavourite(true);
                                } else {
                                    // Deletion is keyed by name, address and the FAVOURITE type,
                                    // the same name and address pair that markFavouritesAndSort
                                    // matches on.
                                    favouritesViewModel.deleteFavourite(place.name, place.address, ClaimEnum.SEARCH_TYPE.FAVOURITE.getName());
                                    place.setFavourite(false);
                                }
                                refreshAdapter();
                            } else if (place.getSearchType() == ClaimEnum.SEARCH_TYPE.FAVOURITE.getValue()) {
                                if (place.isFavourite() == false) {
                                    f = new Favourite(place.name, place.blkNo, place.roadName, place.building, place.address, place.postal, place.x, place.y, place.latitude, place.longitude, FormatUtils.currentTimeMillis(), ClaimEnum.SEARCH_TYPE.FAVOURITE.getName(), false);
                                    favouritesViewModel.saveFavourite(f);
                                    place.setFavourite(true);
                                    // Only this branch of the listener logs an analytics event.
                                    AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Submit_Favourite");
                                } else {
                                    favouritesViewModel.deleteFavourite(place.name, place.address, ClaimEnum.SEARCH_TYPE.FAVOURITE.getName());
                                    place.setFavourite(false);
                                }
                                refreshAdapter();
                            } else if (place.getSearchType() == ClaimEnum.SEARCH_TYPE.HOME.getValue()) {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity) activity).setupSavedPlace(ClaimEnum.SEARCH_TYPE.HOME);
                                }
                                // onResume reads this flag: after returning from setup it reloads
                                // home and work, then clears the flag.
                                favouritesViewModel.saving = true;
                            } else if (place.getSearchType() == ClaimEnum.SEARCH_TYPE.WORK.getValue()) {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity) activity).setupSavedPlace(ClaimEnum.SEARCH_TYPE.WORK);
                                }
                                favouritesViewModel.saving = true;
                            }
                        }


                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Predefined rows start actions: the pin row opens the pinpoint screen, and placeholder
         * home or work opens saved-place setup. Any other row is picked as the location. Saved
         * home and work items have predefined set to false, so tapping them picks that place
         * rather than reopening setup.
         */
        @Override
        public void onClick(View view) {
            try {
                FragmentActivity activity = getActivity();
                int id = getPosition();
                synchronized (searchItems) {
                    if (searchItems != null) {
                        if (searchItems.get(id).predefined == true) {
                            if (searchItems.get(id).searchType == ClaimEnum.SEARCH_TYPE.PIN_MAP.getValue()) {
                                Intent mapIntent = new Intent(getActivity(), MapActivityPinpoint.class);
                                mapIntent.putExtra("locationType", locationType.getValue());
                                mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Request code 2 is the one onActivityResult checks. CLEAR_TOP
                                // with SINGLE_TOP reuses an existing pinpoint screen instead of
                                // stacking a new one.
                                startActivityForResult(mapIntent, 2);
                            } else if (searchItems.get(id).searchType == ClaimEnum.SEARCH_TYPE.WORK.getValue()) {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity) activity).setupSavedPlace(ClaimEnum.SEARCH_TYPE.WORK);
                                }
                                favouritesViewModel.saving = true;
                            } else if (searchItems.get(id).searchType == ClaimEnum.SEARCH_TYPE.HOME.getValue()) {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity) activity).setupSavedPlace(ClaimEnum.SEARCH_TYPE.HOME);
                                }
                                favouritesViewModel.saving = true;
                            }
                        } else {
                            if (activity instanceof SearchActivity) {
                                SupportUtils.hideKeyboard(getActivity(), getView());
                                String address = searchItems.get(id).address;
                                String name = searchItems.get(id).name;
                                // Latitude and longitude are stored as strings. A null or
                                // unparseable value throws, the outer catch prints it, and the tap
                                // then does nothing.
                                double lat = Double.valueOf(searchItems.get(id).latitude);
                                double lon = Double.valueOf(searchItems.get(id).longitude);
                                // A TYPE value other than ORIGIN or DESTINATION writes nothing to
                                // MapCache but still calls completeSearch.
                                switch (locationType) {
                                    case ORIGIN:
                                        // The label joins name and address with a space; for
                                        // example, "Plaza" with "1 Main Rd" becomes "Plaza 1 Main
                                        // Rd".
                                        MapCache.getInstance().startName = name + " " + address;
                                        MapCache.getInstance().startLatLng = new LatLng(lat, lon);
                                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "FormTransportClaim_Search_Origin");
                                        break;
                                    case DESTINATION:
                                        MapCache.getInstance().endName = name + " " + address;
                                        MapCache.getInstance().endLatLng = new LatLng(lat, lon);
                                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "FormTransportClaim_Search_Destination");
                                        break;
                                }
                                ((SearchActivity) activity).completeSearch();
                            }
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    // PLACE ADAPTER TO BIND PLACES TO VIEW
    public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The context is ignored; every binding reads the fragment's fields directly.
         */
        private PlaceAdapter(Context context) {}

        /**
         * Counts under the same lock that rebuilds use, so the size matches a list that is not
         * halfway through being rebuilt.
         */
        @Override
        public int getItemCount() {
            if (searchItems != null) {
                synchronized (searchItems) {
                    try {
                        return searchItems.size();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Each branch sets visibility explicitly, because a holder recycled from one row type
         * keeps the settings of the last row it showed. For example, a holder that showed the pin
         * row has its address hidden, and the SEARCH_RESULT branch shows it again when there is an
         * address.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (searchItems != null) {
                synchronized (searchItems) {
                    try {

                        String address;
                        String name;
                        boolean predefined;
                        int positionResults = searchItems.get(position).searchType;
                        switch(ClaimEnum.SEARCH_TYPE.getEnum(positionResults)) {
                            case PIN_MAP:
                                ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).indicatorView.setVisibility(View.VISIBLE);
                                ((PlaceViewHolder) holder).indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.icon_table_selectlocation));
                                ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).titleView.setText(getString(R.string.claim_pin_on_map));
                                break;
                            case HOME:
                                name = (String) searchItems.get(position).name;
                                address = (String) searchItems.get(position).address;
                                predefined = searchItems.get(position).predefined;

                                // A name that differs from the enum name means homeWorkObserver
                                // loaded a real place. The row then reads "Home" with that place's
                                // name and address; otherwise it shows the set-home prompt.
                                if (!name.equalsIgnoreCase(ClaimEnum.SEARCH_TYPE.HOME.getName())){
                                    ((PlaceViewHolder) holder).titleView.setText(getString(R.string.claim_home));
                                    ((PlaceViewHolder) holder).addressView.setText(name + " " + address);
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                                } else {
                                    ((PlaceViewHolder) holder).titleView.setText(getString(R.string.claim_set_home));
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                }

                                // The placeholder shows a fixed home icon in the indicator slot. A
                                // saved home instead shows the icon in the button slot, whose
                                // listener routes to setupSavedPlace so it can be changed.
                                if (predefined) { // is predefined
                                    ((PlaceViewHolder) holder).indicatorView.setVisibility(View.VISIBLE);
                                    ((PlaceViewHolder) holder).indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.icon_table_home));
                                    ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.GONE);
                                } else {
                                    ((PlaceViewHolder) holder).indicatorView.setVisibility(View.GONE);
                                    ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.VISIBLE);
                                    ((PlaceViewHolder) holder).favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_home));
                                }
                                break;
                            case WORK:
                                name = (String) searchItems.get(position).name;
                                address = (String) searchItems.get(position).address;
                                predefined = searchItems.get(position).predefined;

                                // Same rule as for home: a name other than the WORK enum name
                                // means a saved place, and it is shown with the work label.
                                if (!name.equalsIgnoreCase(ClaimEnum.SEARCH_TYPE.WORK.getName())) {
                                    ((PlaceViewHolder) holder).titleView.setText(getString(R.string.claim_work));
                                    ((PlaceViewHolder) holder).addressView.setText(name + " " + address);
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                                } else {
                                    ((PlaceViewHolder) holder).titleView.setText(getString(R.string.claim_set_work));
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                }

                                // Same split as for home: a fixed indicator for the placeholder,
                                // and an editable button for a saved place.
                                if (predefined) { // is predefined
                                    ((PlaceViewHolder) holder).indicatorView.setVisibility(View.VISIBLE);
                                    ((PlaceViewHolder) holder).indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.icon_table_work));
                                    ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.GONE);
                                } else {
                                    ((PlaceViewHolder) holder).indicatorView.setVisibility(View.GONE);
                                    ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.VISIBLE);
                                    ((PlaceViewHolder) holder).favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_work));
                                }
                                break;
                            // The button's selected state follows isFavourite, so the star shows
                            // whether the row is saved. An empty address hides the second line.
                            case FAVOURITE:
                                ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.VISIBLE);
                                ((PlaceViewHolder) holder).favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorite));
                                ((PlaceViewHolder) holder).indicatorView.setVisibility(View.GONE);

                                ((PlaceViewHolder) holder).titleView.setText(searchItems.get(position).name);
                                ((PlaceViewHolder) holder).addressView.setText(searchItems.get(position).address);
                                ((PlaceViewHolder) holder).favouriteButton.setSelected(searchItems.get(position).isFavourite());
                                if (TextUtils.isEmpty(searchItems.get(position).address)) {
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                } else {
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Drawn like a favourite row, with the star selected only for results
                            // that markFavouritesAndSort matched or that the user starred in this
                            // list.
                            case SEARCH_RESULT:
                                ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.VISIBLE);
                                ((PlaceViewHolder) holder).favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_favorite));
                                ((PlaceViewHolder) holder).indicatorView.setVisibility(View.GONE);

                                ((PlaceViewHolder) holder).titleView.setText(searchItems.get(position).name);
                                ((PlaceViewHolder) holder).addressView.setText(searchItems.get(position).address);
                                if (TextUtils.isEmpty(searchItems.get(position).address)) {
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                } else {
                                    ((PlaceViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                                }
                                ((PlaceViewHolder) holder).favouriteButton.setSelected(searchItems.get(position).isFavourite());
                                break;
                            // Hides only the button and the address; the title and indicator keep
                            // whatever a recycled holder last showed.
                            default:
                                ((PlaceViewHolder) holder).favouriteButton.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).addressView.setVisibility(View.GONE);
                                break;
                        }

                        // request the next result page once the list is scrolled near its end
                        if (!TextUtils.isEmpty(lastQuery) && !loadingMore
                                && ((searchItems.size() - prefetchThreshold) == position)
                                && (currentPage < totalPages)) {
                            // The position must equal size - threshold exactly, so only binding
                            // that one row triggers a request. For example, with 13 rows on page 1
                            // of 3, binding row 10 raises currentPage to 2 and posts lastQuery
                            // after 500 ms. loadingMore then blocks repeats until the page
                            // arrives.
                            if (searchHandler != null) {
                                currentPage++;
                                searchHandler.removeMessages(0);
                                // The handler reads currentPage when it runs, so the page number
                                // is increased before the message is posted.
                                Message msg = searchHandler.obtainMessage(0, lastQuery);
                                searchHandler.sendMessageDelayed(msg, 500);
                                loadingMore = true;
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Every row uses the same item layout; onBindViewHolder shows or hides parts of it by
         * search type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View placeView;
            placeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_item, parent, false);
            PlaceViewHolder vh = new PlaceViewHolder(placeView);
            return vh;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    // VIEWMODEL OBSERVERS
    private Observer<List<Favourite>> favouritesObserver = new Observer<List<Favourite>>() {
        @Override
        public void onChanged(final List<Favourite> favs) {
            // A null list throws on copying, and the catch leaves the old favourites in place.
            try {
                // Copying before sorting leaves the LiveData's own list untouched.
                favourites = new ArrayList<>(favs);
                Collections.sort(favourites, new Comparator<Favourite>() {
                    @Override
                    public int compare(final Favourite lhs, Favourite rhs) {
                        // Comparing rhs with lhs sorts in descending order: timestamps 200 and 100
                        // give 200 first.
                        return Long.compare(rhs.getUnixTimeStamp(),lhs.getUnixTimeStamp());
                    }
                });
                // Only the first delivery after a reset rebuilds the list. Later ones just update
                // favourites for markFavouritesAndSort, so a search in progress is not replaced.
                if (favouritesLoaded == false) {
                    loadInitialItems();
                    favouritesLoaded = true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<List<Favourite>> homeWorkObserver = new Observer<List<Favourite>>() {
        @Override
        public void onChanged(final List<Favourite> hw) {
            // Replaces homeItem or workItem for each stored entry whose type matches HOME or WORK
            // ignoring case; if there are duplicates, the last one wins. Entries of other types
            // are ignored, and a missing type leaves the previous item in place.
            try {
                List<Favourite> favourites = new ArrayList<>(hw);
                for (Favourite f: favourites) {
                    if (f.getType().equalsIgnoreCase(ClaimEnum.SEARCH_TYPE.HOME.getName())) {
                        homeItem = new PlaceItem();
                        homeItem.name = f.getName();
                        homeItem.address = f.getAddress();
                        homeItem.latitude = f.getLatitude();
                        homeItem.longitude = f.getLongitude();
                        homeItem.searchType = ClaimEnum.SEARCH_TYPE.HOME.getValue();
                        // Setting predefined to false makes the row pickable as a location and
                        // shows the editable button in place of the fixed indicator.
                        homeItem.predefined = false;
                        homeItem.typeName = ClaimEnum.SEARCH_TYPE.HOME.getName();
                        homeItem.sortOrder = 1;
                    } else if (f.getType().equalsIgnoreCase(ClaimEnum.SEARCH_TYPE.WORK.getName())) {
                        workItem = new PlaceItem();
                        workItem.name = f.getName();
                        workItem.address = f.getAddress();
                        workItem.latitude = f.getLatitude();
                        workItem.longitude = f.getLongitude();
                        workItem.searchType = ClaimEnum.SEARCH_TYPE.WORK.getValue();
                        workItem.predefined = false;
                        workItem.typeName = ClaimEnum.SEARCH_TYPE.WORK.getName();
                        workItem.sortOrder = 2;
                    }
                }
                // Subscribing favouritesObserver only after home and work are set means the list
                // it rebuilds includes them. If it is already attached, LiveData keeps that
                // subscription and sends nothing new.
                favouritesViewModel.getFavourites().observeForever(favouritesObserver);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Observer<RoutePTResponse> routePtObserver = new Observer<RoutePTResponse>() {
        @Override
        public void onChanged(RoutePTResponse routePtResponse) {
        }
    };

    private Observer<RouteDriveResponse> routeDriveObserver = new Observer<RouteDriveResponse>() {
        @Override
        public void onChanged(RouteDriveResponse routePtResponse) {
        }
    };

    private Observer<SearchResponse> searchResultObserver = new Observer<SearchResponse>() {
        @Override
        public void onChanged(SearchResponse searchResponse) {
            try {
                synchronized (searchItems) {
                    // A null response or result list leaves the current rows and loadingMore as
                    // they are.
                    if (searchResponse == null || searchResponse.listResults == null) {
                        return;
                    }
                    SearchResponse results = searchResponse;
                    currentPage = results.pageNum;
                    totalPages = results.totalNumPages;

                    // The list is cleared down to the pin row alone, without home, work or
                    // favourites, unless this is a later page of the same query. For example,
                    // loadingMore true, page 2 and a searchVal matching lastQuery appends. A new
                    // query typed meanwhile has reset loadingMore, so its page 1 replaces the
                    // rows.
                    if (loadingMore == false || currentPage == 1
                            || !results.searchVal.equalsIgnoreCase(lastQuery)) {
                        synchronized (searchItems) {
                            searchItems.clear();

                            PlaceItem p = new PlaceItem();
                            p.name = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
                            p.searchType = ClaimEnum.SEARCH_TYPE.PIN_MAP.getValue();
                            p.predefined = true;
                            p.typeName = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
                            p.sortOrder = 0;
                            searchItems.add(p);
                        }
                    }
                    // Each result becomes a SEARCH_RESULT row with sortOrder 10, placing it after
                    // the pin row.
                    for (Results r : searchResponse.listResults) {
                        PlaceItem p = new PlaceItem();
                        p.name = r.SEARCHVAL;
                        p.blkNo = r.BLK_NO;
                        p.roadName = r.ROAD_NAME;
                        p.building = r.BUILDING;
                        p.address = r.ADDRESS;
                        p.postal = r.POSTAL;
                        p.x = r.X;
                        p.y = r.Y;
                        p.latitude = r.LATITUDE;
                        p.longitude = r.LONGITUDE;
                        String s = r.LONGTITUDE;
                        p.sortOrder = 10;
                        p.searchType = ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getValue();
                        p.typeName = ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getName();
                        synchronized (searchItems) {
                            searchItems.add(p);
                        }
                    }
                    // The stable sort keeps rows from earlier pages ahead of those just appended.
                    markFavouritesAndSort();
                    refreshAdapter();
                    loadingMore = false;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    // TOOLBAR OBSERVERS
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Clear empties the field, which runs afterTextChanged's empty branch and so restores the
        // default list. Back hides the keyboard and asks SearchActivity to close.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_clear:
                    if (searchEditText != null) {
                        searchEditText.setText("");
                    }
                    break;
                case R.id.img_back:
                    SupportUtils.hideKeyboard(getActivity(), getView());
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SearchActivity) {
                        ((SearchActivity) activity).closeSearch();
                    }
                    break;
            }
        }
    };

    // HANDLERS TO PREVENT SPAM TO ONEMAP API
    private Handler searchHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so field changes here happen on the UI thread. Message 0 runs a
        // search; each sender removes any queued 0 before posting a delayed one, so only the
        // latest text within the delay reaches the view model. Message 2 subscribes
        // homeWorkObserver.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what_in = msg.what;

                switch (what_in) {
                    case 0:
                        lastQuery = (String) msg.obj;
                        // The page comes from currentPage when the message runs: 1 for a fresh
                        // query, or the value incremented by the prefetch.
                        searchViewModel.requestSearch(lastQuery, currentPage);
                        break;
                    case 2:
                        if (favouritesViewModel != null) {
                            favouritesViewModel.getHomeAndWork(ClaimEnum.SEARCH_TYPE.HOME.getName(), ClaimEnum.SEARCH_TYPE.WORK.getName()).observeForever(homeWorkObserver);
                        }
                        break;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // favouritesViewModel is set in onActivityCreated, which runs before the first onResume. A
        // save started from this screen reloads home and work after one second, and clearing the
        // flag keeps later resumes from reloading again.
        if (favouritesViewModel.saving == true) {
            if (searchHandler != null) {
                searchHandler.removeMessages(2);
                searchHandler.sendEmptyMessageDelayed(2, 1000);
            }
            favouritesViewModel.saving = false;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observers added with observeForever are not tied to a lifecycle, so they are removed
        // here by hand. Clearing favouritesLoaded makes the next favourites delivery rebuild the
        // default list.
        if (favouritesViewModel != null) {
            favouritesLoaded = false; // keep for favourites update
            favouritesViewModel.getHomeAndWork(ClaimEnum.SEARCH_TYPE.HOME.getName(), ClaimEnum.SEARCH_TYPE.WORK.getName()).removeObserver(homeWorkObserver);
            favouritesViewModel.getFavourites().removeObserver(favouritesObserver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views first, since later steps use them; then the activity-scoped
        // view models; then the list; then the listeners that feed it.
        bindViews();

        searchViewModel = new ViewModelProvider(getActivity()).get(OneMapViewModel.class);
        favouritesViewModel = new ViewModelProvider(getActivity()).get(FavouriteViewModel.class);

        setupRecyclerView();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (clearButton != null) {
                    // The clear button shows only while there is text.
                    clearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                }

                // Emptying the field cancels queued searches and sets totalPages to 1 so
                // prefetching stops. Re-attaching favouritesObserver with the flag cleared
                // rebuilds the default list.
                if (editable.toString().length() <= 0) {
                    if (searchHandler != null) {
                        searchHandler.removeMessages(0);
                        searchHandler.removeMessages(0);
                        searchHandler.removeMessages(0);
                    }
                    favouritesLoaded = false;
                    totalPages = 1;
                    if (favouritesViewModel != null) {
                        favouritesViewModel.getFavourites().removeObserver(favouritesObserver);
                        favouritesViewModel.getFavourites().observeForever(favouritesObserver);
                    }
                } else if (editable.toString().length() == 1) {
                    if (searchHandler != null) {
                        searchHandler.removeMessages(0);
                        searchHandler.removeMessages(0);
                        searchHandler.removeMessages(0);
                    }
                } else {
                    // Two or more characters start a fresh query at page 1 with loadingMore false,
                    // so the response replaces the list. For example, typing "ab" then "abc"
                    // within 300 ms removes the first message, and only "abc" is searched.
                    if (searchHandler != null) {
                        currentPage = 1;
                        loadingMore = false;

                        searchHandler.removeMessages(0);
                        Message msg = searchHandler.obtainMessage(0, editable.toString());
                        searchHandler.sendMessageDelayed(msg, 300);
                    }
                }
            }
        });
        // Observing with the view's lifecycle owner stops deliveries once the view is destroyed.
        if (searchViewModel != null) {
            searchViewModel.driveRouteResult.observe(getViewLifecycleOwner(), routeDriveObserver);
            searchViewModel.ptRouteResult.observe(getViewLifecycleOwner(), routePtObserver);
            searchViewModel.searchResult.observe(getViewLifecycleOwner(), searchResultObserver);
        }
        // Sent without delay, this starts the chain from home and work to favourites to the
        // default list.
        if (searchHandler != null) {
            searchHandler.removeMessages(2);
            searchHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful pin-on-map result only hides the keyboard and completes the search; this
        // method writes nothing to MapCache.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                SupportUtils.hideKeyboard(getActivity(), getView());
                ((SearchActivity) activity).completeSearch();
            }
        }
    }

    /**
     * Returns this so the call can be chained where the fragment is created. The value decides
     * which MapCache fields a selection fills.
     */
    public Fragment withLocationType(ClaimEnum.TYPE type) {
        this.locationType = type;
        return this;
    }
}
