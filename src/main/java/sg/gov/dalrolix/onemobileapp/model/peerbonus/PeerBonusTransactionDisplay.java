/*
 * Display row built from a PeerBonusTransaction, picking one party's name by transaction type and
 * turning it into "given surname" order. Rows are either details or headers, told apart by
 * displayType.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import java.util.Date;

public class PeerBonusTransactionDisplay {

    public static final int DISPLAY_TYPE_DETAIL = 0;

    public static final int DISPLAY_TYPE_HEADER = 1;

    public int transactionType;

    public String name;

    public int amount;

    public Date transactionDate;

    public String comments;

    public int displayType;

    public static PeerBonusTransactionDisplay fromTransaction(PeerBonusTransaction tx, int type) {
        PeerBonusTransactionDisplay txView = new PeerBonusTransactionDisplay();
        txView.transactionType = type;

        String issuerName = "";
        // Type 2 takes the issuer's name and type 1 the recipient's; any other type leaves the
        // name empty, and splitting "" yields one part, so the row gets an empty name.
        if (type == 2) {
            issuerName = tx.issuerName;
        } else if (type == 1) {
            issuerName = tx.recipientName;
        }

        // "Surname, Given" becomes "Given Surname"
        String[] parts = issuerName.split(",");
        // Only exactly one comma reorders: "X, Y" gives "Y X", while "X, Y, Z" or a name with no
        // comma is kept unchanged.
        if (parts.length == 2) {
            txView.name = String.format("%1$s %2$s", parts[1].trim(), parts[0].trim());
        } else {
            txView.name = issuerName;
        }
        txView.amount = tx.amount;
        txView.transactionDate = tx.transactionDate;
        txView.comments = tx.comments;
        // Every row built here is a detail row; this method never produces a header.
        txView.displayType = DISPLAY_TYPE_DETAIL;
        return txView;
    }
}
