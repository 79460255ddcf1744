/*
 * Parses the leave configuration reply: a list of settings for each leave type, a lookup table,
 * and a last-sync value kept as text. The lookups nest in three levels: LookupConfig, then Lookup
 * entries keyed by code, then key and value pairs, and each of these keys accepts an upper or
 * lower case spelling.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaveConfigResponse {

    @SerializedName("configlookup")
    public LookupConfig lookupConfig;

    @SerializedName("datelastsync")
    public String datelastsync;

    @SerializedName(value = "data", alternate = {"Data"})
    public List<HrkioskLeaveTypeConfig> data;

    /**
     * The alternate key here is STATUS in capitals, not Status as in the other replies.
     */
    @SerializedName(value = "status", alternate = {"STATUS"})
    public String status;

    public static class LookupConfig {
        @SerializedName("items")
        public List<Lookup> lookups;
    }

    public static class Lookup {
        @SerializedName(value = "CODE", alternate = {"code"})
        public String code;

        @SerializedName("items")
        public List<LookupItem> lookupItems;
    }

    public static class LookupItem {
        @SerializedName(value = "KEY", alternate = {"key"})
        public String key;

        @SerializedName(value = "VALUE", alternate = {"value"})
        public String value;
    }

}
