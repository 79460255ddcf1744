/*
 * Tests the shared search fragments used by the forms: a list search filters locally after typing
 * pauses, and a paged search loads pages from a view model. The test supplies a minimal item type,
 * a view holder over a plain TextView, and a factory with a single view type, so that only the
 * fragments' own behaviour is measured. Each test hosts the fragment in a fresh activity, then
 * lays its result list out large enough for every row to be bound. It then drives the search field
 * through the paused main looper to control the timing.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.core.model.search.Pageable;
import sg.gov.digitalworkplace.R;

/** The search screens the leave, transport and clock-in forms pick from: typing, filtering, picking and paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * A searchable item whose index is its name, so the filter and the paged search both match on
     * the text the row shows.
     */
    static final class Name implements Indexable {
        final String name;

        Name(String name) {
            this.name = name;
        }

        @Override
        public String getIndex() {
            return name;
        }
    }

    /**
     * Renders a row as a bare TextView showing the name and ignores the selected flag, so rows can
     * be found and tapped by their text.
     */
    static final class Holder extends SearchFragment.SearchResultViewHolder<Name> {
        Holder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void bind(Name item, boolean selected) {
            ((TextView) itemView).setText(item.name);
        }
    }

    /**
     * Supplies one holder type for every position; the fixed view type 0 keeps the adapter from
     * needing more than one kind of row.
     */
    static final class Factory implements SearchFragment.ResultViewHolderFactory<Holder> {
        @Override
        public Holder createViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /** Pages of 20 names, two pages in all, answered later as a server would. */
    public static final class TwoPages extends PagedSearchViewModel<Pageable<Name>> {
        /**
         * Static because the fragment creates the view model itself from the class, and the test
         * can only reach it this way. The test must clear it before use, since it survives across
         * tests.
         */
        static final List<Integer> requested = new ArrayList<>();
        private final MutableLiveData<Pageable<Name>> results = new MutableLiveData<>();
        /**
         * Pages accumulate here: getItems returns every name loaded so far. After page 1 it holds
         * 20 items and after page 2 it holds 40, which is why the adapter ends at 40.
         */
        private final List<Name> loaded = new ArrayList<>();

        public TwoPages(Application application) {
            super(application);
        }

        @Override
        public void search(String key, int page) {
            requested.add(page);
            for (int i = 0; i < 20; i++) {
                // Names continue across pages. Key "n" on page 2 gives n20 to n39, because (2 - 1)
                // * 20 + i is added to the key.
                loaded.add(new Name(key + ((page - 1) * 20 + i)));
            }
            // postValue delivers the page on the main looper later, so results appear only after
            // the test idles, as a network reply would.
            results.postValue(new Pageable<Name>() {
                public List<Name> getItems() { return loaded; }
                public void setItems(List<Name> items) { }
                public void setCurrentPage(int currentPage) { }
                public int getCurrentPage() { return page; }
                // A total of 2 pages is what stops the fragment from asking for page 3 once page 2
                // has been loaded.
                public int getTotalPage() { return 2; }
                public int getTotalSize() { return 40; }
            });
        }

        @Override
        public MutableLiveData<Pageable<Name>> getResults() {
            return results;
        }
    }

    private static RecyclerView show(SearchFragment<Name, Holder> fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so getView is
        // non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.rvSearchResult);
    }

    private static void lay(RecyclerView list) {
        // A height of 100000 px with EXACTLY specs makes every row fit on screen, so RecyclerView
        // creates and binds all of them, the last rows included.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
    }

    @Test
    public void typingSearchesOnceAfterAPauseAndATapPicksTheRow() {
        List<Name> all = Arrays.asList(new Name("Alice"), new Name("Alan"), new Name("Bob"));
        List<String> queries = new ArrayList<>();
        List<Name> picked = new ArrayList<>();
        SearchListFragment<Name, Holder> fragment = SearchListFragment.newInstance(all);
        // The filter records each query it receives and keeps names that start with the query
        // after lower-casing. "al" therefore matches Alice and Alan but not Bob.
        fragment.setFilter(query -> {
            queries.add(query);
            return all.stream().filter(n -> n.name.toLowerCase().startsWith(query)).collect(Collectors.toList());
        });
        fragment.setAdapterFactory(new Factory());
        fragment.setSearchCallback((items, keyword) -> picked.addAll(items));
        RecyclerView list = show(fragment);

        EditText field = fragment.getView().findViewById(R.id.eSearch);
        field.setText("a");
        // 300 ms after "a" is too soon for a search; the change to "al" that follows must restart
        // the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        field.setText("al");
        // 499 ms after the last change, no query may have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, queries.size());
        // At 500 ms after the last keystroke, a single search runs, with "al" only. The earlier
        // "a" was never searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("al"), queries);

        lay(list);
        // Two rows are expected, Alice then Alan, in the order the filter returned them.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        // Tapping row 1 must pass its item, Alan, to the search callback as the first picked item.
        assertEquals("Alan", picked.get(0).name);
    }

    @Test
    public void bindingTheLastRowsLoadsTheNextPageUntilTheLast() {
        TwoPages.requested.clear();
        // The fragment builds a TwoPages view model from the class, with an empty callback because
        // this test checks only paging.
        SearchPageableFragment<Name, Holder> fragment = SearchPageableFragment.newInstance(TwoPages.class, new Factory(), (items, keyword) -> { });
        RecyclerView list = show(fragment);

        ((EditText) fragment.getView().findViewById(R.id.eSearch)).setText("n");
        // Each round lets the 500 ms search pause or a posted page arrive, then lays out the list.
        // Binding the last rows then asks for the next page: round 1 loads page 1, round 2 page 2,
        // and round 3 must request nothing more.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            lay(list);
        }
        // Pages 1 and 2 were each requested once and in order, and page 3 never was, because the
        // total page count is 2.
        assertEquals(Arrays.asList(1, 2), TwoPages.requested);
        assertEquals(40, list.getAdapter().getItemCount());
    }
}
