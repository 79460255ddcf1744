package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.activity.CollapsableDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.DentalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.SegmentedDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.digitalworkplace.R;

/**
 * One list of dental claims (drafts, or the submitted history): clinic, receipt date, amount and
 * status per row. The host hands the claims in through configure and setClaims.
 */
public class DentalTransactionFragment extends RecordsBaseFragment {

    private CommonStatusEnum.STATUS status;
    private String title;
    private final ArrayList<ClaimSummary> claims = new ArrayList<>();
    private ClaimAdapter adapter;

    /** Sets the list's status, title and first claims; may run before the view exists. */
    public void configure(CommonStatusEnum.STATUS status, String title, ArrayList<ClaimSummary> claims) {
        this.status = status;
        this.title = title;
        this.claims.clear();
        this.claims.addAll(claims);
    }

    public void setClaims(ArrayList<ClaimSummary> claims) {
        this.claims.clear();
        this.claims.addAll(claims);
        refreshList(true);
    }

    public void onPositionChanged(int position) {
        refreshList(true);
    }

    public void refreshList(boolean changed) {
        if (adapter != null && changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getRecordTitle() {
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_transactions, container, false);
        view.findViewById(R.id.swRefresh).setEnabled(false);
        RecyclerView list = view.findViewById(R.id.rvTransaction);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClaimAdapter();
        list.setAdapter(adapter);
        return view;
    }

    /** A draft opens in the claim form; any other claim opens its detail (result 168 to the host). */
    private void open(ClaimSummary claim) {
        if (CommonStatusEnum.STATUS.Draft.getName().equalsIgnoreCase(claim.status)) {
            Intent intent = new Intent(getActivity(), CollapsableDentalClaimActivity.class);
            intent.putExtra("records_claim_draft", claim);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent(intent);
        } else if (getActivity() instanceof SegmentedDentalClaimActivity) {
            Intent intent = new Intent(getActivity(), DentalClaimTransactionDetailActivity.class);
            intent.putExtra("records_claim", claim);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivityForResult(intent, 168);
        }
    }

    private class ClaimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_medical_claim_transaction2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClaimSummary claim = claims.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_title)).setText(claim.clinic);
            ((TextView) row.findViewById(R.id.tv_date)).setText(claim.receiptDate);
            ((TextView) row.findViewById(R.id.tv_claim_amount)).setText(
                    claim.claimAmount == null ? "" : getString(R.string.dollar_with_param, claim.claimAmount));
            ((TextView) row.findViewById(R.id.tv_receipt_amount)).setText(claim.receiptNumber);
            ((TextView) row.findViewById(R.id.tv_status)).setText(claim.status);
            row.setOnClickListener(v -> open(claim));
        }

        @Override
        public int getItemCount() {
            return claims.size();
        }
    }
}
