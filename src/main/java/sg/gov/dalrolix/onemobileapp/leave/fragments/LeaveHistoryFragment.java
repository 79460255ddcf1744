package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel2;
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache;
import sg.gov.digitalworkplace.R;

/**
 * The leave tab of the history: the user's leave applications from LeaveViewModel2. Tapping one
 * opens it in the leave screen.
 */
public class LeaveHistoryFragment extends Fragment {

    LeaveViewModel2 viewModel;
    final List<LeaveRecordResponse.LeaveRecordData> records = new ArrayList<>();
    RecyclerView rvHistory;
    TextView tNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_history, container, false);
        rvHistory = view.findViewById(R.id.rvHistory);
        tNoData = view.findViewById(R.id.tNoData);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.setAdapter(new RecordAdapter());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(LeaveViewModel2.class);
        viewModel.leaveRecords.observe(getViewLifecycleOwner(), response -> {
            records.clear();
            if (response != null && response.data != null) {
                records.addAll(response.data);
            }
            tNoData.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            rvHistory.getAdapter().notifyDataSetChanged();
        });
        viewModel.status.observe(getViewLifecycleOwner(), status -> {
            if (status != null) {
                tNoData.setText(R.string.something_went_wrong);
                tNoData.setVisibility(View.VISIBLE);
            }
        });
        refreshHistory(false);
    }

    /** Reloads the list; a forced refresh shows the kept list first, then the server's. */
    public void refreshHistory(boolean forceRefresh) {
        if (viewModel != null && viewModel.fetchRecords(forceRefresh) == 1) {
            tNoData.setText(R.string.no_internet_connection);
            tNoData.setVisibility(View.VISIBLE);
        }
    }

    public List<LeaveRecordResponse.LeaveRecordData> getRecords() {
        return records;
    }

    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave_history, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LeaveRecordResponse.LeaveRecordData record = records.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tLeaveName)).setText(record.leaveName);
            ((TextView) holder.itemView.findViewById(R.id.tDate)).setText(DateFormatCache.formatDate(
                    DateFormatCache.parseDate(record.startDate, "yyyy-MM-dd'T'HH:mm:ss"), "dd MMM yyyy"));
            ((TextView) holder.itemView.findViewById(R.id.tStatus)).setText(record.leaveStatus);
            holder.itemView.setOnClickListener(v -> {
                if (getActivity() instanceof ApplyLeaveActivity) {
                    ((ApplyLeaveActivity) getActivity()).showRecord(record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
