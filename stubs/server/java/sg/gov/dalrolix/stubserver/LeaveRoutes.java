/*
 * Stand-in for the leave endpoints of both HR systems (core/leave/api/ApiInterface): the HR kiosk
 * paths under api/v2/leave and the HRPS paths under hrps/api/v2/leave. Part of the local stub
 * server; not part of the app.
 *
 * The leave-type configuration, its lookups and the yearly entitlements come from the data file
 * leave-config.json (the same for both systems). Each submitted date becomes one application of
 * the signed-in user, kept in this object: the leave list shows it, the balance counts it, a
 * withdrawal (HRPS only: the HR kiosk lists none as cancelable) removes a pending one and cancels
 * an approved one, and a draft can be deleted. Each user starts with the data file's applications
 * (an approved one, with an attached image).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LeaveRoutes implements StubServer.Routes {

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL);

    private final JsonObject config = StubServer.data("leave-config.json").getAsJsonObject();
    /** Leave applications by user, in the order submitted. */
    private final Map<String, List<JsonObject>> leaves = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    @Override
    public void register(StubServer server) {
        server.register("GET", "api/v2/leave/gethrpleaveconfig", this::getConfig);
        server.register("GET", "hrps/api/v2/leave/config", this::getConfig);
        // The HR kiosk sends the period in StartTime (and EndTime), HRPS under Period.
        server.register("POST", "api/v2/leave/submit", r -> submit(r, "starttime"));
        server.register("POST", "hrps/api/v2/leave/submit", r -> submit(r, "period"));
        server.register("POST", "hrps/api/v2/leave/submitwithptls", this::submitWithTravelCase);
        server.register("GET", "api/v2/leave/getleaves", r -> getLeaves(r, false));
        server.register("GET", "hrps/api/v2/leave/getleaves", r -> getLeaves(r, true));
        server.register("DELETE", "hrps/api/v2/leave/delete", this::withdraw);
        server.register("POST", "api/v2/leave/deletebyleaveid", this::deleteDraft);
        server.register("GET", "hrps/api/v2/leave/gettimeaccount", this::getBalance);
        server.register("GET", "hrps/api/v2/leave/getao", this::getAo);
        server.register("GET", "api/v2/leave/formdata", this::getFormData);
        server.register("POST", "hrps/api/v2/leave/calculator", this::calculate);
        server.register("GET", "hrps/api/v2/leave/checkptls", this::checkPtls);
        server.register("GET", "hrps/api/v2/ptls/calendar", this::getCalendar);
        server.register("GET", "hrps/api/v2/leave/hospitals", r -> listed(r, "hospitals"));
        server.register("GET", "hrps/api/v2/leave/serviceinjury", r -> listed(r, "injurycases"));
        server.register("GET", "api/v2/leave/image", r -> image(r, "id"));
        server.register("GET", "hrps/api/v2/leave/getimage", r -> image(r, "archiveDocId"));
    }

    private List<JsonObject> leavesOf(StubServer.Request request) {
        return leaves.computeIfAbsent(request.user(), user -> {
            List<JsonObject> mine = new ArrayList<>();
            config.getAsJsonArray("applications").forEach(leave -> mine.add(leave.getAsJsonObject().deepCopy()));
            return mine;
        });
    }

    /** The image attached to one of the user's applications, by the id the application lists. */
    private StubServer.Response image(StubServer.Request request, String idName) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        String id = request.query.getOrDefault(idName, "");
        for (JsonObject leave : leavesOf(request)) {
            if (leave.has("imageid") && leave.getAsJsonArray("imageid").contains(new com.google.gson.JsonPrimitive(Integer.valueOf(id)))) {
                return StubServer.Response.bytes("image/png",
                        java.util.Base64.getDecoder().decode(config.getAsJsonObject("images").get(id).getAsString()));
            }
        }
        return StubServer.Response.error(404, "No such image");
    }

    private static JsonObject answer(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", StubServer.GSON.toJsonTree(data));
        return answer;
    }

    private StubServer.Response getConfig(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject answer = config.deepCopy();
        answer.remove("entitlements");
        answer.remove("approvingofficers");
        answer.remove("travelcases");
        answer.remove("holidays");
        answer.remove("hospitals");
        answer.remove("injurycases");
        answer.remove("applications");
        answer.remove("images");
        return StubServer.Response.ok(answer);
    }

    /** The form fields of a multipart body, keys in lower case. */
    static Map<String, String> formFields(String body) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = PART.matcher(body);
        while (matcher.find()) {
            fields.put(matcher.group(1).toLowerCase(Locale.ROOT), matcher.group(2));
        }
        return fields;
    }

    /** The type whose system code the form names under its leave-type field. */
    private JsonObject leaveType(String sysCode) {
        for (com.google.gson.JsonElement type : config.getAsJsonArray("data")) {
            if (type.getAsJsonObject().get("leavesyscode").getAsString().equalsIgnoreCase(sysCode)) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /** HRPS: a list of the data file (the hospital list, the user's work-injury cases). */
    private StubServer.Response listed(StubServer.Request request, String name) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        return StubServer.Response.ok(answer(config.getAsJsonArray(name)));
    }

    private StubServer.Response submit(StubServer.Request request, String periodKey) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        return submitForm(request, formFields(request.body), periodKey);
    }

    /**
     * HRPS: a JSON body {leave: [one form per date], ptls: [the linked travel case]}: each date is
     * applied like a multipart one and is marked as going with a travel case.
     */
    private StubServer.Response submitWithTravelCase(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject body = request.json(JsonObject.class);
        if (!body.has("ptls") || body.getAsJsonArray("ptls").size() == 0) {
            return StubServer.Response.error(400, "The linked travel case is missing");
        }
        for (com.google.gson.JsonElement element : body.getAsJsonArray("leave")) {
            Map<String, String> form = new HashMap<>();
            element.getAsJsonObject().entrySet().forEach(e -> form.put(e.getKey().toLowerCase(Locale.ROOT),
                    e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            StubServer.Response applied = submitForm(request, form, "period");
            if (applied.status != 200) {
                return applied;
            }
            List<JsonObject> mine = leavesOf(request);
            mine.get(mine.size() - 1).addProperty("withtravelcase", true);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response submitForm(StubServer.Request request, Map<String, String> form, String periodKey) {
        JsonObject type = leaveType(form.getOrDefault("leavetype", ""));
        String start = form.get("startdate");
        if (type == null || start == null || start.isEmpty()) {
            return StubServer.Response.error(400, "Leave type and start date are required");
        }
        boolean draft = "true".equals(form.get("draft"));
        JsonObject leave = new JsonObject();
        String id = String.valueOf(ids.incrementAndGet());
        leave.addProperty("leaveid", id);
        leave.addProperty("requestid", "R" + id);
        leave.addProperty("leavecode", type.get("leavecode").getAsString());
        leave.addProperty("leavesyscode", type.get("leavesyscode").getAsString());
        leave.addProperty("leavename", type.get("leavetypename").getAsString());
        leave.addProperty("startdate", start);
        leave.addProperty("enddate", form.getOrDefault("enddate", start));
        String period = form.getOrDefault(periodKey, "f");
        leave.addProperty("fullday", period);
        leave.addProperty("remarks", form.getOrDefault("remarks", ""));
        leave.addProperty("leavestatus", draft ? "DRAFT" : "PENDING");
        leave.addProperty("cancelable", !draft);
        leave.addProperty("daysdeducted", period.equalsIgnoreCase("f") || period.equalsIgnoreCase("fd") ? "1" : "0.5");
        // Where the officer goes overseas, kept as sent (the detail lists them).
        for (String key : new String[] {"overseas", "country", "overseascontact"}) {
            if (form.containsKey(key)) {
                leave.addProperty(key, form.get(key));
            }
        }
        leavesOf(request).add(leave);

        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("leaveid", id);
        answer.addProperty("leavestatus", leave.get("leavestatus").getAsString());
        return StubServer.Response.ok(answer);
    }

    /** The user's applications by start date; the HR kiosk withdraws and cancels none, so none it lists is cancelable. */
    private StubServer.Response getLeaves(StubServer.Request request, boolean withdraws) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonArray data = new JsonArray();
        List<JsonObject> mine = new ArrayList<>(leavesOf(request));
        mine.sort(Comparator.comparing(leave -> leave.get("startdate").getAsString()));
        for (JsonObject leave : mine) {
            JsonObject listed = leave.deepCopy();
            listed.addProperty("cancelable", withdraws && leave.get("cancelable").getAsBoolean());
            data.add(listed);
        }
        return StubServer.Response.ok(answer(data));
    }

    /** A pending application is withdrawn (removed); an approved one is cancelled. */
    private StubServer.Response withdraw(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject body = request.json(JsonObject.class);
        String leaveId = body != null && body.has("leaveid") ? body.get("leaveid").getAsString() : "";
        List<JsonObject> mine = leavesOf(request);
        for (JsonObject leave : mine) {
            if (leave.get("leaveid").getAsString().equals(leaveId)) {
                if ("APPROVED".equals(leave.get("leavestatus").getAsString())) {
                    leave.addProperty("leavestatus", "CANCELLED");
                    leave.addProperty("cancelable", false);
                    return StubServer.Response.ok(answer("CANCELLED"));
                }
                mine.remove(leave);
                return StubServer.Response.ok(answer("WITHDRAWN"));
            }
        }
        return StubServer.Response.error(404, "No such leave application");
    }

    private StubServer.Response deleteDraft(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        String id = request.query.getOrDefault("id", "");
        boolean removed = leavesOf(request).removeIf(leave -> leave.get("leaveid").getAsString().equals(id)
                && "DRAFT".equals(leave.get("leavestatus").getAsString()));
        if (!removed) {
            return StubServer.Response.error(404, "No such draft");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        return StubServer.Response.ok(answer);
    }

    /** Entitlements of the data file less the days the user's applications take. */
    private StubServer.Response getBalance(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonArray data = new JsonArray();
        for (com.google.gson.JsonElement element : config.getAsJsonArray("entitlements")) {
            JsonObject entitlement = element.getAsJsonObject();
            double entitled = entitlement.get("days").getAsDouble();
            double taken = 0;
            for (JsonObject leave : leavesOf(request)) {
                if (leave.get("leavesyscode").getAsString().equals(entitlement.get("leavesyscode").getAsString())
                        && !"DRAFT".equals(leave.get("leavestatus").getAsString())
                        && !"CANCELLED".equals(leave.get("leavestatus").getAsString())) {
                    taken += leave.get("daysdeducted").getAsDouble();
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("timeaccounttypename", entitlement.get("name").getAsString());
            account.addProperty("balanceentitlementquantity", String.valueOf(entitled));
            account.addProperty("balanceusedquantity", String.valueOf(taken));
            account.addProperty("balanceavailablequantity", String.valueOf(entitled - taken));
            account.addProperty("deductionstartdate", entitlement.get("from").getAsString());
            account.addProperty("deductionenddate", entitlement.get("to").getAsString());
            account.addProperty("timeunitname", "Days");
            data.add(account);
        }
        return StubServer.Response.ok(answer(data));
    }

    /** HRPS: the user's approving officers, the first one first. */
    private StubServer.Response getAo(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonArray data = new JsonArray();
        for (com.google.gson.JsonElement element : config.getAsJsonArray("approvingofficers")) {
            JsonObject approver = new JsonObject();
            approver.addProperty("approveremployeeid", element.getAsJsonObject().get("id").getAsString());
            approver.addProperty("approveremployeename", element.getAsJsonObject().get("name").getAsString());
            data.add(approver);
        }
        return StubServer.Response.ok(answer(data));
    }

    /** HR kiosk: the form data, holding the approving officer the user last had. */
    private StubServer.Response getFormData(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject officer = config.getAsJsonArray("approvingofficers").get(0).getAsJsonObject();
        JsonObject last = new JsonObject();
        last.addProperty("officer", officer.get("id").getAsString());
        last.addProperty("officername", officer.get("name").getAsString());
        last.addProperty("email", officer.get("email").getAsString());
        JsonObject data = new JsonObject();
        data.add("last_approving_officer", last);
        return StubServer.Response.ok(answer(data));
    }

    /** HRPS: the span of the dates sent (one form per date) and the annual quota it uses. */
    private StubServer.Response calculate(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonArray forms = request.json(JsonArray.class);
        double days = 0;
        String first = null;
        String last = null;
        for (com.google.gson.JsonElement element : forms) {
            JsonObject form = element.getAsJsonObject();
            String period = form.has("Period") ? form.get("Period").getAsString() : "f";
            String start = form.has("startdate") ? form.get("startdate").getAsString().substring(0, 10) : "";
            String end = form.has("enddate") ? form.get("enddate").getAsString().substring(0, 10) : start;
            // every day from the form's start date to its end date
            long count = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(start), java.time.LocalDate.parse(end)) + 1;
            days += count * (period.equalsIgnoreCase("a") || period.equalsIgnoreCase("p") ? 0.5 : 1);
            first = first == null || start.compareTo(first) < 0 ? start : first;
            last = last == null || end.compareTo(last) > 0 ? end : last;
        }
        JsonObject data = new JsonObject();
        if (forms.size() == 0) {
            data.addProperty("errortext", "No dates selected");
            data.addProperty("errortype", "E");
            return StubServer.Response.ok(answer(data));
        }
        data.addProperty("leavespantext", first + " to " + last + " (" + days + " days)");
        JsonArray quotas = new JsonArray();
        JsonObject quota = new JsonObject();
        quota.addProperty("quota", "Annual Leave");
        quota.addProperty("quotatext", "Annual Leave");
        quota.addProperty("deduction", String.valueOf(days));
        quota.addProperty("ordered", String.valueOf(days));
        quotas.add(quota);
        data.add("quotas", quotas);
        return StubServer.Response.ok(answer(data));
    }

    /** HRPS: whether a travel-permission case covers the leave dates, so the leave links to it. */
    private StubServer.Response checkPtls(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        String start = request.query.getOrDefault("startdate", "");
        String end = request.query.getOrDefault("enddate", "");
        JsonObject data = new JsonObject();
        data.addProperty("eligible", false);
        data.addProperty("messg", "No travel permission case covers these dates");
        data.addProperty("msgty", "E");
        for (com.google.gson.JsonElement element : config.getAsJsonArray("travelcases")) {
            JsonObject travel = element.getAsJsonObject();
            if (travel.get("startdate").getAsString().compareTo(start) <= 0
                    && travel.get("enddate").getAsString().compareTo(end) >= 0) {
                data = travel.deepCopy();
                data.addProperty("eligible", true);
                data.addProperty("messg", "");
                data.addProperty("msgty", "S");
            }
        }
        return StubServer.Response.ok(answer(data));
    }

    /** HRPS: each day of the range, a working day unless on a weekend or a holiday of the data file. */
    private StubServer.Response getCalendar(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        java.time.LocalDate day = java.time.LocalDate.parse(request.query.getOrDefault("startdate", "").substring(0, 10));
        java.time.LocalDate end = java.time.LocalDate.parse(request.query.getOrDefault("enddate", "").substring(0, 10));
        List<String> holidays = new ArrayList<>();
        config.getAsJsonArray("holidays").forEach(holiday -> holidays.add(holiday.getAsString()));
        JsonArray data = new JsonArray();
        for (; !day.isAfter(end); day = day.plusDays(1)) {
            boolean weekend = day.getDayOfWeek().getValue() >= 6;
            boolean working = !weekend && !holidays.contains(day.toString());
            JsonObject entry = new JsonObject();
            entry.addProperty("calendarday", day + "T00:00:00");
            entry.addProperty("employeeid", request.user());
            entry.addProperty("isworkingday", working);
            entry.addProperty("status", working ? "W" : "O");
            entry.addProperty("statustext", working ? "Working day" : weekend ? "Weekend" : "Public holiday");
            data.add(entry);
        }
        return StubServer.Response.ok(answer(data));
    }
}
