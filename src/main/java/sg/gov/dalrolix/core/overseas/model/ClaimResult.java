/*
 * Gson target for a claim submission reply, holding the claim id, its status and image ids read
 * from the images key.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimResult {
	@SerializedName("claimid")
	public String claimId;
	@SerializedName("images")
	public List<Long> imageIds;
	@SerializedName("claimstatus")
	public String claimStatus;
}
