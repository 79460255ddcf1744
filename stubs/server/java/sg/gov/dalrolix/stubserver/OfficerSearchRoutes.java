/*
 * Stand-in for the officer search of both systems, which the shared officer search (fragments/commons
 * OfficerSearchViewModel, through the leave manager's searchApprovingOfficers) calls for the PTLS
 * officer pickers and the leave form's approving officer: "searchpersonnel" (HRPS) and
 * "approvingofficers" (HR kiosk, as a page) answer every officer whose name contains the search text,
 * HRPS under officer, officername and email, the HR kiosk under its own names (encryptedhrkioskperno,
 * firstname, lastname, email).
 * Officers come from the data file officers.json. Part of the local stub server; not part of the app.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class OfficerSearchRoutes implements StubServer.Routes {

    private final JsonArray officers = StubServer.data("officers.json").getAsJsonObject().getAsJsonArray("officers");

    @Override
    public void register(StubServer server) {
        server.register("GET", "hrps/api/v2/leave/searchpersonnel", r -> answer(r, matches(r)));
        server.register("GET", "api/v2/leave/approvingofficers", r -> answer(r, page(matches(r))));
    }

    private JsonArray matches(StubServer.Request request) {
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : officers) {
            if (e.getAsJsonObject().get("officername").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(e);
            }
        }
        return found;
    }

    /** HR kiosk: the officers found as one page of a paged search (the app sends no page number). */
    private static JsonObject page(JsonArray found) {
        JsonArray matches = new JsonArray();
        for (JsonElement e : found) {
            String name = e.getAsJsonObject().get("officername").getAsString();
            JsonObject officer = new JsonObject();
            officer.add("encryptedhrkioskperno", e.getAsJsonObject().get("officer"));
            officer.addProperty("firstname", name.substring(0, name.indexOf(' ')));
            officer.addProperty("lastname", name.substring(name.indexOf(' ') + 1));
            officer.add("email", e.getAsJsonObject().get("email"));
            matches.add(officer);
        }
        JsonObject page = new JsonObject();
        page.add("matches", matches);
        page.addProperty("totalPage", 1);
        page.addProperty("totalSize", found.size());
        return page;
    }

    private static StubServer.Response answer(StubServer.Request request, JsonElement data) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", data);
        return StubServer.Response.ok(answer);
    }
}
