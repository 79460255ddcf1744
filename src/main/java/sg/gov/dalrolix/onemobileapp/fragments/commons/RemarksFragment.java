/*
 * Shows a read-only list of RemarkItem entries in a RecyclerView, on a panel that consumes every
 * touch. setRemarks stores a copy of the list before the fragment is shown. onActivityCreated then
 * finds the views, attaches a new RemarkAdapter and hands it the remarks.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;

public class RemarksFragment extends Fragment {

    private RecyclerView recyclerView;
    private RemarkAdapter adapter;
    private ArrayList<RemarkItem> remarks = new ArrayList<>();

    private void initViews() {
        // Reads from getView(), so it only works after onCreateView has returned the inflated
        // layout.
        this.recyclerView = getView().findViewById(R.id.rv_remarks);

        // Swallow touches so they don't pass through to the views below
        View remarkView = getView().findViewById(R.id.remark_view);
        remarkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_remark, container, false);
    }

    public Fragment setRemarks(ArrayList<RemarkItem> remarks) {
        // Copying keeps later changes to the caller's list out of this fragment. Returning this
        // allows the call to be chained.
        this.remarks = new ArrayList<>(remarks);
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Render
        this.adapter = new RemarkAdapter();

        this.recyclerView.setAdapter(adapter);

        // The adapter receives the list with the activity as context, then rebinds all rows.
        if (this.remarks != null) {
            this.adapter.setItems(getActivity(), remarks);
            this.adapter.notifyDataSetChanged();
        }
    }
}
