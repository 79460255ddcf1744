package sg.gov.dalrolix.onemap.onemap.Model.Response;

import com.google.gson.t.c_2;

import java.util.ArrayList;

/**
 * Nested classes are non-static, so creating one by hand needs an enclosing RouteDriveResponse
 * instance.
 */
public class RouteDriveResponse {

    /**
     * Numeric here, while phyroute.status is a String.
     */
    @c_2("status")
    public int status;
    @c_2("status_message")
    public String statusMessage;
    @c_2("route_geometry")
    public String routeGeometry;
    @c_2("route_name")
    public ArrayList<String> routeName;
    @c_2("route_summary")
    public routeSummary routeSummary;
    @c_2("phyroute")
    public phyroute phyroute;
    @c_2("viaRoute")
    public String viaRoute;
    @c_2("subtitle")
    public String subtitle;

    public class routeSummary {
        @c_2("start_point")
        public String startPoint;
        @c_2("end_point")
        public String endPoint;
        @c_2("total_time")
        public int totalTime;
        @c_2("total_distance")
        public int totalDistance;
    }

    public class phyroute {
        @c_2("status")
        public String status;
        @c_2("status_message")
        public String statusMessage;
        @c_2("route_geometry")
        public String routeGeometry;
        /**
         * Uses the outer routeSummary type, so both summaries share one shape.
         */
        @c_2("route_summary")
        public routeSummary routeSummary;
        @c_2("subtitle")
        public String subTitle;

    }
}
