/*
 * Runs searches through a PagedSearchViewModel made from the class given to newInstance; the view
 * model is the Searchable that gets each query and page. Results are observed only between onStart
 * and onStop, and each emission replaces the current Pageable and calls onSearchFinished. The view
 * model is created in onCreateView, so getQueryCallback returns null until then. The bind listener
 * asks for the next page when a row near the end of the loaded items is bound.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.core.model.search.Pageable;

public class SearchPageableFragment<T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>>
        extends SearchFragment<T, S> {
    private PagedSearchViewModel<? extends Pageable<T>> viewModel;
    private Class<? extends PagedSearchViewModel<? extends Pageable<T>>> viewModelClass;
    private Pageable<T> pageable;

    public static <T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>> SearchPageableFragment<T, S>
    newInstance(Class<? extends PagedSearchViewModel<? extends Pageable<T>>> viewModelClass, ResultViewHolderFactory<S> adapterFactory,
                                                          SearchCallback<T> searchCallback) {

        SearchPageableFragment<T, S> fragment = new SearchPageableFragment<>();
        fragment.viewModelClass = viewModelClass;
        fragment.setAdapterFactory(adapterFactory);
        fragment.setSearchCallback(searchCallback);
        // Load the next page when binding close to the end of the loaded items
        fragment.setBindListener((viewHolder, position) -> {
            // Example: page 1 of 3 with 20 items loaded, so binding position 16 or later requests
            // page 2. Binds that follow are skipped while the base class's searching flag is set,
            // so one request goes out until the results arrive.
            if (fragment.pageable != null && fragment.pageable.getCurrentPage()
                    < fragment.pageable.getTotalPage() && position > fragment.pageable.getItems().size() - 5) {
                fragment.search(fragment.pageable.getCurrentPage() + 1);
            }
        });
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider with this fragment as owner ties the view model's life to the
        // fragment.
        this.viewModel = new ViewModelProvider(this).get(viewModelClass);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Observation stops with the fragment, so results emitted while stopped do not touch its
        // views.
        this.viewModel.getResults().removeObservers(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each emitted Pageable replaces the previous one as the source of getItems.
        viewModel.getResults().observe(this, pageable -> {
            this.pageable = pageable;
            onSearchFinished();
        });
    }

    @Override
    public List<T> getItems() {
        // Null until the first result arrives, which the base class treats as no results.
        return pageable == null ? null : pageable.getItems();
    }

    @Override
    public Searchable getQueryCallback() {
        return this.viewModel;
    }
}
