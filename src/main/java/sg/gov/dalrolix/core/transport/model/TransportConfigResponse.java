/*
 * Parses the transport claim configuration. Each Data item describes one claim type with a mileage
 * rate and policy period, and its "claimconfigjson" object nests Fields, FieldParam, Field,
 * FieldType and LabelList to describe the form fields. Standard and additional fields come as two
 * separate FieldParam lists.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportConfigResponse {
	/**
	 * Defaults to false when the key is absent.
	 */
	@SerializedName("UseCache")
	public boolean useCache;

	@SerializedName("data")
	public List<Data> data;

	/**
	 * The Java name status binds to the "ErrorStatus" key, not "status".
	 */
	@SerializedName("ErrorStatus")
	public String status;

	@SerializedName("datelastsync")
	public String datelastsync;

	public class ClaimConfigJson {

		@SerializedName("FIELDS")
		public Fields fields;

	}

	public class Data {

		@SerializedName("claimconfigjson")
		public ClaimConfigJson claimConfigJson;

		@SerializedName("claimcode")
		public String claimcode;

		@SerializedName("claimconfig")
		public String claimconfig;

		@SerializedName("claimsyscode")
		public String claimsyscode;

		@SerializedName("claimtypename")
		public String claimtypename;

		@SerializedName("mileageEdit")
		public boolean mileageEdit;

		/**
		 * A missing rate reads as 0.0, so mileage computed from it comes out as zero.
		 */
		@SerializedName("mileageRate")
		public double mileageRate;

		@SerializedName("policyPeriod")
		public long policyPeriod;

	}

	public class Field {

		@SerializedName("FieldType")
		public FieldType fieldType;

		/**
		 * Has no annotation, so its JSON key follows the Gson instance's naming policy; it stays
		 * false when the key is absent.
		 */
		public boolean isAdditional;

		/**
		 * Mandatory, Show and Preview are strings, not booleans, so callers compare text values.
		 */
		@SerializedName("Mandatory")
		public String mandatory;

		@SerializedName("MAP")
		public String map;

		@SerializedName(value = "Name", alternate={"name"})
		public String name;

		/**
		 * Order is a string: sorting it as text puts "10" before "2", so parse it to a number for
		 * numeric order.
		 */
		@SerializedName("Order")
		public String order;

		@SerializedName("PlaceholderText")
		public String placeholderText;

		@SerializedName("Preview")
		public String preview;

		@SerializedName("Show")
		public String show;

		@SerializedName("SYSTEMMAP")
		public String systemMap;

	}

	public class FieldParam {

		@SerializedName("FIELD")
		public List<Field> fieldList;

	}

	public class FieldType {

		@SerializedName("List")
		public LabelList list;

		@SerializedName("MaxLength")
		public String maxLength;

		@SerializedName("Type")
		public String type;

	}

	public class Fields {

		@SerializedName("ADDITIONALINFO")
		public FieldParam additionalInfo;

		@SerializedName("STANDARDFIELDS")
		public FieldParam standardField;

	}

	/**
	 * Option labels for a list-type field, in the order the JSON gives them.
	 */
	public class LabelList {

		@SerializedName("Label")
		public List<String> label;

	}

}
