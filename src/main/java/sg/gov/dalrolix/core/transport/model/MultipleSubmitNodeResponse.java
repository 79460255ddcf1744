/*
 * Parses a batch submit reply: a status plus a "data" array of per-claim results, each with a
 * reference and an "err" string.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MultipleSubmitNodeResponse {

	@SerializedName("data")
	public ArrayList<Data> data;

	@SerializedName("status")
	public String status;

	public class Data {

		/**
		 * The key is matched exactly as spelled, so it binds to "claimrefernceno" and not to
		 * "claimreferenceno".
		 */
		@SerializedName("claimrefernceno")
		public String claimRefernceno;

		@SerializedName("err")
		public String err;

	}
}
