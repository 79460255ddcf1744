/*
 * Gson model of the form configuration reply. At the top level it carries lookup lists that map a
 * code to key/value items, a list of per-type entries, a sync time, a status and a UseCache flag.
 * Each entry holds a configjson and an itinerary config, and each of those splits FIELDS into
 * standard and additional field lists. Every Field describes one form input, with all of its
 * attributes kept as strings.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigResponse
{
	public static class Lookup
	{
		/**
		 * With alternate set, Gson accepts either code or CODE; if both appear, the one read last
		 * wins.
		 */
		@SerializedName(value = "code", alternate = {"CODE"})
		public String code;
		@SerializedName("items")
		public List<LookupItem> lookupItems;
	}

	public static class LookupConfig
	{
		@SerializedName("items")
		public List<Lookup> lookups;
	}

	public static class LookupItem
	{
		@SerializedName(value = "key", alternate = {"KEY"})
		public String key;
		@SerializedName(value = "value", alternate = {"VALUE"})
		public String value;
	}

	public class Data
	{
		@SerializedName("code")
		public String code;
		@SerializedName("configjson")
		public ConfigJson configJson;
		/**
		 * Either the itineraryconfigjson or the itinerary_configjson key fills this, so both reply
		 * spellings bind to the same field.
		 */
		@SerializedName(value = "itineraryconfigjson", alternate = {"itinerary_configjson"})
		public ConfigJson itineraryConfigJson;
		@SerializedName("syscode")
		public String syscode;
		@SerializedName("typename")
		public String typename;
	}

	public class ConfigJson
	{
		@SerializedName("FIELDS")
		public Fields fields;
	}

	public class Fields
	{
		@SerializedName("ADDITIONALINFO")
		public FieldParam additionalInfo;
		@SerializedName("STANDARDFIELDS")
		public FieldParam standardField;
	}

	public class FieldParam
	{
		@SerializedName("FIELD")
		public List<Field> fieldList;
	}

	/**
	 * Flags such as Mandatory, Show and Preview, and the length in MAXLENGTH, arrive as strings,
	 * so callers have to parse them before use.
	 */
	public class Field
	{
		@SerializedName("isAdditional")
		public String isAdditional;
		@SerializedName("LOOKUP")
		public String lookup;
		@SerializedName("Mandatory")
		public String mandatory;
		@SerializedName("MAP")
		public String map;
		@SerializedName("MAXLENGTH")
		public String maxLength;
		@SerializedName("Name")
		public String name;
		@SerializedName("PlaceholderText")
		public String placeholderText;
		@SerializedName("Preview")
		public String preview;
		@SerializedName("Show")
		public String show;
		@SerializedName("SYSTEMMAP")
		public String systemMap;
	}

	@SerializedName("configlookup")
	public LookupConfig configLookup;
	@SerializedName("data")
	public List<Data> data;
	@SerializedName("datelastsync")
	public String datelastsync;
	@SerializedName("status")
	public String status;
	/**
	 * This is a primitive, so a reply without UseCache reads as false.
	 */
	@SerializedName("UseCache")
	public boolean useCache;
}
