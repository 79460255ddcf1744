/*
 * Stand-in for the HRPS node's medical and dental claim services (core/medical/api and
 * core/dental/api: hrps/api/v2/<area>/... and hrps/api/v2/bills/<area>). Part of the local stub
 * server; not part of the app.
 *
 * The claims and bills every user starts with come from <area>-hrps.json, the form config from the
 * HR kiosk's config file. Each user's claims are kept in memory: create/edit add a claim (status 01
 * draft or 02 pending verification, receipt photos as attachments) or replace the one with its
 * claimid (dates in the node's date-time form), withdraw puts a pending claim back to draft with a remark, delete removes one; the claims
 * list and the claim detail show them.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HrpsClaimRoutes implements StubServer.Routes {

    final String area;
    private final String dataFile;
    private final String claimType;
    private final JsonElement config;
    private final Map<String, JsonArray> claimsByUser = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(9001);

    public HrpsClaimRoutes(String area, String configFile, String dataFile, String claimType) {
        this.area = area;
        this.dataFile = dataFile;
        this.claimType = claimType;
        this.config = StubServer.data(configFile);
    }

    @Override
    public void register(StubServer server) {
        String base = "hrps/api/v2/" + area + "/";
        server.register("GET", base + "config",
                r -> r.user() == null ? StubServer.Response.unauthorized() : StubServer.Response.ok(config));
        server.register("GET", base + "claims", r -> answer(r, claims(r.user())));
        server.register("GET", base + "claimdetail", this::detail);
        server.register("POST", base + "create", this::save);
        server.register("PUT", base + "edit", this::save);
        server.register("PUT", base + "withdraw", this::withdraw);
        server.register("DELETE", base + "delete", this::delete);
        server.register("GET", "hrps/api/v2/bills/" + area,
                r -> answer(r, StubServer.data(dataFile).getAsJsonObject().get("bills")));
    }

    private static StubServer.Response answer(StubServer.Request request, JsonElement data) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", data);
        return StubServer.Response.ok(answer);
    }

    private JsonArray claims(String user) {
        return claimsByUser.computeIfAbsent(user,
                u -> StubServer.data(dataFile).getAsJsonObject().getAsJsonArray("claims"));
    }

    /** The amounts of the user's claims past draft (status 01) with a receipt date from begin to end (yyyy-MM-dd). */
    synchronized double utilised(String user, String begin, String end) {
        return MedicalRoutes.utilised(claims(user), "claimStatus", "01", "receiptDate", "amountIncurred", begin, end);
    }

    /** The claim with this reference or key, or null. */
    private JsonObject find(String user, String id) {
        for (JsonElement e : claims(user)) {
            JsonObject claim = e.getAsJsonObject();
            if (id != null && (id.equals(claim.get("claimReferenceNo").getAsString())
                    || id.equals(claim.get("claimKey").getAsString()))) {
                return claim;
            }
        }
        return null;
    }

    private StubServer.Response detail(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject claim = find(request.user(), request.query.get("claimReferenceNo"));
        return claim == null ? StubServer.Response.error(404, "CLAIM_NOT_FOUND") : answer(request, claim);
    }

    private synchronized StubServer.Response save(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        Map<String, String> form = new LinkedHashMap<>();
        int images = MedicalRoutes.parseMultipart(request.header("Content-Type"), request.body, form);
        String isSubmit = request.query.get("isSubmit");
        boolean draft = isSubmit != null ? !"true".equals(isSubmit) : "true".equals(form.get("draft"));
        for (String mandatory : new String[]{"receiptnumber", "receiptdate", "clinictext", "claimamount"}) {
            if (!draft && form.getOrDefault(mandatory, "").trim().isEmpty()) {
                return StubServer.Response.error(400, "MISSING_FIELD " + mandatory);
            }
        }
        JsonObject claim = find(request.user(), form.get("claimid"));
        if (claim == null) {
            int id = nextId.getAndIncrement();
            claim = new JsonObject();
            claim.addProperty("claimKey", "K" + id);
            claim.addProperty("claimReferenceNo", "CRF" + id);
            claim.addProperty("claimType", claimType);
            claim.addProperty("sequenceNo", "001");
            claim.addProperty("reimburseAmount", "0.00");
            claim.add("remarksSet", new JsonArray());
            claim.add("claimAttachSet", new JsonArray());
            claims(request.user()).add(claim);
        }
        claim.addProperty("claimStatus", draft ? "01" : "02");
        claim.addProperty("receiptNo", form.get("receiptnumber"));
        claim.addProperty("receiptDate", isoDateTime(form.get("receiptdate")));
        claim.addProperty("clinicName", form.get("clinictext"));
        claim.addProperty("patientName", form.get("patientnametext"));
        claim.addProperty("amountIncurred", form.get("claimamount"));
        claim.addProperty("claimant", request.user());
        claim.addProperty("submittedBy", request.user());
        claim.addProperty("submittedDate", java.time.LocalDate.now() + "T00:00:00");
        JsonArray attachments = claim.getAsJsonArray("claimAttachSet");
        for (int i = 0; i < images; i++) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("docid", "D" + nextId.getAndIncrement());
            attachment.addProperty("value", form.get("file" + i));
            attachment.addProperty("description", "receipt.jpg");
            attachments.add(attachment);
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", claim.get("claimReferenceNo").getAsString());
        data.addProperty("draft", draft);
        data.addProperty("imageUploaded", images > 0);
        return answer(request, data);
    }

    /** The node's date-time form of a form date: "2026-04-01" gives "2026-04-01T00:00:00". */
    static String isoDateTime(String date) {
        return date != null && date.length() == 10 ? date + "T00:00:00" : date;
    }

    private synchronized StubServer.Response withdraw(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        String reference = request.json(JsonObject.class).get("claimReferenceNo").getAsString();
        JsonObject claim = find(request.user(), reference);
        if (claim == null) {
            return StubServer.Response.error(404, "CLAIM_NOT_FOUND");
        }
        String status = claim.get("claimStatus").getAsString();
        if (!status.equals("02") && !status.equals("03")) {
            return StubServer.Response.error(400, "CLAIM_NOT_PENDING");
        }
        claim.addProperty("claimStatus", "01");
        JsonObject remark = new JsonObject();
        remark.addProperty("name", request.user());
        remark.addProperty("recordno", String.valueOf(claim.getAsJsonArray("remarksSet").size() + 1));
        remark.addProperty("changedon", java.time.LocalDate.now().toString());
        remark.addProperty("time", "00:00:00");
        remark.addProperty("comment", "Withdrawn by claimant");
        claim.getAsJsonArray("remarksSet").add(remark);
        JsonObject data = new JsonObject();
        data.addProperty("claimReferenceNo", reference);
        return answer(request, data);
    }

    private synchronized StubServer.Response delete(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject claim = find(request.user(), request.query.get("claimReferenceNo"));
        if (claim == null) {
            return StubServer.Response.error(404, "CLAIM_NOT_FOUND");
        }
        claims(request.user()).remove(claim);
        return answer(request, new JsonArray());
    }
}
