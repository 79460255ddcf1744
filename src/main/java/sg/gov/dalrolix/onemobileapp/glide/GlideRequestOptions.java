/*
 * Narrows Glide's RequestOptions so chained calls return GlideRequestOptions instead of the base
 * type; GlideRequestManager wraps its default options in this class. Each override calls the
 * superclass and casts the result, except lock, which returns this.
 */
package sg.gov.dalrolix.onemobileapp.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions lock() {
        // Freezes these options so later changes throw unless auto-clone is on, in which case the
        // changes go to a copy; returns this for chaining.
        super.lock();
        return this;
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    public GlideRequestOptions priority(Priority o) {
        return (GlideRequestOptions)super.priority(o);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> o, Y o1) {
        return (GlideRequestOptions)super.set(o, o1);
    }

    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key o) {
        return (GlideRequestOptions)super.signature(o);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeThumbnail) {
        return (GlideRequestOptions)super.sizeMultiplier(sizeThumbnail);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean b) {
        return (GlideRequestOptions)super.skipMemoryCache(b);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean b) {
        return (GlideRequestOptions)super.useAnimationPool(b);
    }

    @Override
    public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Merges the given options into these, overwriting only the settings that the other
        // options actually set.
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Locks the options and turns on auto-clone, so each later change returns a modified copy
        // and this instance stays as it is. Because of that copy, later calls may return a
        // different object from the one they were called on.
        return (GlideRequestOptions)super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy is unlocked and keeps the runtime class GlideRequestOptions, so the cast holds.
        return (GlideRequestOptions)super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> o) {
        return (GlideRequestOptions)super.decode(o);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy o) {
        return (GlideRequestOptions)super.diskCacheStrategy(o);
    }
}
