/*
 * Stand-in for the portal's access-control answer (core/ACL/api: GET core/api/v3/acl, read by
 * ACLManager into ACLResponse): the modules a signed-in user may open, grouped by system of record
 * ("hrkiosk", "hrps", "corporate", ...). Part of the local stub server; not part of the app.
 *
 * The lists come from the data file acl.json: "users" maps a sign-in name to its own lists, and
 * every other user gets "default".
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Map;

public final class AclRoutes implements StubServer.Routes {

    private final JsonObject acl = StubServer.data("acl.json").getAsJsonObject();

    @Override
    public void register(StubServer server) {
        server.register("GET", "core/api/v3/acl", this::getAcl);
    }

    private JsonObject modulesOf(String user) {
        JsonObject users = acl.getAsJsonObject("users");
        return users != null && users.has(user) ? users.getAsJsonObject(user) : acl.getAsJsonObject("default");
    }

    /** The system of record ("hrkiosk", "hrps", ...) under which the user has this module, or null. */
    String systemOf(String user, String moduleId) {
        for (Map.Entry<String, JsonElement> system : modulesOf(user).entrySet()) {
            for (JsonElement module : system.getValue().getAsJsonArray()) {
                if (moduleId.equals(module.getAsJsonObject().get("moduleId").getAsString())) {
                    return system.getKey();
                }
            }
        }
        return null;
    }

    private StubServer.Response getAcl(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject modules = modulesOf(user);
        JsonObject meta = new JsonObject();
        meta.addProperty("dateLastSync", OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString());
        JsonObject answer = new JsonObject();
        answer.add("data", modules);
        answer.add("meta", meta);
        return StubServer.Response.ok(answer);
    }
}
