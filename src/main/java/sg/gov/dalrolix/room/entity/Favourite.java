/*
 * Holds one saved place for a user: a display name, address parts, a postal code, two coordinate
 * pairs held as strings, a boxed timestamp, a type string and a predefined flag. There are three
 * constructors, a full one, a short one and an empty one. None of them sets id or userIdentifier,
 * so those stay 0 and null until their setters are called. Every field is mutable through a plain
 * getter and setter, with no checking or conversion.
 */
package sg.gov.dalrolix.room.entity;

public class Favourite {
    /**
     * Stays 0 unless setId is called, because no constructor assigns it.
     */
    private int id;
    /**
     * Never set by a constructor, so a new Favourite has a null owner until setUserIdentifier is
     * called.
     */
    private String userIdentifier;
    private String name;
    private String blkNo;
    private String roadName;
    private String building;
    private String address;
    private String postal;
    /**
     * x and y, like latitude and longitude, are strings, so any numeric use means parsing them,
     * and a null or non-numeric value fails at that point.
     */
    private String x;
    private String y;
    private String latitude;
    private String longitude;
    /**
     * A boxed Long can be null. Unboxing getUnixTimeStamp() into a long throws
     * NullPointerException when no timestamp was given.
     */
    private Long unixTimeStamp;
    private String type;
    private boolean isPredefine;

    /**
     * Sets every field except id and userIdentifier.
     */
    public Favourite(String name, String blkNo, String roadName, String building, String address, String postal, String x, String y, String latitude, String longitude, Long unixTimeStamp, String type, boolean isPredefine) {
        this.name = name;
        this.blkNo = blkNo;
        this.roadName = roadName;
        this.building = building;
        this.address = address;
        this.postal = postal;
        this.x = x;
        this.y = y;
        this.latitude = latitude;
        this.longitude = longitude;
        this.unixTimeStamp = unixTimeStamp;
        this.type = type;
        this.isPredefine = isPredefine;
    }

    /**
     * Sets only name, address, timestamp, type and flag, so blkNo, roadName, building, postal, x,
     * y, latitude and longitude stay null.
     */
    public Favourite(String name, String address, Long unixTimeStamp, String type, boolean isPredefine) {
        this.name = name;
        this.address = address;
        this.unixTimeStamp = unixTimeStamp;
        this.type = type;
        this.isPredefine = isPredefine;
    }

    /**
     * Leaves every field at its default: null objects, id 0 and isPredefine false.
     */
    public Favourite(){
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserIdentifier() {
        return this.userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlkNo() {
        return this.blkNo;
    }

    public void setBlkNo(String blkNo) {
        this.blkNo = blkNo;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getBuilding() {
        return this.building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostal() {
        return this.postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getX() {
        return this.x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return this.y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Long getUnixTimeStamp() {
        return this.unixTimeStamp;
    }

    public void setUnixTimeStamp(Long unixTimeStamp) {
        this.unixTimeStamp = unixTimeStamp;
    }

    /**
     * The getter is named isPredefine but the setter setPredefine, so both names are needed to
     * reach the one field.
     */
    public boolean isPredefine() {
        return this.isPredefine;
    }

    public void  setPredefine(boolean predefine) {
        this.isPredefine = predefine;
    }
}
