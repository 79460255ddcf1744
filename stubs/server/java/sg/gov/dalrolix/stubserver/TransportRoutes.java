/*
 * Stand-in for the transport-claim backends (core/transport/api: the HRPS node paths under
 * hrps/api/v2/transport/ and the HR kiosk's paths under api/v2/transportclaim/). Part of the local
 * stub server; not part of the app.
 *
 * The claim configuration, certifying officers, claimants, vehicle numbers and the purposes that are
 * too vague come from the data file transport.json (the HR kiosk gets the same claim types under its
 * own codes, kioskCodes: car, taxi, mcycle, public), the HR kiosk's approving officers from
 * officers.json. HRPS claims are kept per user for the life of the server: create adds one (status 01
 * draft, or 02 pending verification when submitted), edit changes its fields and drops the
 * attachments named in docidtoremove, withdraw turns a pending claim back into a draft, delete removes
 * a draft. HRPS keeps the distance in metres (the app sends kilometres) and answers it so. The HR
 * kiosk keeps its own claims per user, in the shape of its transactions list, distance in kilometres:
 * a submitted form (parts named by the type's SYSTEMMAP) adds one, or replaces the one with its
 * claimsid, as Draft or Submitted, with empty feedback (not selected for audit); deletebyclaimid
 * removes one; formdata gives the approving officer
 * of the user's last claim. The amount of a car or motorcycle claim is distance times the type's
 * mileage rate plus ERP, carpark and the carpark rebate (the form adds the rebate to its total); taxi
 * and bus/MRT claim the fare given.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TransportRoutes implements StubServer.Routes {

    private static final String P = "hrps/api/v2/transport/";
    private static final String K = "api/v2/transportclaim/";
    private static final String DRAFT = "01", PENDING_VERIFICATION = "02", PENDING_CERTIFICATION = "03";
    private static final String[] FIELDS = {"expensetype", "journeydatetime", "origin", "destination", "vehiclenumber",
            "purpose", "remarks", "distance", "receiptnumber", "receiptdate", "carparkamount", "carparkrebate", "erp",
            "mileage", "co", "altco", "submittedby"};
    /** What the HR kiosk's transactions list gives of a claim, each sent under its type's SYSTEMMAP or its own name. */
    private static final String[] KIOSK_FIELDS = {"claimtypecode", "startdate", "origin", "originlat", "originlong",
            "destination", "destinationlat", "destinationlong", "claimmileage", "distance", "erp", "parking", "carparkrebate",
            "claimcarparkrebate", "fare", "receiptnumber", "vehiclenumber", "purpose", "remarks", "co", "altco"};

    private final JsonObject data = StubServer.data("transport.json").getAsJsonObject();
    private final JsonObject kioskConfig = kioskConfig();
    private final JsonArray officers = StubServer.data("officers.json").getAsJsonObject().getAsJsonArray("officers");
    private final Map<String, List<JsonObject>> claims = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> kioskClaims = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);

    @Override
    public void register(StubServer server) {
        server.register("GET", P + "config", r -> authed(r, () -> data.get("config")));
        server.register("GET", K + "gethrpclaimsconfig", r -> authed(r, () -> kioskConfig));
        server.register("GET", P + "certifyingofficer", r -> authed(r, () -> ok(data.get("certifyingOfficers"))));
        server.register("GET", P + "delegatingofficer", r -> authed(r, () -> ok(data.get("claimants"))));
        server.register("GET", P + "vehiclenumber", this::vehicleNumber);
        server.register("GET", P + "purposevalidation", this::validatePurpose);
        server.register("GET", P + "claims", this::list);
        server.register("GET", P + "claimdetail", this::detail);
        server.register("POST", P + "create", this::create);
        server.register("PUT", P + "edit", this::edit);
        server.register("PUT", P + "withdraw", this::withdraw);
        server.register("DELETE", P + "delete", this::delete);
        server.register("GET", K + "formdata", this::kioskFormData);
        server.register("GET", K + "transactions", this::kioskTransactions);
        server.register("POST", K + "submittransprtclaims", this::kioskSubmit);
        server.register("POST", K + "deletebyclaimid", this::kioskDelete);
    }

    private interface Answer {
        Object get() throws Exception;
    }

    private static StubServer.Response authed(StubServer.Request request, Answer answer) throws Exception {
        return request.user() == null ? StubServer.Response.unauthorized() : StubServer.Response.ok(answer.get());
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("data", data);
        return o;
    }

    private StubServer.Response vehicleNumber(StubServer.Request request) throws Exception {
        return authed(request, () -> {
            String type = request.query.getOrDefault("expensetype", "");
            JsonObject v = new JsonObject();
            v.addProperty("expensetype", type);
            JsonObject vehicles = data.getAsJsonObject("vehicles");
            v.addProperty("vehiclenumber", vehicles.has(type) ? vehicles.get(type).getAsString() : "");
            return ok(v);
        });
    }

    /** E for an empty purpose, W for one of the vague purposes of the data file, S otherwise. */
    private StubServer.Response validatePurpose(StubServer.Request request) throws Exception {
        return authed(request, () -> {
            String purpose = request.query.getOrDefault("purpose", "").trim();
            String type = "S", message = "";
            if (purpose.isEmpty()) {
                type = "E";
                message = "Please enter the purpose of the trip";
            } else {
                for (JsonElement vague : data.getAsJsonArray("vaguePurposes")) {
                    if (vague.getAsString().equalsIgnoreCase(purpose)) {
                        type = "W";
                        message = "Please describe the purpose of the trip in more detail";
                    }
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("claimtype", "02");
            v.addProperty("stringvalue", purpose);
            v.addProperty("msgtype", type);
            v.addProperty("msgvar", message);
            return ok(v);
        });
    }

    private List<JsonObject> claimsOf(String user) {
        return claims.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private JsonObject find(String user, String referenceNo) {
        for (JsonObject c : claimsOf(user)) {
            if (c.get("claimreferenceno").getAsString().equals(referenceNo)) {
                return c;
            }
        }
        return null;
    }

    private StubServer.Response list(StubServer.Request request) throws Exception {
        return authed(request, () -> {
            JsonArray rows = new JsonArray();
            synchronized (claims) {
                for (JsonObject c : claimsOf(request.user())) {
                    JsonObject row = c.deepCopy();
                    row.remove("claimattachset");
                    row.addProperty("mileage", "true".equalsIgnoreCase(row.get("mileage").getAsString()));
                    rows.add(row);
                }
            }
            return ok(rows);
        });
    }

    private StubServer.Response detail(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        synchronized (claims) {
            JsonObject c = find(user, request.query.getOrDefault("claimreferenceno", ""));
            if (c == null) {
                return StubServer.Response.error(404, "Claim not found");
            }
            JsonObject d = new JsonObject();
            for (String key : new String[]{"claimkey", "claimreferenceno", "claimstatus", "receiptnumber", "receiptdate",
                    "amountincurred", "co", "altco", "submittedby", "journeydatetime"}) {
                d.add(key, c.get(key));
            }
            d.addProperty("claimtype", "02");
            d.addProperty("reimburseamount", c.get("amountincurred").getAsString());
            d.addProperty("coname", officerName(c.get("co").getAsString()));
            d.addProperty("altconame", officerName(c.get("altco").getAsString()));
            d.addProperty("voname", "");
            JsonObject trans = new JsonObject();
            for (String key : new String[]{"amountincurred", "carparkamount", "carparkrebate", "destination", "distance", "erp",
                    "journeydatetime", "mileage", "origin", "purpose", "recordno", "remarks", "vehiclenumber"}) {
                trans.add(key, c.get(key));
            }
            JsonArray transSet = new JsonArray();
            transSet.add(trans);
            d.add("claimheadnavtotrans", transSet);
            d.add("claimattachset", c.get("claimattachset").deepCopy());
            d.add("remarksset", new JsonArray());
            return StubServer.Response.ok(ok(d));
        }
    }

    private String officerName(String id) {
        for (JsonElement e : data.getAsJsonArray("certifyingOfficers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private StubServer.Response create(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Multipart form = new Multipart(request);
        String expenseType = form.value("expensetype");
        if (mileageRate(expenseType) == null) {
            return StubServer.Response.error(400, "Unknown expense type " + expenseType);
        }
        int n = next.getAndIncrement();
        JsonObject c = new JsonObject();
        c.addProperty("claimkey", String.format(Locale.ROOT, "K%06d", n));
        c.addProperty("claimreferenceno", String.format(Locale.ROOT, "TC%08d", n));
        c.addProperty("recordno", "1");
        for (String f : FIELDS) {
            c.addProperty(f, stored(f, form.value(f)));
        }
        c.add("claimattachset", new JsonArray());
        addImages(c, form);
        c.addProperty("claimstatus", "true".equals(request.query.get("submit")) ? PENDING_VERIFICATION : DRAFT);
        c.addProperty("amountincurred", amount(c));
        synchronized (claims) {
            claimsOf(user).add(c);
        }
        return StubServer.Response.ok(saved(c));
    }

    private StubServer.Response edit(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Multipart form = new Multipart(request);
        synchronized (claims) {
            JsonObject c = find(user, form.value("claimreferenceno"));
            if (c == null) {
                return StubServer.Response.error(404, "Claim not found");
            }
            String status = c.get("claimstatus").getAsString();
            if (!DRAFT.equals(status) && !"06".equals(status) && !"07".equals(status)) {
                return StubServer.Response.error(409, "Only drafts and returned claims can be edited");
            }
            for (String f : FIELDS) {
                if (form.has(f)) {
                    c.addProperty(f, stored(f, form.value(f)));
                }
            }
            String remove = request.query.getOrDefault("docidtoremove", "");
            JsonArray kept = new JsonArray();
            for (JsonElement a : c.getAsJsonArray("claimattachset")) {
                if (!("," + remove + ",").contains("," + a.getAsJsonObject().get("docid").getAsString() + ",")) {
                    kept.add(a);
                }
            }
            c.add("claimattachset", kept);
            addImages(c, form);
            c.addProperty("claimstatus", "true".equals(request.query.get("submit")) ? PENDING_VERIFICATION : DRAFT);
            c.addProperty("amountincurred", amount(c));
            return StubServer.Response.ok(saved(c));
        }
    }

    /** Sets the status of one of the user's claims, as the officers' side does (for example 06, returned for amendment). */
    public void setStatus(String user, String referenceNo, String status) {
        synchronized (claims) {
            find(user, referenceNo).addProperty("claimstatus", status);
        }
    }

    private StubServer.Response withdraw(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Multipart form = new Multipart(request);
        synchronized (claims) {
            JsonObject c = find(user, form.value("claimreferenceno"));
            if (c == null || !c.get("claimkey").getAsString().equals(form.value("claimkey"))) {
                return StubServer.Response.error(404, "Claim not found");
            }
            String status = c.get("claimstatus").getAsString();
            if (!PENDING_VERIFICATION.equals(status) && !PENDING_CERTIFICATION.equals(status)) {
                return StubServer.Response.error(409, "Only pending claims can be withdrawn");
            }
            c.addProperty("claimstatus", DRAFT);
            JsonObject d = new JsonObject();
            d.addProperty("claimreferenceno", c.get("claimreferenceno").getAsString());
            return StubServer.Response.ok(ok(d));
        }
    }

    private StubServer.Response delete(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        synchronized (claims) {
            JsonObject c = find(user, request.query.getOrDefault("claimreferenceno", ""));
            if (c == null) {
                return StubServer.Response.error(404, "Claim not found");
            }
            if (!DRAFT.equals(c.get("claimstatus").getAsString())) {
                return StubServer.Response.error(409, "Only drafts can be deleted");
            }
            claimsOf(user).remove(c);
            JsonObject d = new JsonObject();
            d.addProperty("claimreferenceno", c.get("claimreferenceno").getAsString());
            JsonArray rows = new JsonArray();
            rows.add(d);
            return StubServer.Response.ok(ok(rows));
        }
    }

    private JsonObject saved(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.addProperty("data", c.get("claimreferenceno").getAsString());
        o.addProperty("draft", DRAFT.equals(c.get("claimstatus").getAsString()));
        o.addProperty("imageUploaded", c.getAsJsonArray("claimattachset").size() > 0);
        return o;
    }

    private void addImages(JsonObject c, Multipart form) {
        for (Multipart.Part part : form.parts) {
            if ("images".equals(part.name) && part.fileName != null) {
                JsonObject a = new JsonObject();
                a.addProperty("docid", String.format(Locale.ROOT, "D%06d", next.getAndIncrement()));
                a.addProperty("description", part.fileName);
                a.addProperty("value", Base64.getEncoder().encodeToString(part.value.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                c.getAsJsonArray("claimattachset").add(a);
            }
        }
    }

    private Double mileageRate(String expenseType) {
        JsonObject type = claimType(expenseType);
        return type == null ? null : type.get("mileageRate").getAsDouble();
    }

    /** A claim type by its code, HRPS's or the HR kiosk's. */
    private JsonObject claimType(String sysCode) {
        for (JsonObject config : new JsonObject[]{data.getAsJsonObject("config"), kioskConfig}) {
            for (JsonElement e : config.getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("claimsyscode").getAsString().equals(sysCode)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The HR kiosk's claim configuration: HRPS's claim types under the kiosk's codes. */
    private JsonObject kioskConfig() {
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        for (JsonElement e : config.getAsJsonArray("data")) {
            JsonObject type = e.getAsJsonObject();
            type.add("claimsyscode", data.getAsJsonObject("kioskCodes").get(type.get("claimsyscode").getAsString()));
        }
        return config;
    }

    // ---- HR kiosk ----

    private List<JsonObject> kioskClaimsOf(String user) {
        return kioskClaims.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private StubServer.Response kioskTransactions(StubServer.Request request) throws Exception {
        return authed(request, () -> {
            synchronized (kioskClaims) {
                JsonArray rows = new JsonArray();
                kioskClaimsOf(request.user()).forEach(rows::add);
                JsonObject o = new JsonObject();
                o.addProperty("Status", "OK");
                o.addProperty("totalPage", 1);
                o.addProperty("totalSize", rows.size());
                o.add("data", rows);
                return o.deepCopy();
            }
        });
    }

    /** The value the form sent for a field of the claim type: under the field's SYSTEMMAP, else under its own name. */
    private static String sent(Multipart form, JsonObject type, String field) {
        for (JsonElement e : type.getAsJsonObject("claimconfigjson").getAsJsonObject("FIELDS").getAsJsonObject("STANDARDFIELDS").getAsJsonArray("FIELD")) {
            String systemMap = e.getAsJsonObject().get("SYSTEMMAP").getAsString();
            if (e.getAsJsonObject().get("MAP").getAsString().equals(field) && form.has(systemMap)) {
                return form.value(systemMap);
            }
        }
        return form.value(field);
    }

    private StubServer.Response kioskSubmit(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Multipart form = new Multipart(request);
        JsonObject type = claimType(form.value("claimtypecode"));
        if (type == null) {
            return StubServer.Response.error(400, "Unknown claim type " + form.value("claimtypecode"));
        }
        synchronized (kioskClaims) {
            JsonObject c = null;
            for (JsonObject k : kioskClaimsOf(user)) {
                if (k.get("claimsid").getAsString().equals(form.value("claimsid"))) {
                    c = k;
                }
            }
            if (c == null && form.has("claimsid")) {
                return StubServer.Response.error(404, "CLAIM_ID_NOT_FOUND");
            }
            if (c == null || "true".equals(form.value("didmodifyimages"))) {
                JsonArray images = new JsonArray();
                for (Multipart.Part part : form.parts) {
                    if (part.fileName != null) {
                        images.add(next.getAndIncrement());
                    }
                }
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("claimsid", String.valueOf(next.getAndIncrement()));
                    for (String f : new String[]{"feedbackamountpaid", "feedbackpaymentdate", "feedbackreferenceid", "feedbackremarks", "feedbackstatus"}) {
                        c.addProperty(f, "");
                    }
                    c.addProperty("feedbackselectedaudit", "no");
                    kioskClaimsOf(user).add(c);
                }
                c.add("imageid", images);
            }
            for (String f : KIOSK_FIELDS) {
                c.addProperty(f, sent(form, type, f));
            }
            boolean draft = "true".equals(form.value("draft"));
            c.addProperty("draft", draft);
            c.addProperty("status", draft ? "Draft" : "Submitted");
            c.addProperty("claimtypename", type.get("claimtypename").getAsString());
            JsonObject officer = officer(c.get("co").getAsString());
            c.addProperty("aodisplayname", officer == null ? "" : officer.get("officername").getAsString() + " (" + officer.get("email").getAsString() + ")");
            c.addProperty("totalamt", amount(c.get("claimtypecode").getAsString(), number(c, "distance"), number(c, "erp"),
                    number(c, "parking"), number(c, "carparkrebate"), number(c, "fare")));
            JsonObject result = new JsonObject();
            result.addProperty("claimid", c.get("claimsid").getAsString());
            result.add("images", c.get("imageid").deepCopy());
            result.addProperty("claimstatus", c.get("status").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("Status", "OK");
            o.add("data", result);
            return StubServer.Response.ok(o);
        }
    }

    private StubServer.Response kioskDelete(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        synchronized (kioskClaims) {
            if (!kioskClaimsOf(user).removeIf(c -> c.get("claimsid").getAsString().equals(request.query.get("id")))) {
                return StubServer.Response.error(404, "CLAIM_ID_NOT_FOUND");
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "OK");
            return StubServer.Response.ok(o);
        }
    }

    /** The approving officer of the user's last claim that names one, as the form prefills it. */
    private StubServer.Response kioskFormData(StubServer.Request request) throws Exception {
        return authed(request, () -> {
            JsonObject d = new JsonObject();
            synchronized (kioskClaims) {
                for (JsonObject c : kioskClaimsOf(request.user())) {
                    JsonObject officer = officer(c.get("co").getAsString());
                    if (officer != null) {
                        String name = officer.get("officername").getAsString();
                        JsonObject last = new JsonObject();
                        last.addProperty("email", officer.get("email").getAsString());
                        last.addProperty("encryptedhrkioskperno", officer.get("officer").getAsString());
                        last.addProperty("encryptedhrkioskuserid", officer.get("officer").getAsString());
                        last.addProperty("firstname", name.substring(0, name.indexOf(' ')));
                        last.addProperty("lastname", name.substring(name.indexOf(' ') + 1));
                        d.add("last_approving_officer", last);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Status", "OK");
            o.add("data", d);
            return o;
        });
    }

    private JsonObject officer(String id) {
        for (JsonElement e : officers) {
            if (e.getAsJsonObject().get("officer").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** HRPS keeps the distance in metres; the app sends kilometres. */
    private static String stored(String field, String value) {
        return "distance".equals(field) && !value.isEmpty() ? String.format(Locale.ROOT, "%.0f", number(value) * 1000) : value;
    }

    private String amount(JsonObject c) {
        return amount(c.get("expensetype").getAsString(), number(c, "distance") / 1000, number(c, "erp"),
                number(c, "carparkamount"), number(c, "carparkrebate"), number(c, "carparkamount"));
    }

    private String amount(String type, double km, double erp, double parking, double rebate, double fare) {
        double amount;
        String code = claimType(type).get("claimcode").getAsString();
        if ("CAR".equals(code) || "BIKE".equals(code)) {
            amount = Math.max(0, km) * mileageRate(type) + erp + parking + rebate;
        } else {
            amount = fare;
        }
        return String.format(Locale.ROOT, "%.2f", Math.max(0, amount));
    }

    private static double number(JsonObject c, String key) {
        return number(c.get(key).getAsString());
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.replace(",", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A multipart/form-data body split into its parts. */
    static final class Multipart {
        static final class Part {
            String name, fileName, value;
        }

        final List<Part> parts = new ArrayList<>();
        private final Map<String, String> values = new LinkedHashMap<>();

        Multipart(StubServer.Request request) {
            String type = request.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
            for (String chunk : request.body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = chunk.substring(0, split);
                Part part = new Part();
                part.name = attribute(headers, "name");
                part.fileName = attribute(headers, "filename");
                String value = chunk.substring(split + 4);
                part.value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                if (part.name != null) {
                    parts.add(part);
                    values.putIfAbsent(part.name, part.value);
                }
            }
        }

        private static String attribute(String headers, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        boolean has(String name) {
            return values.containsKey(name);
        }

        String value(String name) {
            return values.getOrDefault(name, "");
        }
    }
}
