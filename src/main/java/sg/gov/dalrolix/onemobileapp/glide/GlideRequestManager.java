/*
 * Makes Glide hand out GlideRequestBuilder and keep its default options as GlideRequestOptions, so
 * the typed returns of those subclasses stay valid.
 */
package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Wraps any other options type in a new GlideRequestOptions by copying it with apply, so
        // the stored defaults are always the subclass.
        super.setRequestOptions(!(options instanceof GlideRequestOptions) ? (new GlideRequestOptions()).apply(options) : options);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because the superclass builds its bitmap request through as, which is
        // overridden above.
        return (GlideRequestBuilder)super.asBitmap();
    }
}
