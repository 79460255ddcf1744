/*
 * Gson sets isDeleted from the JSON key deleted; if the key is absent it stays false.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

public class DeleteClaimResult {
    @SerializedName("deleted")
    public boolean isDeleted;
}
