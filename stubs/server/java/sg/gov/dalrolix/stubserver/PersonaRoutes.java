/*
 * Stand-in for the HR node's multi-persona answers (core/common/api: GET hrps/api/v2/multipersona?module=,
 * POST hrps/api/v2/multipersona with {"rfp01": ...}, read by CommonManager into PersonaNodeResponse) and
 * its personnel-number check (GET hrps/api/v2/common/pernr, read into ValidatePeerResponse). Part of the
 * local stub server; not part of the app.
 *
 * The roles come from the data file personas.json: "users" maps a sign-in name to its roles, and every
 * other user gets "default". The role a user saves is kept per user and marked active ("X") in later
 * lists; the personnel-number check answers for the active role. A token the server did not issue (or
 * whose session ended) gets the session error INVALID_SESSION.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PersonaRoutes implements StubServer.Routes {

    private final JsonObject personas = StubServer.data("personas.json").getAsJsonObject();
    /** The rfp01 of the role each user saved last. */
    private final Map<String, String> saved = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.register("GET", "hrps/api/v2/multipersona", this::getRoles);
        server.register("POST", "hrps/api/v2/multipersona", this::saveRole);
        server.register("GET", "hrps/api/v2/common/pernr", this::checkPernr);
    }

    private StubServer.Response getRoles(StubServer.Request request) {
        String user = request.user();
        return user == null ? sessionError() : list(user);
    }

    private StubServer.Response saveRole(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return sessionError();
        }
        JsonObject body = request.json(JsonObject.class);
        String rfp01 = body == null || !body.has("rfp01") ? null : body.get("rfp01").getAsString();
        for (JsonElement role : rolesOf(user)) {
            if (role.getAsJsonObject().get("rfp01").getAsString().equalsIgnoreCase(String.valueOf(rfp01))) {
                saved.put(user, rfp01);
                return list(user);
            }
        }
        return failure(400, "REQUEST_FAILED", "The role " + rfp01 + " is not one of your roles.");
    }

    private StubServer.Response checkPernr(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return sessionError();
        }
        for (JsonElement role : withActive(user)) {
            JsonObject r = role.getAsJsonObject();
            if ("X".equals(r.get("active").getAsString())) {
                JsonObject d = new JsonObject();
                d.addProperty("message", "SUCCESS");
                d.addProperty("pernr", r.get("pernr").getAsString());
                d.addProperty("pernrtype", r.get("pernrtype").getAsString());
                JsonObject answer = new JsonObject();
                answer.add("d", d);
                return StubServer.Response.ok(answer);
            }
        }
        return failure(404, "NOT_FOUND", "No active role.");
    }

    private StubServer.Response list(String user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", withActive(user));
        return StubServer.Response.ok(answer);
    }

    /** The user's roles, the saved one (else the data file's) marked active. */
    private JsonArray withActive(String user) {
        JsonArray roles = rolesOf(user).deepCopy();
        String chosen = saved.get(user);
        if (chosen != null) {
            for (JsonElement role : roles) {
                JsonObject r = role.getAsJsonObject();
                r.addProperty("active", r.get("rfp01").getAsString().equalsIgnoreCase(chosen) ? "X" : "");
            }
        }
        return roles;
    }

    private JsonArray rolesOf(String user) {
        JsonObject users = personas.getAsJsonObject("users");
        return users != null && users.has(user) ? users.getAsJsonArray(user) : personas.getAsJsonArray("default");
    }

    private static StubServer.Response sessionError() {
        return failure(401, "INVALID_SESSION", "Your session is no longer valid.");
    }

    private static StubServer.Response failure(int status, String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", code);
        answer.addProperty("error", message);
        return StubServer.Response.json(status, answer);
    }
}
