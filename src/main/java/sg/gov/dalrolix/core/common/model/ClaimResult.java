/*
 * Gson-mapped claim result: the claim id, a list of image ids as longs, and the claim status.
 */
package sg.gov.dalrolix.core.common.model;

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
