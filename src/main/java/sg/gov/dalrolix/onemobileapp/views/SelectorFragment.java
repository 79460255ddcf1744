/*
 * Fragment that lists items as a searchable single-choice list. The caller passes the title,
 * items, preselected code and listener through setData before the view is created. onCreateView
 * binds views, attaches the adapter and search watcher, plays a slide-up animation and fills the
 * list. Each search edit filters allItems by name and re-sorts them into filteredItems, which the
 * adapter reads. Tapping a row or the done view reports the title and current selected code to the
 * listener.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.gov.digitalworkplace.R;

public class SelectorFragment <T extends SelectorFragment.SelectorItem> extends Fragment {

    /**
     * getCounter drives the default ordering, getName drives search and display, and getCode is
     * the value reported on selection.
     */
    public interface SelectorItem{
        String getName();
        String getCode();
        int getCounter();
    }

    public interface SelectionListener{
        void onItemSelected(String title, String selectedValue);
    }

    private String title;
    private SelectorFragment<T>.ItemAdapter adapter;
    private SelectionListener selectionListener;
    private String selectedCode;
    private List<T> allItems;
    private List<T> filteredItems = new ArrayList<>();
    /**
     * 1 sorts by counter, highest first; 2 sorts by name A to Z ignoring case; 3 sorts by name Z
     * to A. Any other value makes the comparator return 0, which keeps the input order.
     */
    private int sortMode = 1;

    /**
     * Must run before onCreateView, because the first filter reads allItems. The listener must be
     * set before the done view or a row is tapped.
     */
    public void setData(String title, List<T> allItems, String selectedCode, SelectionListener listener){
        this.title = title;
        this.allItems = allItems;
        this.selectedCode = selectedCode;
        this.selectionListener = listener;
    }

    @BindView(R.id.eSearch)
    EditText eSearch;

    @OnClick(R.id.tDone)
    public void closeBottomSheetDialog(){
        // Reports selectedCode, which is still null if nothing was preselected or picked.
        selectionListener.onItemSelected(title, selectedCode);
    }

    /**
     * Rebuilds the shared list in place on each call, and needs both eSearch and the adapter, so
     * it only works after onCreateView. The match is a case-insensitive substring test; for
     * example, "ban" matches "Urban Planning" and "Banking".
     */
    private void filterAndSortItems(){
        this.filteredItems.clear();
        if(eSearch.getText().length() == 0){
            this.filteredItems.addAll(allItems);
        }else{
            String keyword = eSearch.getText().toString().toLowerCase();
            for(T item : allItems){
                if(item.getName().toLowerCase().contains(keyword)){
                    this.filteredItems.add(item);
                }
            }
        }
        // Collections.sort is stable, so items with equal counters, such as two items at 5, keep
        // their order from allItems.
        Collections.sort(filteredItems, (o1, o2) -> {
            if(sortMode == 1){
                return Integer.compare(o2.getCounter(), o1.getCounter());
            }else if(sortMode == 2){
                return o1.getName().compareToIgnoreCase(o2.getName());
            }else if(sortMode == 3){
                return o2.getName().compareToIgnoreCase(o1.getName());
            }
            return 0;
        });
        // A full refresh is used because filtering and sorting can move every position.
        this.adapter.notifyDataSetChanged();
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //nothing to be done here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //nothing to be done here
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so each keystroke refilters the whole list.
            filterAndSortItems();
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        // Binding must come first, because eSearch is used just below and in filterAndSortItems.
        ButterKnife.bind(this,view);

        adapter = new ItemAdapter();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        eSearch.addTextChangedListener(new SearchTextWatcher());

        // Load animation
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_up_animation);

        view.startAnimation(slideUpAnimation);

        // The search box is empty at this point, so this first pass shows every item in sorted
        // order.
        filterAndSortItems();

        return view;
    }

    class SelectorItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rbCategory)
        RadioButton rbCategory;

        SelectorItemHolder(@NonNull android.view.View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<SelectorItemHolder>{

        @Override
        public void onBindViewHolder(@NonNull SelectorItemHolder holder, int position) {
            // Reads filteredItems by position, so that list must not change without notifying the
            // adapter.
            SelectorItem item = filteredItems.get(position);
            holder.rbCategory.setText(item.getName());
            // A row is checked when its code equals selectedCode ignoring case; a null
            // selectedCode leaves every row unchecked.
            holder.rbCategory.setChecked(selectedCode != null && selectedCode.equalsIgnoreCase(item.getCode()));
            // A tap records the row's code and reports it at once, as the done view does.
            holder.rbCategory.setOnClickListener(v -> {
                selectedCode = item.getCode();
                closeBottomSheetDialog();
            });
        }

        @NonNull
        @Override
        public SelectorItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View view = getLayoutInflater().inflate(R.layout.item_category, parent, false);
            return new SelectorItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

    }

}
