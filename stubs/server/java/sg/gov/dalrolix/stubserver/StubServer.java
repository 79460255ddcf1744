/*
 * Stand-in for the app's backends (sign-in gateway, portal, HR systems): one local HTTP server for
 * the tests and the start example. It is not part of the app.
 *
 * Start:  StubServer server = StubServer.start();   // 127.0.0.1, a free port
 *         server.url()                               // "http://127.0.0.1:<port>/", the address that
 *                                                    // AppConfig's setting points every base URL at
 *         server.close();
 *
 * Each area registers its routes in its own class (AuthRoutes, AclRoutes, CscRoutes, ...) listed in
 * ROUTES below; a routes object lives as long as the server and keeps its state in its own fields,
 * so what one call submits later calls read. A route is registered with the path the app's Retrofit
 * interface writes (e.g. "api/v2/authentication/signin"); "{name}" stands for one path segment.
 * The host and any base-URL path in front of it are ignored: the app's base URLs carry prefixes such
 * as "/mtcs/" or "/gateway/", so a request matches a route when its path ENDS with the route's
 * segments (the longest matching route wins).
 *
 * Configs and lookup data are plain files under stubs/server/data, read from the folder named by
 * the system property "stubserver.data" or else from "stubs/server/data" under the working
 * directory (the repository root when run by Maven).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer implements AutoCloseable {

    /** One area's routes. */
    public interface Routes {
        void register(StubServer server);
    }

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** The routes of every area; later areas add their class here. */
    private static List<Routes> newRoutes() {
        return Arrays.asList(new AuthRoutes(), new AclRoutes(), new CscRoutes(), new PersonaRoutes(), new LeaveRoutes(), new CicoRoutes(), new OverseasTravelRoutes(), new TransportRoutes(), new OneMapRoutes(), new TimesheetRoutes(), new MedicalRoutes(), new DentalRoutes(), new PeerBonusRoutes(), new StaffClaimRoutes(), new HrpsClaimRoutes("medical", "medical-config.json", "medical-hrps.json", "03"), new HrpsClaimRoutes("dental", "dental-config.json", "dental-hrps.json", "04"), new OfficerSearchRoutes());
    }

    public static final Gson GSON = new Gson();
    /** The header in which the app sends its session token (ApiClient's token type). */
    public static final String TOKEN_HEADER = "dwp_auth_token";

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final List<Routes> areas = new ArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server with every area's routes on 127.0.0.1 and a free port. */
    public static StubServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            StubServer server = new StubServer(http);
            for (Routes r : newRoutes()) {
                r.register(server);
                server.areas.add(r);
            }
            http.createContext("/", server::dispatch);
            http.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One area's routes, for what a test reads of the server's state. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes r : areas) {
            if (type.isInstance(r)) {
                return type.cast(r);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Every area's routes of one type (one routes class may serve several areas). */
    public <T extends Routes> List<T> allRoutes(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Routes r : areas) {
            if (type.isInstance(r)) {
                found.add(type.cast(r));
            }
        }
        return found;
    }

    /** The server's address with a trailing slash, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /** Registers a handler for a method ("GET", "POST", ...) and the path the app's interface writes. */
    public void register(String method, String path, Handler handler) {
        routes.add(new Route(method, segments(path), handler));
    }

    // ---- sessions: tokens issued by the sign-in stand-in ----

    /** Issues a new session token for a user (what sign-in does). */
    public String issueToken(String user) {
        String token = "stub-" + UUID.randomUUID();
        sessions.put(token, user);
        return token;
    }

    /** The user of a token, or null when the token was never issued or was ended. */
    public String userOfToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void endSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    // ---- data files ----

    public static Path dataDir() {
        return Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    /** Parses a JSON file of the data folder. */
    public static JsonElement data(String fileName) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataDir().resolve(fileName)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- requests and responses ----

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams;
        public final String body;
        private final HttpExchange exchange;
        private final StubServer server;

        Request(StubServer server, HttpExchange exchange, String body, Map<String, String> pathParams) {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.pathParams = pathParams;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body read as JSON into the given type. */
        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** The session token the app sent, in its own header (or the HR system's session_token) or as a bearer token. */
        public String token() {
            String token = header(TOKEN_HEADER) != null ? header(TOKEN_HEADER) : header("session_token");
            String auth = header("Authorization");
            if ((token == null || token.isEmpty()) && auth != null && auth.startsWith("Bearer ")) {
                token = auth.substring("Bearer ".length());
            }
            return token;
        }

        /** The signed-in user of this request, or null. */
        public String user() {
            return server.userOfToken(token());
        }
    }

    public static final class Response {
        public final int status;
        public final String body;
        /** The content type; a body of any other type than JSON holds its bytes one char each. */
        public final String type;

        public Response(int status, String body) {
            this(status, body, "application/json; charset=utf-8");
        }

        private Response(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        /** A file (an image) of the given content type. */
        public static Response bytes(String type, byte[] bytes) {
            return new Response(200, new String(bytes, StandardCharsets.ISO_8859_1), type);
        }

        public static Response json(int status, Object body) {
            return new Response(status, body instanceof JsonElement || !(body instanceof String)
                    ? GSON.toJson(body) : (String) body);
        }

        public static Response ok(Object body) {
            return json(200, body);
        }

        /** An error in the shape the app's BaseResponse reads. */
        public static Response error(int status, String message) {
            Map<String, Object> m = new HashMap<>();
            m.put("status", "FAILED");
            m.put("error", message);
            m.put("httpCode", status);
            return json(status, m);
        }

        /** The answer for a request without a valid session token. */
        public static Response unauthorized() {
            return error(401, "Invalid-JWT-Validate");
        }
    }

    // ---- routing ----

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }

        /** Path parameters when the request path ends with this route's segments, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equalsIgnoreCase(method) || path.length < segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            int offset = path.length - segments.length;
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                String p = path[offset + i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), p);
                } else if (!s.equals(p)) {
                    return null;
                }
            }
            return params;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // a multipart body keeps its file bytes one char each; other bodies are UTF-8 text
            String body = readAll(exchange.getRequestBody(), type != null && type.startsWith("multipart/")
                    ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            String[] path = segments(exchange.getRequestURI().getPath());
            Route best = null;
            Map<String, String> bestParams = null;
            for (Route route : routes) {
                Map<String, String> params = route.match(exchange.getRequestMethod(), path);
                if (params != null && (best == null || route.segments.length > best.segments.length)) {
                    best = route;
                    bestParams = params;
                }
            }
            response = best == null
                    ? Response.error(404, "No stub route for " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath())
                    : best.handler.handle(new Request(this, exchange, body, bestParams));
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(response.type.startsWith("application/json")
                ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String[] segments(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String readAll(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(charset);
    }
}
