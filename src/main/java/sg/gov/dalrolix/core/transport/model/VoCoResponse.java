/*
 * Parses lookup lists under "data" with a sync timestamp. Claimant entries carry a department and
 * their cost centres, while the co, altco and vo lists share one EmployeeID and name shape.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoCoResponse {

	@SerializedName("data")
	public Data data;

	@SerializedName("datelastsync")
	public String datelastsync;

	@SerializedName("ErrorStatus")
	public String status;

	public class Data {

		/**
		 * altCodata, coData and voData all reuse the codata class, so each item holds just
		 * EmployeeID and name.
		 */
		@SerializedName("altcodata")
		public List<codata> altCodata;

		@SerializedName("claimantdata")
		public List<claimantData> claimantData;

		@SerializedName("codata")
		public List<codata> coData;

		@SerializedName("vodata")
		public List<codata> voData;

	}

	public class claimantData {

		@SerializedName("costcentres")
		public List<costCentres> costCentres;

		/**
		 * departmentId is an int, so a missing key reads as 0.
		 */
		@SerializedName("departmentid")
		public int departmentId;

		@SerializedName("departmentname")
		public String departmentName;

		@SerializedName("EmployeeID")
		public String employeeId;

		@SerializedName("name")
		public String name;

	}

	public class codata {

		@SerializedName("EmployeeID")
		public String employeeId;

		@SerializedName("name")
		public String name;

	}

	public class costCentres {

		@SerializedName("costcentreedesc")
		public String costCentreeDesc;

		/**
		 * Parsed as an int here, while ClaimRequest holds costcentreid as a String, so it must be
		 * converted when building a request.
		 */
		@SerializedName("costcentreid")
		public int costcentreid;

	}

}
