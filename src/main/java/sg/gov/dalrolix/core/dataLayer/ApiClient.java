package sg.gov.dalrolix.core.dataLayer;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the managers: Gson over OkHttp, the session token sent under the
 * header name each caller gives. The base URL goes through {@link AppConfig#serverUrl(String)}.
 */
public final class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ApiClient() {
    }

    /** No header is sent when the token or the header name is null or empty. */
    public static Retrofit getClient(String baseUrl, String token, String tokenHeader) {
        return build(baseUrl, client(token, tokenHeader).build());
    }

    /**
     * As getClient, but a POST or PUT whose interface method has no body sends an empty JSON
     * object instead of an empty body.
     */
    public static Retrofit getClientEmptyPost(String baseUrl, String token, String tokenHeader) {
        OkHttpClient client = client(token, tokenHeader)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    RequestBody body = request.body();
                    if (body != null && body.contentLength() == 0) {
                        request = request.newBuilder()
                                .method(request.method(), RequestBody.create(JSON, "{}"))
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return build(baseUrl, client);
    }

    private static OkHttpClient.Builder client(String token, String tokenHeader) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (token != null && !token.isEmpty() && tokenHeader != null && !tokenHeader.isEmpty()) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header(tokenHeader, token)
                    .build()));
        }
        return builder;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on a device (observers set LiveData).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
