/*
 * Bean for one search hit, with a public field, a setter and a getter for each address and
 * coordinate value. No field carries SerializedName, so Gson fills each field only from a JSON key
 * that matches its name exactly, and leaves it null when that key is absent.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

public class Results {

    public String SEARCHVAL;
    public String BLK_NO;
    public String ROAD_NAME;
    public String BUILDING;
    public String ADDRESS;
    public String POSTAL;
    /**
     * Coordinates arrive as strings, so callers must parse them before doing any arithmetic.
     */
    public String X;
    public String Y;
    public String LATITUDE;
    public String LONGITUDE;
    /**
     * LONGTITUDE and LONGITUDE are separate fields. Gson fills whichever spelling the JSON carries
     * and leaves the other null, so a reader may need to check both.
     */
    public String LONGTITUDE;

    /**
     * The fields are public, so these setters and the getters below are not the only access path,
     * and direct writes bypass them.
     */
    public void setSEARCHVAL(String SEARCHVAL) {
        this.SEARCHVAL = SEARCHVAL;
    }

    public void setBLK_NO(String BLK_NO) {
        this.BLK_NO = BLK_NO;
    }

    public void setROAD_NAME(String ROAD_NAME) {
        this.ROAD_NAME = ROAD_NAME;
    }

    public void setBUILDING(String BUILDING) {
        this.BUILDING = BUILDING;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setPOSTAL(String POSTAL) {
        this.POSTAL = POSTAL;
    }

    public void setX(String X) {
        this.X = X;
    }

    public void setY(String Y) {
        this.Y = Y;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public void setLONGTITUDE(String LONGTITUDE) {
        this.LONGTITUDE = LONGTITUDE;
    }

    public String getSEARCHVAL() {
        return SEARCHVAL;
    }

    public String getBLK_NO() {
        return BLK_NO;
    }

    public String getROAD_NAME() {
        return ROAD_NAME;
    }

    public String getBUILDING() {
        return BUILDING;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getPOSTAL() {
        return POSTAL;
    }

    public String getX() {
        return X;
    }

    public String getY() {
        return Y;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getLONGTITUDE() {
        return LONGTITUDE;
    }
}
