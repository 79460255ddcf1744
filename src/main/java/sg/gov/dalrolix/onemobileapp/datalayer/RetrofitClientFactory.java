package sg.gov.dalrolix.onemobileapp.datalayer;

import java.util.Collections;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sg.gov.dalrolix.core.dataLayer.AppConfig;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;

/**
 * Retrofit clients for the staff-directory facade (ApiInterface). Every request carries the session
 * token in the dwp_auth_token header; the facade client also adds the given query parameters to
 * every request.
 */
public final class RetrofitClientFactory {
    /** Placeholder host of the staff-directory facade, pointed by the AppConfig server setting. */
    private static final String BASE_URL = "https://api.staff-directory.example/";

    private RetrofitClientFactory() {
    }

    public static Retrofit createFacadeRetrofit(Map<String, String> query) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String token = SessionStorage.Session.getAuthToken();
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : query.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder builder = request.newBuilder().url(url.build());
            if (token != null) {
                builder.header("dwp_auth_token", token);
            }
            return chain.proceed(builder.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl(BASE_URL))
                .client(client)
                // Answers are handled on the main thread, as Retrofit does on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()))
                .build();
    }

    public static Retrofit createFacadeRetrofit() {
        return createFacadeRetrofit(Collections.emptyMap());
    }

    public static Retrofit createJsonRetrofit() {
        return createFacadeRetrofit(Collections.emptyMap());
    }

    public static Retrofit getRetrofit() {
        return createJsonRetrofit();
    }

    public static Retrofit getRetrofitWithParams(Map<String, String> query) {
        return createFacadeRetrofit(query);
    }
}
