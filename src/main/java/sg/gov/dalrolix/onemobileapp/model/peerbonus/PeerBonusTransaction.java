/*
 * One peer bonus transfer as Gson reads it: issuer and recipient identifiers and names, a
 * whole-number amount, comments and a date, later reshaped by
 * PeerBonusTransactionDisplay.fromTransaction.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PeerBonusTransaction {

    @SerializedName("IssuerID")
    public String issuerId;

    @SerializedName("IssuerName")
    public String issuerName;

    @SerializedName("RecipientID")
    public String recipientId;

    @SerializedName("RecipientName")
    public String recipientName;

    @SerializedName("Amount")
    public int amount;

    @SerializedName("Comments")
    public String comments;

    @SerializedName("TransactionDate")
    public Date transactionDate;
}
