/*
 * Result of a claim call as Gson reads it: a status string, a numeric claim id and a list of image
 * ids.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherClaimResult {
    @SerializedName("claimstatus")
    public String claimStatus;

    @SerializedName("claimid")
    public int claimId;

    @SerializedName("images")
    public List<Long> imageIds;
}
