/*
 * Parses a delete reply: a status string plus a "data" array, where each item pairs a
 * claimreferenceno with an "err" string.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeleteNodeResponse {

	@SerializedName("data")
	public ArrayList<Data> data;

	@SerializedName("status")
	public String status;

	public class Data {

		@SerializedName("claimreferenceno")
		public String claimReferenceNo;

		@SerializedName("err")
		public String err;

	}
}
