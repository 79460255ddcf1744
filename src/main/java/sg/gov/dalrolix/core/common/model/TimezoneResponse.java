/*
 * Holds a timezone lookup result, mapping snake_case JSON keys such as utc_offset onto camelCase
 * fields through Gson annotations.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class TimezoneResponse {
    @SerializedName("unixtime")
    public long unixTime;
    @SerializedName("timezone")
    public String timeZone;
    @SerializedName("utc_offset")
    public String utcOffset;
    @SerializedName("utc_datetime")
    public String UTCDateTime;
    @SerializedName("week_number")
    public String weekNumber;
}
