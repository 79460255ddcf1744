/*
 * Parses a flat reply: a status string, a "data" string, and draft and imageUploaded flags that
 * read false when absent.
 */
package sg.gov.dalrolix.core.transport.model;

import com.google.gson.annotations.SerializedName;

public class ClaimNodeResponse {

	@SerializedName("data")
	public String data;

	@SerializedName("draft")
	public boolean draft;

	@SerializedName("imageUploaded")
	public boolean imageUploaded;

	@SerializedName("status")
	public String status;
}
