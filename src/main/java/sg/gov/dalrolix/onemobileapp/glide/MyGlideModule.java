/*
 * Registers with Glide when it initializes, so that network image loads run through the OkHttp
 * client from GlideHttpClient.
 */
package sg.gov.dalrolix.onemobileapp.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class MyGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = GlideHttpClient.getClient();
        // replace drops the loaders already registered for URL-to-stream loading and puts the
        // OkHttp loader in their place.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
