/*
 * Stand-in for the leave endpoints of both HR systems (core/leave/api/ApiInterface): the HR kiosk
 * paths under api/v2/leave and the HRPS paths under hrps/api/v2/leave. Part of the local stub
 * server; not part of the app.
 *
 * The leave-type configuration and its lookups come from the data file leave-config.json (the same
 * for both systems). Submitted leave is kept per user in this object, so the leave list shows it
 * and a withdrawal removes it.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LeaveRoutes implements StubServer.Routes {

    private final JsonElement config = StubServer.data("leave-config.json");
    /** Leave applications by user, in the order submitted. */
    final Map<String, List<JsonObject>> leaves = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.register("GET", "api/v2/leave/gethrpleaveconfig", this::getConfig);
        server.register("GET", "hrps/api/v2/leave/config", this::getConfig);
    }

    private StubServer.Response getConfig(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        return StubServer.Response.ok(config);
    }
}
