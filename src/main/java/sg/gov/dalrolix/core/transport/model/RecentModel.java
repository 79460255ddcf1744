/*
 * Keeps one recent journey as a Serializable value: origin and destination text, a float distance,
 * and two integer codes, claimType and unit, whose meaning is set by callers. The constructor sets
 * every field, and the getters and setters read and write them one to one.
 */
package sg.gov.dalrolix.core.transport.model;

import java.io.Serializable;

/**
 * Serializable so instances can pass through Java serialization; every field is a String or a
 * primitive.
 */
public class RecentModel implements Serializable {
    public String  origin;
    public String destination;
    /**
     * A float holds about seven significant digits, so a distance of 12.345678 may read back as
     * 12.345677.
     */
    public float distance;
    public int claimType,unit;

    public RecentModel(String origin, String destination, float distance, int claimType, int unit) {
        this.origin = origin;
        this.destination = destination;
        this.distance = distance;
        this.claimType = claimType;
        this.unit = unit;
    }

    public int getClaimType() {
        return claimType;
    }

    public String getDestination() {
        return destination;
    }

    public float getDistance() {
        return distance;
    }

    public String getOrigin() {
        return origin;
    }

    public int getUnit() {
        return unit;
    }

    public void setClaimType(int claimType) {
        this.claimType = claimType;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
