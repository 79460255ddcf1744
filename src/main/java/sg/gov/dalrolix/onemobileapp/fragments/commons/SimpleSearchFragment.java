/*
 * Searches a list held in memory: newInstance stores the starting results, and each query replaces
 * them with the SimpleFilter's output and calls onSearchFinished so the base class redraws.
 * Without a filter a query changes nothing and onSearchFinished is never called, so the base
 * class's searching flag stays set.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import java.util.List;

import sg.gov.dalrolix.core.model.search.Indexable;

public class SimpleSearchFragment<T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>>
        extends SearchFragment<T, S> {
    private List<T> items3;
    private SimpleFilter<T> filter;
    /**
     * Created with the fragment, so getQueryCallback works before any view exists.
     */
    private Searchable queryCallback = new SimpleQueryHandler();

    public static <T extends Indexable, S extends SearchFragment.SearchResultViewHolder<T>> SimpleSearchFragment<T, S>
    newInstance(List<T> items) {
        SimpleSearchFragment<T, S> fragment = new SimpleSearchFragment<>();
        fragment.items3 = items;
        return fragment;
    }

    public void setFilter(SimpleFilter<T> filter) {
        this.filter = filter;
    }

    @Override
    public List<T> getItems() {
        return this.items3;
    }

    @Override
    public Searchable getQueryCallback() {
        return this.queryCallback;
    }

    class SimpleQueryHandler implements Searchable {

        /**
         * The page number is ignored; the filter runs synchronously on the caller's thread and its
         * returned list becomes the results.
         */
        @Override
        public void search(String query, int page) {
            if (filter != null) {
                items3 = filter.filter(query);
                onSearchFinished();
            }
        }

    }

    public interface SimpleFilter<T> {
        List<T> filter(String query);
    }
}
