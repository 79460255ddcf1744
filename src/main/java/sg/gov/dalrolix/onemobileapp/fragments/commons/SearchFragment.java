/*
 * Runs a search screen with a query field, a result list, an empty-state panel and an optional bar
 * of selected-item chips. Typing restarts a 500 ms delayed page-1 search, and search() sets the
 * panel before passing the query to the subclass's Searchable, which calls onSearchFinished when
 * its results are ready. Results come from the subclass through getItems, and selections sit in
 * one map keyed by getIndex that the adapter, the chip bar and confirmation all share. The hint,
 * external field, preset items and insert text are read once in onCreateView, so their setters
 * only take effect if called before it.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;

public abstract class SearchFragment<T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>> extends Fragment {
    /**
     * Delay in milliseconds passed to postDelayed, so a search starts only after typing has paused
     * this long.
     */
    private static final int DELAY = 500;
    /**
     * Values accepted by updateEmptyState; any other value changes no visibility.
     */
    private static final int EMPTY_START = 0;
    private static final int EMPTY_SEARCHING = 1;
    private static final int EMPTY_NO_RESULT = 2;
    /**
     * Keyed by getIndex, so tapping a row whose index is already present removes it rather than
     * adding it twice. Insertion order is kept, so confirmSelection(false) reports items in the
     * order they were picked.
     */
    private Map<String, SelectedItem> selectedItems = new LinkedHashMap<>();
    /**
     * Cap on selections in multi-select mode; setMultiSelect turns zero or negative values into 1.
     */
    private int maxSelection = 1;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in the text watcher can cancel the pending search
     * before posting it again.
     */
    private Runnable searchRunnable = () -> search(1);
    private SearchCallback<T> searchCallback;
    private SearchResultAdapter adapter;
    private HorizontalScrollView selectedScroll;
    private View selectedLine;
    private LinearLayout selectedContainer;
    private String hint;
    private View insertLayout;
    private View progressBar;
    private View buttonBar;
    private Button actionButton;
    private Button clearButton;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyText;
    private ViewGroup baseView;
    private String insertText;
    private SelectedItemViewFactory<T> itemFactory;
    private ResultViewHolderFactory<S> adapterFactory;
    private ResultBindListener<T> bindListener;
    private EditText externalSearchField;
    private EditText searchField;
    private DismissListener dismissListener;
    /**
     * Preset selection from setItems. onCreateView copies it into selectedItems, and the back
     * button hands this list, not the current selection, to the callback.
     */
    private List<T> items;
    private boolean showInsertText;
    /**
     * True from search() until onSearchFinished; while set, the adapter skips bindListener, which
     * keeps paging from firing mid-search.
     */
    private boolean searching;
    /**
     * Set to false by setSearchField; onCreateView then hides the built-in field, back button and
     * guideline.
     */
    private boolean showSearchBar = true;
    private boolean multiSelect;

    /**
     * The chip scroller and its divider line always share one visibility.
     */
    private void setSelectedBarVisibility(int visibility) {
        selectedScroll.setVisibility(visibility);
        selectedLine.setVisibility(visibility);
    }

    /**
     * baseView must have a LayoutTransition, because its result is used without a null check.
     * Disappear animations are off while views switch, so views hidden here vanish at once instead
     * of fading over the new state.
     */
    private void updateEmptyState(int state) {
        LayoutTransition layoutTransition = baseView.getLayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        if (state == EMPTY_START) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.img_search);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.enter_keyword_start_search);
            emptyTitle.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        } else if (state == EMPTY_SEARCHING) {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            emptyTitle.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        } else if (state == EMPTY_NO_RESULT) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.img_no_result);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.try_searching_different_spelling);
            emptyTitle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
    }

    private void refreshEmptyState() {
        List<T> items = getItems();
        // The panel shows only when there are no results and, in multi-select mode, no selections
        // either. Example: single-select, getItems returns an empty list and the field holds
        // "abc", so EMPTY_NO_RESULT; with an empty field it is EMPTY_START.
        if ((!multiSelect || selectedItems.size() <= 0) && (items == null || items.size() <= 0)) {
            updateEmptyState(searchField.getText().length() > 0 ? EMPTY_NO_RESULT : EMPTY_START);
        } else {
            hideEmptyState();
        }
        // Runs in both branches, so the list always redraws with the latest getItems and selection
        // flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * Callers check that itemFactory is non-null first. Tapping the chip removes the selection by
     * its index, the same path a second tap on the result row takes.
     */
    private void addSelectedView(SelectedItem item) {
        View view = itemFactory.createView(selectedScroll, item.item);
        item.view = view;
        selectedContainer.addView(view);
        setSelectedBarVisibility(View.VISIBLE);
        view.setOnClickListener(v -> removeSelection(item.item.getIndex()));
    }

    private void hideEmptyState() {
        emptyImage.setVisibility(View.GONE);
        emptyTitle.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * With search true the preset list from setItems is passed as given; otherwise a new list is
     * built from selectedItems in pick order. Nothing is reported when the fragment has no
     * activity, and the keyword argument is always null here.
     */
    private void confirmSelection(boolean search) {
        List<T> result;
        if (search) {
            result = items;
        } else {
            result = new ArrayList<>();
            for(Map.Entry<String, SelectedItem> entry : selectedItems.entrySet()) {
                result.add(entry.getValue().item);
            }
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SupportUtils.hideKeyboard(activity, getView());
        if (searchCallback != null) {
            searchCallback.onConfirm(result, null);
        }
    }

    /**
     * Unknown indexes are ignored. Removing the last selection hides the chip bar before the chip
     * view is detached, and the button styling and empty panel are then refreshed.
     */
    private void removeSelection(String index) {
        SelectedItem item = selectedItems.get(index);
        if (item == null) {
            return;
        }
        selectedItems.remove(index);
        if (selectedItems.size() == 0) {
            setSelectedBarVisibility(View.GONE);
        }
        selectedContainer.removeView(item.view);
        updateActionButtons();
        refreshEmptyState();
    }

    /**
     * buttonBar is null until onCreateView runs, so an early setMultiSelect call is harmless. Only
     * the styling changes with the selection count; the click listeners set in onCreateView stay
     * attached.
     */
    private void updateActionButtons() {
        if (buttonBar == null) {
            return;
        }
        if (multiSelect) {
            buttonBar.setVisibility(View.VISIBLE);
            if (selectedItems != null && selectedItems.size() > 0) {
                actionButton.setBackgroundResource(R.drawable.button_blue);
                clearButton.setBackgroundResource(R.drawable.button_blue_alternate);
                clearButton.setTextColor(getResources().getColor(R.color.blue_primary));
            } else {
                actionButton.setBackgroundResource(R.drawable.button_gray_light_3);
                clearButton.setBackgroundResource(R.drawable.button_gray_light_3_alternate);
                clearButton.setTextColor(getResources().getColor(R.color.grey_light_3));
            }
        } else {
            buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Example: setMultiSelect(true, 0) stores a cap of 1.
     */
    public void setMultiSelect(boolean multiSelect, int maxSelection) {
        this.multiSelect = multiSelect;
        updateActionButtons();
        this.maxSelection = maxSelection > 0 ? maxSelection : 1;
    }

    public void setSearchCallback(SearchCallback<T> callback) {
        this.searchCallback = callback;
    }

    public void setBindListener(ResultBindListener<T> listener) {
        this.bindListener = listener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ImageButton backButton = view.findViewById(R.id.ivBack);
        RecyclerView recyclerView = view.findViewById(R.id.rvSearchResult);
        LinearLayout guideline = view.findViewById(R.id.guideline);
        // An external field replaces the built-in one as the query source, and the built-in field,
        // back button and guideline follow showSearchBar.
        if (externalSearchField != null) {
            searchField = externalSearchField;
            view.<EditText>findViewById(R.id.eSearch).setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
            backButton.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
            guideline.setVisibility(showSearchBar ? View.VISIBLE : View.GONE);
        } else {
            searchField = view.findViewById(R.id.eSearch);
        }
        buttonBar = view.findViewById(R.id.clButtons);
        actionButton = view.findViewById(R.id.bAction);
        clearButton = view.findViewById(R.id.bClear);
        selectedScroll = view.findViewById(R.id.svSelected);
        selectedLine = view.findViewById(R.id.vSelectedLine);
        selectedContainer = view.findViewById(R.id.llSelected);
        insertLayout = view.findViewById(R.id.clInsert);
        TextView insertTextView = view.findViewById(R.id.tInsert);
        emptyImage = view.findViewById(R.id.ivNoItem);
        emptyTitle = view.findViewById(R.id.tNoItemTitle);
        emptyText = view.findViewById(R.id.tNoItem);
        progressBar = view.findViewById(R.id.pbSearching);
        baseView = view.findViewById(R.id.view_search_base);
        // Consumes every touch on the base view so it does not reach views underneath.
        baseView.setOnTouchListener((v, event) -> true);
        Context context = getContext();
        // Views are already found but no listeners are attached when there is no context, and null
        // is returned.
        if (context == null) {
            return null;
        }
        backButton.setOnClickListener(v -> confirmSelection(true));
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // Enter on key-up or the IME search action runs page 1 at once, skipping the debounce;
            // returning true consumes every editor action, including those that do not search.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(1);
            }
            return true;
        });
        searchField.setHint(hint);
        searchField.addTextChangedListener(new SearchTextWatcher());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(this.adapter = new SearchResultAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag on the results closes the soft keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        List<T> searchItems = getItems();
        // Initial panel: it is hidden only if results exist, or in multi-select mode when both
        // selectedItems and the preset list are non-empty.
        if ((!multiSelect || selectedItems.size() <= 0 || this.items == null || this.items.size() <= 0) && (searchItems == null || searchItems.size() <= 0)) {
            updateEmptyState(EMPTY_START);
        } else {
            hideEmptyState();
        }
        // Starts hidden; addSelectedView shows it again for each preset chip created below.
        setSelectedBarVisibility(View.GONE);
        // The insert row confirms with the typed keyword and a null item list instead of selected
        // items.
        insertLayout.setOnClickListener(v -> {
            SupportUtils.hideKeyboard(context, getView());
            if (searchCallback != null) {
                searchCallback.onConfirm(null, searchField.getText().toString());
            }
        });
        updateActionButtons();
        actionButton.setOnClickListener(v -> confirmSelection(false));
        // Empties the selection and removes every chip, then redraws the list so no row still
        // shows as selected.
        clearButton.setOnClickListener(v -> {
            selectedItems.clear();
            setSelectedBarVisibility(View.GONE);
            selectedContainer.removeAllViews();
            refreshEmptyState();
        });
        // Preset items enter the map with no holder; chips are made only in multi-select mode with
        // an item factory. Items sharing an index leave one map entry, the last one.
        if (this.items != null) {
            for (T item : this.items) {
                SelectedItem selectedItem = new SelectedItem(item, null);
                String index = item.getIndex();
                selectedItems.put(index, selectedItem);
                if (multiSelect && itemFactory != null) {
                    addSelectedView(selectedItem);
                }
            }
        }
        insertTextView.setText(showInsertText ? insertText : "");
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Forces the soft keyboard open so the focused search field can take input straight
            // away.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        searchField.requestFocus();
        return view;
    }

    public void setSearchField(EditText searchField) {
        showSearchBar = false;
        this.externalSearchField = searchField;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setItemFactory(SelectedItemViewFactory<T> factory) {
        this.itemFactory = factory;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setAdapterFactory(ResultViewHolderFactory<S> factory) {
        this.adapterFactory = factory;
    }

    /**
     * Current results, read on every adapter call; null or an empty list means no results.
     */
    public abstract List<T> getItems();

    /**
     * Receives each query and page; it must call onSearchFinished when done, or the searching
     * state is never cleared.
     */
    public abstract Searchable getQueryCallback();

    protected void search(int page) {
        String query = searchField.getText().toString();
        this.searching = true;
        boolean empty = TextUtils.isEmpty(query);
        // The insert row appears only in single-select mode with insert enabled and a non-empty
        // query.
        insertLayout.setVisibility(showInsertText && !empty && !multiSelect ? View.VISIBLE : View.GONE);
        List<T> items = getItems();
        if ((!multiSelect || selectedItems.size() <= 0) && (items == null || items.size() <= 0)) {
            if (query.length() > 0) {
                updateEmptyState(EMPTY_SEARCHING);
            } else {
                updateEmptyState(EMPTY_START);
            }
        } else {
            hideEmptyState();
        }
        // The query is passed synchronously, so a Searchable that filters inline calls
        // onSearchFinished before this method returns.
        getQueryCallback().search(empty ? "" : query, page);
    }

    protected void onSearchFinished() {
        this.searching = false;
        refreshEmptyState();
    }

    /**
     * Calls the dismiss listener every time the fragment starts, not only the first time.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setShowInsertText(boolean showInsert) {
        this.showInsertText = showInsert;
    }

    public void setInsertText(String text) {
        this.insertText = text;
    }

    /**
     * Default hooks: setSelectedState does nothing, and isSelectable returns true. A row that
     * reports false gets no click listener and cannot be selected.
     */
    public static abstract class SearchResultViewHolder<R> extends RecyclerView.ViewHolder {
        public SearchResultViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(R item, boolean selected);

        protected void setSelectedState(boolean selected) {

        }

        protected boolean isSelectable(int position) {
            return true;
        }
    }

    /**
     * Called after each bind while no search is running, with the adapter position of the bound
     * row.
     */
    public interface ResultBindListener<R> {
        void onBind(SearchResultViewHolder<R> viewHolder, int position);
    }

    public interface SelectedItemViewFactory<T> {
        View createView(ViewGroup parent, T item);
    }

    public interface SearchCallback<T> {
        void onConfirm(List<T> items, String keyword);
    }

    /**
     * Supplies the row holders and view types the adapter asks for.
     */
    public interface ResultViewHolderFactory<S extends SearchResultViewHolder> {
        S createViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Debounce: restart the pending search on every text change
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, DELAY);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Row count and row data come from getItems on each call, so a subclass swapping its list
     * followed by notifyDataSetChanged is enough to redraw.
     */
    private class SearchResultAdapter extends RecyclerView.Adapter<S> {

        @Override
        public S onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapterFactory.createViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return getItems() != null ? getItems().size() : 0;
        }

        @Override
        public void onBindViewHolder(S holder, int position) {
            T indexable = getItems().get(position);
            String index = indexable.getIndex();
            SelectedItem selected = selectedItems.get(index);
            // A preset selection remembers the first holder that shows its row.
            if (selected != null && selected.holder == null) {
                selected.holder = holder;
            }
            holder.bind(indexable, selected != null);
            if (holder.isSelectable(position)) {
                // A tap on a selected row removes it. In multi-select mode a new row is added only
                // below the cap, for example the fourth tap with a cap of 3 gives a toast instead;
                // in single-select mode the row replaces any earlier pick and is confirmed at
                // once.
                holder.itemView.setOnClickListener(v -> {
                    if (selectedItems.containsKey(index)) {
                        removeSelection(index);
                    } else {
                        SelectedItem item = new SelectedItem(indexable, holder);
                        if (multiSelect) {
                            if (selectedItems.size() < maxSelection) {
                                selectedItems.put(index, item);
                                if (itemFactory != null) {
                                    // The holder is marked and a chip made only when an item
                                    // factory exists; without one the row is stored in the map but
                                    // gets neither.
                                    holder.setSelectedState(true);
                                    addSelectedView(item);
                                }
                            } else {
                                Toast.makeText(getContext(), "You have reached the max number of selection. Max selection is " + maxSelection, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            selectedItems.clear();
                            selectedItems.put(index, item);
                            confirmSelection(false);
                        }
                    }
                    // Runs after every tap path, including the toast case, so the button styling
                    // matches the selection count.
                    updateActionButtons();
                });
            }
            if (!searching && bindListener != null) {
                bindListener.onBind(holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return adapterFactory.getItemViewType(position);
        }
    }

    /**
     * holder is null for preset selections until their row is bound, and view stays null unless a
     * chip was created.
     */
    private class SelectedItem {
        T item;
        SearchResultViewHolder<T> holder;
        View view;

        SelectedItem(T item, SearchResultViewHolder<T> holder) {
            this.item = item;
            this.holder = holder;
        }
    }
}
