package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.data.search.SearchItem;

/**
 * The task (assignment) picker: lists the tasks by name and reports the position of the one tapped.
 */
public class TimeSheetTaskFragment extends Fragment {

    public interface OnTaskSelectedListener {
        void onTaskSelected(int position);
    }

    private ArrayList<SearchItem> tasks = new ArrayList<>();
    private OnTaskSelectedListener listener;

    public void setTasks(ArrayList<SearchItem> tasks) {
        this.tasks = tasks;
    }

    public void setListener(OnTaskSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timesheet_task, container, false);
        RecyclerView list = view.findViewById(R.id.rvTask);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_timesheet_task, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(tasks.get(position).getTitle());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onTaskSelected(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return tasks == null ? 0 : tasks.size();
            }
        });
        return view;
    }
}
