/*
 * Gson target for a page of trip references for a claimant. The totalPage and totalSize counts
 * stay 0 if absent, and each Data entry links a trip request number and personnel number to an
 * overseas claim id with its dates and approved budget.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripRefResponse {
	@SerializedName("datelastsync")
	public String datelastsync;
	@SerializedName("status")
	public String status;
	@SerializedName("data")
	public List<Data> data;
	/**
	 * Primitive ints, so a reply without these keys reads as 0 rather than null.
	 */
	@SerializedName("totalPage")
	public int totalPage;
	@SerializedName("totalSize")
	public int totalSize;

	public class Data {
		@SerializedName("id")
		public String id;
		@SerializedName("overseasclaimid")
		public String overseasClaimId;
		@SerializedName("triprequestrefnumber")
		public String tripRequestRefNumber;
		@SerializedName("personnelnumber")
		public String personnelNumber;
		@SerializedName("from")
		public String from;
		@SerializedName("to")
		public String to;
		@SerializedName("approvedbudget")
		public String approvedBudget;
		@SerializedName("organizationid")
		public String organizationId;
	}
}
