/*
 * Holds the parsed reply for one claim's detail. Gson maps the top-level "status" string and the
 * "data" object into Data, which carries three nested lists: attachments, per-journey transport
 * lines and remarks. Amounts, dates and reference numbers arrive as strings and stay unparsed, and
 * only Data's two indicator flags are booleans. A key missing from the JSON leaves its field null,
 * or false for a boolean.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClaimDetailNodeResponse {

	@SerializedName("data")
	public Data data;

	@SerializedName("status")
	public String status;

	/**
	 * One item of the "claimattachset" array, with all three values kept as raw strings.
	 */
	public class ClaimAttachSet {

		@SerializedName("description")
		public String description;

		@SerializedName("docid")
		public String docid;

		@SerializedName("value")
		public String value;

	}

	/**
	 * One journey line from "claimheadnavtotrans". Amounts, distance, carpark values and the date
	 * and time parts are all strings, so any sum or date comparison must parse them first.
	 */
	public class ClaimHeadNavToTrans {

		@SerializedName("amountincurred")
		public String amountIncurred;

		@SerializedName("carparkamount")
		public String carparkAmount;

		@SerializedName("carparkrebate")
		public String carparkRebate;

		@SerializedName("claimreferenceno")
		public String claimReferenceNo;

		@SerializedName("destination")
		public String destination;

		@SerializedName("distance")
		public String distance;

		@SerializedName("erp")
		public String erp;

		@SerializedName("journeydate")
		public String journeyDate;

		@SerializedName("journeydatetime")
		public String journeyDateTime;

		@SerializedName("journeytime")
		public String journeyTime;

		@SerializedName("mileage")
		public String mileage;

		@SerializedName("origin")
		public String origin;

		@SerializedName("purpose")
		public String purpose;

		@SerializedName("recordno")
		public String recordNo;

		@SerializedName("remarks")
		public String remarks;

		@SerializedName("shorttext")
		public String shortText;

		@SerializedName("vehiclenumber")
		public String vehicleNumber;

	}

	/**
	 * One item of "remarksset". The change date and the time come as two separate strings, so
	 * ordering remarks needs both.
	 */
	public class RemarkSet {

		@SerializedName("changedon")
		public String changedon;

		@SerializedName("comment")
		public String comment;

		@SerializedName("name")
		public String name;

		@SerializedName("recordno")
		public String recordno;

		@SerializedName("time")
		public String time;

	}

	/**
	 * Claim header body. amountIncurred, journeyDateTime and shortText appear both here and on
	 * each ClaimHeadNavToTrans line, under the same keys but at different levels of the JSON.
	 */
	public class Data {

		@SerializedName("altco")
		public String altCo;

		@SerializedName("altconame")
		public String altconame;

		@SerializedName("amountincurred")
		public String amountIncurred;

		@SerializedName("claimattachset")
		public ArrayList<ClaimAttachSet> claimAttachSet;

		@SerializedName("claimheadnavtotrans")
		public ArrayList<ClaimHeadNavToTrans> claimHeadNavToTrans;

		/**
		 * Binds to "claimreferenceno" exactly like claimReferenceNo in the sibling classes,
		 * whatever the Java field is called.
		 */
		@SerializedName("claimreferenceno")
		public String claimReferenceo;

		@SerializedName("claimstatus")
		public String claimStatus;

		@SerializedName("claimtype")
		public String claimType;

		@SerializedName("claimant")
		public String claimant;

		@SerializedName("claimkey")
		public String claimkey;

		@SerializedName("clinicname")
		public String clinicName;

		@SerializedName("co")
		public String co;

		@SerializedName("coname")
		public String coname;

		@SerializedName("declaration")
		public String declaration;

		@SerializedName("journeydatetime")
		public String journeyDateTime;

		@SerializedName("receiptdate")
		public String receiptDate;

		@SerializedName("receiptnumber")
		public String receiptno;

		@SerializedName("reimburseamount")
		public String reimburseAmount;

		/**
		 * These are primitive booleans, so a missing key reads as false and can't be told apart
		 * from an explicit false.
		 */
		@SerializedName("reimbursementindicator")
		public boolean reimbursementIndicator;

		@SerializedName("remarksset")
		public ArrayList<RemarkSet> remarksSet;

		@SerializedName("shorttext")
		public String shortText;

		@SerializedName("straightthroughindicator")
		public boolean straightThroughIndicator;

		@SerializedName("submittedby")
		public String submittedBy;

		@SerializedName("voname")
		public String voname;

	}
}
