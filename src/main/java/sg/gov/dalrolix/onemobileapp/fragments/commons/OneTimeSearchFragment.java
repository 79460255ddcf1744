/*
 * Loads a full result list once through a ListSearchViewModel and then narrows it locally as the
 * user types. onCreateView obtains the view model from viewModelClass and starts an empty search
 * with source 0. onResume observes the results and stores each emission as both allItems and
 * filteredItems, and onPause stops observing. Later queries go to QueryListener, which runs the
 * optional SearchFilter over allItems; without a filter, queries change nothing.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import sg.gov.dalrolix.core.model.search.Indexable;

public class OneTimeSearchFragment <T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>>
        extends SearchFragment<T,S>{

    private ListSearchViewModel<T> viewModel;
    private Class<? extends ListSearchViewModel<T>> viewModelClass;
    private SearchFilter<T> filter;
    /**
     * getItems exposes filteredItems. Both fields are replaced rather than mutated, each time
     * results arrive and each time a filter runs.
     */
    private List<T> allItems, filteredItems;

    private Searchable listener = new QueryListener();

    public static <T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>> OneTimeSearchFragment<T,S> newInstance(
            Class<? extends ListSearchViewModel<T>> viewModelClass,SearchFragment.ResultViewHolderFactory<S> factory, SearchFragment.SearchCallback<T> searchCallback
    ) {
        OneTimeSearchFragment<T,S> fragment = new OneTimeSearchFragment<>();
        fragment.viewModelClass = viewModelClass;
        fragment.setAdapterFactory(factory);
        fragment.setSearchCallback(searchCallback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A system-recreated instance has lost its view model class, row factory and callback, so
        // it closes instead of showing.
        if (viewModelClass == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }
        viewModel = new ViewModelProvider(this).get(viewModelClass);
        viewModel.search("", 0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) viewModel.getResults().removeObservers(this);
    }

    public void setFilter(SearchFilter<T> filter) {
        this.filter = filter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel == null) return;
        // Each emission resets filteredItems to the full list, so a query typed before results
        // arrive is not applied to them.
        viewModel.getResults().observe(this, list -> {
            allItems = list;
            filteredItems = list;
            onSearchFinished();
        });
    }

    @Override
    public List<T> getItems() {
        return filteredItems;
    }

    @Override
    public Searchable getQueryCallback() {
        return listener;
    }

    public interface SearchFilter<T> {
        List<T> filter(String text, List<T> items);
    }

    class QueryListener implements Searchable {

        @Override
        public void search(String text, int source) {
            if (filter != null) {
                // filter receives allItems, which stays null until the first result arrives.
                filteredItems = filter.filter(text, allItems);
                onSearchFinished();
            }
        }
    }
}
