package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * A config entry is reached as data, then configJson, then fields, then additionalInfo or
 * standardField, then fieldList.
 */
public class OverseasConfigResponse {

	@c_2("status")
	public String status;
	@c_2("datelastsync")
	public String datelastsync;
	/**
	 * This is a primitive, so it reads false when never set.
	 */
	@c_2("UseCache")
	public boolean useCache;
	@c_2("data")
	public List<Data> data;
	@c_2("configlookup")
	public LookupConfig lookupConfig;

	/**
	 * Data, ConfigJson, Fields, FieldParam and Field are non-static inner classes, so constructing
	 * one needs an enclosing OverseasConfigResponse instance. The Lookup classes are static and
	 * need none.
	 */
	public class Data {
		@c_2("code")
		public String code;
		@c_2("syscode")
		public String syscode;
		@c_2("typename")
		public String typename;
		@c_2("configjson")
		public ConfigJson configJson;
	}

	public class ConfigJson {
		@c_2("FIELDS")
		public Fields fields;
	}

	public class Fields {
		@c_2("ADDITIONALINFO")
		public FieldParam additionalInfo;
		@c_2("STANDARDFIELDS")
		public FieldParam standardField;
	}

	public class FieldParam {
		@c_2("FIELD")
		public List<Field> fieldList;
	}

	public class Field {
		@c_2("name")
		public String name;
		@c_2("LOOKUP")
		public String lookUp;
		@c_2("MAP")
		public String map;
		@c_2("SYSTEMMAP")
		public String systemMap;
		/**
		 * MAXLENGTH, Mandatory, Show and Preview are all strings, so callers must parse them
		 * rather than treat them as numbers or booleans.
		 */
		@c_2("MAXLENGTH")
		public String maxLength;
		@c_2("isAdditional")
		public String isAdditional;
		@c_2("isAdditionalTag")
		public String isAdditionalTag;
		@c_2("Mandatory")
		public String mandatory;
		@c_2("Show")
		public String show;
		@c_2("Preview")
		public String preview;
		@c_2("PlaceholderText")
		public String placeholderText;
	}

	public static class LookupConfig {
		@c_2("items")
		public List<Lookup> lookups;
	}

	public static class Lookup {
		@c_2("CODE")
		public String code;
		@c_2("items")
		public List<LookupItem> lookupItems;
	}

	public static class LookupItem {
		@c_2("KEY")
		public String key;
		@c_2("VALUE")
		public String value;
	}

}
