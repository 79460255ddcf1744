/*
 * Stand-in for the HR system's clock in / out service (core/cico/api: hrps/api/v2/cico/...), part of
 * the local stub server; not part of the app.
 *
 * State per signed-in user: the time events submitted (clock in P10, clock out P20, with the form's
 * reason fields) and the location saved for each. The planned work time answers with the server
 * clock and the next event due: a clock in when the last event was a clock out (or there is none),
 * else a clock out, and whether the time asked for is before the shift's start (clock in) or end
 * (clock out). The shift, its group and reasons, and the approvers come from cico.json.
 * Dates go out as the HR system writes them: date-times yyyy-MM-dd'T'HH:mm:ss (a date alone at
 * midnight), times of day as durations PThhHmmMssS.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the clock in / out routes from in-memory maps, and every handler first refuses a request
 * with no signed-in user as unauthorized. clockInOut parses the multipart form, appends one event
 * to the caller's list and returns a fresh request id. planWorkTime reads only the last event of
 * that list to choose the next type, and history filters the same list by date. The client sends
 * that id to saveLocation, and location reads the saved location back by reqid.
 */
public final class CicoRoutes implements StubServer.Routes {

    /**
     * A fixed 19-character layout: later code takes substring(0, 10) as the date and substring(11)
     * as HH:mm:ss, and comparing two such values as strings follows time order.
     */
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The quoted letters stay literal, so a clock reading of 09:05:07 formats as PT09H05M07S.
     */
    private static final String SAP_TIME = "'PT'HH'H'mm'M'ss'S'";

    /**
     * Read once, when the routes are built; shiftOf, approverName and approvers read "users",
     * "default" and "approvers" from it without null checks.
     */
    private final JsonObject config = StubServer.data("cico.json").getAsJsonObject();
    /**
     * Keyed by sign-in name, with events kept in the order they were submitted; planWorkTime
     * depends on that order.
     */
    private final Map<String, List<JsonObject>> events = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> locations = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.register("GET", "hrps/api/v2/cico/currenttime", this::currentTime);
        server.register("GET", "hrps/api/v2/cico/plannedworktimeset", this::planWorkTime);
        server.register("GET", "hrps/api/v2/cico/timeeventset", this::history);
        server.register("POST", "hrps/api/v2/cico/timeeventset", this::clockInOut);
        server.register("GET", "hrps/api/v2/cico/approval", this::approvers);
        server.register("POST", "hrps/api/v2/cico/location", this::saveLocation);
        server.register("GET", "hrps/api/v2/cico/location", this::location);
    }

    /** HH:mm:ss as the HR system's time of day, PThhHmmMssS. */
    private static String sapTime(String hms) {
        // Reads fixed positions of HH:mm:ss, so "14:30:00" gives PT14H30M00S; an input shorter
        // than eight characters throws StringIndexOutOfBoundsException.
        return "PT" + hms.substring(0, 2) + "H" + hms.substring(3, 5) + "M" + hms.substring(6, 8) + "S";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static StubServer.Response success(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("data", data);
        return StubServer.Response.ok(answer);
    }

    private List<JsonObject> eventsOf(String user) {
        // Creates and stores an empty list on first use, so even a read registers the user.
        return events.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private JsonObject shiftOf(String user) {
        JsonObject users = config.getAsJsonObject("users");
        // A user listed under "users" gets that shift and anyone else gets the default; the shift
        // needs start, end, group, location and reasonenable, while reason and toselectiontypes
        // may be absent.
        return users.has(user) ? users.getAsJsonObject(user) : config.getAsJsonObject("default");
    }

    private StubServer.Response currentTime(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("datetime", now(DATE_TIME));
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response planWorkTime(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        List<JsonObject> mine = eventsOf(user);
        // Clocked in only when the last submitted event is P10; no events, P20 or any other type
        // counts as clocked out.
        boolean clockedIn = !mine.isEmpty() && "P10".equals(mine.get(mine.size() - 1).get("timetype").getAsString());
        JsonObject shift = shiftOf(user);
        JsonObject plan = new JsonObject();
        plan.addProperty("eventdatetime", now(DATE_TIME));
        plan.addProperty("eventdate", now("yyyy-MM-dd'T'00:00:00"));
        plan.addProperty("eventtime", now(SAP_TIME));
        // The time the officer asked for (the reason screen's picker), else now.
        String asked = request.query.getOrDefault("datetime", now(DATE_TIME));
        // The asked value must follow DATE_TIME, because its time part is cut from index 11.
        plan.addProperty("expdatetime", asked);
        // For example, if the last event is P10, the type is P20, and an asked time of 17:30:00 is
        // compared as text with an end of 18:00:00. It sorts lower, so before is true, and this
        // needs zero-padded shift times.
        plan.addProperty("eventtype", clockedIn ? "P20" : "P10");
        // Early: the time asked for is before the plan's start (clock in) or end (clock out).
        plan.addProperty("before", asked.substring(11).compareTo(shift.get(clockedIn ? "end" : "start").getAsString()) < 0);
        plan.addProperty("eventtypgroup", shift.get("group").getAsString());
        plan.addProperty("planstarttime", sapTime(shift.get("start").getAsString()));
        plan.addProperty("planendtime", sapTime(shift.get("end").getAsString()));
        plan.addProperty("location", shift.get("location").getAsString());
        plan.addProperty("fulladdress", shift.get("location").getAsString());
        plan.addProperty("reasonenable", shift.get("reasonenable").getAsBoolean());
        plan.addProperty("approver", "");
        plan.addProperty("approvername", "");
        plan.add("reason", shift.has("reason") ? shift.get("reason") : new JsonArray());
        plan.add("toselectiontypes", shift.has("toselectiontypes") ? shift.get("toselectiontypes") : new JsonArray());
        JsonArray data = new JsonArray();
        data.add(plan);
        return success(data);
    }

    private StubServer.Response clockInOut(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        Map<String, String> form = formFields(request);
        String timeType = form.get("timetype");
        String dateTime = form.get("datetime");
        // dateTime must be a full DATE_TIME value, because the lines below cut it at indexes 10
        // and 11.
        if (timeType == null || timeType.isEmpty() || dateTime == null || dateTime.isEmpty()) {
            return StubServer.Response.error(400, "timetype and datetime are required");
        }
        // With no approver the event is Approved at once; any approver id makes it Pending, and
        // approverName gives "" for an id that is not in cico.json.
        String approver = form.getOrDefault("approverpernr", "");
        // This id is what the client later sends to saveLocation and reads back through location's
        // reqid.
        String requestId = UUID.randomUUID().toString();
        JsonObject event = new JsonObject();
        event.addProperty("reqid", requestId);
        event.addProperty("timetype", timeType);
        event.addProperty("timetypetext", "P10".equals(timeType) ? "Clock In" : "Clock Out");
        event.addProperty("eventdatetime", dateTime);
        event.addProperty("eventdate", dateTime.substring(0, 10) + "T00:00:00");
        event.addProperty("eventtime", sapTime(dateTime.substring(11)));
        event.addProperty("createdatetime", now(DATE_TIME));
        event.addProperty("statustext", approver.isEmpty() ? "Approved" : "Pending");
        event.addProperty("approverpernr", approver);
        event.addProperty("approvername", approverName(approver));
        // Copies the form's reason fields, those named customer..., in the order the form sent
        // them.
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().startsWith("customer")) {
                event.addProperty(field.getKey(), field.getValue());
            }
        }
        // Appended, not sorted: planWorkTime reads the last event added, not the one with the
        // latest eventdatetime.
        eventsOf(user).add(event);
        JsonObject data = new JsonObject();
        data.addProperty("requestid", requestId);
        return success(data);
    }

    private String approverName(String id) {
        for (JsonElement approver : config.getAsJsonArray("approvers")) {
            if (approver.getAsJsonObject().get("approveremployeeid").getAsString().equals(id)) {
                return approver.getAsJsonObject().get("approveremployeename").getAsString();
            }
        }
        return "";
    }

    private StubServer.Response history(StubServer.Request request) {
        String user = request.user();
        if (user == null) {
            return StubServer.Response.unauthorized();
        }
        // The defaults make an open range: "" sorts before any date and "~" sorts after any digit.
        String start = request.query.getOrDefault("startdate", "");
        String end = request.query.getOrDefault("enddate", "~");
        JsonArray data = new JsonArray();
        for (JsonObject event : eventsOf(user)) {
            String at = event.get("eventdatetime").getAsString();
            // Both bounds are inclusive and compared as text, so an enddate given as a bare date
            // sorts below every event on that day.
            if (at.compareTo(start) >= 0 && at.compareTo(end) <= 0) {
                data.add(event);
            }
        }
        return success(data);
    }

    private StubServer.Response approvers(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        return success(config.getAsJsonArray("approvers"));
    }

    private StubServer.Response saveLocation(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        // The whole body is kept, and its requestid is not checked against any submitted event.
        JsonObject location = request.json(JsonObject.class);
        if (location == null || !location.has("requestid")) {
            return StubServer.Response.error(400, "requestid is required");
        }
        String requestId = location.get("requestid").getAsString();
        // A later save with the same requestid replaces the earlier location.
        locations.put(requestId, location);
        JsonObject data = new JsonObject();
        data.addProperty("requestid", requestId);
        return success(data);
    }

    private StubServer.Response location(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        JsonObject location = locations.get(request.query.getOrDefault("reqid", ""));
        if (location == null) {
            return StubServer.Response.error(404, "No location for this request");
        }
        return success(location);
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> formFields(StubServer.Request request) {
        // A LinkedHashMap keeps the fields in body order; a repeated name keeps its last value.
        Map<String, String> fields = new LinkedHashMap<>();
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || request.body == null) {
            return fields;
        }
        // Everything after boundary= is the boundary, and in the body each delimiter is that
        // boundary with two dashes in front.
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        // Pattern.quote is used because split takes a regex; the preamble and the closing -- piece
        // have no name, so they are skipped.
        for (String part : request.body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            // The name must sit in the part's headers, before the blank line, not in its content.
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            // The content starts after the blank line; the CRLF that comes before the next
            // delimiter is dropped.
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(key, value);
        }
        return fields;
    }
}
