package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A claim as the form sends it: the claim record's fields plus its receipt images (Base64).
 */
public class SubmitClaimRequest extends OtherClaimTransaction {
    @SerializedName("images")
    public List<ClaimImage> images;
}
