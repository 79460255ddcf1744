/*
 * Searches a list held in memory: newInstance stores the starting results, and each query replaces
 * them with the ListFilter's output and calls onSearchFinished so the base class redraws. Without
 * a filter a query changes nothing and onSearchFinished is never called, so the base class's
 * searching flag stays set.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import java.util.List;

import sg.gov.dalrolix.core.model.search.Indexable;

public class SearchListFragment<T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>>
        extends SearchFragment<T, S> {
    private List<T> items2;
    private ListFilter<T> filter;
    /**
     * Created with the fragment, so getQueryCallback works before any view exists.
     */
    private Searchable queryCallback = new ListQueryHandler();

    public static <T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>> SearchListFragment<T, S>
    newInstance(List<T> items) {
        SearchListFragment<T, S> fragment = new SearchListFragment<>();
        fragment.items2 = items;
        return fragment;
    }

    public void setFilter(ListFilter<T> filter) {
        this.filter = filter;
    }

    @Override
    public List<T> getItems() {
        return this.items2;
    }

    @Override
    public Searchable getQueryCallback() {
        return this.queryCallback;
    }

    class ListQueryHandler implements Searchable {

        /**
         * The page number is ignored; the filter runs synchronously on the caller's thread and its
         * returned list becomes the results.
         */
        @Override
        public void search(String query, int page) {
            if (filter != null) {
                items2 = filter.filter(query);
                onSearchFinished();
            }
        }

    }

    public interface ListFilter<T> {
        List<T> filter(String query);
    }
}
