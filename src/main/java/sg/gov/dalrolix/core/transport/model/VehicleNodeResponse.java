/*
 * Parses a reply whose single "data" object holds the journey, receipt and vehicle values as
 * strings.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

public class VehicleNodeResponse {

	@SerializedName("data")
	public Data data;

	@SerializedName("status")
	public String status;

	public class Data {

		@SerializedName("expensetype")
		public String expenseType;

		@SerializedName("journeydate")
		public String journeyDate;

		@SerializedName("journeydatetime")
		public String journeyDateTime;

		@SerializedName("receiptdate")
		public String receiptDate;

		/**
		 * Both indicators are strings here, while ClaimDetailNodeResponse.Data reads the same keys
		 * as booleans.
		 */
		@SerializedName("reimbursementindicator")
		public String reimbursementIndicator;

		@SerializedName("straightthroughindicator")
		public String straightThroughIndicator;

		@SerializedName("vehiclenumber")
		public String vehicleNumber;

	}
}
