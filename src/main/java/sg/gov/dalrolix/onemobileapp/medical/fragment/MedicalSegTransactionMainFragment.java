/*
 * Shows the medical transaction history in a single-page ViewPager, with an overlay for loading,
 * failure, offline and empty states. onActivityCreated binds views, then either shows the offline
 * state or starts observing the view model's transactions, asks it to load them and shows the
 * loading overlay. Each OK response is copied into transactions, filtered 200 ms later into
 * transactionItems as ClaimDetail objects, and handed to one MedicalTransactionFragment that
 * updatePages builds or refreshes. previousPageCount decides whether the adapter is rebuilt or
 * only notified.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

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
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay.Transaction;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalSegTransactionMainFragment extends Fragment {
    private ViewPager viewPager;
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;
    private View retryButton;
    private TransactionPagerAdapter pagerAdapter;
    /**
     * Raw records from the latest OK response, replaced wholesale on each one.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private MedicalViewModel viewModel;
    /**
     * Pages for the adapter; updatePages adds at most one entry, the fragment held in
     * transactionFragment.
     */
    private ArrayList<RecordsBaseFragment> transactionFragments;
    private MedicalTransactionFragment transactionFragment;
    /**
     * Filtered claims for the page. The same list object is passed to the page fragment, and the
     * delayed task clears and refills it in place.
     */
    private ArrayList<ClaimDetail> transactionItems;
    /**
     * When non-null, only transactions whose status matches it, in any case, are kept, and
     * STATUS.Draft and the draft empty message are used. When null, drafts are left out and
     * STATUS.All is used.
     */
    private String statusFilter;
    private Handler handler;
    /**
     * Page count the current adapter was built with; compared with pageCount to choose between a
     * full adapter rebuild and a plain refresh.
     */
    private int previousPageCount = 0;
    private int pageCount = 0;

    public MedicalSegTransactionMainFragment() {
        transactionFragments = new ArrayList<>();
        transactionItems = new ArrayList<>();
        // Created here so the observer can post its delayed page update through it.
        handler = new Handler();
    }

    /**
     * Only a non-null response whose status is OK, in any case, is acted on. A null response, a
     * null status or any other status shows the failed state.
     */
    private Observer<TransactionResponseDisplay> transactionObserver = new Observer<TransactionResponseDisplay>() {
        @Override
        public void onChanged(TransactionResponseDisplay response) {
            if (response == null) {
                showState(2);
                return;
            }
            try {
                if (response.status == null) {
                    showState(2);
                    return;
                }
                if (response.status.equalsIgnoreCase("OK")) {
                    // Clearing before adding makes sure no records from an earlier response
                    // linger.
                    transactions.clear();
                    transactions.addAll(response.recordsList);
                    // An OK response with no records shows the empty state at once, without the
                    // delayed filtering.
                    if (transactions.size() == 0) {
                        showState(4);
                    } else {
                        if (handler != null) {
                            // The filtering and page update run 200 ms later through the handler
                            // rather than inside onChanged.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        transactionItems.clear();
                                        for(int i = 0; i < transactions.size(); i++) {
                                            String status = transactions.get(i).status;
                                            // Example: given record A with the Draft status name
                                            // and record B with any other status, a filter equal
                                            // to the Draft name keeps only A, while a null filter
                                            // keeps only B.
                                            if (statusFilter != null) {
                                                if (status.equalsIgnoreCase(statusFilter)) {
                                                     transactionItems.add(ClaimDetail.fromTransaction(transactions.get(i)));
                                                }
                                            } else {
                                                if (!status.equalsIgnoreCase(CommonStatusEnum.STATUS.Draft.getName())) {
                                                      transactionItems.add(ClaimDetail.fromTransaction(transactions.get(i)));
                                                }
                                            }
                                        }
                                        // If every record is filtered out, the no-data overlay
                                        // shows instead of an empty page.
                                        if(transactionItems.size() == 0) {
                                            showState(4);
                                            return;
                                        }
                                        if (pagerAdapter != null) {
                                            // For the first data, transactionItems was empty at
                                            // start, so no page had been added and
                                            // previousPageCount is 0. This call creates the page
                                            // fragment and returns 1. Since 1 differs from 0, the
                                            // list is cleared, transactionFragment is nulled, and
                                            // the second updatePages builds a fresh fragment for a
                                            // new adapter, after which previousPageCount becomes
                                            // 1. On later responses both counts are 1, so the
                                            // existing fragment only gets the new records and the
                                            // adapter is notified.
                                            pageCount = updatePages();
                                            if (previousPageCount != pageCount) {
                                                transactionFragments.clear();
                                                transactionFragment = null;
                                                updatePages();
                                                viewPager.setAdapter(null);
                                                pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
                                                pagerAdapter.setFragments(transactionFragments);
                                                viewPager.setAdapter(pagerAdapter);
                                                viewPager.setOffscreenPageLimit(1);
                                                previousPageCount = pageCount;
                                            } else {
                                                pagerAdapter.setFragments(transactionFragments);
                                                pagerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Reached only when at least one claim survived filtering;
                                        // hides the overlay to reveal the pager.
                                        showState(0);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                            }, 200);
                        }
                    }
                } else {
                    // Any status other than OK, compared ignoring case, shows the failure overlay.
                    showState(2);
                }
            } catch (Exception exp) {
                // A null recordsList makes addAll throw, which lands here and leaves the overlay
                // as it was.
                exp.printStackTrace();
            }
        }
    };

    /**
     * Needs getView(), so it can run only after onCreateView has returned the inflated layout.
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
     * Maps a state number to overlay visibility: 0 listing, 1 loading, 2 failed, 3 no connection,
     * 4 no data. States 0, 2, 3 and 4 then call onStateChanged. Loading returns early without it,
     * and any other number changes nothing.
     */
    private void showState(int what) {
        switch(what) {
            case 0://LISTING:
                overlayRoot.setVisibility(View.GONE);
                break;
            case 1: //LOADING:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                noDataTitle.setVisibility(View.GONE);
                noDataText.setVisibility(View.GONE);
                return;
            case 2://FAILED:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.cant_connect));
                noDataText.setText(getString(R.string.problem_connecting_to_server));
                noDataTitle.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                // Retry is offered only once five minutes have passed since the last retry
                long lastLoadTime = LocalStorage.getLastRetryTime();
                Calendar calendar =  Calendar.getInstance();
                calendar.setTimeInMillis(lastLoadTime);
                calendar.add(Calendar.MINUTE, 5);
                // Example: a last retry time of 1,000,000 ms gives a nextAccess of 1,300,000 ms,
                // so the button appears only once the clock is past 1,300,000 ms.
                long nextAccess = calendar.getTimeInMillis();
                long currentTime = new Date().getTime();
                retryButton.setVisibility(nextAccess < currentTime ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3: //NO_CONNECTION:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.no_internet_connection));
                noDataText.setText(getString(R.string.please_check_your_connection_short));
                // The offline state never offers retry.
                retryButton.setVisibility(View.INVISIBLE);
                noDataTitle.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                break;
            case 4: //NO_DATA:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                // Both branches use the same image; only the message differs between the filtered
                // draft list and the full history.
                if (statusFilter != null) {
                    errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                    noDataText.setText(getString(R.string.medical_empty_draft));
                } else {
                    errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
                    noDataText.setText(getString(R.string.medical_empty_history));
                }
                noDataTitle.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                // The empty state removes the retry button entirely (GONE) rather than leaving its
                // space (INVISIBLE).
                retryButton.setVisibility(View.GONE);
                break;
            default:
                return;
        }
        onStateChanged();
    }

    /**
     * Builds or refreshes the single claims page and returns how many pages transactionFragments
     * now holds. With no filtered items it adds nothing and returns the current size. With items
     * and no fragment yet, it creates one, selects its first position and appends it. Otherwise it
     * hands the current items to the existing fragment and reloads its adapter. An exception is
     * printed and 0 is returned.
     */
    private int updatePages() {
        int pageCount = 0;
        try {
            if (transactionFragments != null) {
                if (transactionItems.size() > 0) {
                    /// Claims
                    if(transactionFragment == null) {
                        transactionFragment = new MedicalTransactionFragment();
                        if(statusFilter != null) {
                            // The title is always the "all" string; only the status passed depends
                            // on the filter.
                            transactionFragment.withStatusAndRecords(CommonStatusEnum.STATUS.Draft, getString(R.string.all), transactionItems);
                        } else {
                            transactionFragment.withStatusAndRecords(CommonStatusEnum.STATUS.All, getString(R.string.all), transactionItems);
                        }
                        transactionFragment.onPageSelected(0);
                        transactionFragments.add(transactionFragment);
                    } else {
                        if(statusFilter != null) {
                            transactionFragment.withStatusAndRecords(CommonStatusEnum.STATUS.Draft, getString(R.string.all), transactionItems);
                        } else {
                            transactionFragment.withStatusAndRecords(CommonStatusEnum.STATUS.All, getString(R.string.all), transactionItems);
                        }
                        transactionFragment.reloadAdapter(true);
                    }
                }
                pageCount = transactionFragments.size();
            }
        } catch (Exception exp){
            exp.printStackTrace();
        }
        return pageCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medical_seg_main_trans, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
           super.onActivityCreated(savedInstanceState);
        bindViews();
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(MedicalViewModel.class);
        // When offline at start, the fragment shows the offline state and never subscribes or
        // loads, so this instance receives no data.
        if (!NetworkMonitor.isNetworkAvailable()) {
            showState(3);
        } else {
            //Network Available
            viewModel.getTransactions2().observe(getViewLifecycleOwner(), transactionObserver);
            viewModel.loadRecords("", "");
            //Show loading...
            showState(1);
        }
        // The adapter is created on both paths. With no data yet, updatePages adds nothing, so the
        // pager starts with zero pages.
        pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
        updatePages();
        pagerAdapter.setFragments(transactionFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.notifyDataSetChanged();
        // The button only logs an analytics event and stores the current time, which the failed
        // state reads to decide when retry is shown again.
        retryButton.setOnClickListener(view -> {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transaction_Retry");
            LocalStorage.setLastRetryTime(new Date().getTime());
        });
    }

    private void onStateChanged() {
        // Hook called after a state change; nothing to do here.
    }

    /**
     * Page adapter over its own list of page fragments. Count, titles and items all read that
     * list, which setFragments refills.
     */
    class TransactionPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<RecordsBaseFragment> fragments = new ArrayList<>();

        TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getRecordTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Copies the entries, so later changes to the passed list reach the pager only when
         * setFragments is called again and the adapter is notified.
         */
        public void setFragments(ArrayList<RecordsBaseFragment> fragmentCollection) {
            synchronized (fragments) {
                fragments.clear();
            }
            fragments.addAll(fragmentCollection);
        }
    }
}
