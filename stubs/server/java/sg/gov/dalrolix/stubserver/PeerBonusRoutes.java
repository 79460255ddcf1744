/*
 * Stand-in for the staff directory and peer appreciation of the staff-directory facade
 * (onemobileapp.datalayer.ApiInterface: profile, users, balance, give, transactions). Part of the
 * local stub server; not part of the app.
 *
 * Colleagues and the starting balance come from staff-directory.json. The signed-in user is a
 * directory entry of its own ("enc-" + user name). Giving moves points from the giver's balance to
 * the colleague and records the transaction, which the transactions list then shows to both.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PeerBonusRoutes implements StubServer.Routes {
    static final int PAGE_SIZE = 10;

    private final JsonObject data = StubServer.data("staff-directory.json").getAsJsonObject();
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** Every appreciation given, newest last. */
    public final List<JsonObject> transactions = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.register("GET", "staffdirectory/api/v1/profile", this::profile);
        server.register("GET", "staffdirectory/api/v1/users", this::users);
        server.register("GET", "peerbonus/api/v1/balance", this::balance);
        server.register("POST", "peerbonus/api/v1/give", this::give);
        server.register("GET", "peerbonus/api/v1/transactions", this::transactions);
    }

    public static String encPerNo(String user) {
        return "enc-" + user;
    }

    public int balanceOf(String encPerNo) {
        return balances.computeIfAbsent(encPerNo, k -> data.get("startingBalance").getAsInt());
    }

    private JsonObject colleague(String encPerNo) {
        for (JsonElement e : data.getAsJsonArray("colleagues")) {
            if (e.getAsJsonObject().get("encryptedpersonnelno").getAsString().equals(encPerNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonObject person) {
        return person.get("firstname").getAsString() + " " + person.get("lastname").getAsString();
    }

    private static StubServer.Response failed(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return StubServer.Response.json(400, answer);
    }

    private static StubServer.Response sessionFailed() {
        return failed("AUTHENTICATION_FAILED");
    }

    private StubServer.Response profile(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return sessionFailed();
        }
        JsonObject me = new JsonObject();
        me.addProperty("encryptedpersonnelno", encPerNo(user));
        me.addProperty("firstname", user);
        me.addProperty("lastname", "");
        me.addProperty("email", user);
        me.addProperty("department", "");
        me.addProperty("jobtitle", "");
        me.addProperty("signature", "sig-" + user);
        JsonObject profile = new JsonObject();
        profile.add("user", me);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", profile);
        return StubServer.Response.ok(answer);
    }

    /** Colleagues whose "first last" name contains the query (any case), a page of PAGE_SIZE at a time. */
    private StubServer.Response users(StubServer.Request request) {
        if (request.user() == null) {
            return sessionFailed();
        }
        String query = request.query.getOrDefault("query", "").trim().toLowerCase();
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("colleagues")) {
            if (name(e.getAsJsonObject()).toLowerCase().contains(query)) {
                found.add(e);
            }
        }
        JsonArray matches = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            matches.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("matches", matches);
        result.addProperty("totalCount", found.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", result);
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response balance(StubServer.Request request) {
        if (request.user() == null) {
            return sessionFailed();
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("Amount", balanceOf(request.query.get("enc_per_no")));
        JsonArray content = new JsonArray();
        content.add(amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("Content", content);
        return StubServer.Response.ok(answer);
    }

    /** Refuses a non-positive amount, an amount above the giver's balance, an empty comment or an unknown colleague. */
    private synchronized StubServer.Response give(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return sessionFailed();
        }
        JsonObject give = request.json(JsonObject.class);
        String from = give.get("EncryptedFromPerNo").getAsString();
        String to = give.get("EncryptedToPerNo").getAsString();
        int amount = give.get("Amount").getAsInt();
        String comment = give.has("Comment") ? give.get("Comment").getAsString() : "";
        JsonObject recipient = colleague(to);
        if (!from.equals(encPerNo(user)) || !("sig-" + user).equals(give.get("Signature").getAsString())) {
            return failed("ACTION_NOT_AUTHORIZED");
        }
        if (recipient == null || amount <= 0 || amount > balanceOf(from) || comment.isEmpty()) {
            return failed("REQUEST_FAILED");
        }
        balances.put(from, balanceOf(from) - amount);
        balances.put(to, balanceOf(to) + amount);
        JsonObject t = new JsonObject();
        t.addProperty("IssuerID", from);
        t.addProperty("IssuerName", user);
        t.addProperty("RecipientID", to);
        t.addProperty("RecipientName", name(recipient));
        t.addProperty("Amount", amount);
        t.addProperty("Comments", comment);
        t.addProperty("TransactionDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        transactions.add(t);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return StubServer.Response.ok(answer);
    }

    /** "Recipients": what the user gave (to its recipients); "Givers": what the user received (from its givers). */
    private synchronized StubServer.Response transactions(StubServer.Request request) {
        if (request.user() == null) {
            return sessionFailed();
        }
        String me = request.query.get("enc_per_no");
        JsonArray givers = new JsonArray();
        JsonArray recipients = new JsonArray();
        for (JsonObject t : transactions) {
            if (t.get("IssuerID").getAsString().equals(me)) {
                recipients.add(t);
            }
            if (t.get("RecipientID").getAsString().equals(me)) {
                givers.add(t);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Givers", givers);
        answer.add("Recipients", recipients);
        return StubServer.Response.ok(answer);
    }

    /** Records an appreciation the user gave a colleague (what the user's give would record). */
    public synchronized void gave(String fromUser, String toEncPerNo, int amount, String comment, String date) {
        JsonObject t = new JsonObject();
        t.addProperty("IssuerID", encPerNo(fromUser));
        t.addProperty("IssuerName", fromUser);
        t.addProperty("RecipientID", toEncPerNo);
        t.addProperty("RecipientName", name(colleague(toEncPerNo)));
        t.addProperty("Amount", amount);
        t.addProperty("Comments", comment);
        t.addProperty("TransactionDate", date);
        transactions.add(t);
    }

    /** Records an appreciation given to the user by a colleague (what the colleague's own app would submit). */
    public synchronized void receive(String fromEncPerNo, String toUser, int amount, String comment, String date) {
        JsonObject t = new JsonObject();
        t.addProperty("IssuerID", fromEncPerNo);
        t.addProperty("IssuerName", name(colleague(fromEncPerNo)));
        t.addProperty("RecipientID", encPerNo(toUser));
        t.addProperty("RecipientName", toUser);
        t.addProperty("Amount", amount);
        t.addProperty("Comments", comment);
        t.addProperty("TransactionDate", date);
        transactions.add(t);
    }
}
