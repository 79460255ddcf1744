package sg.gov.dalrolix.core.dataLayer;

import okhttp3.HttpUrl;

/**
 * Base URLs of the servers, and the one setting that points them all at another server.
 *
 * <p>The setting is the system property {@value #SERVER_URL_PROPERTY} (for example
 * {@code -Ddwp.server.url=http://localhost:PORT}). When it is set, every base URL of the code,
 * those given to {@link ApiClient} and those below, keeps its path but takes the scheme, host and
 * port of that address. When it is not set, the URLs are used as written.</p>
 */
public final class AppConfig {

    public static final String SERVER_URL_PROPERTY = "dwp.server.url";

    private AppConfig() {
    }

    public static String getClaimsApiBaseUrl() {
        return serverUrl("https://claims-api.example/");
    }

    public static String getHrpMiddlewareBaseUrl() {
        return serverUrl("https://api.leave-service.example/");
    }

    /**
     * Returns url with the scheme, host and port of the server setting, or url itself when the
     * setting is not set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
