/*
 * Stand-in for the HR system's overseas travel permission (PTLS) service (core/overseasTravel/api/
 * ApiInterface: checkaccess, defaultsupervisor, config, countries, records, submit, delete). Part of the
 * local stub server; not part of the app.
 *
 * Lookups come from the data file ptls.json ("noAccess" lists the users the server refuses). The
 * cases each user submits are kept here: a submit adds a "Submitted" case, the records list and the
 * case-number query read them, and delete withdraws a submitted case, cancels an approved one and
 * removes any other. A user's cases start from those the data file holds for them ("cases": the
 * approved travel case that the leave stand-in's travel-case check links a leave to).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OverseasTravelRoutes implements StubServer.Routes {

    private final JsonObject data = StubServer.data("ptls.json").getAsJsonObject();
    private final Map<String, List<JsonObject>> cases = new ConcurrentHashMap<>();
    private int lastCaseNo = 0;

    @Override
    public void register(StubServer server) {
        server.register("GET", "hrps/api/v2/ptls/checkaccess", this::checkAccess);
        server.register("GET", "hrps/api/v2/ptls/defaultsupervisor", r -> answer(r, data.get("superiors")));
        server.register("GET", "hrps/api/v2/ptls/config", r -> r.user() == null ? StubServer.Response.unauthorized()
                : StubServer.Response.ok(data.get("config")));
        server.register("GET", "hrps/api/v2/ptls/countries", r -> answer(r, data.get("countries")));
        server.register("GET", "hrps/api/v2/ptls/records", this::records);
        server.register("POST", "hrps/api/v2/ptls/submit", this::submit);
        server.register("DELETE", "hrps/api/v2/ptls/delete", this::delete);
    }

    private static StubServer.Response failed(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", "FAILED");
        error.addProperty("message", message);
        return StubServer.Response.json(code, error);
    }

    private static StubServer.Response answer(StubServer.Request request, JsonElement payload) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", payload);
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response checkAccess(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        boolean denied = false;
        for (JsonElement e : data.getAsJsonArray("noAccess")) {
            denied |= e.getAsString().equalsIgnoreCase(user);
        }
        JsonObject access = new JsonObject();
        access.addProperty("haveaccess", !denied);
        access.addProperty("accounttypecode", true);
        access.addProperty("servicename", "PTLS");
        return answer(request, access);
    }

    private List<JsonObject> casesOf(String user) {
        return cases.computeIfAbsent(user, u -> {
            List<JsonObject> held = new ArrayList<>();
            JsonElement seeded = data.getAsJsonObject("cases").get(u);
            if (seeded != null) {
                seeded.getAsJsonArray().forEach(c -> held.add(c.getAsJsonObject().deepCopy()));
            }
            return held;
        });
    }

    private StubServer.Response records(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        String caseNo = request.query.get("casenumber");
        JsonArray list = new JsonArray();
        synchronized (this) {
            List<JsonObject> mine = casesOf(user);
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (caseNo == null || caseNo.equals(mine.get(i).get("caseno").getAsString())) {
                    list.add(mine.get(i));
                }
            }
        }
        return answer(request, list);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private StubServer.Response submit(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        JsonArray legs = body.has("itineraries") ? body.getAsJsonArray("itineraries") : new JsonArray();
        if (text(body, "reasonoftravel").isEmpty() || text(body, "approver").isEmpty() || legs.size() == 0) {
            return failed(400, "Reason of travel, approving officer and at least one destination are required.");
        }
        JsonObject record = new JsonObject();
        for (String key : new String[]{"reasonoftravel", "countrycode", "overseascontactnum", "remarks", "approver",
                "principal", "supervisor", "startdate", "enddate"}) {
            record.addProperty(key, text(body, key));
        }
        record.addProperty("approvername", text(body, "approver_name"));
        record.addProperty("principalname", text(body, "principal_name"));
        record.addProperty("supervisorname", text(body, "supervisor_name"));
        record.addProperty("status", "S");
        record.addProperty("statusstring", "Submitted");
        JsonArray itineraries = new JsonArray();
        synchronized (this) {
            String caseNo = String.format(Locale.ROOT, "PTLS%06d", ++lastCaseNo);
            record.addProperty("caseno", caseNo);
            for (JsonElement e : legs) {
                JsonObject leg = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"countrycode", "citystateprovince", "placeofstay", "placeofstaytext",
                        "remark", "startdate", "enddate"}) {
                    item.addProperty(key, text(leg, key));
                }
                item.addProperty("countrytext", text(leg, "country_name"));
                item.addProperty("casenumber", caseNo);
                itineraries.add(item);
            }
            record.add("itineraries", itineraries);
            casesOf(user).add(record);
        }
        JsonObject type = new JsonObject();
        type.addProperty("type", "submitted");
        return answer(request, type);
    }

    private StubServer.Response delete(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        String caseNo = text(JsonParser.parseString(request.body).getAsJsonObject(), "caseno");
        String type;
        synchronized (this) {
            JsonObject found = null;
            for (JsonObject c : casesOf(user)) {
                if (c.get("caseno").getAsString().equals(caseNo)) {
                    found = c;
                }
            }
            if (found == null) {
                return failed(404, "Case " + caseNo + " not found.");
            }
            String status = text(found, "statusstring");
            if (status.equalsIgnoreCase("Submitted")) {
                type = "withdrawn";
                found.addProperty("statusstring", "Withdrawn");
            } else if (status.equalsIgnoreCase("Approved")) {
                type = "cancelled";
                found.addProperty("statusstring", "Cancelled");
            } else {
                type = "deleted";
                casesOf(user).remove(found);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("caseno", caseNo);
        answer.addProperty("type", type);
        return answer(request, answer);
    }

    /** Sets the status of a user's case, as its approving officer would. */
    public synchronized void setStatus(String user, String caseNo, String status) {
        for (JsonObject c : casesOf(user)) {
            if (c.get("caseno").getAsString().equals(caseNo)) {
                c.addProperty("statusstring", status);
            }
        }
    }
}
