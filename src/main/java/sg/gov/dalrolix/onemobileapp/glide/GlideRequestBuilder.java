package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.g_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.q.d.l_2;
import com.bumptech.glide.q.e_2;

/**
 * Each override narrows the return type to GlideRequestBuilder so chained calls keep it. The raw
 * casts are unchecked and fail at runtime only if the superclass returns a builder of another
 * class.
 */
public class GlideRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders come from GlideRequestManager.k rather than from outside
     * callers.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, k_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r0(e_2<TranscodeType> transitionOptions) {
        super.r0(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.q.a<?> options) {
        return (GlideRequestBuilder)super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e(Class<?> o) {
        return (GlideRequestBuilder)super.e(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f(com.bumptech.glide.load.o.j_2 o) {
        return (GlideRequestBuilder)super.f(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(l_2 strategy) {
        return (GlideRequestBuilder)super.g(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> H0(e_2<TranscodeType> transitionOptions) {
        return (GlideRequestBuilder)super.H0(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> I0(Object resourceId) {
        super.I0(resourceId);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder)super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder)super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder)super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(int width, int height) {
        return (GlideRequestBuilder)super.W(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y(g_2 o) {
        return (GlideRequestBuilder)super.Y(o);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> d0(h_2<Y> o, Y o1) {
        return (GlideRequestBuilder)super.d0(o, o1);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(com.bumptech.glide.load.g_2 o) {
        return (GlideRequestBuilder)super.e0(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(float sizeThumbnail) {
        return (GlideRequestBuilder)super.h0(sizeThumbnail);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(boolean b) {
        return (GlideRequestBuilder)super.i0(b);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(m_2<Bitmap> transformation) {
        return (GlideRequestBuilder)super.k0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(boolean b) {
        return (GlideRequestBuilder)super.q0(b);
    }
}
