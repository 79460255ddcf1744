/*
 * Gson model for a public transport route reply. plan holds the origin, the destination and a list
 * of itineraries; each itinerary holds legs, and each leg holds its geometry and steps. The
 * request parameters are echoed back as strings, and debug and elevation metadata sit beside the
 * plan. Fields without SerializedName rely on their Java names matching the JSON keys exactly.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoutePTResponse {

    @SerializedName("plan")
    public Plan plan;

    @SerializedName("requestParameters")
    public RequestParameters requestParameters;

    @SerializedName("debugOutput")
    public DebugOutput debugOutput;

    @SerializedName("geoidElevation")
    public ElevationMetadata geoidElevation;

    public class DebugOutput {

        public int precalculationTime;
        public int pathCalculationTime;
        /**
         * pathTimes is typed as Integer, so Gson parses each element into a whole number.
         */
        public List<Integer> pathTimes;
        public int renderingTime;
        public int totalTime;
        public boolean timedOut;
    }

    public class ElevationMetadata {

        public boolean geoidElevation;
        public double ellipsoidToGeoidDifference;
    }

    /**
     * From and To have identical fields but are separate types, so a value of one cannot be
     * assigned to a field of the other.
     */
    public class From {

        public String name;
        public String orig;
        public double lon;
        public double lat;
        public String vertexType;
    }

    public class To {

        public String name;
        public String orig;
        public double lon;
        public double lat;
        public String vertexType;
    }

    public class Plan {

        /**
         * date is a long, like the start and end times below, so large numeric timestamps do not
         * overflow int.
         */
        public long date;
        public From from;
        public To to;

        @SerializedName("itineraries")
        public List<Itineraries> itineraries;
    }

    /**
     * Every parameter is kept as a string, even numeric or boolean ones such as maxWalkDistance or
     * arriveBy, so callers must parse them before use.
     */
    public class RequestParameters {

        public String date;
        public String toPlace;
        public String mode;
        public String walkReluctance;
        public String waitAtBeginningFactor;
        public String fromPlace;
        public String time;
        public String maxWalkDistance;
        public String numItineraries;
        public String maxTransfers;
        public String showIntermediateStops;
        public String arriveBy;
        public String preferredRoutes;
        public String otherThanPreferredRoutesPenalty;
        public String transferPenalty;
    }

    public class Itineraries {

        /**
         * duration and the time and distance totals below are parsed as plain numbers, while the
         * absolute start and end instants use long.
         */
        public int duration;
        public long startTime;
        public long endTime;

        public int walkTime;
        public int transitTime;
        public int waitingTime;
        public double walkDistance;
        public int elevationGained;
        public int elevationLost;
        public boolean tooSloped;
        public int transfers;

        /**
         * fare is kept as text, not as a number, so any arithmetic on it needs explicit parsing.
         */
        public String fare;
        public List<Legs> legs;

        public boolean walkLimitExceeded;
    }

    public class LegGeometry {

        public int length;
        public String points;
    }

    /**
     * Each leg repeats From and To for its own endpoints, and legGeometry carries the path for
     * just that leg.
     */
    public class Legs {

        public long startTime;
        public long endTime;
        public int departureDelay;
        public int arrivalDelay;
        public boolean realTime;
        public double distance;
        public boolean pathway;
        public String mode;
        public int duration;
        public String route;
        public long agencyTimeZoneOffset;
        public String routeId;
        public String agencyUrl;
        public String agencyName;
        public From from;
        public To to;
        public int routeType;

        public LegGeometry legGeometry;
        public List<Steps> steps;
        public boolean rentedBike;

        /**
         * This is a raw List, so Gson fills it with generic maps, lists, strings and doubles
         * rather than typed objects. numIntermediateStops is read separately and is not derived
         * from this list.
         */
        public List intermediateStops;
        public int numIntermediateStops;

        public boolean interlineWithPreviousLeg;
        public String tripId;
        public String serviceDate;
        public String agencyId;
        public boolean transitLeg;
    }

    public class Steps {

        public double distance;
        public String relativeDirection;
        public String streetName;
        public String absoluteDirection;
        public boolean stayOn;
        public boolean area;
        public boolean bogusName;
        public double lon;
        public double lat;
        /**
         * This is also a raw List, so its values come back as generic Gson types, with numbers as
         * doubles.
         */
        public List elevation;
    }
}
