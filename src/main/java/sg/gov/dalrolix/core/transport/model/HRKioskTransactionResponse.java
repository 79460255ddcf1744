/*
 * Parses a page of transaction records. The top-level "data" array fills recordsList with
 * Transaction items, and totalPage and totalSize give paging counts. Every Transaction value is a
 * string except draft, modifyImages and imageid, so callers parse amounts, dates and yes/no values
 * themselves.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HRKioskTransactionResponse {

	@SerializedName("datelastsync")
	public String datelastsync;
	/**
	 * The top-level "data" array is read straight into Transaction items, without going through
	 * the Data wrapper class.
	 */
	@SerializedName("data")
	public ArrayList<Transaction> recordsList;
	@SerializedName(value = "Status", alternate = {"status"})
	public String status;
	/**
	 * These default to 0 when absent, so a reply without paging keys looks like zero pages.
	 */
	@SerializedName("totalPage")
	public int totalPage;
	@SerializedName("totalSize")
	public int totalSize;

	/**
	 * Wraps a Transaction list under the "AccessControlList" key; recordsList doesn't go through
	 * this class.
	 */
	public class Data {
		@SerializedName("AccessControlList") public ArrayList<Transaction> transactionsList;
	}

	/**
	 * One claim record. It shares most key names with ClaimRequest's fields but keeps
	 * claimmileage, fromhome, fromoffice and startdate as strings.
	 */
	public class Transaction {
		@SerializedName("additionalinfo")
		public String additionalinfo;
		@SerializedName("altco")
		public String altco;
		@SerializedName("aodisplayname")
		public String aodisplayname;
		@SerializedName("carparkrebate")
		public String carparkrebate;
		@SerializedName("claimcarparkrebate")
		public String claimCarparkRebate;
		/**
		 * A separate key from claimmileagestring; neither value is derived from the other here.
		 */
		@SerializedName("claimmileage")
		public String claimmileage;
		@SerializedName("claimmileagestring")
		public String claimmileagestring;
		@SerializedName("claimsid")
		public String claimsid;
		@SerializedName("claimtypecode")
		public String claimtypecode;
		@SerializedName("claimtypename")
		public String claimtypename;
		@SerializedName("co")
		public String co;
		@SerializedName("createdon")
		public String createdon;
		@SerializedName("currency")
		public String currency;
		@SerializedName("destination")
		public String destination;
		@SerializedName("destinationlat")
		public String destinationlat;
		@SerializedName("destinationlong")
		public String destinationlong;
		@SerializedName("distance")
		public String distance;
		/**
		 * One of only two primitive booleans in Transaction, so a missing "draft" reads as false.
		 */
		@SerializedName("draft")
		public boolean draft;
		@SerializedName("employeenumber")
		public String employeenumber;
		@SerializedName("erp")
		public String erp;
		@SerializedName("fare")
		public String fare;
		@SerializedName("feedbackamountpaid")
		public String feedbackamountpaid;
		@SerializedName("feedbackpaymentdate")
		public String feedbackpaymentdate;
		@SerializedName("feedbackreferenceid")
		public String feedbackreferenceid;
		@SerializedName("feedbackremarks")
		public String feedbackremarks;
		@SerializedName("feedbackselectedaudit")
		public String feedbackselectedaudit;
		@SerializedName("feedbackstatus")
		public String feedbackstatus;
		@SerializedName("fromhome")
		public String fromhome;
		@SerializedName("fromoffice")
		public String fromoffice;
		/**
		 * Image ids are integers here, against the string list in ClaimRequest; the field is null
		 * when the key is absent.
		 */
		@SerializedName("imageid")
		public List<Integer> imageid;
		/**
		 * Gson matches keys by case, so this binds only to the upper-case "MODIFYIMAGES".
		 */
		@SerializedName("MODIFYIMAGES")
		public boolean modifyImages;
		@SerializedName("origin")
		public String origin;
		@SerializedName("originlat")
		public String originlat;
		@SerializedName("originlong")
		public String originlong;
		@SerializedName("parking")
		public String parking;
		@SerializedName("purpose")
		public String purpose;
		@SerializedName("receiptnumber")
		public String receiptnumber;
		@SerializedName("remarks")
		public String remarks;
		/**
		 * startdate and startdatestring are separate string keys, and no conversion between them
		 * happens in this class.
		 */
		@SerializedName("startdate")
		public String startdate;
		@SerializedName("startdatestring")
		public String startdatestring;
		@SerializedName("status")
		public String status;
		@SerializedName("submitby")
		public String submitby;
		@SerializedName("submitfor")
		public String submitfor;
		@SerializedName("totalamt")
		public String totalamt;
		@SerializedName("updatedon")
		public String updatedon;
		@SerializedName("userid")
		public String userid;
		@SerializedName("vehiclenumber")
		public String vehiclenumber;
	}
}
