/*
 * Parses a withdraw reply: a status plus a single "data" object holding a claim reference and an
 * error string.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawNodeResponse {

	@SerializedName("data")
	public Data data;

	@SerializedName("status")
	public String status;

	public class Data {

		@SerializedName("claimreferenceno")
		public String claimReferenceNo;

		/**
		 * This reply uses the key "error", while the delete and batch replies use "err".
		 */
		@SerializedName("error")
		public String error;

	}
}
