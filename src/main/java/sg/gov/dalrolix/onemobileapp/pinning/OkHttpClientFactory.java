package sg.gov.dalrolix.onemobileapp.pinning;

import com.facebook.react.modules.network.f_2;
import com.facebook.react.modules.network.l_2;

import e.c.a.a.c.d_2;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements f_2 {
    @Override
    public OkHttpClient a() {
        // Redirects are not followed, so 3xx responses reach the caller as they are.
        final OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(d_2.b(), d_2.c()).addInterceptor(d_2.a()).followRedirects(false).followSslRedirects(false).cookieJar(new l_2()).build();
        return client;
    }
}
