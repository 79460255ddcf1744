package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.p.g_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MyGlideModule extends com.bumptech.glide.o.a {
    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, i_2 registry) {
        // The OkHttp integration factory registered below is built with the client from
        // GlideHttpClient.
        OkHttpClient client = GlideHttpClient.getClient();
        registry.r(g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c_2.a(client));
    }
}
