/*
 * Shows RemarkItem entries in a RecyclerView, each row with author, date, remark text and an
 * initials image built from the author's name. setItems copies the list in and stores the Context
 * used to inflate rows, so it must be called before the first rows are created. Rows are plain
 * RemarkViewHolder instances with no click handling.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;

public class RemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RemarkItem> items = new ArrayList<>();
    private Context context;

    public RemarkAdapter() {

    }

    public void setItems(Context context, ArrayList<RemarkItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is reported here, but onCreateViewHolder makes the same row for every
        // type.
        return this.items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // A binding failure is logged, so one bad row does not crash the list.
            if(holder instanceof RemarkViewHolder) {
                ((RemarkViewHolder) holder).authorText.setText(this.items.get(position).getAuthor());
                ((RemarkViewHolder) holder).dateText.setText(this.items.get(position).getDate());
                ((RemarkViewHolder) holder).remarksText.setText(this.items.get(position).getRemarks());
                ((RemarkViewHolder) holder).initialImage.setInitialFromName(
                        this.items.get(position).getAuthor(), 2);
            }

        } catch (Exception e) {
            Log.e("error", "Failed bindView", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context used here comes from setItems, not from the parent view.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_remark, parent, false);
        return new RemarkViewHolder(view);
    }
}
