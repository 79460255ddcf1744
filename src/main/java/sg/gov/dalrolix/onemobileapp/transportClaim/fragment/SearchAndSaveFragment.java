/*
 * Lists place search results beneath a fixed "pin on map" row, lets the user star results as
 * favourites, and hands a chosen place back to the hosting activity. Text typed in the host
 * SetLocationActivity reaches onQueryChanged, which debounces it into searchHandler. The handler
 * asks OneMapViewModel for a page, and searchObserver rebuilds or extends the shared items list,
 * marks favourites and refreshes the adapter. Binding a row near the end of the list queues the
 * next page. favouritesObserver keeps a newest-first copy of the stored favourites for
 * markFavourites to match against, and tapping a row either opens the pin-on-map screen or
 * publishes the place through favouriteViewModel.selectedFavourite.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.Results;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.route.cache.PlaceItem;
import sg.gov.dalrolix.onemobileapp.util.FormatUtils;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SetLocationActivity;
import sg.gov.dalrolix.room.entity.Favourite;

/**
 * List and paging state lives in fields that the observers, the debounce handler and the inner
 * adapter and view holder classes all read and write. setLocationType should be called before rows
 * are tapped, because locationType decides the type name of a selected place and defaults to HOME.
 */
public class SearchAndSaveFragment extends Fragment {
    /**
     * Current type of the location that is being process
     */
    private ClaimEnum.TYPE locationType = ClaimEnum.TYPE.HOME;

    /**
     * Recycler view for displaying list of places
     */
    private RecyclerView recyclerView;

    /**
     * Recycler view's grid layout, single column
     */
    private GridLayoutManager layoutManager;

    /**
     * Recycler view's adapter
     */
    private PlaceAdapter adapter;

    /**
     * List of item to be displayed
     */
    private ArrayList<PlaceItem> items = new ArrayList<>();

    /**
     * List of all the favourites that are stored in database
     */
    private ArrayList<Favourite> favourites = new ArrayList<>();

    /**
     * Current text in the search box
     */
    private String searchValue;

    /**
     * Obtained from the activity's ViewModelProvider, so selectedFavourite written here is shared
     * with the host activity and any other fragment in it.
     */
    private FavouriteViewModel favouriteViewModel;

    /**
     * Determine whether search is loading more results
     */
    private boolean isLoadingMore = false;

    /**
     * Threshold of scrolling to last index of the list for loading more
     */
    private int loadMoreThreshold = 5;

    /**
     * Current page of the result, used to determine if should load next set of page
     */
    private int currentPage = 1;

    /**
     * Total number of page for the search
     */
    private int totalPages = 1;

    /**
     * Only replaces the favourites field; rows already shown are not re-marked until the next
     * search response runs markFavourites. Because it is registered with observeForever, it keeps
     * running while the fragment is stopped, until onDestroy removes it.
     */
    private Observer<List<Favourite>> favouritesObserver = new Observer<List<Favourite>>() {
        @Override
        public void onChanged(List<Favourite> favourites) {
            try {
                SearchAndSaveFragment.this.favourites = new ArrayList<>(favourites);
                // The comparator passes t1 before favourite, which reverses the natural order to
                // newest first; timestamps 100 and 200 end up as [200, 100].
                Collections.sort(SearchAndSaveFragment.this.favourites, (favourite, t1) -> Long.compare(t1.getUnixTimeStamp(), favourite.getUnixTimeStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private OneMapViewModel searchViewModel;
    /**
     * A null response or a null result list leaves the current rows untouched.
     */
    private Observer<SearchResponse> searchObserver = response -> {
        if (response == null) {
            return;
        }

        try {
            if (response.listResults == null) {
                return;
            }
            // These values drive the load-more check in onBindViewHolder, where currentPage is
            // only incremented while it is below totalPages.
            currentPage = response.pageNum;
            totalPages = response.totalNumPages;
            // When a later page for the same search text arrives during a load-more, the existing
            // rows are kept and the new results are appended. Otherwise the list is reset to the
            // single pin-on-map row. For example, page 2 for "clementi" with isLoadingMore set
            // appends, while page 1 or different text resets.
            if (isLoadingMore && currentPage != 1 && response.searchVal.equalsIgnoreCase(searchValue)) {

            } else {
                synchronized (items) {
                    items.clear();
                    PlaceItem placeItem = new PlaceItem();
                    placeItem.name = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
                    placeItem.searchType = ClaimEnum.SEARCH_TYPE.PIN_MAP.getValue();
                    placeItem.pinMap = true;
                    placeItem.typeName = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
                    // sortOrder 0 keeps this row first after markFavourites sorts; favourites use
                    // 3 and plain results 10.
                    placeItem.sortOrder = 0;
                    items.add(placeItem);
                }
            }
            for (Results results : response.listResults) {
                PlaceItem item = new PlaceItem();
                item.name = results.SEARCHVAL;
                item.blkNo = results.BLK_NO;
                item.roadName = results.ROAD_NAME;
                item.building = results.BUILDING;
                item.address = results.ADDRESS;
                item.postal = results.POSTAL;
                item.x = results.X;
                // 10 places unmarked results after any favourite (3) once the list is sorted.
                item.sortOrder = 10;
                item.y = results.Y;
                item.latitude = results.LATITUDE;
                item.longitude = results.LONGITUDE;
                String longtitude = results.LONGTITUDE;
                item.searchType = ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getValue();
                item.typeName = ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getName();
                synchronized (items) {
                    items.add(item);
                }
            }
            // Sorting covers the whole list, so a favourite found on page 2 moves above plain
            // results from page 1.
            markFavourites();

            refreshAdapter();
            // Cleared only after the rows are rebuilt, so the next load-more can be triggered from
            // the refreshed list.
            isLoadingMore = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Handler to debounce search requests, so that it wouldn't search too often
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper()) {
        // Message 0 carries the query text. currentPage is read when the delayed message is
        // delivered, not when it is posted, so a reset in onQueryChanged or an increment in
        // onBindViewHolder made during the delay decides which page is requested.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        // searchValue changes only when a request fires, so during the debounce
                        // wait searchObserver still compares responses against the previous text.
                        searchValue = (String) msg.obj;
                        searchViewModel.requestSearch(searchValue, currentPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Setup the recycler view
     */
    private void setupRecyclerView() {
        // A one-column grid where every position spans one column lays out as a plain vertical
        // list. The adapter keeps no copy of the data and reads the fragment's items directly.
        try {
            layoutManager = new GridLayoutManager(getActivity(), 1);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new PlaceAdapter(getActivity());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Any change in scroll state, such as the start of a drag, hides the soft keyboard.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        SupportUtils.hideKeyboard(getContext(), getView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until setupRecyclerView has created the adapter, as when showPinMapOnly runs
     * first in onActivityCreated.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the inflated view, so it only works after onCreateView; it is called from
     * onActivityCreated.
     */
    private void findRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view_place_list);
    }

    /**
     * Set the list to display pin on map only
     */
    private synchronized void showPinMapOnly() {
        if (items == null) {
            return;
        }
        // Seeds the list with just the pin-on-map row, so the user can pick a point before any
        // search has run.
        items.clear();
        PlaceItem placeItem = new PlaceItem();
        placeItem.name = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
        placeItem.searchType = ClaimEnum.SEARCH_TYPE.PIN_MAP.getValue();
        placeItem.pinMap = true;
        placeItem.sortOrder = 0;
        placeItem.typeName = ClaimEnum.SEARCH_TYPE.PIN_MAP.getName();
        items.add(placeItem);
        refreshAdapter();
    }

    /**
     * Go through all place items, mark them if they are in favourite list
     */
    private synchronized void markFavourites() {
        // Matches favourites by name and address, ignoring case. A match gets sortOrder 3 and the
        // favourite flag. Flags are only ever set here, never cleared, which relies on
        // searchObserver creating fresh items on every response.
        if (favourites == null || items == null) {
            return;
        }
        for (PlaceItem item : items) {
            for (Favourite favourite : favourites) {
                if (item.getName().equalsIgnoreCase(favourite.getName())
                        && item.getAddress().equalsIgnoreCase(favourite.getAddress())) {
                    item.setSortOrder(3);
                    item.setFavourite(true);
                }
            }
        }
        // Collections.sort is stable, so rows keep their arrival order within each sortOrder. For
        // example [pin 0, A 10, B 3] becomes [pin, B, A].
        Collections.sort(items, new Comparator<PlaceItem>() {
            @Override
            public int compare(PlaceItem placeItem, PlaceItem t1) {
                return Integer.compare(placeItem.sortOrder, t1.sortOrder);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. Lookups and wiring wait for onActivityCreated, when getView()
        // is available.
        return inflater.inflate(R.layout.fragment_search_save_place, container, false);
    }

    /**
     * favouritesObserver was added with observeForever and is not tied to any lifecycle, so it
     * must be removed here explicitly. searchObserver follows the view lifecycle, and its removal
     * here is an extra safeguard.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchViewModel != null) {
            searchViewModel.searchResult.removeObserver(searchObserver);
        }
        if (favouriteViewModel != null) {
            favouriteViewModel.getFavourites().removeObserver(favouritesObserver);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns this so the call can be chained onto construction. The value goes to the pin-on-map
     * screen as an extra and picks the HOME or WORK type name for a selected place.
     */
    public Fragment setLocationType(ClaimEnum.TYPE locationType) {
        this.locationType = locationType;
        return this;
    }

    /**
     * The order matters. The view is found first, then the activity-scoped view models are
     * obtained, the pin row is seeded, the adapter is built, the host listener is wired, and
     * observers are attached last. Any search result the view model delivers on observe therefore
     * replaces the pin-only list instead of being overwritten by it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findRecyclerView();
        favouriteViewModel = new ViewModelProvider(getActivity()).get(FavouriteViewModel.class);
        searchViewModel = new ViewModelProvider(getActivity()).get(OneMapViewModel.class);

        showPinMapOnly();
        setupRecyclerView();

        Activity activity = getActivity();
        // Searching is only wired when the host is a SetLocationActivity; under any other host the
        // list stays at the pin row.
        if (activity instanceof SetLocationActivity) {
            ((SetLocationActivity) activity).setListener(new SearchBaseActivity.SearchActionListener() {
                @Override
                public void onSecondaryAction() {

                }

                @Override
                public void onPrimaryAction() {
                    ((SetLocationActivity) activity).onPrimaryAction();
                }

                @Override
                public void onQueryChanged(String s) {
                    if (searchHandler != null) {
                        // Each new query restarts paging at page 1 and cancels a pending request.
                        // With the 300 ms delay, quickly typing "a", "ab", "abc" sends one
                        // request, for "abc".
                        currentPage = 1;
                        isLoadingMore = false;
                        searchHandler.removeMessages(0);
                        searchHandler.sendMessageDelayed(searchHandler.obtainMessage(0, s), 300);
                    }
                }

                @Override
                public void onThirdAction() {

                }
            });
        }

        if (searchViewModel != null) {
            // The search observer stops with the fragment's view, while the favourites observer
            // stays registered until onDestroy.
            searchViewModel.searchResult.observe(getViewLifecycleOwner(), searchObserver);
        }
        if (favouriteViewModel != null) {
            favouriteViewModel.getFavourites().observeForever(favouritesObserver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the pin-on-map launch in PlaceViewHolder.onClick. Only a RESULT_OK
        // return is forwarded to the activity as a selection.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Activity activity = getActivity();
                if (activity instanceof SetLocationActivity) {
                    ((SetLocationActivity) activity).onLocationSelected();
                }
            }
        }
    }

    /**
     * Has no list of its own. Every read goes to the fragment's items field inside a synchronized
     * block on that list.
     */
    public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private PlaceAdapter(Context context) {
        }

        @Override
        public int getItemCount() {
            if (items != null) {
                synchronized (items) {
                    try {
                        return items.size();
                    } catch (Exception e) {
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

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (items != null) {
                synchronized (items) {
                    try {
                        // The row layout is chosen from searchType. WORK rows share the
                        // search-result layout, and any other type hides the star and the address
                        // line.
                        int type = items.get(position).searchType;
                        switch (ClaimEnum.SEARCH_TYPE.getEnum(type)) {
                            case PIN_MAP:
                                ((PlaceViewHolder) holder).favouriteIcon.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).indicatorIcon.setVisibility(View.VISIBLE);
                                ((PlaceViewHolder) holder).indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_table_selectlocation));
                                ((PlaceViewHolder) holder).addressText.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).nameText.setText(getString(R.string.claim_pin_on_map));
                                break;

                            case WORK:
                            case SEARCH_RESULT: {
                                ((PlaceViewHolder) holder).favouriteIcon.setVisibility(View.VISIBLE);
                                ((PlaceViewHolder) holder).indicatorIcon.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).nameText.setText(items.get(position).name);
                                ((PlaceViewHolder) holder).addressText.setText(items.get(position).address);
                                // A null or empty address hides the address line, so the row shows
                                // only the name.
                                if (TextUtils.isEmpty(items.get(position).address)) {
                                    ((PlaceViewHolder) holder).addressText.setVisibility(View.GONE);
                                } else {
                                    ((PlaceViewHolder) holder).addressText.setVisibility(View.VISIBLE);
                                }
                                ((PlaceViewHolder) holder).favouriteIcon.setSelected(items.get(position).isFavourite());
                            }
                            break;

                            default: {
                                ((PlaceViewHolder) holder).favouriteIcon.setVisibility(View.GONE);
                                ((PlaceViewHolder) holder).addressText.setVisibility(View.GONE);

                            }
                            break;
                        }

                        // Load-more trigger: binding the row exactly loadMoreThreshold from the
                        // end queues the next page after 500 ms. It needs non-empty search text,
                        // no load in progress, and pages remaining. With 21 rows and a threshold
                        // of 5, binding position 16 fires it. isLoadingMore then blocks repeats
                        // until searchObserver clears it.
                        if (!TextUtils.isEmpty(searchValue) && !isLoadingMore && items.size() - loadMoreThreshold == position) {
                            if (currentPage < totalPages && searchHandler != null) {
                                currentPage++;
                                searchHandler.removeMessages(0);
                                searchHandler.sendMessageDelayed(searchHandler.obtainMessage(0, searchValue), 500);
                                isLoadingMore = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.place_item, viewGroup, false);
            return new PlaceViewHolder(view);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * A tap on the whole row selects the place, and a tap on the star toggles its favourite state.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView addressText;
        private ImageView favouriteIcon;
        private ImageView indicatorIcon;

        private PlaceViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            nameText = view.findViewById(R.id.tv_place_name);
            addressText = view.findViewById(R.id.tv_place_address);
            favouriteIcon = view.findViewById(R.id.img_favourite);
            indicatorIcon = view.findViewById(R.id.img_indicator);
            // The star stays hidden until onBindViewHolder shows it for a WORK or SEARCH_RESULT
            // row.
            favouriteIcon.setVisibility(View.GONE);
            favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only SEARCH_RESULT rows toggle; a WORK row shows a star, but tapping it
                    // changes nothing.
                    PlaceItem item = items.get(getAdapterPosition());
                    if (item.getSearchType() == ClaimEnum.SEARCH_TYPE.SEARCH_RESULT.getValue()) {
                        boolean favourite = false;
                        if (!item.isFavourite()) {
                            // The new favourite is stamped with the current time, so
                            // favouritesObserver's newest-first sort lists it first. Deletion
                            // instead matches on name, address and the FAVOURITE type name.
                            Favourite favourite1 = new Favourite(item.name, item.blkNo, item.roadName, item.building, item.address, item.postal, item.x, item.y, item.latitude, item.longitude, FormatUtils.currentTimeMillis(), ClaimEnum.SEARCH_TYPE.FAVOURITE.getName(), false);
                            favouriteViewModel.saveFavourite(favourite1);
                            favourite = true;

                        } else {
                            favouriteViewModel.deleteFavourite(item.name, item.address, ClaimEnum.SEARCH_TYPE.FAVOURITE.getName());
                        }
                        // The row's flag is updated at once for the UI rather than waiting for
                        // favouritesObserver, which does not re-mark the current rows.
                        item.setFavourite(favourite);
                        refreshAdapter();
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            try {
                FragmentActivity activity = getActivity();
                int pos = getAdapterPosition();
                PlaceItem item = items.get(pos);
                // The pin row opens MapActivityPinpoint for a result with request code 2, which
                // onActivityResult handles.
                if (item.typeName == ClaimEnum.SEARCH_TYPE.PIN_MAP.getName()) {
                    Intent intent = new Intent(getActivity(), MapActivityPinpoint.class);
                    intent.putExtra("locationType", locationType.getValue());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 2);

                } else {
                    // The type name comes from locationType; types other than HOME or WORK leave
                    // it empty.
                    String typeName = "";
                    switch (locationType) {
                        case HOME:
                            typeName = ClaimEnum.SEARCH_TYPE.HOME.getName();
                            break;
                        case WORK:
                            typeName = ClaimEnum.SEARCH_TYPE.WORK.getName();
                            break;
                    }
                    Favourite favourite = new Favourite(item.name, item.blkNo, item.roadName, item.building, item.address, item.postal, item.x, item.y, item.latitude, item.longitude, FormatUtils.currentTimeMillis(), typeName, false);
                    // The choice goes through the activity-scoped view model instead of an intent,
                    // so it is stored before the activity is told a location was selected.
                    favouriteViewModel.selectedFavourite = favourite;
                    if (activity instanceof SetLocationActivity) {
                        ((SetLocationActivity) activity).onLocationSelected();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
