/*
 * Stand-in for the timesheet service (core/timesheet/api: hrps/api/v2/timesheet/config, profileinfo,
 * tasks, list, submit, update, delete; the HR-kiosk config api/v2/hrps/timesheet/config) and for the
 * employee calendar (each day of the range asked, with its holiday or leave,
 * hrps/api/v2/common/employeecalendar). Part of the local stub server; not part of the app.
 *
 * Config, profile, tasks, seed entries and holidays come from the data file timesheet.json; dates
 * there are given as a dayOffset from today. Entries live in memory per user: submit creates one
 * (draft "10" when AllowRelease is empty, else pending "20"), update changes it, delete removes it,
 * (operation "U" with a known Counter changes that entry), and list returns them grouped by day
 * within the asked range. Users whose timesheet is not on HRPS reach the same data through the HR
 * system's OData service ZGETDGS007_SRV (profile, assignments, work calendar, rejected entries as
 * action items, TimeEntryCollection to submit).
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TimesheetRoutes implements StubServer.Routes {

    private final JsonObject data = StubServer.data("timesheet.json").getAsJsonObject();
    private final Map<String, List<JsonObject>> entriesByUser = new ConcurrentHashMap<>();
    private final AtomicInteger counters = new AtomicInteger(1000);

    @Override
    public void register(StubServer server) {
        server.register("GET", "hrps/api/v2/timesheet/config", this::config);
        server.register("GET", "api/v2/hrps/timesheet/config", this::config);
        server.register("GET", "hrps/api/v2/timesheet/profileinfo", this::profile);
        server.register("GET", "hrps/api/v2/timesheet/tasks", this::tasks);
        server.register("GET", "hrps/api/v2/timesheet/list", this::list);
        server.register("POST", "hrps/api/v2/timesheet/submit", this::submit);
        server.register("PUT", "hrps/api/v2/timesheet/update", this::update);
        server.register("DELETE", "hrps/api/v2/timesheet/delete", this::delete);
        server.register("GET", "hrps/api/v2/common/employeecalendar", this::employeeCalendar);
        server.register("GET", "ZGETDGS007_SRV/ProfileInfoCollection", this::odataProfile);
        server.register("GET", "ZGETDGS007_SRV/AssignmentCollection", this::odataAssignments);
        server.register("GET", "ZGETDGS007_SRV/WorkCalendarCollection", r -> odataCalendar(r, false));
        server.register("GET", "ZGETDGS007_SRV/ActionItemCollection", r -> odataCalendar(r, true));
        server.register("POST", "ZGETDGS007_SRV/TimeEntryCollection", this::odataSubmit);
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("data", body);
        return answer;
    }

    private StubServer.Response config(StubServer.Request request) {
        return request.user() == null ? StubServer.Response.unauthorized() : StubServer.Response.ok(data.get("config"));
    }

    private StubServer.Response profile(StubServer.Request request) {
        if (request.user() == null) return StubServer.Response.unauthorized();
        JsonArray list = new JsonArray();
        list.add(data.get("profile"));
        return StubServer.Response.ok(ok(list));
    }

    private StubServer.Response tasks(StubServer.Request request) {
        if (request.user() == null) return StubServer.Response.unauthorized();
        return StubServer.Response.ok(ok(data.get("tasks")));
    }

    /** The user's entries, seeded from the data file on first use. */
    private synchronized List<JsonObject> entries(String user) {
        return entriesByUser.computeIfAbsent(user, u -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("entries")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject fields = new JsonObject();
                fields.addProperty("WORKDATE", isoDay(seed.get("dayOffset").getAsInt()));
                for (String key : new String[]{"BEGUZ", "ENDUZ", "STATUS", "LONGTEXT_DATA"}) {
                    fields.addProperty(key, seed.get(key).getAsString());
                }
                fields.addProperty("LONGTEXT", "X");
                // Seeded entries are by time: hours and quantity come empty, as the HR system sends them.
                fields.addProperty("CATSHOURS", "");
                fields.addProperty("CATSQUANTITY", "");
                JsonObject entry = new JsonObject();
                entry.addProperty("counter", String.valueOf(counters.incrementAndGet()));
                entry.addProperty("assignmentId", seed.get("assignmentId").getAsString());
                entry.addProperty("assignmentName", seed.get("assignmentName").getAsString());
                entry.addProperty("rejectReasondesc", seed.has("rejectReasondesc") ? seed.get("rejectReasondesc").getAsString() : "");
                entry.add("timeEntryDataFields", fields);
                list.add(entry);
            }
            return list;
        });
    }

    /** Copies of the user's entries from start to end (either may be empty), by day (yyyy-MM-dd). */
    private synchronized Map<String, JsonArray> byDay(String user, String start, String end) {
        Map<String, JsonArray> byDay = new TreeMap<>();
        for (JsonObject entry : entries(user)) {
            String day = entry.getAsJsonObject("timeEntryDataFields").get("WORKDATE").getAsString().substring(0, 10);
            if ((start.isEmpty() || day.compareTo(start.substring(0, 10)) >= 0)
                    && (end.isEmpty() || day.compareTo(end.substring(0, 10)) <= 0)) {
                byDay.computeIfAbsent(day, d -> new JsonArray()).add(entry.deepCopy());
            }
        }
        return byDay;
    }

    private StubServer.Response list(StubServer.Request request) {
        String user = request.user();
        if (user == null) return StubServer.Response.unauthorized();
        String start = request.query.getOrDefault("startdate", "");
        String end = request.query.getOrDefault("enddate", "");
        JsonArray days = new JsonArray();
        for (Map.Entry<String, JsonArray> day : byDay(user, start, end).entrySet()) {
            JsonObject record = new JsonObject();
            record.addProperty("calendarDate", day.getKey().replace("-", ""));
            record.addProperty("startDate", start);
            record.addProperty("endDate", end);
            record.addProperty("personnelNo", user);
            record.add("timeEntries", day.getValue());
            days.add(record);
        }
        return StubServer.Response.ok(ok(days));
    }

    /** Copies a SubmitRequest body (the app's field names) into a stored entry. */
    private StubServer.Response save(JsonObject entry, JsonObject body) {
        JsonObject in = body.has("TimeEntryDataFields") ? body.getAsJsonObject("TimeEntryDataFields") : new JsonObject();
        String assignmentId = text(body, "AssignmentId");
        String workDate = text(in, "WORKDATE");
        if (assignmentId.isEmpty() || workDate.isEmpty()) {
            return StubServer.Response.error(400, "AssignmentId and WORKDATE are required");
        }
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"WORKDATE", "AWART", "LGART", "MEINH", "UNIT", "CATSHOURS", "CATSQUANTITY", "LONGTEXT", "LONGTEXT_DATA"}) {
            fields.addProperty(key, text(in, key));
        }
        // Entries without times (by duration or quantity) are kept with 000000, as the HR system does.
        fields.addProperty("BEGUZ", text(in, "BEGUZ").isEmpty() ? "000000" : text(in, "BEGUZ"));
        fields.addProperty("ENDUZ", text(in, "ENDUZ").isEmpty() ? "000000" : text(in, "ENDUZ"));
        fields.addProperty("STATUS", text(body, "AllowRelease").isEmpty() ? "10" : "20");
        entry.addProperty("assignmentId", assignmentId);
        entry.addProperty("assignmentName", text(body, "AssignmentName"));
        entry.addProperty("rejectReasondesc", "");
        entry.add("timeEntryDataFields", fields);
        return StubServer.Response.ok(ok(entry));
    }

    private StubServer.Response submit(StubServer.Request request) {
        String user = request.user();
        if (user == null) return StubServer.Response.unauthorized();
        JsonObject body = request.json(JsonObject.class);
        synchronized (this) {
            // A batch submit of drafts sends operation "U" with the draft's Counter: that entry changes.
            JsonObject existing = "U".equalsIgnoreCase(text(body, "TimeEntryOperation")) ? find(user, text(body, "Counter")) : null;
            if (existing != null) {
                return save(existing, body);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("counter", String.valueOf(counters.incrementAndGet()));
            StubServer.Response response = save(entry, body);
            if (response.status == 200) {
                entries(user).add(entry);
            }
            return response;
        }
    }

    private StubServer.Response update(StubServer.Request request) {
        String user = request.user();
        if (user == null) return StubServer.Response.unauthorized();
        JsonObject body = request.json(JsonObject.class);
        synchronized (this) {
            JsonObject entry = find(user, text(body, "Counter"));
            if (entry == null) {
                return StubServer.Response.error(404, "No entry " + text(body, "Counter"));
            }
            StubServer.Response response = save(entry, body);
            return response.status == 200 ? StubServer.Response.ok(new JsonObject()) : response;
        }
    }

    private StubServer.Response delete(StubServer.Request request) {
        String user = request.user();
        if (user == null) return StubServer.Response.unauthorized();
        synchronized (this) {
            JsonObject entry = find(user, request.query.getOrDefault("counter", ""));
            if (entry == null) {
                return StubServer.Response.error(404, "No entry " + request.query.get("counter"));
            }
            entries(user).remove(entry);
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** Every day from startdate to enddate, with the holiday or leave that the data file gives it. */
    private StubServer.Response employeeCalendar(StubServer.Request request) {
        if (request.user() == null) return StubServer.Response.unauthorized();
        Map<String, JsonObject> marked = new TreeMap<>();
        for (JsonElement e : data.getAsJsonArray("holidays")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            marked.put(isoDay(day.remove("dayOffset").getAsInt()), day);
        }
        JsonArray days = new JsonArray();
        LocalDate end = LocalDate.parse(request.query.get("enddate").substring(0, 10));
        for (LocalDate d = LocalDate.parse(request.query.get("startdate").substring(0, 10)); !d.isAfter(end); d = d.plusDays(1)) {
            String date = d + "T00:00:00";
            JsonObject day = marked.getOrDefault(date, new JsonObject());
            day.addProperty("date", date);
            days.add(day);
        }
        return StubServer.Response.ok(ok(days));
    }

    // ---- the same timesheet in the HR system's OData form (ZGETDGS007_SRV, read by HRPSTimeSheetManager) ----

    /** The quoted value after this part of the $filter ("Pernr eq '" in "Pernr eq '123'" gives 123), or "". */
    private static String filter(StubServer.Request request, String part) {
        String filter = request.query.getOrDefault("$filter", "");
        int at = filter.indexOf(part);
        return at < 0 ? "" : filter.substring(at + part.length(), filter.indexOf('\'', at + part.length()));
    }

    /** {"results": list}, OData's collection form. */
    private static JsonObject results(JsonArray list) {
        JsonObject results = new JsonObject();
        results.add("results", list);
        return results;
    }

    private static StubServer.Response odata(JsonElement d) {
        JsonObject answer = new JsonObject();
        answer.add("d", d);
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response odataProfile(StubServer.Request request) {
        if (request.user() == null) return StubServer.Response.unauthorized();
        JsonObject profile = data.getAsJsonObject("profile");
        JsonObject result = new JsonObject();
        result.addProperty("Pernr", filter(request, "Pernr eq '"));
        result.addProperty("ProfileId", profile.get("profileId").getAsString());
        result.addProperty("AllowClockEntry", profile.get("allowClockEntry").getAsBoolean() ? "X" : "");
        result.addProperty("AllowRelease", profile.get("allowRelease").getAsBoolean() ? "X" : "");
        result.add("ProfileFields", results(new JsonArray()));
        JsonArray list = new JsonArray();
        list.add(result);
        return odata(results(list));
    }

    private StubServer.Response odataAssignments(StubServer.Request request) {
        if (request.user() == null) return StubServer.Response.unauthorized();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("Pernr", filter(request, "Pernr eq '"));
            result.addProperty("ProfileId", data.getAsJsonObject("profile").get("profileId").getAsString());
            result.addProperty("AssignmentId", task.get("assignmentId").getAsString());
            result.addProperty("AssignmentName", task.get("assignmentName").getAsString());
            result.add("AssignmentFields", task.get("assignmentFields").deepCopy());
            list.add(result);
        }
        return odata(results(list));
    }

    /** One entry in OData's TimeEntries form. */
    private static JsonObject odataEntry(JsonObject entry, String pernr) {
        JsonObject result = new JsonObject();
        result.addProperty("Pernr", pernr);
        result.addProperty("Counter", text(entry, "counter"));
        result.addProperty("AssignmentId", text(entry, "assignmentId"));
        result.addProperty("AssignmentName", text(entry, "assignmentName"));
        result.addProperty("RejReasondesc", text(entry, "rejectReasondesc"));
        result.add("TimeEntryDataFields", entry.get("timeEntryDataFields"));
        return result;
    }

    /**
     * The work calendar (one result per day with entries in the filter's StartDate to EndDate), or the
     * action items: the days with rejected entries (status 40) and those entries.
     */
    private StubServer.Response odataCalendar(StubServer.Request request, boolean rejectedOnly) {
        String user = request.user();
        if (user == null) return StubServer.Response.unauthorized();
        String pernr = filter(request, "Pernr eq '");
        String start = filter(request, "StartDate eq datetime'");
        String end = filter(request, "EndDate eq datetime'");
        JsonArray days = new JsonArray();
        for (Map.Entry<String, JsonArray> day : byDay(user, start, end).entrySet()) {
            JsonArray entries = new JsonArray();
            for (JsonElement e : day.getValue()) {
                JsonObject entry = e.getAsJsonObject();
                if (!rejectedOnly || "40".equals(text(entry.getAsJsonObject("timeEntryDataFields"), "STATUS"))) {
                    entries.add(odataEntry(entry, pernr));
                }
            }
            if (entries.size() > 0) {
                JsonObject result = new JsonObject();
                result.addProperty("Pernr", pernr);
                result.addProperty("CaleDate", day.getKey().replace("-", ""));
                result.addProperty("StartDate", start);
                result.addProperty("EndDate", end);
                result.add("TimeEntries", results(entries));
                days.add(result);
            }
        }
        return odata(results(days));
    }

    /** A time entry sent to TimeEntryCollection: stored as submit stores it, answered in OData's form. */
    private StubServer.Response odataSubmit(StubServer.Request request) {
        StubServer.Response saved = submit(request);
        if (saved.status != 200) return saved;
        JsonObject entry = StubServer.GSON.fromJson(saved.body, JsonObject.class).getAsJsonObject("data");
        return odata(odataEntry(entry, text(request.json(JsonObject.class), "Pernr")));
    }

    private JsonObject find(String user, String counter) {
        for (JsonObject entry : entries(user)) {
            if (entry.get("counter").getAsString().equals(counter)) {
                return entry;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Today plus the given days, as yyyy-MM-dd'T'00:00:00 (the app's WORKDATE form). */
    private static String isoDay(int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(day.getTime());
    }
}
