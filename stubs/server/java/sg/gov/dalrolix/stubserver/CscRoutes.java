/*
 * Stand-in for the HR system's CSC-card list (core/cscCard/api: GET api/v2/hrps/csc/cards, read by
 * HrpCscCardManager into CscCardBaseResponse<List<CscCard>>). Part of the local stub server; not
 * part of the app.
 *
 * The cards come from the data file csc-cards.json: "users" maps a sign-in name to its cards, and
 * every other user gets "default".
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonObject;

public final class CscRoutes implements StubServer.Routes {

    private final JsonObject cards = StubServer.data("csc-cards.json").getAsJsonObject();

    @Override
    public void register(StubServer server) {
        server.register("GET", "api/v2/hrps/csc/cards", this::getCards);
    }

    private StubServer.Response getCards(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject users = cards.getAsJsonObject("users");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", users != null && users.has(user) ? users.get(user) : cards.get("default"));
        return StubServer.Response.ok(answer);
    }
}
