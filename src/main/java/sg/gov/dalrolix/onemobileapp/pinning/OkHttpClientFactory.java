/*
 * Supplies React Native's network module with an OkHttp client. The client uses TrustKit's SSL
 * socket factory, trust manager and pinning interceptor, follows no HTTP or HTTPS redirects, and
 * keeps cookies in a React cookie jar container.
 */
package sg.gov.dalrolix.onemobileapp.pinning;

import com.facebook.react.modules.network.ReactCookieJarContainer;

import com.datatheorem.android.trustkit.pinning.OkHttp3Helper;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements com.facebook.react.modules.network.OkHttpClientFactory {
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        final OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(OkHttp3Helper.getSSLSocketFactory(), OkHttp3Helper.getTrustManager()).addInterceptor(OkHttp3Helper.getPinningInterceptor()).followRedirects(false).followSslRedirects(false).cookieJar(new ReactCookieJarContainer()).build();
        return client;
    }
}
