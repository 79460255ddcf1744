/*
 * Gson model for a driving route reply. It holds a top-level status, an encoded geometry string,
 * street names and a summary, plus a nested phyroute block that has its own status, geometry and
 * summary of the same shape.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RouteDriveResponse {

    /**
     * status is an int here but a String in phyroute, so the same JSON key is parsed to a
     * different type at each level.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("status_message")
    public String statusMessage;
    @SerializedName("route_geometry")
    public String routeGeometry;
    @SerializedName("route_name")
    public ArrayList<String> routeName;
    @SerializedName("route_summary")
    public routeSummary routeSummary;
    @SerializedName("phyroute")
    public phyroute phyroute;
    @SerializedName("viaRoute")
    public String viaRoute;
    @SerializedName("subtitle")
    public String subtitle;

    /**
     * One summary type serves both the top level and phyroute. total_time and total_distance are
     * ints, so Gson fails to parse a reply that carries a fractional value for either, such as
     * 12.5.
     */
    public class routeSummary {
        @SerializedName("start_point")
        public String startPoint;
        @SerializedName("end_point")
        public String endPoint;
        @SerializedName("total_time")
        public int totalTime;
        @SerializedName("total_distance")
        public int totalDistance;
    }

    public class phyroute {
        @SerializedName("status")
        public String status;
        @SerializedName("status_message")
        public String statusMessage;
        @SerializedName("route_geometry")
        public String routeGeometry;
        @SerializedName("route_summary")
        public routeSummary routeSummary;
        @SerializedName("subtitle")
        public String subTitle;

    }
}
