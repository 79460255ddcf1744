/*
 * Gson target for the form configuration reply. Each Data entry names a form type and carries a
 * ConfigJson whose FIELDS block splits into ADDITIONALINFO and STANDARDFIELDS, each a FIELD list
 * describing one form field. Beside it, configlookup holds lookup lists of KEY and VALUE pairs
 * grouped by CODE.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverseasConfigResponse {

	@SerializedName("status")
	public String status;
	@SerializedName("datelastsync")
	public String datelastsync;
	/**
	 * The key is UseCache with capitals, unlike the other keys; as a primitive it stays false when
	 * the key is absent.
	 */
	@SerializedName("UseCache")
	public boolean useCache;
	@SerializedName("data")
	public List<Data> data;
	@SerializedName("configlookup")
	public LookupConfig lookupConfig;

	public class Data {
		@SerializedName("code")
		public String code;
		@SerializedName("syscode")
		public String syscode;
		@SerializedName("typename")
		public String typename;
		@SerializedName("configjson")
		public ConfigJson configJson;
	}

	public class ConfigJson {
		@SerializedName("FIELDS")
		public Fields fields;
	}

	/**
	 * Both blocks share the FieldParam shape, so standard and additional fields are read the same
	 * way.
	 */
	public class Fields {
		@SerializedName("ADDITIONALINFO")
		public FieldParam additionalInfo;
		@SerializedName("STANDARDFIELDS")
		public FieldParam standardField;
	}

	public class FieldParam {
		@SerializedName("FIELD")
		public List<Field> fieldList;
	}

	/**
	 * Every attribute, including MAXLENGTH, Mandatory and Show, is a String, so flags and lengths
	 * must be compared or parsed as text.
	 */
	public class Field {
		@SerializedName("name")
		public String name;
		@SerializedName("LOOKUP")
		public String lookUp;
		@SerializedName("MAP")
		public String map;
		@SerializedName("SYSTEMMAP")
		public String systemMap;
		@SerializedName("MAXLENGTH")
		public String maxLength;
		@SerializedName("isAdditional")
		public String isAdditional;
		@SerializedName("isAdditionalTag")
		public String isAdditionalTag;
		@SerializedName("Mandatory")
		public String mandatory;
		@SerializedName("Show")
		public String show;
		@SerializedName("Preview")
		public String preview;
		@SerializedName("PlaceholderText")
		public String placeholderText;
	}

	/**
	 * Lists nest two levels: LookupConfig items hold Lookup entries, each a CODE with its own
	 * items list of KEY and VALUE pairs.
	 */
	public static class LookupConfig {
		@SerializedName("items")
		public List<Lookup> lookups;
	}

	public static class Lookup {
		@SerializedName("CODE")
		public String code;
		@SerializedName("items")
		public List<LookupItem> lookupItems;
	}

	public static class LookupItem {
		@SerializedName("KEY")
		public String key;
		@SerializedName("VALUE")
		public String value;
	}

}
