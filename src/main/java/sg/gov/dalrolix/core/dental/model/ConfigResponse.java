/*
 * Gson model for the config reply, which carries two trees. The first is data, a list of config
 * records whose configjson nests FIELDS, then STANDARDFIELDS, then FIELD, ending in a list of
 * field descriptors. The second is configlookup, a list of coded items that each hold KEY/VALUE
 * pairs. Top-level keys mix letter case (Status and UseCache beside data), and Gson matches names
 * exactly, so each annotation must copy the server's spelling. Descriptor attributes such as
 * MAXLENGTH, Mandatory and Show are kept as strings, so callers must parse them.
 */
package sg.gov.dalrolix.core.dental.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
* Model class for the config response
*/

public class ConfigResponse {
    @SerializedName("data")
    public List<Data> data;

    @SerializedName("Status")
    public String status;

    @SerializedName("datelastsync")
    public String datelastsync;

    @SerializedName("configlookup")
    public MainItems configLookup;

    /**
     * This is a primitive boolean, so an absent UseCache key reads as false rather than null.
     */
    @SerializedName("UseCache")
    public boolean useCache;

    public class Data{
        @SerializedName("syscode")
        public String sysCode;
        @SerializedName("code")
        public String code;
        @SerializedName("typename")
        public String typeName;

        @SerializedName("configjson")
        public configJson configJson;
    }

    public class configJson{
        @SerializedName("FIELDS")
        public Fields fields;
    }

    public class Fields{
        @SerializedName("STANDARDFIELDS")
        public FieldParam standardField;
    }

    public class FieldParam{
        @SerializedName("FIELD")
        public List<Field> fieldList;
    }

    public class Field{
        /**
         * Gson binds either name or Name to this field, so both spellings sent by the server land
         * here.
         */
        @SerializedName(alternate="Name", value="name")
        public String name;
        @SerializedName("SYSTEMMAP")
        public String systemMap;
        @SerializedName("MAP")
        public String map;
        @SerializedName("PlaceholderText")
        public String placeholderText;
        @SerializedName("MAXLENGTH")
        public String maxLength;
        @SerializedName("Mandatory")
        public String mandatory;
        @SerializedName("isAdditional")
        public String isAdditional;
        @SerializedName("isAdditionalTag")
        public String isAdditionalTag;
        @SerializedName("Show")
        public String show;
        @SerializedName("LOOKUP")
        public String lookUp;
        @SerializedName("Preview")
        public String preview;
    }

    public class MainItems{
        @SerializedName("items")
        public List<Item> items;
    }

    public class Item{
        @SerializedName("CODE")
        public String code;
        /**
         * This uses the same items key as MainItems but binds to KEY/VALUE pairs, giving a
         * two-level lookup from CODE to key/value entries.
         */
        @SerializedName("items")
        public List<SubItems> items;
    }

    public class SubItems{
        @SerializedName("KEY")
        public String key;
        @SerializedName("VALUE")
        public String value;
    }
}
