/*
 * A generic RecyclerView list whose rows come from one record list kept here. configure and show
 * both replace that list, but only show also refreshes the adapter. The adapter, created in
 * onCreateView, reads the list on every count and bind. Subclasses fill each row through bind.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.digitalworkplace.R;

/**
 * One dental list of records (claims or bills), a row each, shown with the medical transactions
 * layouts. The host hands the records in through configure and show; bind fills a row.
 */
public abstract class DentalRecordsFragment<T> extends RecordsBaseFragment {

    private CommonStatusEnum.STATUS status;
    private String title;
    /**
     * Holds copies of the elements of the lists passed in, so later changes to a caller's list are
     * not seen here.
     */
    private final ArrayList<T> records = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /** Fills one row (item_medical_claim_transaction2) with a record. */
    protected abstract void bind(View row, T record);

    /** Sets the list's status, title and first records; may run before the view exists. */
    public void configure(CommonStatusEnum.STATUS status, String title, ArrayList<T> records) {
        // Nothing is refreshed here. Records set before onCreateView are picked up when the
        // adapter first counts them.
        this.status = status;
        this.title = title;
        this.records.clear();
        this.records.addAll(records);
    }

    protected void show(ArrayList<T> records) {
        this.records.clear();
        this.records.addAll(records);
        refreshList(true);
    }

    /**
     * Does nothing until onCreateView has created the adapter, or when changed is false.
     */
    public void refreshList(boolean changed) {
        if (adapter != null && changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getRecordTitle() {
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_transactions, container, false);
        // Pull-to-refresh is turned off, so the list changes only when the host calls show.
        view.findViewById(R.id.swRefresh).setEnabled(false);
        RecyclerView list = view.findViewById(R.id.rvTransaction);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_medical_claim_transaction2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows are recycled, so bind must set every view it uses on each call.
                bind(holder.itemView, records.get(position));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }
}
