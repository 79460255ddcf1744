/*
 * Narrows Glide's RequestBuilder so each chained call keeps returning GlideRequestBuilder, and
 * callers can chain calls without casting. Every override delegates to the superclass and then
 * either casts its result or returns this. The constructor has package access, and
 * GlideRequestManager.as creates the instances.
 */
package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> transitionOptions) {
        // addListener and load return this after the super call instead of the super result, so
        // the chain continues on this same builder.
        super.addListener(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // The cast holds because the superclass returns this builder or a copy made by clone,
        // which keeps the runtime class; the other casting overrides rely on the same.
        return (GlideRequestBuilder)super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object-level cloning keeps the subclass, so the copy is still a GlideRequestBuilder.
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> o) {
        return (GlideRequestBuilder)super.decode(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy o) {
        return (GlideRequestBuilder)super.diskCacheStrategy(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder)super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> transitionOptions) {
        return (GlideRequestBuilder)super.listener(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object resourceId) {
        // Despite the parameter name, any model object is accepted, such as a URL, file or
        // resource id, and Glide picks the loader from the object's type.
        super.load(resourceId);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder)super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder)super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels, in place of the size measured from the target.
        return (GlideRequestBuilder)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority o) {
        return (GlideRequestBuilder)super.priority(o);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> o, Y o1) {
        return (GlideRequestBuilder)super.set(o, o1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key o) {
        return (GlideRequestBuilder)super.signature(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeThumbnail) {
        // Scales the loaded size by this factor, which Glide requires to lie between 0 and 1
        // inclusive.
        return (GlideRequestBuilder)super.sizeMultiplier(sizeThumbnail);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return (GlideRequestBuilder)super.skipMemoryCache(b);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean b) {
        return (GlideRequestBuilder)super.useAnimationPool(b);
    }
}
