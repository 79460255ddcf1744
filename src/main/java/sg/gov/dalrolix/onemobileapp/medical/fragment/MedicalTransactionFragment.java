/*
 * Shows one status tab of medical claim records as a list grouped under month headers, with an
 * overlay for the loading, error, offline and empty states. Records arrive through
 * withStatusAndRecords before the view exists, or through setRecords afterwards. Both copy the
 * list, sort it newest first by startDate and rebuild displayedItems, which the adapter then
 * copies. onActivityCreated binds the views, takes the activity-scoped MedicalViewModel and
 * attaches the adapter. Pull-to-refresh and the retry button ask that view model to reload, but
 * the observer here only stops the spinner, so new rows appear only when setRecords is called
 * again. Tapping a row opens either the draft editor or the claim detail screen.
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
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum.STATUS;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.SegmentedMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalTransactionFragment extends RecordsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // Overlay states handled by updateViewState
    private static final int VIEW_STATE_NORMAL = 0;
    /**
     * Loading shows only the progress bar inside the overlay.
     */
    private static final int VIEW_STATE_LOADING = 1;
    /**
     * Error shows the cannot-connect image and text; retry appears only once five minutes have
     * passed since the last stored error time.
     */
    private static final int VIEW_STATE_ERROR = 2;
    /**
     * Offline shows the no-internet image and text, and retry is always visible.
     */
    private static final int VIEW_STATE_OFFLINE = 3;
    /**
     * Empty hides the title and retry, and picks the message text from the tab's status.
     */
    private static final int VIEW_STATE_EMPTY = 4;

    /**
     * Sorted copy of the caller's records, newest startDate first; rebuilt by setRecords and
     * withStatusAndRecords and never shared with the caller's list.
     */
    private ArrayList<ClaimDetail> records = new ArrayList<>();
    /**
     * Records interleaved with month header rows of type 0. The click handler indexes this list by
     * adapter position, so it must stay in the same order as the adapter's own copy.
     */
    private ArrayList<ClaimDetail> displayedItems = new ArrayList<>();
    /**
     * Status of this tab. It decides whether month headers are added (not for Draft), which empty
     * message is shown and which analytics event is logged.
     */
    private STATUS status;
    private String title;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private View retryButton;
    private ImageView errorImage;
    private TextView noDataTitleView;
    private TextView noDataMessageView;

    /**
     * Null until onActivityCreated; setRecords called before that only rebuilds displayedItems,
     * and the adapter picks them up when it is created.
     */
    private TransactionAdapter adapter;

    /**
     * Scoped to the hosting activity, so every tab in that activity shares the same instance and
     * the same transactions data.
     */
    private MedicalViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_transactions, container, false);
    }

    /**
     * Walks the sorted records and inserts a header row whenever the month changes from the last
     * dated record. For example, two records in one month followed by one in an earlier month
     * give: header, row, row, header, row. Empty startDate strings sort last under the descending
     * string sort, so undated drafts end up after all dated rows.
     */
    private void buildDisplayItems() {
        try {
            displayedItems.clear();
            Calendar previousDateTime = null;
            for(ClaimDetail detail: records) {
                // A draft saved without a receipt date has no month: it is listed without a header.
                if (TextUtils.isEmpty(detail.startDate)) {
                    displayedItems.add(detail);
                    continue;
                }
                // A new Calendar per record is needed because previousDateTime keeps a reference
                // to the last one and must not be mutated.
                Calendar currentDateTime = Calendar.getInstance();
                // Only the first ten characters of startDate are parsed. An unparsable value
                // throws into the catch below, which ends the loop, so displayedItems keeps only
                // the rows built before that record.
                currentDateTime.setTime(AppUtils.parseDateOnly(detail.startDate.substring(0, 10)));
                // The first dated record always gets a header; after that, a header is added only
                // when the month or year differs from the previous dated record.
                if(previousDateTime == null ||
                        !AppUtils.isSameMonth(previousDateTime, currentDateTime)) {
                    // Draft tabs are listed flat. The tab status is compared by name, ignoring
                    // case, so the rows are still added but no header rows are inserted.
                    if (!status.getName().equalsIgnoreCase(STATUS.Draft.getName())) {
                        ClaimDetail dateItem = new ClaimDetail();
                        // Type 0 makes getItemViewType return the header view type, so
                        // onCreateViewHolder builds a DateHeaderViewHolder for this row.
                        dateItem.type = 0;
                        // The header text is the full month name followed by the four-digit year,
                        // taken from the record that starts the group.
                        dateItem.reference = AppUtils.formatDate(currentDateTime.getTime(), "MMMM yyyy");
                        displayedItems.add(dateItem);
                    }
                }
                displayedItems.add(detail);
                // Only dated records update the month being compared; the undated ones skipped
                // above never reset the grouping.
                previousDateTime = currentDateTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getView(), so it must run after onCreateView has inflated the layout. onActivityCreated
     * calls it first, before anything that touches these views.
     */
    private void bindViews() {
        recyclerView = getView().findViewById(R.id.rvTransaction);
        swipeRefreshLayout = getView().findViewById(R.id.swRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitleView = getView().findViewById(R.id.tNoDataTitle);
        noDataMessageView = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);
        // Checks the network again on each tap. When online, the overlay is hidden before the
        // reload starts; when offline, the offline state is shown again.
        retryButton.setOnClickListener(v -> {
            if(NetworkMonitor.isNetworkAvailable()) {
                updateViewState(VIEW_STATE_NORMAL);
                if (viewModel != null) {
                    viewModel.loadTransactions("", "");
                }
            } else {
                updateViewState(VIEW_STATE_OFFLINE);
            }
        });
        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the list underneath.
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Synchronized on the fragment, the same lock as setRecords. It returns silently until
     * bindViews has run, so a state requested before then is simply not shown.
     */
    private synchronized void updateViewState(int state) { //To handle loading/message states
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataMessageView == null || noDataTitleView == null)
            return;

        if (state == VIEW_STATE_NORMAL) {
            // Hides the whole overlay; the children keep whatever visibility the previous state
            // gave them.
            overlayRoot.setVisibility(View.GONE);
        } else if (state == VIEW_STATE_LOADING) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps these views' space in the layout, so the progress
            // bar does not shift.
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);

            noDataTitleView.setVisibility(View.GONE);
            noDataMessageView.setVisibility(View.GONE);
        } else if (state == VIEW_STATE_ERROR) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitleView.setText(getString(R.string.cant_connect));
            noDataMessageView.setText(getString(R.string.problem_connecting_to_server));
            retryButton.setVisibility(View.INVISIBLE);

            noDataTitleView.setVisibility(View.VISIBLE);
            noDataMessageView.setVisibility(View.VISIBLE);

            // Adds five minutes to the stored error time and shows retry only if that moment is
            // already past. For example, an error stored three minutes ago leaves retry hidden,
            // while one stored six minutes ago shows it. A stored value of 0 means the epoch plus
            // five minutes, which is always past.
            long lastErrorTime = LocalStorage.getLastErrorTime();
            Calendar lastUpdated = Calendar.getInstance();
            lastUpdated.setTimeInMillis(lastErrorTime);
            lastUpdated.add(Calendar.MINUTE, 5);
            if (lastUpdated.getTimeInMillis() < new Date().getTime()) {
                retryButton.setVisibility(View.VISIBLE);
            }
        } else if (state == VIEW_STATE_OFFLINE) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitleView.setText(getString(R.string.no_internet_connection));
            noDataMessageView.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);

            noDataTitleView.setVisibility(View.VISIBLE);
            noDataMessageView.setVisibility(View.VISIBLE);
        } else if (state == VIEW_STATE_EMPTY) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            // Status is compared by identity here. For any status other than Draft, All or BILLS,
            // the image and message keep whatever the last state set.
            if(status == STATUS.Draft) {
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataMessageView.setText(getString(R.string.medical_empty_draft));
            }else if (status == STATUS.All) {
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataMessageView.setText(getString(R.string.medical_empty_history));
            }else if(status == STATUS.BILLS){
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataMessageView.setText(getString(R.string.medical_empty_history));
            }
            // Retry is hidden because an empty result is not an error.
            retryButton.setVisibility(View.GONE);
            noDataTitleView.setVisibility(View.GONE);
            noDataMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores the response content; its only job is to end the pull-to-refresh spinner once the
     * view model publishes. The null check covers a call made before bindViews.
     */
    private Observer<TransactionResponseDisplay> recordsObserver = new Observer<TransactionResponseDisplay>() {
        @Override
        public void onChanged(TransactionResponseDisplay transactionResponse) {
            if (swipeRefreshLayout == null) return;
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public String getRecordTitle() {
        // Title passed in through withStatusAndRecords; null if that method was never called.
        return this.title;
    }

    @Override
    public void onRefresh() {
        // When online, the spinner keeps running until recordsObserver fires.
        if(NetworkMonitor.isNetworkAvailable()) {
            if (viewModel != null) {
                viewModel.loadTransactions("", "");
            }
        } else {
            // When offline, a dialog tagged "noInternet" is shown and the spinner is stopped right
            // away, because no load starts and the observer will not fire.
            AlertDialogs.showWhenAdded(this, getActivity(), 0,
                    "noInternet", getString(R.string.no_internet_connection),
                    getString(R.string.please_check_your_connection_short), R.string.ok, -1, false,null);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sorts in place in descending order of the raw startDate strings. The order matches dates
     * only when every string shares the same fixed-width, year-first layout.
     */
    private void sortRecordsByDateDesc() {
        if(records != null) {
            Collections.sort(records, new Comparator<ClaimDetail>() {
                @Override
                public int compare(ClaimDetail o1, ClaimDetail o2) {
                    return o2.startDate.compareTo(o1.startDate);
                }
            });
        }
    }

    /**
     * Copies the incoming list, sorts it, rebuilds the display rows, then pushes them to the
     * adapter if it exists. The overlay becomes empty when no rows were built, and normal
     * otherwise.
     */
    public synchronized void setRecords(ArrayList<ClaimDetail> records) {
        this.records = new ArrayList<ClaimDetail>(records);
        sortRecordsByDateDesc();
        buildDisplayItems();
        if(this.adapter != null) {
            this.adapter.replaceItems(displayedItems);
            this.adapter.notifyDataSetChanged();
        }
        // Checks displayedItems rather than records, so a list that stopped at an unparsable date
        // still counts the rows built before it.
        if (this.displayedItems.size() == 0) {
            updateViewState(VIEW_STATE_EMPTY);
        } else {
            updateViewState(VIEW_STATE_NORMAL);
        }
    }

    /**
     * Setup step meant for before the fragment is shown: it sets status and title, then sorts and
     * builds the rows without touching the adapter or any views. It returns this so it can be
     * chained. Status must be set before buildDisplayItems and onActivityCreated read it.
     */
    public Fragment withStatusAndRecords(STATUS status, String title, ArrayList<ClaimDetail> records) {
        this.status = status;
        this.title = title;
        this.records = new ArrayList<ClaimDetail>(records);
        sortRecordsByDateDesc();
        buildDisplayItems();
        return this;
    }

    public void onPageSelected(int position) {

    }

    /**
     * Pushes the current displayedItems into the adapter again without re-sorting or rebuilding
     * them.
     */
    public void reloadAdapter(boolean eligible) {
        if(displayedItems != null) {
            if(this.adapter != null) {
                this.adapter.replaceItems(displayedItems);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps its own copy of the rows, so later changes to displayedItems show only after
     * replaceItems is called.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<ClaimDetail> items;
        private SimpleDateFormat dateFormat;
        private DecimalFormat paidFormat;

        private TransactionAdapter() {
            dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
            paidFormat = new DecimalFormat("#.##");
            items = new ArrayList<>();
        }

        /**
         * Copies the given rows into the adapter's list and refreshes all rows.
         */
        public void replaceItems(ArrayList<ClaimDetail> replaceRecords) {
            items.clear();
            items.addAll(replaceRecords);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's type selects the holder: 0 gives a month header, and any other value gives
            // a claim row.
            return items.get(position).getType();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Any exception while binding is only printed, so a row can be left partly bound with
            // values from its previous use.
            try {
                if (holder instanceof DateHeaderViewHolder) {
                    ((DateHeaderViewHolder) holder).dateText.setText(items.get(position).getHeaderText());
                } else if (holder instanceof ClaimViewHolder) {
                    String status = items.get(position).status;
                    // Three paths: on a non-kiosk HRPS setup, each status gets a fixed badge, and
                    // Paid also shows the claim amount. On a non-kiosk setup without HRPS, the
                    // status views are not touched. On a kiosk, only the colours change per
                    // status, and the badge text comes from getDisplayStatus.
                    if(!ACLManager.getInstance().isHRKiosk()){
                        if(ACLManager.getInstance().isHRPS()) {
                            if (status.equalsIgnoreCase(STATUS.Draft.getName())) {
                                //Draft status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.draft));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.GONE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else if (status.equalsIgnoreCase(STATUS.PendingVerification.getName())) {
                                //Pending Verification status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.pending));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else if (status.equalsIgnoreCase(STATUS.PendingCertification.getName())) {
                                //Pending Certification status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.pending));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_CO.getName())) {
                                //Return For Amendment_CO status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.returned));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else if (status.equalsIgnoreCase(STATUS.ReturnForAmendment_VO.getName())) {
                                //Return for Amendment_VO status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.returned));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else if (status.equalsIgnoreCase(STATUS.Paid.getName())) {
                                //Paid status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.paid));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setText(getString(R.string.dollar_with_param, items.get(position).getClaimAmount()));
                            }else if (status.equalsIgnoreCase(STATUS.PendingPayment.getName())) {
                                //Pending payment status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.pending));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }else {
                                //Other status
                                ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                                ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                                ((ClaimViewHolder) holder).statusText.setText(getString(R.string.draft));
                                ((ClaimViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                                ((ClaimViewHolder) holder).claimAmountText.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // Kiosk path: only the badge background and the text colours of the status
                        // and claim amount depend on the status; the visibility of both views is
                        // left as it is.
                        if (status.equalsIgnoreCase(STATUS.Draft.getName())) {
                            //Draft status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.colorText));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        } else if (status.equalsIgnoreCase(STATUS.Submitted.getName())) {
                            //Submitted status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.colorLightOrange));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_submitted));
                        } else if (status.equalsIgnoreCase(STATUS.Rejected.getName())) {
                            //Rejected status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.nay));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        } else if (status.equalsIgnoreCase(STATUS.Paid.getName())) {
                            //Paid status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.yay));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
                        } else if (status.equalsIgnoreCase(STATUS.failed.getName())) {
                            //Failed status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.nay));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
                        } else {
                            //Other status
                            ((ClaimViewHolder) holder).statusText.setTextColor(getResources().getColor(R.color.white));
                            ((ClaimViewHolder) holder).claimAmountText.setTextColor(getResources().getColor(R.color.colorText));
                            ((ClaimViewHolder) holder).statusText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
                        }
                        ((ClaimViewHolder) holder).statusText.setText(items.get(position).getDisplayStatus());
                    }

                    // An empty clinic name falls back to a placeholder string.
                    String clinicName = items.get(position).getClinicName();
                    if (TextUtils.isEmpty(clinicName )) {
                        clinicName = getString(R.string.empty_clinic);
                    }

                    String receiptNumber = items.get(position).getReceiptNumber();
                    String claimType = items.get(position).getClaimType();
                    ((ClaimViewHolder) holder).titleText.setText(clinicName );
                    // Display the receipt amount
                    String rceiptAmount = items.get(position).getReceiptAmount();
                    // Only the exact string "0.00" is shown as a dash; other zero spellings such
                    // as "0" go through formatPriceString like any other amount.
                    if(!TextUtils.isEmpty(rceiptAmount)){
                        if(rceiptAmount.equalsIgnoreCase("0.00")) {
                            ((ClaimViewHolder) holder).receiptAmountText.setText(getString(R.string.receipt_amount_without, "-"));
                        } else {
                            rceiptAmount = AppUtils.formatPriceString(rceiptAmount);
                            ((ClaimViewHolder) holder).receiptAmountText.setText(getString(R.string.receipt_amount_with, rceiptAmount));
                        }
                    } else {
                        ((ClaimViewHolder) holder).receiptAmountText.setText(getString(R.string.receipt_amount_without, "-"));
                    }
                    // Parses only the first ten characters of the receipt date and shows them as
                    // two-digit day, short month and year. A parse failure goes to the catch
                    // above.
                    if(TextUtils.isEmpty(items.get(position).getReceiptDate())) {
                        ((ClaimViewHolder) holder).dateText.setText(getString(R.string.medical_receipt_date) + ": " + "- ");
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(AppUtils.parseDateOnly(items.get(position).getReceiptDate().substring(0, 10)));
                        ((ClaimViewHolder) holder).dateText.setText(getString(R.string.medical_receipt_date) + ": " + AppUtils.formatDate(cal.getTime(), "dd MMM yyyy"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // View type 0 comes from the header rows made in buildDisplayItems.
                    if (viewType == 0) {
                        final View view = getLayoutInflater().inflate(R.layout.item_date_header, parent, false);
                        return new DateHeaderViewHolder(view);
                    } else {
                        final View view = getLayoutInflater().inflate(R.layout.item_medical_claim_transaction2, parent, false);
                        return new ClaimViewHolder(view);
                    }
        }
    }

    /**
     * Row for one claim; it opens the matching screen when the row is tapped.
     */
    private class ClaimViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rowView;
        private TextView dateText;
        private TextView receiptAmountText;
        private TextView statusText;
        private TextView claimAmountText;
        private TextView titleText;

        ClaimViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rowView = itemView;
            dateText = itemView.findViewById(R.id.tv_date);
            receiptAmountText = itemView.findViewById(R.id.tv_receipt_amount);
            statusText = itemView.findViewById(R.id.tv_status);
            claimAmountText = itemView.findViewById(R.id.tv_claim_amount);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is used as an index into displayedItems, which relies on that
            // list matching the adapter's copy.
            int position = getAdapterPosition();
            if(displayedItems != null) {
                // Rows whose display status equals the Draft name open the draft editor with the
                // "records_claim_draft" extra. Other rows open the detail screen only when the
                // host is SegmentedMedicalClaimActivity; under any other host the tap does
                // nothing.
                if (displayedItems.get(position).getDisplayStatus()
                        .equalsIgnoreCase(STATUS.Draft.getName())){
                    Intent newIntent = new Intent(getActivity(),
                            CollapsableMedicalClaimActivity.class);
                    newIntent.putExtra("records_claim_draft", (Serializable) displayedItems.get(position));
                    // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the target
                    // activity and closes any activities above it in the task.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent(newIntent);
                }else {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SegmentedMedicalClaimActivity) {
                        Intent newIntent = new Intent(getActivity(),
                                MedicalClaimTransactionDetailActivity.class);
                        newIntent.putExtra("records_claim", (Serializable) displayedItems.get(position));
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Started from the host activity with request code 168, so the result goes
                        // to that activity's onActivityResult and not to this fragment.
                        activity.startActivityForResult(newIntent, 168);
                    }
                }
            }

        }
    }

    /**
     * Holds the month text for a header row of type 0.
     */
    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        DateHeaderViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.tDate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        // Only the Draft and All tabs log an analytics event; other statuses log nothing.
        if(status == STATUS.Draft) {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Medical_ViewDrafts");
        }  else if (status == STATUS.All) {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Medical_ViewHistory");
        }

        viewModel = new ViewModelProvider(getActivity()).get(MedicalViewModel.class);
        viewModel.getTransactions2().observe(getViewLifecycleOwner(), recordsObserver);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.adapter = new TransactionAdapter();
        recyclerView.setAdapter(this.adapter);
        if(displayedItems != null) {
            this.adapter.replaceItems(displayedItems);
            this.adapter.notifyDataSetChanged();
        }
        // Only the offline case sets an overlay here; an empty list gets its overlay only through
        // a later setRecords call.
        if(!NetworkMonitor.isNetworkAvailable()) {
            updateViewState(VIEW_STATE_OFFLINE);
        }
    }
}
