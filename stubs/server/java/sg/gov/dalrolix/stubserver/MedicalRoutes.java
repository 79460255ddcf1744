/*
 * Stand-in for the HR kiosk medical claim service (core/medical/api: api/v2/medicalclaim/...) and the
 * medical year summary (core/common/api: hrps/api/v2/bills/medicalyearsum). Part of the local stub server;
 * not part of the app.
 *
 * The form config and the claims every user starts with come from the data files medical-config.json
 * and medical-claims.json. Each user's claims are kept in memory: a submitted multipart form adds a claim
 * (status Draft or Pending Certification) or replaces the one with its claimid, and delete removes one; the
 * transactions list shows them, dates in the date-time form the claim detail parses. The year summary
 * takes each scheme's yearly limit from medical-yearsum.json and sums the user's claims past draft
 * (here, or on HRPS for an HRPS user).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MedicalRoutes implements StubServer.Routes {

    private final String area;
    private final String claimsFile;
    private final String claimType;
    private final JsonElement config;
    private final JsonElement yearSum;
    private final Map<String, JsonArray> claimsByUser = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(2001);

    public MedicalRoutes() {
        this("medicalclaim", "medical-config.json", "medical-claims.json", "03", true);
    }

    /** The same service for another claim area (dental): its path segment, data files and claim type. */
    protected MedicalRoutes(String area, String configFile, String claimsFile, String claimType, boolean withYearSum) {
        this.area = area;
        this.claimsFile = claimsFile;
        this.claimType = claimType;
        this.config = StubServer.data(configFile);
        this.yearSum = withYearSum ? StubServer.data("medical-yearsum.json") : null;
    }

    @Override
    public void register(StubServer server) {
        server.register("GET", "api/v2/" + area + "/config", r -> signedIn(r, () -> config));
        if (yearSum != null) {
            server.register("GET", "hrps/api/v2/bills/medicalyearsum", r -> signedIn(r, () -> yearSum(server, r.user())));
        }
        server.register("GET", "api/v2/" + area + "/transactions", r -> signedIn(r, () -> transactions(r.user())));
        server.register("POST", "api/v2/" + area + "/submitclaims", this::submit);
        server.register("POST", "api/v2/" + area + "/deletebyclaimid", this::delete);
    }

    private interface Answer {
        JsonElement get();
    }

    private static StubServer.Response signedIn(StubServer.Request request, Answer answer) {
        return request.user() == null ? StubServer.Response.unauthorized() : StubServer.Response.ok(answer.get());
    }

    private JsonArray claims(String user) {
        return claimsByUser.computeIfAbsent(user, u -> StubServer.data(claimsFile).getAsJsonArray());
    }

    /**
     * Each row of medical-yearsum.json (a scheme's limit for one year and claim type, 03 medical or
     * 04 dental) with the amount the user's claims past draft have used of it, from the claims of
     * the system (HR kiosk or HRPS) under which the ACL gives the user that module.
     */
    private JsonObject yearSum(StubServer server, String user) {
        AclRoutes acl = server.routes(AclRoutes.class);
        JsonArray rows = new JsonArray();
        for (JsonElement e : yearSum.getAsJsonObject().getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            boolean dental = "04".equals(row.get("claimtype").getAsString());
            String begin = row.get("begindate").getAsString();
            String end = row.get("enddate").getAsString();
            String system = acl.systemOf(user, dental ? "dentalclaims" : "medicalclaims");
            double used = 0;
            if ("hrkiosk".equals(system)) {
                used = (dental ? server.routes(DentalRoutes.class) : this).utilised(user, begin, end);
            } else if ("hrps".equals(system)) {
                for (HrpsClaimRoutes hrps : server.allRoutes(HrpsClaimRoutes.class)) {
                    if (hrps.area.equals(dental ? "dental" : "medical")) {
                        used = hrps.utilised(user, begin, end);
                    }
                }
            }
            row.addProperty("username", user);
            row.addProperty("amttotal", String.format(Locale.US, "%.2f", used));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "OK");
        answer.add("data", rows);
        return answer;
    }

    /** The amounts of the user's claims past draft with a receipt date from begin to end (yyyy-MM-dd). */
    synchronized double utilised(String user, String begin, String end) {
        return utilised(claims(user), "status", "Draft", "receiptdate", "claimamount", begin, end);
    }

    /** The amounts of these claims past draft with a receipt date from begin to end, read under the store's own keys. */
    static double utilised(JsonArray claims, String statusKey, String draft, String dateKey, String amountKey,
                           String begin, String end) {
        double sum = 0;
        for (JsonElement e : claims) {
            JsonObject claim = e.getAsJsonObject();
            if (draft.equals(claim.get(statusKey).getAsString())) {
                continue;
            }
            String day = claim.get(dateKey).getAsString().substring(0, 10);
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) {
                sum += Double.parseDouble(claim.get(amountKey).getAsString());
            }
        }
        return sum;
    }

    private JsonObject transactions(String user) {
        JsonArray claims = claims(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "OK");
        answer.addProperty("totalSize", claims.size());
        answer.addProperty("totalPage", 1);
        answer.add("data", claims);
        return answer;
    }

    private synchronized StubServer.Response submit(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Map<String, String> form = new LinkedHashMap<>();
        int images = parseMultipart(request.header("Content-Type"), request.body, form);
        for (String mandatory : new String[]{"receiptnumber", "receiptdate", "clinictext", "claimamount"}) {
            if (!"true".equals(form.get("draft")) && form.getOrDefault(mandatory, "").trim().isEmpty()) {
                return StubServer.Response.error(400, "MISSING_FIELD " + mandatory);
            }
        }
        JsonArray claims = claims(user);
        String claimId = form.get("claimid");
        JsonObject claim = null;
        for (JsonElement e : claims) {
            if (claimId != null && claimId.equals(e.getAsJsonObject().get("claimid").getAsString())) {
                claim = e.getAsJsonObject();
            }
        }
        if (claim == null) {
            claimId = claimType + "-" + nextId.getAndIncrement();
            claim = new JsonObject();
            claim.addProperty("claimid", claimId);
            claim.addProperty("claimtypecode", claimType);
            claims.add(claim);
        }
        claim.addProperty("receiptnumber", form.get("receiptnumber"));
        claim.addProperty("receiptdate", HrpsClaimRoutes.isoDateTime(form.get("receiptdate")));
        claim.addProperty("submitteddate", java.time.LocalDate.now() + "T00:00:00");
        claim.addProperty("clinic", form.get("clinictext"));
        claim.addProperty("patientname", form.get("patientnametext"));
        claim.addProperty("claimamount", form.get("claimamount"));
        claim.addProperty("status", "true".equals(form.get("draft")) ? "Draft" : "Pending Certification");
        JsonArray imageIds = new JsonArray();
        for (int i = 0; i < images; i++) {
            imageIds.add(nextId.getAndIncrement());
        }
        claim.add("imageid", imageIds);

        JsonObject data = new JsonObject();
        data.addProperty("claimId", claimId);
        data.addProperty("claimStatus", claim.get("status").getAsString());
        data.add("imageIds", imageIds);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "OK");
        answer.add("data", data);
        return StubServer.Response.ok(answer);
    }

    private synchronized StubServer.Response delete(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        String id = request.query.get("id");
        JsonArray claims = claims(user);
        for (int i = 0; i < claims.size(); i++) {
            if (claims.get(i).getAsJsonObject().get("claimid").getAsString().equals(id)) {
                claims.remove(i);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "OK");
                return StubServer.Response.ok(answer);
            }
        }
        return StubServer.Response.error(404, "CLAIM_ID_NOT_FOUND");
    }

    /** Puts the text parts of a multipart/form-data body into form; returns the number of file parts. */
    static int parseMultipart(String contentType, String body, Map<String, String> form) {
        int files = 0;
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return 0;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            if (headers.contains("filename=")) {
                // the file's bytes, base64 as the node sends images back
                form.put("file" + files++, java.util.Base64.getEncoder().encodeToString(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
            } else {
                form.put(name.group(1), value);
            }
        }
        return files;
    }
}
