/*
 * Shows a list of BottomDialogItem entries in a RecyclerView, each row with the author's name
 * beside a circular initials image, and hands a tapped row's item to an ItemClickListener.
 * setItems copies the given list into the adapter's own list and stores the Context that
 * onCreateViewHolder later uses to inflate rows, so it has to run before the RecyclerView asks for
 * rows. The inner view holder reads the outer adapter's items list and listener when a row is
 * tapped, so the adapter and its holders share both.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class BottomDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list: setItems clears and refills it rather than keeping the caller's
     * list, so later adds or removes on the caller's list do not reach the adapter.
     */
    private ArrayList<BottomDialogItem> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public BottomDialogAdapter() {

    }

    public void setItems(Context context, ArrayList<BottomDialogItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.context = context;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's type is reported as the view type, but onCreateViewHolder ignores viewType
        // and builds the same row for every type.
        return this.items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Errors while binding are logged instead of thrown, so one bad row does not crash the
            // whole list.
            if(holder instanceof BottomDialogViewHolder) {
                ((BottomDialogViewHolder) holder).authorText.setText(this.items.get(position).getAuthor());
                ((BottomDialogViewHolder) holder).initialImage.setInitialFromName(
                        this.items.get(position).getAuthor(), 2);
            }

        } catch (Exception e) {
            Log.e("BottomDialogAdapter", "Error binding.", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the Context stored by setItems, not from the parent view's
        // context.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_bottom_dialog, parent, false);
        return new BottomDialogViewHolder(view);
    }

    class BottomDialogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView authorText;
        CircleInitialImageView initialImage;

        BottomDialogViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            authorText = (TextView) view.findViewById(R.id.tv_author);
            initialImage = (CircleInitialImageView) view.findViewById(R.id.ciInitial);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while a row is being removed or rebound. Such taps are
            // dropped, as are taps made while no listener is set.
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(position));
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(BottomDialogItem item);
    }
}
