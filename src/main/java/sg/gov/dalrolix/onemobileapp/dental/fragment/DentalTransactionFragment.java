/*
 * Shows dental claims in the shared dental records list and opens one on tap. The host passes
 * claims to setClaims. bind formats each row and sets its tap handler. open then chooses between
 * the claim form for a draft and the detail screen for any other claim.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.activity.CollapsableDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.DentalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.digitalworkplace.R;

/**
 * One list of dental claims (drafts, or the submitted history): clinic, receipt date, amount and
 * status per row. The host hands the claims in through configure and setClaims.
 */
public class DentalTransactionFragment extends DentalRecordsFragment<ClaimSummary> {

    public void setClaims(ArrayList<ClaimSummary> claims) {
        show(claims);
    }

    /**
     * The position is ignored; every row is rebound.
     */
    public void onPositionChanged(int position) {
        refreshList(true);
    }

    /** A draft opens in the claim form; any other claim opens its detail (result 168 to the host). */
    private void open(ClaimSummary claim) {
        // The status is compared case-insensitively with the Draft name.
        if (CommonStatusEnum.STATUS.Draft.getName().equalsIgnoreCase(claim.status)) {
            Intent intent = new Intent(getActivity(), CollapsableDentalClaimActivity.class);
            intent.putExtra("records_claim_draft", claim);
            // If that activity is already in the task, the activities above it are closed and it
            // is reused rather than stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent(intent);
        } else if (getActivity() instanceof SegmentedDentalClaimActivity) {
            Intent intent = new Intent(getActivity(), DentalClaimTransactionDetailActivity.class);
            intent.putExtra("records_claim", claim);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started from the activity, so the activity, not this fragment, receives the result
            // for request 168.
            getActivity().startActivityForResult(intent, 168);
        }
    }

    /**
     * The date uses the first ten characters of receiptDate, parsed as a date only and shown as dd
     * MMM yyyy. An empty or null date is shown as it is. A null amount shows as empty text.
     */
    @Override
    protected void bind(View row, ClaimSummary claim) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(claim.clinic);
        ((TextView) row.findViewById(R.id.tv_date)).setText(TextUtils.isEmpty(claim.receiptDate) ? claim.receiptDate
                : AppUtils.formatDate(AppUtils.parseDateOnly(claim.receiptDate.substring(0, 10)), "dd MMM yyyy"));
        ((TextView) row.findViewById(R.id.tv_claim_amount)).setText(
                claim.claimAmount == null ? "" : getString(R.string.dollar_with_param, claim.claimAmount));
        ((TextView) row.findViewById(R.id.tv_receipt_amount)).setText(claim.receiptNumber);
        ((TextView) row.findViewById(R.id.tv_status)).setText(claim.status);
        // The listener is set on every bind, so a recycled row opens the claim it now shows.
        row.setOnClickListener(v -> open(claim));
    }
}
