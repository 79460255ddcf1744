/*
 * Parses a list reply of transaction rows. Each Data item holds journey, receipt and coordinate
 * values as strings, and only mileage is a boolean. A missing key leaves its field null, or false
 * for mileage.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionsNodeResponse {

	@SerializedName("data")
	public ArrayList<Data> data;

	@SerializedName("status")
	public String status;

	/**
	 * One row. Medical keys such as clinicname and medicaltype sit beside journey keys, and
	 * whichever the JSON leaves out stay null.
	 */
	public class Data {

		@SerializedName("amountincurred")
		public String amountIncurred;

		@SerializedName("carparkamount")
		public String carparkAmount;

		@SerializedName("carparkrebate")
		public String carparkRebate;

		@SerializedName("claimkey")
		public String claimKey;

		@SerializedName("claimreferenceno")
		public String claimReferenceNo;

		@SerializedName("claimstatus")
		public String claimStatus;

		@SerializedName("claimant")
		public String claimant;

		@SerializedName("clinicname")
		public String clinicName;

		@SerializedName("destination")
		public String destination;

		@SerializedName("distance")
		public String distance;

		@SerializedName("erp")
		public String erp;

		@SerializedName("expensetype")
		public String expenseType;

		/**
		 * Each coordinate arrives as one combined string per end, unlike ClaimRequest's separate
		 * lat and long strings.
		 */
		@SerializedName("fromcoordinate")
		public String fromCoordinate;

		@SerializedName("journeydate")
		public String journeyDate;

		@SerializedName("journeydatetime")
		public String journeyDateTime;

		@SerializedName("journeytime")
		public String journeyTime;

		@SerializedName("medicaltype")
		public String medicalType;

		/**
		 * A boolean here, while Transaction's claimmileage is a string, so code comparing the two
		 * must convert one side.
		 */
		@SerializedName("mileage")
		public boolean mileage;

		@SerializedName("origin")
		public String origin;

		@SerializedName("purpose")
		public String purpose;

		@SerializedName("receiptnumber")
		public String receiptNumber;

		@SerializedName("receiptdate")
		public String receiptdate;

		/**
		 * recordno is a string, so sorting by it is lexicographic: "10" sorts before "9".
		 */
		@SerializedName("recordno")
		public String recordno;

		@SerializedName("remarks")
		public String remarks;

		@SerializedName("shorttext")
		public String shortText;

		@SerializedName("status")
		public String status;

		@SerializedName("tocoordinate")
		public String toCoordinate;

		@SerializedName("vehiclenumber")
		public String vehicleNumber;

	}
}
