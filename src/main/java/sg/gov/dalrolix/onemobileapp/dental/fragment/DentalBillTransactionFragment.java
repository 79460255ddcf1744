/*
 * Shows dental bills in the shared dental records list. The host passes the bills to updateBills,
 * which replaces the list and refreshes it.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.digitalworkplace.R;

/** The dental bills list: clinic, receipt date, receipt number and status per bill. */
public class DentalBillTransactionFragment extends DentalRecordsFragment<DentalBillDisplay> {

    public void updateBills(ArrayList<DentalBillDisplay> bills) {
        show(bills);
    }

    /**
     * Each value is shown as received, with no formatting. The receipt number goes in the
     * receipt-amount view and the amount due in the claim-amount view. No click listener is set,
     * so a tap on a bill does nothing.
     */
    @Override
    protected void bind(View row, DentalBillDisplay bill) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(bill.clinicname);
        ((TextView) row.findViewById(R.id.tv_date)).setText(bill.receiptdate);
        ((TextView) row.findViewById(R.id.tv_receipt_amount)).setText(bill.receiptno);
        ((TextView) row.findViewById(R.id.tv_claim_amount)).setText(bill.amtdue);
        ((TextView) row.findViewById(R.id.tv_status)).setText(bill.clstat);
    }
}
