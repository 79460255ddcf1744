package sg.gov.dalrolix.onemobileapp.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.l_2;
import com.bumptech.glide.q.f_2;

/**
 * Each override only narrows the return type to GlideRequestOptions so chained calls keep this
 * type. The casts hold only while the superclass returns this object or one of the same runtime
 * class.
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {
    @Override
    public GlideRequestOptions g(l_2 strategy) {
        return (GlideRequestOptions)super.g(strategy);
    }

    @Override
    public GlideRequestOptions Q() {
        super.Q();
        return this;
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions)super.R();
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions)super.S();
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions)super.T();
    }

    @Override
    public GlideRequestOptions W(int width, int height) {
        return (GlideRequestOptions)super.W(width, height);
    }

    @Override
    public GlideRequestOptions Y(g_2 o) {
        return (GlideRequestOptions)super.Y(o);
    }

    @Override
    public <Y> GlideRequestOptions d0(h_2<Y> o, Y o1) {
        return (GlideRequestOptions)super.d0(o, o1);
    }

    @Override
    public GlideRequestOptions e0(com.bumptech.glide.load.g_2 o) {
        return (GlideRequestOptions)super.e0(o);
    }

    @Override
    public GlideRequestOptions h0(float sizeThumbnail) {
        return (GlideRequestOptions)super.h0(sizeThumbnail);
    }

    @Override
    public GlideRequestOptions i0(boolean b) {
        return (GlideRequestOptions)super.i0(b);
    }

    @Override
    public GlideRequestOptions k0(m_2<Bitmap> transformation) {
        return (GlideRequestOptions)super.k0(transformation);
    }

    @Override
    public GlideRequestOptions q0(boolean b) {
        return (GlideRequestOptions)super.q0(b);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.q.a<?> options) {
        return (GlideRequestOptions)super.a(options);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions)super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions)super.clone();
    }

    @Override
    public GlideRequestOptions e(Class<?> o) {
        return (GlideRequestOptions)super.e(o);
    }

    @Override
    public GlideRequestOptions f(j_2 o) {
        return (GlideRequestOptions)super.f(o);
    }
}
