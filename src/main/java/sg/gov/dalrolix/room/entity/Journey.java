/*
 * Holds one journey or place record. It has an owning user identifier, a type string, three
 * coordinate pairs (origin, destination and place) as primitive doubles, a boxed timestamp and
 * several free-text fields. There is no constructor, so a new Journey starts with id 0, every
 * coordinate 0.0, a null timestamp and null strings. Every field is read and written through a
 * plain getter or setter with no checking, and the getters come before the setters.
 */
package sg.gov.dalrolix.room.entity;

public class Journey {
    private int id;
    /**
     * The coordinates are primitive doubles, so a pair that was never set reads as 0.0. A caller
     * cannot tell that apart from a real coordinate of 0.0.
     */
    private double latitudeOri;
    private double longitudeOri;
    private double latitudeDest;
    private double longitudeDest;
    /**
     * latitudePlace and longitudePlace form a third pair, separate from the origin and destination
     * pairs.
     */
    private double latitudePlace;
    private double longitudePlace;
    /**
     * Boxed, so it stays null until setUnixTimeStamp is called, and unboxing it then throws
     * NullPointerException.
     */
    private Long unixTimeStamp;
    private String type;
    /**
     * places, purpose, origin and destination are plain strings that are stored and returned
     * unchanged.
     */
    private String places;
    private String purpose;
    private String origin;
    private String destination;
    private String userIdentifier;
    /**
     * claimCode, claimSysCode, recentPlace and others are plain strings that no method here reads
     * or fills in.
     */
    private String claimCode;
    private String claimSysCode;
    private String recentPlace;
    private String others;

    public String getClaimCode() {
        return claimCode;
    }

    public String getClaimSysCode() {
        return claimSysCode;
    }

    public String getDestination() {
        return destination;
    }

    public int getId() {
        return id;
    }

    public double getLatitudeDest() {
        return latitudeDest;
    }

    public double getLatitudeOri() {
        return latitudeOri;
    }

    public double getLatitudePlace() {
        return latitudePlace;
    }

    public double getLongitudeDest() {
        return longitudeDest;
    }

    public double getLongitudeOri() {
        return longitudeOri;
    }

    public double getLongitudePlace() {
        return longitudePlace;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOthers() {
        return others;
    }

    public String getPlaces() {
        return places;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRecentPlace() {
        return recentPlace;
    }

    public String getType() {
        return type;
    }

    /**
     * May return null, because no default timestamp is assigned.
     */
    public Long getUnixTimeStamp() {
        return unixTimeStamp;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setClaimCode(String claimCode) {
        this.claimCode = claimCode;
    }

    public void setClaimSysCode(String claimSysCode) {
        this.claimSysCode = claimSysCode;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * The id stays 0 until this setter is called, because nothing else assigns it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLatitudeDest(double latitudeDest) {
        this.latitudeDest = latitudeDest;
    }

    public void setLatitudeOri(double latitudeOri) {
        this.latitudeOri = latitudeOri;
    }

    public void setLatitudePlace(double latitudePlace) {
        this.latitudePlace = latitudePlace;
    }

    public void setLongitudeDest(double longitudeDest) {
        this.longitudeDest = longitudeDest;
    }

    public void setLongitudeOri(double longitudeOri) {
        this.longitudeOri = longitudeOri;
    }

    public void setLongitudePlace(double longitudePlace) {
        this.longitudePlace = longitudePlace;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRecentPlace(String recentPlace) {
        this.recentPlace = recentPlace;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnixTimeStamp(Long unixTimeStamp) {
        this.unixTimeStamp = unixTimeStamp;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
