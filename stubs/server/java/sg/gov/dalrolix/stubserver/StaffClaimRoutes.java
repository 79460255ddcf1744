/*
 * Stand-in for the staff claims of the staff-directory facade (onemobileapp.datalayer.ApiInterface:
 * configs, transactions, thumbnails, images, submit, delete draft). Part of the local stub server;
 * not part of the app.
 *
 * The claim types and each user's first claims come from staff-claims.json. A submit adds the claim
 * (status "Submitted", or "Draft" when its draft flag is set) with its receipt images to the user's
 * list; a claim id given again updates that draft; deleting removes a draft. The transactions list,
 * the thumbnails and the images show what is stored.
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

public final class StaffClaimRoutes implements StubServer.Routes {
    private final JsonObject data = StubServer.data("staff-claims.json").getAsJsonObject();
    /** Each user's claims, by user name. */
    private final Map<String, List<JsonObject>> claims = new ConcurrentHashMap<>();
    /** Every stored receipt image ("imageid", "contentType", "base64"), by id. */
    private final Map<Long, JsonObject> images = new ConcurrentHashMap<>();
    private long nextImageId = 1;
    private int nextClaimId = 1;

    @Override
    public void register(StubServer server) {
        server.register("GET", "staffclaims/api/v1/configs", this::configs);
        server.register("GET", "staffclaims/api/v1/transactions", this::transactions);
        server.register("GET", "staffclaims/api/v1/claims/{claimId}/thumbnails", this::thumbnails);
        server.register("GET", "staffclaims/api/v1/images/{imageId}", this::image);
        server.register("POST", "staffclaims/api/v1/claims", this::submit);
        server.register("POST", "staffclaims/api/v1/claims/delete", this::delete);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static StubServer.Response ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", data);
        return StubServer.Response.ok(answer);
    }

    private static StubServer.Response failed(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return StubServer.Response.json(400, answer);
    }

    private synchronized long storeImage(String contentType, String base64) {
        JsonObject image = new JsonObject();
        long id = nextImageId++;
        image.addProperty("imageid", id);
        image.addProperty("contentType", contentType);
        image.addProperty("base64", base64);
        images.put(id, image);
        return id;
    }

    /** The user's claims, the data file's claims (with a sample receipt image each) on first use. */
    public synchronized List<JsonObject> claimsOf(String user) {
        return claims.computeIfAbsent(user, u -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("claims")) {
                JsonObject claim = e.getAsJsonObject().deepCopy();
                JsonArray ids = new JsonArray();
                int count = claim.remove("images").getAsInt();
                for (int i = 0; i < count; i++) {
                    ids.add(storeImage("image/png", data.get("image").getAsString()));
                }
                claim.add("imageid", ids);
                claim.addProperty("claimsid", String.valueOf(nextClaimId++));
                claim.addProperty("draft", false);
                claim.addProperty("userid", u);
                claim.addProperty("createdon", claim.get("updatedon").getAsString());
                list.add(claim);
            }
            return list;
        });
    }

    private JsonObject claimOf(String user, String claimId) {
        for (JsonObject claim : claimsOf(user)) {
            if (claim.get("claimsid").getAsString().equals(claimId)) {
                return claim;
            }
        }
        return null;
    }

    private JsonObject config(String claimCode) {
        for (JsonElement e : data.getAsJsonArray("configs")) {
            if (e.getAsJsonObject().get("claimcode").getAsString().equals(claimCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subCategory(JsonObject config, String code) {
        for (JsonElement e : config.getAsJsonArray("claimsubcategories")) {
            if (e.getAsJsonObject().get("claimsubcategorycode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private StubServer.Response configs(StubServer.Request request) {
        if (request.user() == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        return ok(data.getAsJsonArray("configs"));
    }

    private synchronized StubServer.Response transactions(StubServer.Request request) {
        if (request.user() == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        JsonArray list = new JsonArray();
        claimsOf(request.user()).forEach(list::add);
        return ok(list);
    }

    private synchronized StubServer.Response thumbnails(StubServer.Request request) {
        if (request.user() == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        JsonObject claim = claimOf(request.user(), request.pathParams.get("claimId"));
        if (claim == null) {
            return failed("NOT_FOUND");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : claim.getAsJsonArray("imageid")) {
            list.add(images.get(id.getAsLong()));
        }
        return ok(list);
    }

    private StubServer.Response image(StubServer.Request request) {
        if (request.user() == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        JsonObject image = images.get(Long.parseLong(request.pathParams.get("imageId")));
        if (image == null) {
            return failed("NOT_FOUND");
        }
        JsonArray list = new JsonArray();
        list.add(image);
        return ok(list);
    }

    /**
     * Refuses an unknown claim type or sub-category, an amount above the sub-category's cap, a
     * submit without receipts, and an update of a claim that is not the user's draft.
     */
    private synchronized StubServer.Response submit(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        JsonObject body = request.json(JsonObject.class);
        boolean draft = body.has("draft") && body.get("draft").getAsBoolean();
        JsonObject config = body.has("claimcode") ? config(body.get("claimcode").getAsString()) : null;
        JsonObject subCategory = config != null && body.has("claimsubcategorycode")
                ? subCategory(config, body.get("claimsubcategorycode").getAsString()) : null;
        JsonArray sent = body.has("images") ? body.getAsJsonArray("images") : new JsonArray();
        if (config == null || (!draft && (subCategory == null || sent.size() == 0))
                || (subCategory != null && body.get("receiptamount").getAsDouble()
                > Double.parseDouble(subCategory.get("claimsubcategorycap").getAsString()))) {
            return failed("REQUEST_FAILED");
        }
        JsonObject claim;
        if (body.has("claimsid")) {
            claim = claimOf(user, body.get("claimsid").getAsString());
            if (claim == null || !claim.get("draft").getAsBoolean()) {
                return failed("REQUEST_FAILED");
            }
        } else {
            claim = new JsonObject();
            claim.addProperty("claimsid", String.valueOf(nextClaimId++));
            claim.addProperty("userid", user);
            claim.addProperty("createdon", now());
            claimsOf(user).add(claim);
        }
        for (String key : new String[]{"claimcode", "claimtypename", "claimsubcategorycode", "claimsubcategoryname",
                "receiptamount", "receiptdate", "receiptnumber", "gstinclusive", "reason", "additionalinfo"}) {
            claim.add(key, body.get(key));
        }
        JsonArray ids = new JsonArray();
        for (JsonElement image : sent) {
            JsonObject i = image.getAsJsonObject();
            ids.add(storeImage(i.get("contentType").getAsString(), i.get("base64").getAsString()));
        }
        claim.add("imageid", ids);
        claim.addProperty("draft", draft);
        claim.addProperty("status", draft ? "Draft" : "Submitted");
        claim.addProperty("currency", "SGD");
        claim.addProperty("updatedon", now());
        JsonObject result = new JsonObject();
        result.addProperty("claimstatus", claim.get("status").getAsString());
        result.addProperty("claimid", Integer.parseInt(claim.get("claimsid").getAsString()));
        result.add("images", ids);
        return ok(result);
    }

    /** Only a draft of the user's own is deleted. */
    private synchronized StubServer.Response delete(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return failed("AUTHENTICATION_FAILED");
        }
        JsonObject claim = claimOf(user, request.json(JsonObject.class).get("claimsid").getAsString());
        boolean deleted = claim != null && claim.get("draft").getAsBoolean() && claimsOf(user).remove(claim);
        JsonObject result = new JsonObject();
        result.addProperty("deleted", deleted);
        return ok(result);
    }
}
