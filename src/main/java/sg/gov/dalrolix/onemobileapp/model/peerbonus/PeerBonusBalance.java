/*
 * Gson-mapped peer bonus balance, read as a whole-number Amount.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import com.google.gson.annotations.SerializedName;

public class PeerBonusBalance {
    @SerializedName("Amount")
    public int amount;
}
