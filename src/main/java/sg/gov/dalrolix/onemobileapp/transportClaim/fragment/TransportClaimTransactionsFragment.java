/*
 * Shows one status tab of transport claims as a list grouped under day headers, with an overlay
 * for the loading, server-error, offline and empty states. configure or setRecords copies the
 * incoming claims and sorts them newest first by their raw startDate string. buildDateGroups then
 * rebuilds groupedRecords, putting header pseudo-claims (claimKind 0) between days except in the
 * Draft tab, and RecordsAdapter renders that list. Tapping a row opens the draft editor for Draft
 * claims or the detail screen otherwise. Pull-to-refresh and the retry button ask the
 * activity-scoped TransportViewModel to fetch again, but the list itself changes only through
 * configure or setRecords.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum.STATUS;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SegmentedTransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Fragment for Transport claim transactions.
 */

public class TransportClaimTransactionsFragment extends RecordsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tab this fragment shows, set by configure; it decides whether date headers are built, which
     * empty-state message appears and which screen view is logged.
     */
    private STATUS status;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Created in onActivityCreated, so it is null before the view exists; setRecords and
     * refreshList check for that before pushing data.
     */
    private RecordsAdapter adapter;
    private View noDataView;
    private TextView noDataMessage;
    private TextView noDataTitle;
    private ConstraintLayout overlayLayout;
    private ProgressBar progressBar;
    private View retryButton;
    private ImageView errorImage;
    private TransportViewModel viewModel;
    /**
     * Set only by configure and returned by getRecordTitle, so it is null until configure runs.
     */
    private String title;
    /**
     * The fragment's own sorted copy of the claims; buildDateGroups reads it, and the caller's
     * list is never reordered.
     */
    private ArrayList<Claim> records = new ArrayList<>();
    /**
     * Holds the sorted claims, minus any whose start date is "Invalid date" or cannot be parsed, with header
     * pseudo-claims (claimKind 0) between days. The adapter and the row click handler both index
     * into this list.
     */
    private ArrayList<Claim> groupedRecords = new ArrayList<>();

    /**
     * Tied to the view lifecycle in onActivityCreated; when the shared records result changes it
     * only stops the pull-to-refresh spinner and does not touch the list.
     */
    private Observer<RecordsResponseDisplay> recordsObserver = new Observer<RecordsResponseDisplay>() {
        @Override
        public void onChanged(RecordsResponseDisplay recordsResponseDisplay) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        }
    };

    @Override
    public String getRecordTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_transport_transactions, container, false);
    }

    /**
     * Walks the sorted records and appends them to groupedRecords, adding a header before the
     * first claim of each new day, so three claims on two days give five entries: header, claim,
     * claim, header, claim.
     */
    private void buildDateGroups() {
        try {
            // Cleared first so repeated calls from configure and setRecords rebuild the list
            // instead of appending to the old one.
            groupedRecords.clear();

            // Day of the last claim kept; null before the first one, which guarantees the first
            // kept claim always gets a header outside the Draft tab.
            Calendar previous = null;
            for (Claim record : records) {
                // Claims carrying the literal "Invalid date" (any case) are dropped outright and
                // do not update previous.
                if ("Invalid date".equalsIgnoreCase(record.startDate)) {
                    continue;
                }
                Calendar now = Calendar.getInstance();

                // In the Draft tab no headers are added at all, so drafts appear as a flat list in
                // sorted order.
                if (!status.getName().equalsIgnoreCase(STATUS.Draft.getName())) {
                    if (TextUtils.isEmpty(record.startDate)) {
                        // A claim with an empty start date is grouped as if it were dated today;
                        // since empty strings sort last, these claims come after all dated ones.
                        now.setTime(AppUtils.parseDateOnly(AppUtils.formatIsoDateTimeFromDate(Calendar.getInstance().getTime()).substring(0, 10)));
                        // If the claim just before it is also from today, no extra header is
                        // added, and the undated claim joins today's group without an "Unknown"
                        // header.
                        if (previous == null || !AppUtils.isSameDay(previous, now)) {
                            Claim headerRecord = new Claim();
                            headerRecord.claimKind = 0; // Header Type
                            // The header text goes into userId because DateHeaderViewHolder shows
                            // getUserId() as its label.
                            headerRecord.userId = "Unknown";
                            groupedRecords.add(headerRecord);
                        }
                    } else {
                        try {
                            // Only the leading ten characters, the day part, are parsed; a shorter
                            // or unparsable string throws, and the claim is skipped without
                            // changing previous.
                            now.setTime(AppUtils.parseDateOnly(record.startDate.substring(0, 10)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        if (previous == null || !AppUtils.isSameDay(previous, now)) {
                            Claim headerRecord = new Claim();
                            headerRecord.claimKind = 0; // Header Type
                            // Header label is the claim's day formatted by AppUtils, again carried
                            // in userId for the header row to show.
                            headerRecord.userId = AppUtils.formatDayMonthYearDate(now.getTime());
                            groupedRecords.add(headerRecord);
                        }
                    }
                }
                groupedRecords.add(record);
                // Updated for every kept claim, including in the Draft tab where it is never read.
                previous = now;
            }
        } catch (Exception e) {
            // Any failure not caught inside the loop ends it, leaving groupedRecords with only the
            // entries added up to that point.
            e.printStackTrace();
        }
    }

    /**
     * Row for a real claim; the click handler reads the fragment's groupedRecords by adapter
     * position, so that list and the adapter's copy must have the same order.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View root;
        private TextView originView;
        private TextView destinationView;
        private TextView statusView;
        private TextView amountView;
        private TextView infoView;
        private TextView auditView;
        private TextView dateView;

        TransactionViewHolder(View view) {
            super(view);

            // The whole row is the click target, and the holder itself handles the tap.
            view.setOnClickListener(this);
            root = view;
            originView = view.findViewById(R.id.tv_origin);
            destinationView = view.findViewById(R.id.tv_destination);
            statusView = view.findViewById(R.id.tv_status);
            amountView = view.findViewById(R.id.tv_claim_amount);
            infoView = view.findViewById(R.id.tv_claim_info);
            destinationView = view.findViewById(R.id.tv_destination);
            auditView = view.findViewById(R.id.tv_audit);
            dateView = view.findViewById(R.id.tv_date);
        }

        @Override
        public void onClick(View v) {
            try {
                // NO_POSITION is returned while the adapter is being updated, and the tap is
                // ignored then.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (groupedRecords != null) {
                        // A Draft claim opens the claim form to keep editing; every other status
                        // opens the read-only detail screen.
                        if (groupedRecords.get(position).getStatus().equalsIgnoreCase(STATUS.Draft.getName())) {
                            Intent in = new Intent(getActivity(), TransportClaimActivity.class);
                            in.putExtra("records_claim_draft", (Serializable) groupedRecords.get(position));
                            if (getActivity() instanceof SegmentedTransportClaimActivity) {
                                // The role name is passed only when the host is the segmented
                                // claim activity, since only that host provides getRoleName.
                                in.putExtra("role_name", ((SegmentedTransportClaimActivity) getActivity()).getRoleName());
                            }
                            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target
                            // in the task and closes the screens above it, instead of stacking a
                            // second copy.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(in);
                        } else {
                            Intent intent = new Intent(getActivity(), TransactionDetailActivity.class);
                            intent.putExtra("records_claim", (Serializable) groupedRecords.get(position));
                            if (getActivity() instanceof SegmentedTransportClaimActivity) {
                                intent.putExtra("role_name", ((SegmentedTransportClaimActivity) getActivity()).getRoleName());
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Started from the host activity with request code 167, so the result
                            // arrives in the activity's onActivityResult, not in this fragment.
                            getActivity().startActivityForResult(intent, 167);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row for a header pseudo-claim; it only shows the label that buildDateGroups stored in
     * userId.
     */
    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateHeaderView;

        DateHeaderViewHolder(View view) {
            super(view);
            dateHeaderView = view.findViewById(R.id.tv_date_header);
        }
    }

    /**
     * Renders a list of claims and headers, picking the row layout by each entry's claimKind.
     */
    private class RecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own list; setItems copies entries into it, so later changes to
         * groupedRecords do not reach the screen until setItems is called again.
         */
        private ArrayList<Claim> items;
        private SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        private DecimalFormat df = new DecimalFormat("#.##");

        private RecordsAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Maps a status name, compared case-insensitively, to a display label; the three pending
         * states share one label, the two return-for-amendment states share another, and an
         * unknown status returns null.
         */
        private String getStatusLabel(String status) {
            if (status.equalsIgnoreCase(STATUS.Draft.getName())) {
                return getString(R.string.draft);
            } else if (status.equalsIgnoreCase(STATUS.Submitted.getName())) {
                return getString(R.string.submitted);
            } else if (status.equalsIgnoreCase(STATUS.Rejected.getName())) {
                return getString(R.string.rejected);
            } else if (status.equalsIgnoreCase(STATUS.failed.getName())) {
                return getString(R.string.failed);
            } else if (status.equalsIgnoreCase(STATUS.Paid.getName())) {
                return getString(R.string.paid);
            } else if (status.equalsIgnoreCase(STATUS.PendingVerification.getName())) {
                return getString(R.string.pending);
            } else if (status.equalsIgnoreCase(STATUS.PendingCertification.getName())) {
                return getString(R.string.pending);
            } else if (status.equalsIgnoreCase(STATUS.PendingPayment.getName())) {
                return getString(R.string.pending);
            } else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_VO.getName())) {
                return getString(R.string.returned);
            } else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_CO.getName())) {
                return getString(R.string.returned);
            }
            return null;
        }

        /**
         * Replaces the contents rather than the list reference, then redraws every row.
         */
        public void setItems(ArrayList<Claim> records) {
            items.clear();
            items.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (items == null) return 0;
            return items.size();
        }

        /**
         * The claimKind of the entry is the view type, so headers (0) and claims get separate
         * holder pools.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getClaimKind();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof DateHeaderViewHolder) {
                    ((DateHeaderViewHolder) holder).dateHeaderView.setText(items.get(position).getUserId());
                } else if (holder instanceof TransactionViewHolder) {
                    ((TransactionViewHolder) holder).originView.setText(items.get(position).getOrigin());
                    ((TransactionViewHolder) holder).destinationView.setText(items.get(position).getDestination());
                    ((TransactionViewHolder) holder).statusView.setText(getStatusLabel(items.get(position).getStatus()));

                    // Date and claim-type errors are caught here so the amount and status part of
                    // the row still binds.
                    try {
                        String infoDate = " - ";
                        String claimType = " - ";
                        // With a start date, the info line gets its time of day and the
                        // travel-date label gets its day; without one the info time stays " - "
                        // and the label is shown without an argument.
                        if (!TextUtils.isEmpty(items.get(position).getStartDate())) {
                            Date date = AppUtils.parseIsoDateTime(items.get(position).getStartDate());
                            infoDate = AppUtils.formatTimeOfDay(date.getTime());
                            String t = AppUtils.formatDayMonthYear(date.getTime());
                            ((TransactionViewHolder) holder).dateView.setText(getString(R.string.travel_date, t));
                        } else {
                            ((TransactionViewHolder) holder).dateView.setText(getString(R.string.travel_date));
                        }
                        // The claim type is mapped to a label when ACLManager reports isHRPS,
                        // shown raw when it reports isHRKiosk, and left as " - " in all other
                        // cases, so a row with neither date nor type reads " -     - ".
                        if (!TextUtils.isEmpty(items.get(position).getClaimTypeName())) {
                            if (ACLManager.getInstance().isHRPS()) {
                                claimType = getTransportLabel(items.get(position).getClaimTypeName());
                            } else if (ACLManager.getInstance().isHRKiosk()) {
                                claimType = items.get(position).getClaimTypeName();

                            }
                        }
                        ((TransactionViewHolder) holder).infoView.setText(infoDate + "   " + claimType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String amount;
                    String status = items.get(position).status;
                    // Each status branch sets the chip background, the amount colour and the
                    // visibility of amount, status chip and date, because recycled holders keep
                    // whatever the last bound claim left in them.
                    if (status.equalsIgnoreCase(STATUS.Draft.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        // A draft whose raw total is "0" or "0.00" shows a bare "-" instead of a
                        // currency amount; other spellings of zero still pass through
                        // formatPriceString.
                        if (items.get(position).getTotalAmount().equalsIgnoreCase("0") || items.get(position).getTotalAmount().equalsIgnoreCase("0.00")) {
                            amount = "-";
                        }
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.GONE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.VISIBLE);
                    } else if (status.equalsIgnoreCase(STATUS.Submitted.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_submitted));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.Rejected.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.Paid.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        // For paid claims the paid amount wins over the total, and if both are
                        // empty the unformatted "0.00" is shown.
                        amount = "0.00";

                        if (!TextUtils.isEmpty(items.get(position).getFeedbackAmountPaid())) {
                            amount = items.get(position).getFeedbackAmountPaid();
                            amount = AppUtils.formatPriceString(amount);
                        } else if (!TextUtils.isEmpty(items.get(position).getTotalAmount())) {
                            amount = items.get(position).getTotalAmount();
                            amount = AppUtils.formatPriceString(amount);
                        }
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.failed.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.PendingVerification.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.PendingCertification.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.PendingPayment.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_VO.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_CO.getName())) {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    } else {
                        ((TransactionViewHolder) holder).statusView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        ((TransactionViewHolder) holder).amountView.setTextColor(getResources().getColor(R.color.primary_text));
                        // An unrecognised status still shows its chip, but the amount is hidden.
                        amount = AppUtils.formatPriceString(items.get(position).getTotalAmount());
                        ((TransactionViewHolder) holder).amountView.setVisibility(View.GONE);
                        ((TransactionViewHolder) holder).statusView.setVisibility(View.VISIBLE);
                        ((TransactionViewHolder) holder).dateView.setVisibility(View.GONE);
                    }

                    // Only the bare "-" skips the currency template; every other amount goes
                    // through sg_currency.
                    if (amount.equalsIgnoreCase("-")) {
                        ((TransactionViewHolder) holder).amountView.setText(amount);
                    } else {
                        ((TransactionViewHolder) holder).amountView.setText(getString(R.string.sg_currency, amount));
                    }
                    // Only "true" or "yes", in any case, shows the audit label; anything else
                    // clears the text so a recycled row does not keep an old label.
                    String audit = items.get(position).feedbackSelectedAudit.toLowerCase();
                    if (audit.equalsIgnoreCase("true") || audit.equalsIgnoreCase("yes")) {
                        ((TransactionViewHolder) holder).auditView.setText(getString(R.string.selected_for_audit));
                    } else {
                        ((TransactionViewHolder) holder).auditView.setText("");
                    }
                }
            } catch (Exception e) {
                // Anything thrown here leaves the rest of the holder showing its previous contents
                // instead of crashing the list.
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 always gets the header layout; every other claimKind gets the
            // transaction layout.
            if (viewType == 0) {
                // Header Type
                View v = getLayoutInflater().inflate(R.layout.item_date_header_transport, parent, false);
                return new DateHeaderViewHolder(v);

            } else {
                View v = getLayoutInflater().inflate(R.layout.item_transport_claim_transaction, parent, false);
                return new TransactionViewHolder(v);
            }
        }
    }

    /**
     * The public no-argument constructor lets Android recreate the fragment; data is supplied
     * afterwards through configure.
     */
    public TransportClaimTransactionsFragment() {
        super();
    }

    /**
     * Sets the tab, title and claims and builds the grouped list without touching views, returning
     * this so the call can be chained; onActivityCreated later hands groupedRecords to the
     * adapter.
     */
    public Fragment configure(STATUS status, String title, ArrayList<Claim> records) {
        this.status = status;
        this.title = title;
        // Copied so sorting reorders only this list; the Claim objects themselves are shared with
        // the caller.
        this.records = new ArrayList<>(records);
        sortByDateDesc();
        buildDateGroups();

        // A screen view is logged only for the Draft and All tabs; other statuses log nothing.
        if (status == STATUS.Draft) {
            AppUtils.logScreenView((BaseActivity) getActivity(), "Transport_ViewDrafts");
        } else if (status == STATUS.All) {
            AppUtils.logScreenView((BaseActivity) getActivity(), "Transport_ViewHistory");
        }
        return this;
    }

    /**
     * Replaces the claims after the view exists, rebuilding and redrawing, then shows the empty
     * state (4) if nothing is left after grouping, or the list (0).
     */
    public void setRecords(ArrayList<Claim> records) {
        this.records = new ArrayList<>(records);
        sortByDateDesc();
        buildDateGroups();

        if (adapter != null) {
            adapter.setItems(groupedRecords);
            adapter.notifyDataSetChanged();
        }

        // Before initViews has run, showState returns without doing anything, so only the data is
        // stored.
        showState(groupedRecords.size() == 0 ? 4 : 0);
    }

    /**
     * Orders claims by comparing startDate strings, newest first; this matches time order only
     * while the strings share one ISO-like layout.
     */
    private void sortByDateDesc() {
        if (records != null) {
            Collections.sort(records, new Comparator<Claim>() {
                @Override
                public int compare(Claim o1, Claim o2) {
                    // Null start dates are replaced with "" on the claim objects themselves, so
                    // after sorting those claims hold an empty string and end up last.
                    if (o1.startDate == null) o1.startDate = "";
                    if (o2.startDate == null) o2.startDate = "";

                    // Arguments are swapped to reverse the natural string order, giving descending
                    // dates.
                    return o2.startDate.compareTo(o1.startDate);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound first because the adapter, refresh listener and showState below all need
        // them.
        initViews();
        // Scoped to the activity, so every fragment in the same activity shares one
        // TransportViewModel and its records result.
        viewModel = new ViewModelProvider(getActivity()).get(TransportViewModel.class);
        // Observing with the view lifecycle drops the observer when the view is destroyed, so no
        // callback reaches a dead SwipeRefreshLayout.
        viewModel.getRecordsResult().observe(getViewLifecycleOwner(), recordsObserver);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordsAdapter();
        recyclerView.setAdapter(adapter);

        // Pushes anything prepared by an earlier configure call into the new adapter.
        if (groupedRecords != null) {
            adapter.setItems(groupedRecords);
            adapter.notifyDataSetChanged();
        }

        // Starts with the offline overlay when there is no network, otherwise the loading overlay,
        // which stays until setRecords or a refresh changes the state.
        showState(!NetworkMonitor.isNetworkAvailable() ? 3 : 1);
    }

    /**
     * Looks up the views in the fragment's layout, so it needs getView() to be non-null and has to
     * run after onCreateView.
     */
    private void initViews() {
        recyclerView = getView().findViewById(R.id.rvTransaction);

        swipeRefresh = getView().findViewById(R.id.swRefresh);
        swipeRefresh.setOnRefreshListener(this);

        overlayLayout = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataMessage = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);

        // Retrying does nothing while offline; when online it hides the overlay and asks for a new
        // fetch with empty arguments.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkMonitor.isNetworkAvailable()) {
                    showState(0);
                    if (viewModel != null) {
                        viewModel.fetchTransactions("", "");
                    }
                }
            }
        });

        // A click listener that consumes taps keeps rows under the visible overlay from being
        // opened.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intercept
            }
        });
    }

    // Pull-to-refresh: reload when online, otherwise show the offline state
    @Override
    public void onRefresh() {
        // When online, the overlay is hidden right away and the list stays visible while the fetch
        // runs; the spinner is stopped later by recordsObserver.
        int state = 0;

        if (!NetworkMonitor.isNetworkAvailable()) {
            state = 3;
        } else {
            if (viewModel != null) {
                viewModel.fetchTransactions("", "");
            }
        }
        showState(state);
    }

    public void onStateChanged(int state) {

    }

    /**
     * Pushes the current groupedRecords to the adapter again without re-sorting or regrouping.
     */
    public void refreshList(boolean refreshNoDataState) {
        if(groupedRecords != null){
            if (adapter != null) {
                adapter.setItems(groupedRecords);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 0 content, 1 loading, 2 cannot connect, 3 offline, 4 no data
    private void showState(int state) {
        // Returns early until initViews has bound these views, so calls made before the view
        // exists are ignored.
        if (overlayLayout == null || progressBar == null || noDataView == null || retryButton == null || noDataMessage == null || noDataTitle == null)
            return;

        switch (state) {
            // Content: the overlay is hidden and the list underneath shows.
            case 0: {
                overlayLayout.setVisibility(View.GONE);
                break;
            }
            // Loading: the overlay covers the list with only the progress bar.
            case 1: {
                overlayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                noDataView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                noDataTitle.setVisibility(View.GONE);
                noDataMessage.setVisibility(View.GONE);
                break;
            }
            // Server error: shows the cannot-connect image and text with a retry button.
            case 2: {
                overlayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.cant_connect));
                noDataMessage.setText(getString(R.string.problem_connecting_to_server));
                noDataTitle.setVisibility(View.VISIBLE);
                noDataMessage.setVisibility(View.VISIBLE);

                long lastSyncTime = LocalStorage.getLastSyncTime();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(lastSyncTime);
                c.add(Calendar.MINUTE, 5);

                retryButton.setVisibility(View.VISIBLE);
                break;
            }
            // Offline: same layout as the server error, with the offline image and text; retry
            // does nothing until the network is back.
            case 3: {
                overlayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.no_internet_connection));
                noDataMessage.setText(getString(R.string.please_check_your_connection_short));

                retryButton.setVisibility(View.VISIBLE);
                noDataTitle.setVisibility(View.VISIBLE);
                noDataMessage.setVisibility(View.VISIBLE);
                break;
            }
            // Empty: the message depends on whether this is the Draft tab, no title is shown, and
            // the retry button is hidden because there is nothing to fetch again.
            case 4: {
                overlayLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                noDataView.setVisibility(View.VISIBLE);
                if (status == STATUS.Draft) {
                    errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                    noDataMessage.setText(getString(R.string.medical_empty_draft));
                } else {
                    errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                    noDataMessage.setText(getString(R.string.medical_empty_history));
                }
                noDataTitle.setVisibility(View.GONE);
                noDataMessage.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a transport claim-type code, compared case-insensitively, to its label; only the four
     * listed types are known.
     */
    private String getTransportLabel(String code) {
        if (code.equalsIgnoreCase(ClaimEnum.HRPS_EXPTX.CAR.getName())) {
            return getString(R.string.claim_car);
        } else if (code.equalsIgnoreCase(ClaimEnum.HRPS_EXPTX.TAXI.getName())) {
            return getString(R.string.claim_taxi);
        } else if (code.equalsIgnoreCase(ClaimEnum.HRPS_EXPTX.BIKE.getName())) {
            return getString(R.string.claim_bike);
        } else if (code.equalsIgnoreCase(ClaimEnum.HRPS_EXPTX.BUS_MRT.getName())) {
            return getString(R.string.claim_bus_mrt);
        }


        // An unknown code gets the same " - " placeholder as a missing claim type.
        return " - ";
    }

}
