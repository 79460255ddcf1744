/*
 * Gson-mapped request for giving a peer bonus: giver and recipient identifiers, a whole-number
 * amount, a comment and a signature, each sent under the key in its SerializedName.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import com.google.gson.annotations.SerializedName;

public class GivePeerBonusRequest {
    @SerializedName("EncryptedFromPerNo")
    public String encryptedFromPerNo;

    @SerializedName("EncryptedToPerNo")
    public String encryptedToPerNo;

    @SerializedName("Amount")
    public int amount;

    @SerializedName("Comment")
    public String comment;

    @SerializedName("Signature")
    public String signature;
}
