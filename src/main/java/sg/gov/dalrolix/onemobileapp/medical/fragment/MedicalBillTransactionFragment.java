/*
 * Shows a list of medical bills inside a swipe-to-refresh list, with an overlay for loading,
 * error, offline and empty states. The host calls configure with a status, a title and the initial
 * bills. updateBills can later push new bills: each push copies, sorts newest first and rebuilds
 * the display list, which gets month headers in BILLS mode, before handing it to the adapter.
 * Refresh and retry go through the activity-scoped MedicalViewModel; the observer here only stops
 * the refresh spinner. Tapping a bill row opens the bill detail screen when the host is
 * SegmentedMedicalClaimActivity.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalBillDetailActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalBillTransactionFragment extends RecordsBaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private MedicalViewModel viewModel;

    private RecyclerView recyclerView;
    private BillAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set by configure. It decides whether month headers are inserted and which empty-state text
     * is shown. buildDisplayItems dereferences it, so configure must run before any list is built.
     */
    private CommonStatusEnum.STATUS status;

    private String title;

    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitleText;
    private TextView noDataText;
    private View retryButton;

    /**
     * Sorted source list, replaced by a fresh copy on every configure or updateBills call, so the
     * caller's list is never sorted in place.
     */
    private ArrayList<MedicalBillDisplay> bills = new ArrayList<>();
    /**
     * Derived from bills by buildDisplayItems and cleared and refilled in place. The adapter
     * copies it in replaceItems, so changes here only show after the next replaceItems.
     */
    private ArrayList<MedicalBillDisplay> displayItems = new ArrayList<>();

    /**
     * Walks the sorted bills and adds a header item whenever a bill's month differs from the
     * previous bill's. For example, two bills in one month followed by one in the month before
     * yield header, bill, bill, header, bill. Outside BILLS status no headers are added and the
     * result mirrors bills.
     */
    private void buildDisplayItems() {
        try {
            displayItems.clear();
            Calendar lastDate = null;
            for (MedicalBillDisplay claim : bills) {
                Calendar currentDate = Calendar.getInstance();
                // Only the first ten characters of receiptdate are parsed as the date. A shorter
                // or unparsable value throws, and the catch below then leaves displayItems holding
                // only the items added so far.
                currentDate.setTime(AppUtils.parseDateOnly(claim.receiptdate.substring(0, 10)));

                if (lastDate == null || !AppUtils.isSameMonth(lastDate, currentDate)) {
                    if(status.getName().equalsIgnoreCase(CommonStatusEnum.STATUS.BILLS.getName())) {
                        MedicalBillDisplay date = new MedicalBillDisplay();
                        // Type 0 is the value getItemViewType returns and onCreateViewHolder maps
                        // to the header layout.
                        date.displayType = 0;
                        date.displayTitleDate = AppUtils.formatDate(currentDate.getTime(), "MMMM yyyy");
                        displayItems.add(date);
                    }
                }

                displayItems.add(claim);
                lastDate = currentDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs the inflated view from onCreateView, so it is called from onActivityCreated, when
     * getView is set.
     */
    private void bindViews() {
        recyclerView = getView().findViewById(R.id.rvTransaction);

        swipeRefresh = getView().findViewById(R.id.swRefresh);
        swipeRefresh.setOnRefreshListener(this);

        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitleText = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);

        // When offline, the retry button switches to the no-internet overlay. When online, it
        // hides the overlay first and then asks the shared view model to reload; the new data is
        // expected to come back through updateBills.
        retryButton.setOnClickListener(v -> {
            if (!NetworkMonitor.isNetworkAvailable()) {
                showState(3);
            } else {
                showState(0);

                if (viewModel != null) {
                    viewModel.loadMedicalBills();
                }
            }
        });

        // Consumes clicks so they do not reach the list beneath the overlay
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The null check lets updateBills call this before bindViews has run; in that case the call
     * does nothing. States use the codes listed below; any other value changes nothing.
     */
    private synchronized void showState(int state) {
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataText == null || noDataTitleText == null) {
            return;
        }
         /*
         Possible Values
         0 : Hide
         1 : Loading
         2: Can not download
         3: No internet
         4: Empty
         */

        if (state == 0) {
            // Hide
            overlayRoot.setVisibility(View.GONE);
        } else if (state == 1) {
            // Loading
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitleText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (state == 2) {
            // Can not download
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            // Uses the fragment's resources, so this path needs the fragment to be attached.
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitleText.setText(getString(R.string.cant_connect));
            noDataText.setText(getString(R.string.problem_connecting_to_server));

            noDataTitleText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);

            // See if we can retry.
            long lastError = LocalStorage.getLastErrorTime();
            Calendar lastErrorCalendar = Calendar.getInstance();
            lastErrorCalendar.setTimeInMillis(lastError);
            lastErrorCalendar.add(Calendar.MINUTE, 5);

            retryButton.setVisibility(lastErrorCalendar.getTimeInMillis() < new Date().getTime() ? View.VISIBLE : View.INVISIBLE);
        } else if (state == 3) {
            // No internet
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitleText.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));

            // Unlike the download-error state, offline always allows retry, because the button
            // itself rechecks the network.
            retryButton.setVisibility(View.VISIBLE);
            noDataTitleText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        } else if(state == 4) {
            //Empty
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            // Each status gets its own empty message; a status not listed keeps the image and text
            // from the last state shown.
            if(status==CommonStatusEnum.STATUS.Draft){
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataText.setText(getString(R.string.medical_empty_draft));
            } else if(status==CommonStatusEnum.STATUS.All){
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataText.setText(getString(R.string.medical_empty_history));
            } else if(status==CommonStatusEnum.STATUS.BILLS){
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataText.setText(getString(R.string.medical_bill_empty_history));
            }
            noDataTitleText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts newest first by comparing receiptdate strings, not parsed dates, so the order is
     * chronological only when the strings start with a year-first date. A null receiptdate on o2
     * would throw from compareTo.
     */
    private void sortBills() {
        if (bills != null) {
            Collections.sort(bills, new Comparator<MedicalBillDisplay>()
            {
                public int compare(MedicalBillDisplay o1,
                                   MedicalBillDisplay o2) {
                    return o2.receiptdate.compareTo(o1.receiptdate);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_transactions, container, false);
    }

    @Override
    public String getRecordTitle() {
        return title;
    }

    /**
     * Only ends the pull-to-refresh animation when the view model publishes. The published list is
     * not applied here; list content changes only through updateBills.
     */
    private Observer<ArrayList<MedicalBillDisplay>> billsObserver = new Observer<ArrayList<MedicalBillDisplay>>() {
        @Override
        public void onChanged(ArrayList<MedicalBillDisplay> recordResource) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    public void onRefresh() {
        // When online, the spinner keeps running until billsObserver fires. When offline, a dialog
        // is shown and the spinner is stopped at once, since no load starts.
        if (NetworkMonitor.isNetworkAvailable()) {
            if (viewModel != null) {
                viewModel.loadMedicalBills();
            }
        } else {
            AlertDialogs.showWhenAdded(this, getActivity(), 0, "noInternet", getString(R.string.no_internet_connection), getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Entry point for new data after the fragment is set up. It copies, sorts and rebuilds the
     * list, then updates the adapter if the views exist. An empty result shows the status-specific
     * empty overlay; otherwise any overlay, including loading or error, is hidden.
     */
    public synchronized void updateBills(ArrayList<MedicalBillDisplay> bills) {
        this.bills = new ArrayList<MedicalBillDisplay>(bills);
        sortBills();
        buildDisplayItems();

        if (adapter != null) {
            // replaceItems already notifies the adapter, so the extra notifyDataSetChanged call
            // only repeats the full rebind.
            adapter.replaceItems(displayItems);
            adapter.notifyDataSetChanged();
        }
        if(displayItems.size()==0){
            showState(4);
        } else {
            showState(0);
        }
    }

    /**
     * Must be called before the fragment is shown. It stores status and title and builds the
     * initial display list that onActivityCreated later puts into the adapter. Returns this so the
     * caller can pass the result straight into a fragment list.
     */
    public Fragment configure(CommonStatusEnum.STATUS status, String title, ArrayList<MedicalBillDisplay> bills) {
        this.status = status;
        this.title = title;
        this.bills = new ArrayList<MedicalBillDisplay>(bills);
        sortBills();
        buildDisplayItems();
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();

        // Scoped to the activity, so this fragment shares one MedicalViewModel and its bills data
        // with the host and any sibling fragments.
        viewModel = new ViewModelProvider(getActivity()).get(MedicalViewModel.class);
        // Observing with the view lifecycle owner stops callbacks once this fragment's view is
        // destroyed, even if the fragment itself lives on.
        viewModel.getMedicalBills().observe(getViewLifecycleOwner(), billsObserver);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BillAdapter();
        recyclerView.setAdapter(adapter);

        // Shows the list built by configure right away, without waiting for the first refresh.
        if(displayItems != null){
            adapter.replaceItems(displayItems);
            adapter.notifyDataSetChanged();
        }

        // Only the offline case shows an overlay at start; otherwise the overlay keeps its layout
        // default until a state is set.
        if (!NetworkMonitor.isNetworkAvailable()) {
            showState(3);
        }
    }

    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tDate);
        }
    }

    private class BillViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private TextView dateText;
        private TextView receiptAmountText;
        private TextView statusText;
        private TextView claimAmountText;
        private TextView titleText;

        BillViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            rootView = itemView;
            dateText = itemView.findViewById(R.id.tv_date);
            receiptAmountText = itemView.findViewById(R.id.tv_receipt_amount);
            statusText = itemView.findViewById(R.id.tv_status);
            claimAmountText = itemView.findViewById(R.id.tv_claim_amount);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes the fragment's displayItems rather than the adapter's
            // copy. The two match because replaceItems is always fed from displayItems. Header
            // rows use a different holder, so a tap here always targets a bill.
            int position = getAdapterPosition();
            if(displayItems != null) {
                FragmentActivity activity = getActivity();
                // Other host activities get no navigation. The detail screen's result goes to the
                // activity under request code 176, not to this fragment.
                if (activity instanceof SegmentedMedicalClaimActivity) {
                    Intent intent = new Intent(getActivity(), MedicalBillDetailActivity.class);
                    intent.putExtra("bill_records", (Serializable) displayItems.get(position));
                    // CLEAR_TOP with SINGLE_TOP reuses an existing detail activity at the top of
                    // the stack instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 176);
                }
            }

        }
    }

    /**
     * Holds its own copy of the display list and picks the row layout from each item's
     * displayType.
     */
    private class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<MedicalBillDisplay> items;
        private final SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
        private DecimalFormat df = new DecimalFormat("#.##");

        private BillAdapter() {
            this.items = new ArrayList<>();
        }

        /**
         * Copying into the adapter's own list means a later clear of displayItems does not empty
         * the list on screen before the next replace.
         */
        public void replaceItems(ArrayList<MedicalBillDisplay> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 marks a month header from buildDisplayItems; any other value is treated as a
            // bill row.
            MedicalBillDisplay bill = items.get(position);
            return bill.getDisplayType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The catch keeps a bad item, such as a null clstat or a short receiptdate, from
            // crashing the list. The row is then left partly bound with whatever the recycled
            // holder showed before.
            try {
                if (holder instanceof DateHeaderViewHolder) {
                    final DateHeaderViewHolder data = (DateHeaderViewHolder) holder;
                    data.dateText.setText(items.get(position).getDisplayTitleDate());
                }
                else if (holder instanceof BillViewHolder) {
                    final BillViewHolder billHolder = (BillViewHolder) holder;

                    String clstat = items.get(position).clstat;
                    // Status matching ignores case. PAID and SETTLED share the approved badge and
                    // differ only in label, while CANCELLED uses grey text. Each case hides the
                    // claim amount.
                    if (clstat.equalsIgnoreCase(CommonStatusEnum.BILL.PAID.getName())) {
                        billHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                        billHolder.statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
                        billHolder.statusText.setText(getString(R.string.paid));
                        billHolder.statusText.setVisibility(View.VISIBLE);
                        billHolder.claimAmountText.setVisibility(View.GONE);
                    } else if (clstat.equalsIgnoreCase(CommonStatusEnum.BILL.OUTSTANDING.getName())) {
                        billHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                        billHolder.statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_outstanding));
                        billHolder.statusText.setText(getString(R.string.outstanding));
                        billHolder.statusText.setVisibility(View.VISIBLE);
                        billHolder.claimAmountText.setVisibility(View.GONE);
                    } else if (clstat.equalsIgnoreCase(CommonStatusEnum.BILL.CANCELLED.getName())) {
                        billHolder.statusText.setTextColor(getResources().getColor(R.color.grey_light_1));
                        billHolder.statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_cancelled));
                        billHolder.statusText.setText(getString(R.string.cancelled));
                        billHolder.statusText.setVisibility(View.VISIBLE);
                        billHolder.claimAmountText.setVisibility(View.GONE);
                    } else if (clstat.equalsIgnoreCase(CommonStatusEnum.BILL.SETTLED.getName())) {
                        billHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                        billHolder.statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
                        billHolder.statusText.setText(getString(R.string.settled));
                        billHolder.statusText.setVisibility(View.VISIBLE);
                        billHolder.claimAmountText.setVisibility(View.GONE);
                    }


                    String title = items.get(position).getClinicname();
                    // An empty or null clinic name falls back to a placeholder string, so the
                    // title is never blank.
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.empty_clinic);
                    }
                    String receiptNumber = items.get(position).getReceiptno();
                    String memberName = items.get(position).getFullname();


                    billHolder.titleText.setText(title);
                    String receiptAmt = items.get(position).getAmttotal();
                    // An empty amount and the exact string "0.00" both show "-". Other zero
                    // spellings, such as "0", still go through formatPriceString.
                    if (!TextUtils.isEmpty(receiptAmt) && !receiptAmt.equalsIgnoreCase("0.00")) {
                        String parsedAmount = AppUtils.formatPriceString(receiptAmt);
                        billHolder.receiptAmountText.setText(getString(R.string.receipt_amount_with, parsedAmount));
                    } else {
                        billHolder.receiptAmountText.setText(getString(R.string.receipt_amount_without, "-"));
                    }


                    String claimDate = items.get(position).getReceiptdate();

                        Calendar mCurrentDate = Calendar.getInstance();
                        // Same ten-character date prefix as buildDisplayItems, reformatted as day,
                        // short month and year after the receipt-date label.
                        mCurrentDate.setTime(AppUtils.parseDateOnly(claimDate.substring(0, 10)));
                        billHolder.dateText.setText(getString(R.string.medical_receipt_date) + ": " + AppUtils.formatDate(mCurrentDate.getTime(), "dd MMM yyyy"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            if (viewType == 0) {
                // Header
                final View view = getLayoutInflater().inflate(R.layout.item_date_header, parent, false);
                // View type 0 gets the header layout; every other type gets the bill row layout,
                // matching getItemViewType.
                return new DateHeaderViewHolder(view);
            } else {
                // Item
                final View view = getLayoutInflater().inflate(R.layout.item_medical_claim_transaction2, parent, false);
                return new BillViewHolder(view);
            }
        }
    }


}
