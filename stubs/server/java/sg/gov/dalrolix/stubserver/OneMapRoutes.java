/*
 * Stand-in for OneMap (search, reverse geocode, routing) and for the backend call that hands the app
 * a OneMap token (api/v2/dwp/getonemaptoken). Part of the local stub server; not part of the app.
 *
 * Answers are computed from the place list in the data file onemap-places.json: search matches the
 * query against place names, roads, buildings and postal codes; reverse geocode lists the places
 * within the buffer (metres) of the point, nearest first; a route's distance is the great-circle
 * distance times a road factor, its time comes from an average speed, and a public-transport fare
 * is a base fare plus a charge per started kilometre. X/Y are a flat approximation of SVY21 around
 * its origin. Routing and reverse geocode need a token this server issued.
 */
package sg.gov.dalrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's OneMap calls from the place list: token, search, reverse geocode and routing.
 * The tokens issued by token, which requires a signed-in user, go into a set shared with
 * revGeocode and route, and those two answer only to a token from that set; search takes no token.
 * route handles only the drive and pt route types, and returns one computed summary or one
 * single-leg subway itinerary, not a path over a real road or transit network as OneMap returns.
 */
public final class OneMapRoutes implements StubServer.Routes {

    private static final double ROAD_FACTOR = 1.3;
    private static final double DRIVE_KMH = 40, TRANSIT_KMH = 25;
    private static final double BASE_FARE = 0.92, FARE_PER_KM = 0.09, MAX_FARE = 2.37;
    private static final int PAGE_SIZE = 10;

    private final JsonArray places = StubServer.data("onemap-places.json").getAsJsonArray();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public void register(StubServer server) {
        server.register("GET", "api/v2/dwp/getonemaptoken", this::token);
        server.register("GET", "commonapi/search", this::search);
        server.register("GET", "privateapi/commonsvc/revgeocode", this::revGeocode);
        server.register("GET", "privateapi/routingsvc/route", this::route);
    }

    private StubServer.Response token(StubServer.Request request) {
        if (request.user() == null) {
            return StubServer.Response.unauthorized();
        }
        String token = "onemap-" + UUID.randomUUID();
        // Tokens are never removed from the set, so this stub keeps accepting a token after the
        // reported expiry_timestamp, which is three days after issue, unlike OneMap, whose tokens
        // stop working once they expire.
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expiry_timestamp", String.valueOf(System.currentTimeMillis() / 1000L + 3 * 24 * 3600));
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response search(StubServer.Request request) {
        String query = request.query.getOrDefault("searchVal", "").trim().toUpperCase(Locale.ROOT);
        boolean geom = "Y".equalsIgnoreCase(request.query.get("returnGeom"));
        boolean details = "Y".equalsIgnoreCase(request.query.get("getAddrDetails"));
        int page = Math.max(1, parseInt(request.query.get("pageNum"), 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            String text = (str(p, "name") + " " + str(p, "road") + " " + str(p, "building") + " " + str(p, "postal")).toUpperCase(Locale.ROOT);
            if (!query.isEmpty() && text.contains(query)) {
                found.add(p);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject p = found.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("SEARCHVAL", str(p, "name"));
            if (details) {
                r.addProperty("BLK_NO", str(p, "blk"));
                r.addProperty("ROAD_NAME", str(p, "road"));
                r.addProperty("BUILDING", str(p, "building"));
                r.addProperty("ADDRESS", address(p));
                r.addProperty("POSTAL", str(p, "postal"));
            }
            if (geom) {
                double lat = p.get("lat").getAsDouble(), lng = p.get("lng").getAsDouble();
                r.addProperty("X", String.valueOf(svy21X(lat, lng)));
                r.addProperty("Y", String.valueOf(svy21Y(lat)));
                r.addProperty("LATITUDE", String.valueOf(lat));
                r.addProperty("LONGITUDE", String.valueOf(lng));
                r.addProperty("LONGTITUDE", String.valueOf(lng));
            }
            results.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("found", found.size());
        answer.addProperty("totalNumPages", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.addProperty("pageNum", page);
        answer.add("results", results);
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response revGeocode(StubServer.Request request) {
        if (!tokens.contains(request.query.get("token"))) {
            return oneMapError(401, "Invalid token");
        }
        double[] point = point(request.query.get("location"));
        if (point == null) {
            return oneMapError(400, "Invalid location");
        }
        int buffer = parseInt(request.query.get("buffer"), 10);
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (metres(point[0], point[1], p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= buffer) {
                near.add(p);
            }
        }
        near.sort((a, b) -> Double.compare(
                metres(point[0], point[1], a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
                metres(point[0], point[1], b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
        JsonArray info = new JsonArray();
        for (JsonObject p : near) {
            double lat = p.get("lat").getAsDouble(), lng = p.get("lng").getAsDouble();
            JsonObject g = new JsonObject();
            g.addProperty("BUILDINGNAME", str(p, "building"));
            g.addProperty("BLOCK", str(p, "blk"));
            g.addProperty("ROAD", str(p, "road"));
            g.addProperty("POSTALCODE", str(p, "postal"));
            g.addProperty("XCOORD", String.valueOf(svy21X(lat, lng)));
            g.addProperty("YCOORD", String.valueOf(svy21Y(lat)));
            g.addProperty("LATITUDE", String.valueOf(lat));
            g.addProperty("LONGITUDE", String.valueOf(lng));
            g.addProperty("LONGTITUDE", String.valueOf(lng));
            info.add(g);
        }
        JsonObject answer = new JsonObject();
        answer.add("GeocodeInfo", info);
        return StubServer.Response.ok(answer);
    }

    private StubServer.Response route(StubServer.Request request) {
        if (!tokens.contains(request.query.get("token"))) {
            return oneMapError(401, "Invalid token");
        }
        double[] start = point(request.query.get("start"));
        double[] end = point(request.query.get("end"));
        if (start == null || end == null) {
            return oneMapError(400, "Invalid start or end");
        }
        double distance = metres(start[0], start[1], end[0], end[1]) * ROAD_FACTOR;
        String type = request.query.getOrDefault("routeType", "");
        if ("pt".equalsIgnoreCase(type)) {
            return StubServer.Response.ok(transitPlan(start, end, distance));
        }
        if (!"drive".equalsIgnoreCase(type)) {
            return oneMapError(400, "Unsupported routeType " + type);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("start_point", request.query.get("start"));
        summary.addProperty("end_point", request.query.get("end"));
        summary.addProperty("total_time", (int) Math.round(distance / (DRIVE_KMH / 3.6)));
        summary.addProperty("total_distance", (int) Math.round(distance));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("status_message", "Found route between points");
        answer.add("route_summary", summary);
        answer.add("route_name", new JsonArray());
        return StubServer.Response.ok(answer);
    }

    private JsonObject transitPlan(double[] start, double[] end, double distance) {
        double km = distance / 1000.0;
        double fare = Math.min(MAX_FARE, BASE_FARE + FARE_PER_KM * Math.ceil(km));
        int seconds = (int) Math.round(distance / (TRANSIT_KMH / 3.6));
        JsonObject leg = new JsonObject();
        leg.addProperty("mode", "SUBWAY");
        leg.addProperty("route", "MRT");
        leg.addProperty("distance", Math.round(distance));
        leg.addProperty("duration", seconds);
        leg.addProperty("transitLeg", true);
        leg.add("from", place(start));
        leg.add("to", place(end));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject itinerary = new JsonObject();
        itinerary.addProperty("duration", seconds);
        itinerary.addProperty("transitTime", seconds);
        itinerary.addProperty("transfers", 0);
        itinerary.addProperty("fare", String.format(Locale.ROOT, "%.2f", fare));
        itinerary.add("legs", legs);
        JsonArray itineraries = new JsonArray();
        itineraries.add(itinerary);
        JsonObject plan = new JsonObject();
        plan.addProperty("date", System.currentTimeMillis());
        plan.add("from", place(start));
        plan.add("to", place(end));
        plan.add("itineraries", itineraries);
        JsonObject answer = new JsonObject();
        answer.add("plan", plan);
        return answer;
    }

    private static JsonObject place(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lon", p[1]);
        return o;
    }

    private static StubServer.Response oneMapError(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StubServer.Response.json(status, o);
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static long svy21X(double lat, double lng) {
        return Math.round(28001.642 + (lng - 103.833333) * 111320.0 * Math.cos(Math.toRadians(lat)));
    }

    private static long svy21Y(double lat) {
        return Math.round(38744.572 + (lat - 1.366667) * 110574.0);
    }

    private static String address(JsonObject p) {
        return (str(p, "blk") + " " + str(p, "road") + " " + str(p, "building") + " SINGAPORE " + str(p, "postal")).trim();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
