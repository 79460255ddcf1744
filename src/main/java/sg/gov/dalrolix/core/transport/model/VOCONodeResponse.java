/*
 * Parses a status and a "data" array of id and name pairs, both strings.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VOCONodeResponse {

	@SerializedName("data")
	public ArrayList<Data> data;

	@SerializedName("status")
	public String status;

	public class Data {

		@SerializedName("id")
		public String id;

		@SerializedName("name")
		public String name;

	}
}
