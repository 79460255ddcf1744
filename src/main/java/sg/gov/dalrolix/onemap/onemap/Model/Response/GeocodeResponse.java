/*
 * Gson model for a geocode reply. The GeocodeInfo JSON array fills ListResult, each entry holding
 * address and coordinate values as strings, and two entries can be compared field by field.
 */
package sg.gov.dalrolix.onemap.onemap.Model.Response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeResponse {

    @SerializedName("GeocodeInfo")
    public List<GeocodeInfo> ListResult;
    /**
     * This field has no SerializedName, so Gson fills it only from a JSON key spelled exactly
     * location, and it stays null otherwise.
     */
    public String location;

    public class GeocodeInfo {

        public String BUILDINGNAME;
        public String BLOCK;
        public String ROAD;
        public String POSTALCODE;
        public String XCOORD;
        public String YCOORD;
        public String LATITUDE;
        public String LONGITUDE;
        public String LONGTITUDE;

        /**
         * This takes a GeocodeInfo rather than an Object, so only calls typed as GeocodeInfo reach
         * it. TextUtils.equals treats two nulls as equal, LONGTITUDE is not compared, and a null
         * obj throws NullPointerException.
         */
        public boolean equals(GeocodeInfo obj) {

            return TextUtils.equals(BUILDINGNAME, obj.BUILDINGNAME)
                && TextUtils.equals(BLOCK, obj.BLOCK)
                && TextUtils.equals(ROAD, obj.ROAD)
                && TextUtils.equals(POSTALCODE, obj.POSTALCODE)
                && TextUtils.equals(XCOORD, obj.XCOORD)
                && TextUtils.equals(YCOORD, obj.YCOORD)
                && TextUtils.equals(LATITUDE, obj.LATITUDE)
                && TextUtils.equals(LONGITUDE, obj.LONGITUDE);
        }
    }
}
