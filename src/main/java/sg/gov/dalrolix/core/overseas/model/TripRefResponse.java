package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

public class TripRefResponse {
	@c_2("datelastsync")
	public String datelastsync;
	@c_2("status")
	public String status;
	@c_2("data")
	public List<Data> data;
	/**
	 * These paging counts are primitives and read 0 when never set.
	 */
	@c_2("totalPage")
	public int totalPage;
	@c_2("totalSize")
	public int totalSize;

	/**
	 * This is a non-static inner class, so it needs an enclosing TripRefResponse instance.
	 */
	public class Data {
		@c_2("id")
		public String id;
		@c_2("overseasclaimid")
		public String overseasClaimId;
		@c_2("triprequestrefnumber")
		public String tripRequestRefNumber;
		@c_2("personnelnumber")
		public String personnelNumber;
		@c_2("from")
		public String from;
		@c_2("to")
		public String to;
		@c_2("approvedbudget")
		public String approvedBudget;
		@c_2("organizationid")
		public String organizationId;
	}
}
