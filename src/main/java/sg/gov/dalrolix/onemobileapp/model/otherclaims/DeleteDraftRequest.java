/*
 * When Gson serializes this request, claimId is written under the JSON key claimsid.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

public class DeleteDraftRequest {
    @SerializedName("claimsid")
    public String claimId;
}
