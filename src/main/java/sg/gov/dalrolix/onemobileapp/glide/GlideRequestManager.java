package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.k_2;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.m_2;
import com.bumptech.glide.q.f_2;

public class GlideRequestManager extends k_2 {
    public GlideRequestManager(com.bumptech.glide.c_2 glide, h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void u(f_2 options) {
        super.u(!(options instanceof GlideRequestOptions) ? (new GlideRequestOptions()).a(options) : options);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> k(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.h, this, resourceClass, this.i);
    }

    @Override
    public GlideRequestBuilder<Bitmap> l() {
        return (GlideRequestBuilder)super.l();
    }
}
