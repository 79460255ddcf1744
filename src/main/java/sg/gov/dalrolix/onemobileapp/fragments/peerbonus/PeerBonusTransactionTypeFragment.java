/*
 * Displays one tab of peer bonus transactions as a scrolling list. setTransactions copies the rows
 * that match this tab's type out of the shared list and sorts them newest first. It then inserts a
 * date header row wherever the day changes, and the adapter binds headers and transaction rows as
 * two view types. Pulling to refresh calls the parent's RetryListener, and the parent stops the
 * spinner through setRefreshing when it shows a result.
 */
package sg.gov.dalrolix.onemobileapp.fragments.peerbonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusTransactionDisplay;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class PeerBonusTransactionTypeFragment extends Fragment {

    private SwipeRefreshLayout swipeRefresh;
    private PeerBonusTransactionFragment.RetryListener retryListener;
    private TransactionListAdapter adapter;

    /**
     * 0 means all, 1 gifted and 2 received. It is compared with each row's transactionType and
     * restored from the arguments in onCreate.
     */
    private int transactionType;
    /**
     * This tab's own list of display rows, headers included. It stays null until setTransactions
     * is first called, and the adapter counts it as empty until then.
     */
    private List<PeerBonusTransactionDisplay> transactions;

    /**
     * Type 0 shows all rows, 1 gifted and 2 received. The type is also kept in the arguments so it
     * survives recreation; the listener is set directly on the instance field.
     */
    public static PeerBonusTransactionTypeFragment newInstance(int transactionType,
            PeerBonusTransactionFragment.RetryListener retryListener) {
        PeerBonusTransactionTypeFragment fragment = new PeerBonusTransactionTypeFragment();
        fragment.transactionType = transactionType;
        fragment.retryListener = retryListener;
        Bundle args = new Bundle();
        args.putInt(ARG_TRANSACTION_TYPE, transactionType);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_TRANSACTION_TYPE = "transactionType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument wins; the field value is only the fallback when the key is missing.
            transactionType = getArguments().getInt(ARG_TRANSACTION_TYPE, transactionType);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_type, container, false);

        swipeRefresh = view.findViewById(R.id.swRefresh);
        RecyclerView rvTransactions = view.findViewById(R.id.rvTransaction);

        rvTransactions.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TransactionListAdapter();
        rvTransactions.setAdapter(adapter);

        // Only instances made by newInstance have a listener. A fragment recreated by the system
        // has none, so the gesture just stops its own spinner.
        swipeRefresh.setOnRefreshListener(() -> {
            if (retryListener != null) {
                retryListener.onRefresh();
            } else {
                swipeRefresh.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * The parent may call this before this page's view exists, when there is no spinner to change.
     */
    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    /**
     * Works on a private copy, so later changes to the passed list show up only after another
     * call. Null or empty input leaves the list empty.
     */
    public void setTransactions(List<PeerBonusTransactionDisplay> aTransactions) {
        if (transactions == null) {
            transactions = new ArrayList<>();
        } else {
            transactions.clear();
        }

        if (aTransactions != null && aTransactions.size() > 0) {
            List<PeerBonusTransactionDisplay> insertList = new ArrayList<>();
            if (transactionType == 0) {
                // all
                insertList.addAll(aTransactions);
            } else {
                for (PeerBonusTransactionDisplay transaction : aTransactions) {
                    if (transactionType == transaction.transactionType) {
                        insertList.add(transaction);
                    }
                }
            }
            // Sorts newest first by timestamp, so every row needs a non-null transactionDate.
            Collections.sort(insertList,
                    (o1, o2) -> Long.compare(o2.transactionDate.getTime(), o1.transactionDate.getTime()));

            // Example: two rows on one day and one on the day before give five rows: header, row,
            // row, header, row. Each header carries the time of the first row under it, which the
            // adapter formats to the day only.
            Calendar lastDate = null;
            for (PeerBonusTransactionDisplay transaction : insertList) {
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTime(transaction.transactionDate);

                if (lastDate == null || !AppUtils.isSameDay(lastDate, currentDate)) {
                    PeerBonusTransactionDisplay header = new PeerBonusTransactionDisplay();
                    header.transactionDate = currentDate.getTime();
                    // displayType 1 marks header rows and transaction rows use 0; the adapter
                    // picks its view holders by this value.
                    header.displayType = 1;

                    transactions.add(header);
                }

                transactions.add(transaction);

                lastDate = currentDate;
            }
        }

        // The adapter exists only after onCreateView. Before that, the new rows simply appear when
        // the list is first bound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class TransactionViewHolder extends RecyclerView.ViewHolder {

        private final CircleInitialImageView initialImage;
        private final TextView titleView;
        private final TextView commentsView;

        TransactionViewHolder(View itemView) {
            super(itemView);

            initialImage = itemView.findViewById(R.id.civInitial);
            titleView = itemView.findViewById(R.id.tTitle);
            commentsView = itemView.findViewById(R.id.tComments);
        }
    }

    private class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;

        DateHeaderViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.tDate);
        }
    }

    private class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Locale.US keeps English month abbreviations in headers whatever the device language is.
         */
        private final DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);

        @Override
        public int getItemViewType(int position) {
            return transactions.get(position).displayType;
        }

        @Override
        public int getItemCount() {
            return transactions == null ? 0 : transactions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int position) {
            PeerBonusTransactionDisplay display = transactions.get(position);
            int viewType = getItemViewType(position);

            if (viewType == 1) {
                DateHeaderViewHolder holder = (DateHeaderViewHolder)rawHolder;
                holder.dateView.setText(dateFormat.format(display.transactionDate));
            } else if (viewType == 0) {
                TransactionViewHolder holder = (TransactionViewHolder)rawHolder;

                int stringResource = 0;
                // Type 1 rows read as gifted and type 2 rows as received, matching the tags
                // buildDisplayList gives recipient and giver entries.
                switch (display.transactionType) {
                    case 1:
                        stringResource = R.string.you_gifted_x_to_someone;
                        break;
                    case 2:
                        stringResource = R.string.you_received_x_from_someone;
                        break;
                }

                // The amount and then the name fill the chosen string's placeholders in that
                // order.
                holder.initialImage.setInitialFromName(display.name, 2);
                holder.titleView.setText(
                        getString(stringResource,
                                display.amount,
                                display.name));
                holder.commentsView.setText(display.comments);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Headers get the date layout, and every other view type gets the transaction layout.
            if (viewType == 1) {
                View itemView = getLayoutInflater().inflate(R.layout.item_date_header, parent, false);
                return new DateHeaderViewHolder(itemView);
            } else {
                View itemView = getLayoutInflater()
                        .inflate(R.layout.item_peer_bonus_single_transaction, parent, false);
                return new TransactionViewHolder(itemView);
            }
        }
    }

}
