/*
 * Gson model of the form configuration reply. Each data entry carries a nested field definition
 * reached through configjson, then FIELDS, then STANDARDFIELDS, then a FIELD list. configlookup
 * holds code-keyed lists of KEY and VALUE pairs.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse {
    /**
     * The key here is Status with a capital S, unlike the lower-case datelastsync and data.
     */
    @SerializedName("Status")
    public String status;

    /**
     * This is a primitive, so it stays false when the reply omits UseCache.
     */
    @SerializedName("UseCache")
    public boolean useCache;

    @SerializedName("data")
    public List<Data> data;

    @SerializedName("datelastsync")
    public String datelastsync;

    @SerializedName("configlookup")
    public MainItems configLookup;

    public class Data {
        @SerializedName("typename")
        public String typeName;

        @SerializedName("code")
        public String code;

        @SerializedName("syscode")
        public String sysCode;

        @SerializedName("configjson")
        public ConfigJson configJson;
    }

    public class ConfigJson {
        @SerializedName("FIELDS")
        public Fields fields;
    }

    public class Fields {
        @SerializedName("STANDARDFIELDS")
        public FieldParam standardField;
    }

    public class FieldParam {
        @SerializedName("FIELD")
        public List<Field> fieldList;
    }

    public class Field {
        /**
         * Deserialization accepts either name or Name; serialization writes name.
         */
        @SerializedName(alternate = "Name", value = "name")
        public String name;

        /**
         * Show, Mandatory, isAdditional and the other flags are kept as raw strings, so any
         * comparison of their values happens in the caller.
         */
        @SerializedName("Show")
        public String show;

        @SerializedName("Mandatory")
        public String mandatory;

        @SerializedName("isAdditional")
        public String isAdditional;

        @SerializedName("isAdditionalTag")
        public String isAdditionalTag;

        @SerializedName("MAXLENGTH")
        public String maxLength;

        @SerializedName("PlaceholderText")
        public String placeholderText;

        @SerializedName("Preview")
        public String preview;

        @SerializedName("LOOKUP")
        public String lookUp;

        @SerializedName("MAP")
        public String map;

        @SerializedName("SYSTEMMAP")
        public String systemMap;
    }

    public class MainItems {
        @SerializedName("items")
        public List<Items> items;
    }

    /**
     * One lookup group: CODE names the group, and items lists its KEY and VALUE entries.
     */
    public class Items {
        @SerializedName("CODE")
        public String code;

        @SerializedName("items")
        public List<SubItems> items;
    }

    public class SubItems {
        @SerializedName("VALUE")
        public String value;

        @SerializedName("KEY")
        public String key;
    }
}
