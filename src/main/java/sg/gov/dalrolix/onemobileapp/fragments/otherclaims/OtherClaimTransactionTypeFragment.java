/*
 * Shows the claims of one status as a date-grouped list inside a tab of
 * OtherClaimTransactionFragment. The parent calls setTransactions with the full list. It filters
 * by statusFilter, fills missing receipt dates with a far-future placeholder, sorts newest first
 * and puts a header item before each new day into displayItems. TransactionAdapter renders
 * displayItems as headers or claim rows and opens a claim on tap: the draft form for drafts, the
 * detail screen otherwise. Swipe refresh and a successful return from the draft form go back to
 * the parent through reloadListener.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.ClaimDetailActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.DynamicFormActivity;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimTransactionDisplay;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;

public class OtherClaimTransactionTypeFragment extends Fragment {

    /**
     * The status this tab keeps. It is compared ignoring case with each item's status, and when it
     * equals "all" in any case the tab takes every item.
     */
    private String statusFilter;
    private String title;

    private OtherClaimTransactionFragment.ReloadListener reloadListener;
    private SwipeRefreshLayout swipeRefresh;
    private TransactionAdapter adapter;
    /**
     * Rows for the adapter: headers with displayType 1 and claim items, rebuilt on each
     * setTransactions call. It is null until the first call, and the adapter counts null as empty.
     */
    private List<OtherClaimTransactionDisplay> displayItems;

    /**
     * The filter and title are also stored in the arguments Bundle so they survive recreation; the
     * listener is set on the instance only.
     */
    public static OtherClaimTransactionTypeFragment newInstance(String statusFilter, String title,
                                                                    OtherClaimTransactionFragment.ReloadListener reloadListener) {
        OtherClaimTransactionTypeFragment fragment = new OtherClaimTransactionTypeFragment();
        // The fields are also set directly so that setTransactions can filter right after
        // construction, before onCreate runs.
        fragment.statusFilter = statusFilter;
        fragment.title = title;
        // A fragment the system recreates from its arguments gets no listener. Its swipe refresh
        // then only stops the spinner, and a finished draft edit does not reload.
        fragment.reloadListener = reloadListener;
        Bundle args = new Bundle();
        args.putString("statusFilter", statusFilter);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the filter and title for instances rebuilt from their arguments.
        Bundle args = getArguments();
        if (args != null) {
            statusFilter = args.getString("statusFilter");
            title = args.getString("title");
        }
    }

    /**
     * Holds one claim row's views; the whole row is the click target.
     */
    private class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView claimIcon;
        private final TextView claimTypeText;
        private final TextView categoryText;
        private final TextView receiptNumberText;
        private final TextView statusText;
        private final TextView amountText;

        TransactionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            claimIcon = itemView.findViewById(R.id.ivClaimIcon);
            claimTypeText = itemView.findViewById(R.id.tClaimType);
            categoryText = itemView.findViewById(R.id.tClaimCategory);
            receiptNumberText = itemView.findViewById(R.id.tReceiptNumber);
            statusText = itemView.findViewById(R.id.tStatus);
            amountText = itemView.findViewById(R.id.tAmount);

        }
    }

    /**
     * Holds the single text view of a day header.
     */
    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        DateHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tDate);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_transaction_type, container, false);
        swipeRefresh = rootView.findViewById(R.id.swRefresh);

        RecyclerView transactionRecyclerView = rootView.findViewById(R.id.rvTransaction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        transactionRecyclerView.setLayoutManager(layoutManager);

        // The adapter reads displayItems directly, so rows set before the view existed appear once
        // it is attached.
        adapter = new TransactionAdapter();
        transactionRecyclerView.setAdapter(adapter);
        // A refresh reloads every tab through the parent, and the parent's showState later stops
        // this spinner. Without a listener the spinner is stopped at once so that it does not keep
        // turning.
        swipeRefresh.setOnRefreshListener(() -> {
            if (reloadListener != null) {
                reloadListener.onReload();
            } else {
                swipeRefresh.setRefreshing(false);
            }
        });

        return rootView;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, not a copy. The parent only reads its size to decide whether the tab
     * is shown.
     */
    public List<OtherClaimTransactionDisplay> getDisplayItems() {
        return displayItems;
    }

    public void setRefreshing(boolean refreshing) {
        // swipeRefresh is null before onCreateView, so calls on a tab whose view is not built are
        // ignored.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    /**
     * Rebuilds displayItems from the whole transaction list. Clearing it in place keeps the list
     * returned by getDisplayItems current. A null or empty input leaves displayItems empty but
     * still notifies the adapter.
     */
    public void setTransactions(List<OtherClaimTransactionDisplay> transactionList) {

        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            displayItems.clear();
        }

        if (transactionList != null && transactionList.size() > 0) {
            List<OtherClaimTransactionDisplay> filteredList = new ArrayList<>();

            if (statusFilter.equalsIgnoreCase("all")) {
                filteredList.addAll(transactionList);
            } else {
                for (OtherClaimTransactionDisplay transactionDisplay : transactionList) {
                    if (statusFilter.equalsIgnoreCase(transactionDisplay.status)) {
                        filteredList.add(transactionDisplay);
                    }
                }
            }

                //Make sure all the value is not null, the logic is not reliable if there is null receipt date.
                for (OtherClaimTransactionDisplay transaction : filteredList) {
                    // The placeholder is written into the shared display objects, so every tab and
                    // the click handler see it. It is turned back into an empty string when a
                    // claim is opened.
                    if (TextUtils.isEmpty(transaction.receiptDate)) {
                        transaction.receiptDate = "2099-01-01T00:00:00";
                    }
                }

                    // Newest receipt date first
                    Collections.sort(filteredList, new Comparator<OtherClaimTransactionDisplay>() {
                        @Override
                        public int compare(OtherClaimTransactionDisplay transactionDisplay, OtherClaimTransactionDisplay t1) {
                            long i1 = AppUtils.parseDateOnly(transactionDisplay.receiptDate.substring(0, 10)).getTime();
                            long i2 = AppUtils.parseDateOnly(t1.receiptDate.substring(0, 10)).getTime();
                            return Long.compare(i2, i1);
                        }
                    });

                    // Holds the day of the previous item; null forces a header before the first
                    // item.
                    Calendar calendar = null;

                    for (OtherClaimTransactionDisplay display : filteredList) {

                        Calendar nextCalendar = Calendar.getInstance();
                        Date date = AppUtils.parseDateOnly(display.receiptDate);
                        nextCalendar.setTime(date);

                        // Example: receipt days A, A, B give header A, claim, claim, header B,
                        // claim.
                        if (calendar == null || !AppUtils.isSameDay(calendar, nextCalendar)) {
                            OtherClaimTransactionDisplay dateItem = new OtherClaimTransactionDisplay();
                            dateItem.displayType = 1;
                            // Items without a receipt date are grouped under a header that shows
                            // the draft string instead of a date.
                            if(display.receiptDate.equalsIgnoreCase("2099-01-01T00:00:00"))
                            { dateItem.receiptDate = App.getContext().getString(R.string.draft);}
                            else
                            { dateItem.receiptDate = AppUtils.formatDayMonthYearDate(nextCalendar.getTime());}
                            displayItems.add(dateItem);
                        }

                        displayItems.add(display);
                        calendar = nextCalendar;
                    }
            }

            // adapter is null until onCreateView; a view built later picks the rows up when its
            // adapter is created.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 142 is the request code the draft form is started with below. A successful result
        // reloads the parent, and so every tab.
        if (requestCode == 142 && resultCode == Activity.RESULT_OK && reloadListener != null) {
            reloadListener.onReload();
        }
    }

    private class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        /**
         * Formats up to two decimals with trailing zeros dropped: 12.5 gives $12.5 and 12.0 gives
         * $12.
         */
        private final DecimalFormat amountFormat = new DecimalFormat("#.##");

        @Override
        public int getItemCount() {
            return displayItems == null ? 0 : displayItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks a header built in setTransactions; onCreateViewHolder treats any other
            // value as a claim row.
            OtherClaimTransactionDisplay transactionDisplay = displayItems.get(position);
            return transactionDisplay.displayType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OtherClaimTransactionDisplay display = displayItems.get(position);
            int type = getItemViewType(position);

            if (type == 1) {
                //if date header View
                DateHeaderViewHolder dateHeaderaHolder = (DateHeaderViewHolder) holder;
                dateHeaderaHolder.dateText.setText(display.receiptDate);
            } else if (type == 0) {
                TransactionViewHolder itemHolder = (TransactionViewHolder) holder;

                itemHolder.statusText.setText(display.status.toUpperCase());
                String amount = amountFormat.format(display.amount);
                itemHolder.amountText.setText(String.format(Locale.US, "$%s", amount));

                itemHolder.receiptNumberText.setText(display.receiptNumber);
                itemHolder.claimTypeText.setText(display.claimCode);
                itemHolder.categoryText.setText(display.subCategoryName);

                int textColor;

                // Status and amount share one colour chosen from the status, compared ignoring
                // case. Statuses not listed get colorGrayDark4.
                if ("paid".equalsIgnoreCase(display.status)) {
                    textColor = R.color.yay;
                } else if ("Selected for Audit".equalsIgnoreCase(display.status)
                        || "withdrawn".equalsIgnoreCase(display.status)
                        || "rejected".equalsIgnoreCase(display.status)) {
                    textColor = R.color.colorRedText;
                } else if ("submitted".equalsIgnoreCase(display.status) ||
                        "pending".equalsIgnoreCase(display.status)) {
                    textColor = R.color.colorSunkiss;
                } else {
                    textColor = R.color.colorGrayDark4;
                }

                textColor = getResources().getColor(textColor);

                itemHolder.statusText.setTextColor(textColor);
                itemHolder.amountText.setTextColor(textColor);

                // The listener is set on each bind, so a recycled row opens the claim it currently
                // shows.
                itemHolder.rootView.setOnClickListener(view -> {
                    Bundle claimBundle = new Bundle();
                    claimBundle.putString("claimId", display.claimId);
                    claimBundle.putString("claimName", display.claimTypeName);
                    claimBundle.putString("claimCode", display.claimCode);
                    claimBundle.putString("categoryName", display.subCategoryName );
                    claimBundle.putString("categoryCode", display.subCategoryCode);
                    long[] imageIds;

                    // Image ids are unboxed into a long array so they fit in the Bundle.
                    imageIds = new long[display.imageIds.size()];
                    for (int i = 0; i < display.imageIds.size(); i++) {
                        imageIds[i] = display.imageIds.get(i).longValue();
                    }

                    claimBundle.putLongArray("imageIdList", imageIds);
                    // The missing-date placeholder, and a null payment date below, are both sent
                    // as empty strings, so the opened screen never sees the placeholder.
                    claimBundle.putString("receiptDate", "2099-01-01T00:00:00".equals(display.receiptDate) ? "" : display.receiptDate);
                    claimBundle.putString("receiptNumber", display.receiptNumber);
                    claimBundle.putString("receiptAmount", Float.toString(display.amount));
                    claimBundle.putString("status", display.status);
                    claimBundle.putString("gst", display.gstInclusive);
                    claimBundle.putString("reason", display.reason);
                    claimBundle.putString("additionalInfo", display.additionalInfo);
                    claimBundle.putString("feedbackRemarks", display.feedbackRemarks);
                    claimBundle.putFloat("feedbackAmountPaid", display.feedbackAmountPaid);
                    claimBundle.putString("paymentDate", display.feedbackPaymentDate != null ? display.feedbackPaymentDate : "");

                    // Drafts open the form for a result, so saving reloads the list. Other
                    // statuses open the detail screen without a result.
                    if ("draft".equalsIgnoreCase(display.status)) {
                        Intent openClaimsForm = new Intent(getActivity(), DynamicFormActivity.class);
                        openClaimsForm.putExtra("origin", 1);
                        openClaimsForm.putExtras(claimBundle);
                        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the
                        // activity in the task and clears the activities above it, instead of
                        // stacking a new one.
                        openClaimsForm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(openClaimsForm, 142);

                    } else {
                        Intent intent = new Intent(getActivity(), ClaimDetailActivity.class);
                        intent.putExtras(claimBundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the header layout for type 1 and the claim row layout for everything else.
            if (viewType == 1) {
                View itemView = getLayoutInflater().inflate(R.layout.item_date_header, parent, false);
                return new DateHeaderViewHolder(itemView);
            }

            View itemView = getLayoutInflater().inflate(R.layout.item_other_claim_transaction, parent, false);
            return new TransactionViewHolder(itemView);
        }
    }
}
