/*
 * Gson target for a delete reply, carrying a status and an error string.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
	@SerializedName("status")
	public String status;
	@SerializedName("error")
	public String error;
}
