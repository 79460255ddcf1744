/*
 * Parses a form-data reply whose "data" holds the last approving officer's contact and name
 * fields, with a sync timestamp string.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

public class FormDataResponse {

	@SerializedName("data")
	public Data data;

	@SerializedName("datelastsync")
	public String datelastsync;

	/**
	 * Accepts either "Status" or "status" when reading; Gson writes the primary name "Status" when
	 * serializing.
	 */
	@SerializedName(value = "Status", alternate = { "status" }) public String status;

	public class Data {

		@SerializedName("last_approving_officer")
		public LastApprovingOfficer last_approving_officer;

	}

	/**
	 * All five officer fields are strings; the two encrypted values are stored exactly as
	 * received.
	 */
	public class LastApprovingOfficer {

		@SerializedName("email")
		public String email;

		@SerializedName("encryptedhrkioskperno")
		public String encryptedhrkioskperno;

		@SerializedName("encryptedhrkioskuserid")
		public String encryptedhrkioskuserid;

		@SerializedName("firstname")
		public String firstName;

		@SerializedName("lastname")
		public String lastName;

	}

}
