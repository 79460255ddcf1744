/*
 * Feeds a RecyclerView grid of attachment thumbnails plus an "add" tile, and sends taps back
 * through an AttachmentListener. The constructor and updateItems build one list: the add tile
 * first, then the attachments, then a sort by sort order. Binding picks how each tile gets its
 * picture. Server images are fetched through Glide with the session token in a header, or decoded
 * from base64 and written to a file, depending on the user's ACL role. Local images are shown from
 * their URI, and the add tile is hidden once maxCount attachments are present.
 */
package sg.gov.dalrolix.onemobileapp.attachment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = AttachmentAdapter.class.getSimpleName();

    private int itemLayoutRes;
    /**
     * Holds the add tile and the attachments together. Adapter positions index straight into this
     * list, so it must only change through the two methods that re-sort it.
     */
    private ArrayList<Attachment2> items = new ArrayList<>();
    /**
     * Marks the add tile. It is compared without regard to case in both binding and click
     * handling.
     */
    public static String ADD_IMAGE_KEY = "addImage";
    private Context context;
    private AttachmentListener listener;

    /**
     * This is the attachment limit; the add tile itself is not counted against it.
     */
    private int maxCount = 1;
    /**
     * Decides only whether updateItems puts the add tile back; the constructor adds it either way.
     */
    private boolean showAddButton = true;

    public AttachmentAdapter(Context context, ArrayList<Attachment2> attachments, int layoutRes, int maxCount, AttachmentListener listener) {
        this.context = context;
        this.itemLayoutRes = layoutRes;
        this.maxCount = maxCount;
        this.listener = listener;
        this.items.clear();
        // Sort order 9999 puts the add tile after attachments with lower orders. Collections.sort
        // is stable, so an attachment that also has 9999 stays after the tile, because the tile
        // was inserted first.
        this.items.add(new Attachment2(ADD_IMAGE_KEY, null, 9999, false, null, 0));
        this.items.addAll(attachments);
        sortItems();
    }

    private void sortItems() {
        Collections.sort(this.items, (left, right) -> Integer.compare(left.getSortOrder(), right.getSortOrder()));
    }

    /**
     * Decodes the base64 data to a bitmap, saves it under fileName through AppUtils, and shows the
     * saved file by URI. A null view or empty data leaves the ImageView unchanged, so a recycled
     * holder keeps its previous picture.
     */
    public void displayBase64Image(ImageView imageView, String base64Data, String fileName) {
        if (imageView != null && !TextUtils.isEmpty(base64Data)) {
            byte[] imageBytes = Base64.decode(base64Data, Base64.NO_WRAP);

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            Uri imageUri = AppUtils.saveReceiptImageNamed(context, bitmap, fileName);

            imageView.setImageURI(imageUri);
        }
    }

    public void loadImageFromUrl(ImageView imageView, String imageUrl, long imageId) {
        // The image id becomes a query parameter, for example "/img" with id 42 gives
        // "/img?id=42".
        String url = imageUrl + "?id=" + imageId;

        String password = SessionStorage.Session.getAuthToken();
        // With no session token nothing is requested, so the view keeps whatever it showed before.
        if (password == null) {
            return;
        }

        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
        headerBuilder.addHeader("dwp_auth_token", password);
        LazyHeaders headers = headerBuilder.build();

        GlideUrl glideUrl = new GlideUrl(url, headers);

        Glide.with(context)
                .asBitmap()
                .load(glideUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Rebuilds the list the same way the constructor does. It does not notify the adapter, so the
     * caller must signal the change before the RecyclerView redraws.
     */
    public void updateItems(ArrayList<Attachment2> newItems) {
        Log.d(TAG, "updateList");
        this.items.clear();
        if (showAddButton) {
            this.items.add(new Attachment2(ADD_IMAGE_KEY, null, 9999, false, null, 0));
        }
        this.items.addAll(newItems);
        sortItems();
    }

    /**
     * Takes effect only when the add tile is next bound.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every tile uses the single holder type built in onCreateViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "size " + items.size());
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Each tile uses the layout passed to the constructor, which must contain an ImageView
        // with id iv_receipt.
        View v = layoutInflater.inflate(itemLayoutRes, parent, false);

        ImageViewHolder vh = new ImageViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ACL role picks the server source: HR kiosk fetches by URL and id, HRPS decodes
        // base64. If the user has neither role, the view is left as previously bound.
        if (items.get(position).isServerImage) {
            //load image from server
            if (ACLManager.getInstance().isHRKiosk()) {
                loadImageFromUrl(((ImageViewHolder) holder).imageView, items.get(position).url, items.get(position).imageId);
            } else if (ACLManager.getInstance().isHRPS()) {
                displayBase64Image(((ImageViewHolder) holder).imageView, items.get(position).base64Data, items.get(position).fileName);
                Log.d(TAG, "base64 " + items.get(position).base64Data);
            }
        } else {
            // The key is read without a null check, so a non-server item with a null key throws
            // here.
            if (items.get(position).key.equalsIgnoreCase(ADD_IMAGE_KEY)) {
                // The size minus one counts the attachments, not the add tile. For example, with
                // maxCount 3 and three attachments the size is 4, 3 >= 3 holds, and the tile is
                // hidden.
                if ((items.size() - 1) >= maxCount) {
                    ((ImageViewHolder) holder).imageView.setVisibility(View.GONE);
                } else {
                    ((ImageViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                }
                ((ImageViewHolder) holder).imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_add_image));
            } else {
                //show images from local file storage
                ((ImageViewHolder) holder).imageView.setImageURI(items.get(position).getUri());
            }
        }


    }

    /**
     * Caches the tile's ImageView and turns a tap into onAddClick or onItemClick by looking up the
     * tapped item in the adapter's list.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_receipt);
            Log.d(TAG, "[ImageViewHolder]");
        }

        @Override
        public void onClick(View v) {
            // The holder's position indexes the current list. This assumes the list has not
            // changed since the last layout.
            int position = getPosition();
            if (listener != null) {
                if (items.get(position).getKey().equalsIgnoreCase(ADD_IMAGE_KEY))
                    listener.onAddClick();
                else
                    listener.onItemClick(items.get(position));
            }
        }
    }


}
