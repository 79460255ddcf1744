/*
 * Gson-mapped pair of PeerBonusTransaction lists, one read from Recipients and one from Givers.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeerBonusAllTransaction {
    @SerializedName("Recipients")
    public List<PeerBonusTransaction> recipients;

    @SerializedName("Givers")
    public List<PeerBonusTransaction> givers;
}
