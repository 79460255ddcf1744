/*
 * Shows dental transactions on one ViewPager page, behind an overlay that reports the loading,
 * error, offline and empty states. onActivityCreated binds the views, asks DentalViewModel for
 * transactions when the network is up and installs the pager. The observer stores each OK response
 * and, 200 ms later, filters it into ClaimSummary records; refreshPages then creates or
 * reconfigures the single DentalTransactionFragment. The transactions, records, fragments and
 * transactionFragment fields are shared by the observer, its delayed runnable and refreshPages.
 * The pager adapter is rebuilt when the page count changes and is otherwise given the same list
 * again.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalViewModel;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class DentalSegTransactionMainFragment extends Fragment  {

    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle, noDataText;
    private View retryButton;
    private TransactionPagerAdapter pagerAdapter;
    private DentalTransactionFragment transactionFragment;

    private ViewPager viewPager;

    /**
     * When set, only transactions with exactly this status (ignoring case) are listed, and the
     * empty message speaks of drafts. When null, every non-draft transaction is listed.
     */
    private String filterStatus;


    /**
     * Raw transactions from the latest OK response. The whole list is replaced on each response.
     */
    private ArrayList<TransactionResponseDisplay.Transaction> transactions  = new ArrayList<>();
    /**
     * Pages handed to the adapter. It holds at most the one transactionFragment that refreshPages
     * adds.
     */
    private ArrayList<RecordsBaseFragment> fragments = new ArrayList<>();
    /**
     * Filtered summaries for the transaction page. The list is cleared and refilled in place on
     * each response rather than replaced.
     */
    private ArrayList<ClaimSummary> records = new ArrayList();

    private DentalViewModel viewModel;

    private Handler handler = new Handler();
    /**
     * Page count the current adapter was built for. After each refresh it is compared with the new
     * count to decide whether the adapter must be rebuilt.
     */
    private int lastPageCount = 0;

    private int pageCount = 0;




    public DentalSegTransactionMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dental_seg_main_trans, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This runs after the view exists, so bindViews can find children through getView().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();

        viewModel = new ViewModelProvider(this).get(DentalViewModel.class);

        // When offline, no fetch starts and the offline overlay stays up; the pager below is still
        // installed, empty.
        if (!NetworkMonitor.isConnected()) {
            showState(UI_STATE_OFFLINE);
        }
        else {

            // The observer is tied to the view lifecycle, so it stops delivering once the view is
            // destroyed.
            viewModel.getTransactionResult().observe(getViewLifecycleOwner(), getTransactionObserver);
            viewModel.fetchTransactions("", "");

            // The loading overlay stays until the observer replaces it with another state.
            showState(UI_STATE_LOADING);


        }

        pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
        // On a fresh fragment, records is still empty, so no page is added and the adapter starts
        // with zero pages.
        refreshPages();

        pagerAdapter.setItems(fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();

        // Retry only logs the event and stores the current time as the error time. Because of that
        // stamp, the next error state hides the retry button for five minutes.
        retryButton.setOnClickListener(v -> {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transaction_Retry");
            LocalStorage.setLastErrorTime(new Date().getTime());
        });
    }

    /**
     * Must run after onCreateView has returned the view, because every lookup goes through
     * getView().
     */
    private void bindViews() {
        viewPager = getView().findViewById(R.id.vpTransaction);
        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);
    }

    /**
     * States accepted by showState. VISIBLE hides the overlay so the pager underneath shows.
     */
    private static final int UI_STATE_VISIBLE = 0;
    private static final int UI_STATE_LOADING = 1;
    private static final int UI_STATE_ERROR = 2;
    private static final int UI_STATE_OFFLINE = 3;
    private static final int UI_STATE_NO_DATA = 4;

    private void onViewStateUpdated() {
        // No extra handling after a state change.
    }

    /**
     * Values outside the five states return with no change. LOADING also returns early, so
     * onViewStateUpdated runs only after the other four states.
     */
    private void showState(int state) {
        if (state == UI_STATE_VISIBLE) {
            overlayRoot.setVisibility(View.GONE);
        } else if (state == UI_STATE_LOADING) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            return;
        } else if (state == UI_STATE_ERROR) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect));
            noDataText.setText(getString(R.string.problem_connecting_to_server));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);

            // Retry shows only once five minutes have passed since the stored error time. For
            // example, an error stamped 3 minutes ago keeps the button hidden, and one stamped 6
            // minutes ago shows it.
            long errorTime = LocalStorage.getLastErrorTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(errorTime);
            cal.add(Calendar.MINUTE, 5);

            retryButton.setVisibility((cal.getTimeInMillis()) < (new Date().getTime()) ? View.VISIBLE : View.INVISIBLE);
        } else if (state == UI_STATE_OFFLINE) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
        } else if (state == UI_STATE_NO_DATA) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);

            // With a filter the text speaks of an empty draft list, otherwise of an empty history.
            // The image is the same either way and the title is hidden.
            if (filterStatus != null) {
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataText.setText(getString(R.string.medical_empty_draft));
            } else {
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                noDataText.setText(getString(R.string.medical_empty_history));
            }
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
        } else {
            return;
        }

        onViewStateUpdated();
    }

    // ---------------------- pager ----------------------------------------
    class TransactionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter's own copy of the pages. Later changes to the fragments list reach the pager
         * only through another setItems call.
         */
        ArrayList<RecordsBaseFragment> items = new ArrayList<>();

        TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return items.get(position).getRecordTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        /**
         * Replaces the pages with the given ones. Callers here then call notifyDataSetChanged or
         * setAdapter, so the pager picks up the change.
         */
        public void setItems(ArrayList<RecordsBaseFragment> items) {
            synchronized (this.items) {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }

    /**
     * A null response, null status or non-OK status shows the error state. Exceptions are
     * printed and swallowed.
     */
    private Observer<TransactionResponseDisplay> getTransactionObserver = new Observer<TransactionResponseDisplay>() {
        @Override
        public void onChanged(TransactionResponseDisplay transactionResponse) {
            if (transactionResponse == null) {
                showState(UI_STATE_ERROR);
                return;
            }
            try {
                if (transactionResponse.status == null) {
                    showState(UI_STATE_ERROR);
                    return;
                }

                // The status is compared ignoring case; any other value, such as "ERROR", leads to
                // the error state.
                if (transactionResponse.status.equalsIgnoreCase("OK")) {

                    transactions.clear();
                    // An empty response list shows the no-data state at once, without waiting for
                    // the delayed build.
                    transactions.addAll(transactionResponse.recordsList);

                    if (transactions.size() == 0) {
                        showState(UI_STATE_NO_DATA);
                        return;
                    }

                    if (handler != null) {
                        // Filtering and paging run 200 ms later through the handler. The runnable
                        // reads transactions and filterStatus when it runs, so if a newer response
                        // arrives in the meantime, that response is what gets built.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    records.clear();

                                    for (int i = 0; i < transactions.size(); i++) {
                                        String status = transactions.get(i).status;
                                        // With a filter, only rows of that status are kept.
                                        // Without one, rows whose status matches the Draft name
                                        // are dropped and all other rows are kept.
                                        if (filterStatus != null) {
                                            if (status.equalsIgnoreCase(filterStatus)) {
                                                records.add(ClaimSummary.fromTransaction(transactions.get(i)));
                                            }
                                        } else {
                                            if (!status.equalsIgnoreCase(CommonStatusEnum.STATUS.Draft.getName())) {
                                                records.add(ClaimSummary.fromTransaction(transactions.get(i)));
                                            }
                                        }

                                    }

                                    // Transactions exist but none passed the filter, so the empty
                                    // state is shown instead of a blank page.
                                    if (records.size() == 0) {
                                        showState(UI_STATE_NO_DATA);
                                        return;
                                    }

                                    if (pagerAdapter != null) {
                                        // refreshPages creates or reconfigures the page and
                                        // returns how many pages fragments holds.
                                        pageCount = refreshPages();
                                        // On the first data, lastPageCount is 0 and refreshPages
                                        // has just added the page, so pageCount is 1. The counts
                                        // differ, so the pages and adapter are rebuilt around a
                                        // fresh fragment and lastPageCount becomes 1. Later
                                        // responses give 1 == 1 and only refresh the existing
                                        // page.
                                        if (lastPageCount != pageCount) {
                                            // page count changed: rebuild the pages and the adapter
                                            fragments.clear();
                                            // Clearing transactionFragment makes the next
                                            // refreshPages build a new page instead of
                                            // reconfiguring the old one.
                                            transactionFragment = null;
                                            refreshPages();
                                            // The old adapter is detached first, so the pager lets
                                            // go of its pages before the new adapter is attached.
                                            viewPager.setAdapter(null);
                                            pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
                                            pagerAdapter.setItems(fragments);
                                            viewPager.setAdapter(pagerAdapter);
                                            viewPager.setOffscreenPageLimit(1);

                                            lastPageCount = pageCount;
                                        } else {

                                            pagerAdapter.setItems(fragments);
                                            pagerAdapter.notifyDataSetChanged();

                                        }

                                    }

                                    // The overlay is hidden only after the pages have been
                                    // updated.
                                    showState(UI_STATE_VISIBLE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 200);
                    }
                } else {
                    showState(UI_STATE_ERROR);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * The first time records is non-empty, this creates the DentalTransactionFragment and adds it
     * to fragments. After that it reconfigures the same fragment with records and asks it to
     * refresh. With empty records, fragments is left as it is. It returns fragments.size(), or 0
     * if an exception occurred before the count was taken.
     */
    private int refreshPages() {
        int count = 0;

        try {
            if (fragments != null) {

                if (records.size() > 0) {
                    if (transactionFragment == null) {
                        transactionFragment = new DentalTransactionFragment();
                        // With a filter the page is configured as Draft, otherwise as All. Both
                        // use the "all" title string.
                        if (filterStatus != null) {
                            transactionFragment.configure(CommonStatusEnum.STATUS.Draft, getString(R.string.all), records);

                        } else {
                            transactionFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.all), records);
                        }

                        // A new page is only positioned at 0. It is not asked to refresh, unlike
                        // the reconfigured page below.
                        transactionFragment.onPositionChanged(0);

                        fragments.add(transactionFragment);
                    } else {
                        if (filterStatus != null) {
                            transactionFragment.configure(CommonStatusEnum.STATUS.Draft, getString(R.string.all), records);
                        } else {

                            transactionFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.all), records);
                        }
                        transactionFragment.refreshList(true);
                    }
                }
                count = fragments.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }


}
