/*
 * Mutable holder for one route option or one fare row, with public fields plus getters and
 * setters. Its two value constructors fill separate groups of fields: one sets type and fare, the
 * other sets leg details such as distance, mode, route and agency. Any field a constructor skips
 * keeps its Java default of 0, 0.0, false or null.
 */
package sg.gov.dalrolix.onemap.onemap.Model;

public class RouteModel {

    /**
     * type and fare are set together only by the two-argument constructor; the nine-argument one
     * leaves type at 0 and fare null.
     */
    public int type;
    public String fare;

    public double distance;
    public String mode;
    public String route;
    public String agencyName;
    public String agencyId;
    public int routeType;
    public String routeId;
    /**
     * price is a double while fare is a String, and nothing here keeps the two consistent.
     */
    public double price;

    public String tripId;
    /**
     * isSelected starts false from every constructor and changes only through setSelected or a
     * direct write.
     */
    public boolean isSelected;

    /**
     * Leaves every field at its default, for example type 0, distance 0.0 and mode null.
     */
    public RouteModel() {
    }

    public RouteModel(double distance, String mode, String route, String agencyName, String agencyId, int routeType, String routeId, double price, String tripId) {
        this.distance = distance;
        this.mode = mode;
        this.route = route;
        this.agencyName = agencyName;
        this.agencyId = agencyId;
        this.routeType = routeType;
        this.routeId = routeId;
        this.price = price;
        this.tripId = tripId;
    }

    /**
     * Leaves distance, price and routeType at 0 and every string except fare null.
     */
    public RouteModel(int type, String fare) {
        this.type = type;
        this.fare = fare;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public double getDistance() {
        return distance;
    }

    public String getFare() {
        return fare;
    }

    public String getMode() {
        return mode;
    }

    public double getPrice() {
        return price;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getTripId() {
        return tripId;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    /**
     * The setter is named by the bean convention for a boolean field, pairing with isSelected().
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
