/*
 * Shows the user's transport claims as tabbed pages grouped by claim status, with an overlay for
 * the loading, error, offline and empty states. onActivityCreated checks the network, subscribes
 * to the view model's error and records LiveData, and asks it to load records. An OK response is
 * copied into transactions, and 200 ms later it is split into per-status Claim lists.
 * populateFragments then creates or refreshes one TransportClaimTransactionsFragment for each
 * non-empty list and appends new ones to the shared fragments list, which TransactionPagerAdapter
 * feeds to the ViewPager and TabLayout. When the tab count changes, every page is dropped and the
 * pager is rebuilt; otherwise the adapter is only notified.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.interfaces.ITransactionFragment;
import sg.gov.dalrolix.onemobileapp.model.interfaces.OnFinishListener;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;

/**
 * The load method required by ITransactionFragment is empty here; loading starts from
 * onActivityCreated and from the retry button.
 */
public class TransportClaimTransactionsMainFragment extends Fragment implements ITransactionFragment {
    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment.
     */
    private TransportViewModel viewModel;
    /**
     * Raw records from the latest OK response, cleared and refilled on each one; the delayed
     * sorting runnable reads it when it runs, not when it was posted.
     */
    private ArrayList<RecordsResponseDisplay.Transaction> transactions = new ArrayList<>();

    /**
     * Ordered tab pages shared with populateFragments; the adapter receives its own copy of the
     * references through setFragments.
     */
    private ArrayList<RecordsBaseFragment> fragments = new ArrayList<>();

    /**
     * Every record goes into allTransactions and into at most one status list below, matched
     * case-insensitively, so a claim shows under All and under its status tab; a record whose
     * status matches no branch appears only under All.
     */
    private ArrayList<Claim> allTransactions = new ArrayList<>();
    private ArrayList<Claim> draftTransactions = new ArrayList<>();
    private ArrayList<Claim> submittedTransactions = new ArrayList<>();
    private ArrayList<Claim> paidTransactions = new ArrayList<>();
    private ArrayList<Claim> rejectedTransactions = new ArrayList<>();
    private ArrayList<Claim> failedTransactions = new ArrayList<>();
    private ArrayList<Claim> pendingVerificationTransactions = new ArrayList<>();
    private ArrayList<Claim> pendingCertificationTransactions = new ArrayList<>();
    private ArrayList<Claim> pendingPaymentTransactions = new ArrayList<>();
    private ArrayList<Claim> returnForAmendmentVoTransactions = new ArrayList<>();
    private ArrayList<Claim> returnForAmendmentCoTransactions = new ArrayList<>();
    private ArrayList<Claim> otherTransactions = new ArrayList<>();

    /**
     * Replaced with a new instance whenever the tab set is rebuilt; the sorting runnable skips all
     * tab work while it is null.
     */
    private TransactionPagerAdapter pagerAdapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the delayed sorting runs there.
     */
    private Handler handler = new Handler();

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ConstraintLayout overlayLayout;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;
    private View retryButton;

    /**
     * One cached page per status; null means not created yet or dropped, and populateFragments
     * then creates and appends it, while a non-null page is reconfigured in place.
     */
    private TransportClaimTransactionsFragment allFragment;
    private TransportClaimTransactionsFragment draftFragment;
    private TransportClaimTransactionsFragment submittedFragment;
    private TransportClaimTransactionsFragment paidFragment;
    private TransportClaimTransactionsFragment rejectedFragment;
    private TransportClaimTransactionsFragment failedFragment;
    private TransportClaimTransactionsFragment pendingVerificationFragment;
    private TransportClaimTransactionsFragment pendingCertificationFragment;
    private TransportClaimTransactionsFragment pendingPaymentFragment;
    private TransportClaimTransactionsFragment returnForAmendmentVoFragment;
    private TransportClaimTransactionsFragment returnForAmendmentCoFragment;

    /**
     * lastPageCount is the tab count at the last pager rebuild and pageCount is the count from the
     * latest populateFragments; both start at 0, so the first response that yields any tab forces
     * a rebuild.
     */
    private int lastPageCount = 0;
    private int pageCount = 0;
    /**
     * Called at the end of every showState; its body is empty, so the call has no effect.
     */
    private void onStatusChanged() {
    }

    /**
     * Uses getView(), so it only works after onCreateView has returned the layout; every later use
     * of these view fields depends on this having run first.
     */
    private void findViews() {
        tabLayout = getView().findViewById(R.id.tlTransaction);
        viewPager = getView().findViewById(R.id.vpTransaction);
        overlayLayout = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);
    }

    // 0: loaded, 1: loading, 2: error, 3: no internet, 4: no transactions
    private void showState(int state) {
        // State 0 hides only the overlay root and leaves its children as the previous state set
        // them; any code outside 0 to 4 changes nothing but still reaches onStatusChanged.
        if (state == 0) {
            // reset to normal state
            overlayLayout.setVisibility(View.GONE);
        } else if (state == 1) {
            overlayLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            // Error state: the only state that shows the retry button, whose listener is set in
            // onActivityCreated.
            overlayLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect));
            noDataText.setText(getString(R.string.problem_connecting_to_server));

            long timeStamp = LocalStorage.getLastRetryTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            calendar.add(Calendar.MINUTE, 5);

            retryButton.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            // Offline state offers no retry; the network check happens only in onActivityCreated,
            // so this overlay stays until that runs again.
            overlayLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.INVISIBLE);
        } else if (state == 4) {
            // Empty state reuses the cannot-connect image and clears the subtitle.
            overlayLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.no_transactions));
            noDataText.setText("");
            retryButton.setVisibility(View.INVISIBLE);
        }

        onStatusChanged();
    }

    /**
     * Returns the number of tab pages, or 0 when there is no context or an exception is thrown.
     * New pages are appended in this order: All, Draft, Submitted, Paid, Rejected, Failed,
     * PendingPayment, PendingCertification, PendingVerification, ReturnForAmendment_CO,
     * ReturnForAmendment_VO. A page created on a later call goes to the end of the list. Only the
     * Draft page has a removal path when its list becomes empty.
     */
    private int populateFragments() {
        try {
            // getString below needs an attached context, so a detached fragment returns 0 without
            // touching the pages.
            if (getContext() != null && fragments != null) {

                // A new page is configured, given its state index and appended; an existing page
                // is reconfigured with the refilled list and told to refresh its list.
                if (allTransactions.size() > 0) {
                    if (allFragment == null) {
                        allFragment = new TransportClaimTransactionsFragment();
                        allFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.all), allTransactions);
                        allFragment.onStateChanged(0);

                        fragments.add(allFragment);
                    } else {
                        allFragment.configure(CommonStatusEnum.STATUS.All, getString(R.string.all), allTransactions);
                        allFragment.refreshList(true);
                    }
                }

                if (draftTransactions.size() > 0) {
                    if (draftFragment == null) {
                        draftFragment = new TransportClaimTransactionsFragment();
                        draftFragment.configure(CommonStatusEnum.STATUS.Draft, getString(R.string.draft), draftTransactions);
                        draftFragment.onStateChanged(1);

                        fragments.add(draftFragment);
                    } else {
                        draftFragment.configure(CommonStatusEnum.STATUS.Draft, getString(R.string.draft), draftTransactions);
                        draftFragment.refreshList(true);
                    }
                } else {
                    // Draft list is empty, so any page whose title equals the localized draft
                    // label, ignoring case, is removed through the iterator, which avoids a
                    // ConcurrentModificationException while looping. draftFragment is nulled so
                    // that a later non-empty draft list creates a fresh page.
                    Iterator<RecordsBaseFragment> itr = fragments.iterator();
                    while (itr.hasNext()) {
                        RecordsBaseFragment fragment = itr.next();
                        if (fragment.getRecordTitle().equalsIgnoreCase(getString(R.string.draft))) {
                            itr.remove();

                            draftFragment = null;
                            if (viewPager != null && pagerAdapter != null) {
                                // The old adapter is detached before a new adapter is built from
                                // the shortened list and attached, so the removed tab disappears
                                // at once.
                                viewPager.setAdapter(null);

                                pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
                                pagerAdapter.setFragments(fragments);
                                tabLayout.setupWithViewPager(viewPager);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setOffscreenPageLimit(5);
                                pagerAdapter.notifyDataSetChanged();

                                // After 200 ms the adapter is notified again and the pager jumps
                                // to the first tab.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.notifyDataSetChanged();
                                        viewPager.setCurrentItem(0);
                                    }
                                }, 200);
                            }
                        }
                    }
                }

                // Every status below follows the same create-or-refresh pattern as All, without a
                // removal branch.
                if (submittedTransactions.size() > 0) {
                    if (submittedFragment == null) {
                        submittedFragment = new TransportClaimTransactionsFragment();
                        submittedFragment.configure(CommonStatusEnum.STATUS.Submitted, getString(R.string.submitted), submittedTransactions);
                        submittedFragment.onStateChanged(2);

                        fragments.add(submittedFragment);
                    } else {
                        submittedFragment.configure(CommonStatusEnum.STATUS.Submitted, getString(R.string.submitted), submittedTransactions);
                        submittedFragment.refreshList(true);
                    }
                }

                if (paidTransactions.size() > 0) {
                    if (paidFragment == null) {
                        paidFragment = new TransportClaimTransactionsFragment();
                        paidFragment.configure(CommonStatusEnum.STATUS.Paid, getString(R.string.paid), paidTransactions);
                        paidFragment.onStateChanged(3);

                        fragments.add(paidFragment);
                    } else {
                        paidFragment.configure(CommonStatusEnum.STATUS.Paid, getString(R.string.paid), paidTransactions);
                        paidFragment.refreshList(true);
                    }
                }

                if (rejectedTransactions.size() > 0) {
                    if (rejectedFragment == null) {
                        rejectedFragment = new TransportClaimTransactionsFragment();
                        rejectedFragment.configure(CommonStatusEnum.STATUS.Rejected, getString(R.string.rejected), rejectedTransactions);
                        rejectedFragment.onStateChanged(4);

                        fragments.add(rejectedFragment);
                    } else {
                        rejectedFragment.configure(CommonStatusEnum.STATUS.Rejected, getString(R.string.rejected), rejectedTransactions);
                        rejectedFragment.refreshList(true);
                    }
                }

                if (failedTransactions.size() > 0) {
                    if (failedFragment == null) {
                        failedFragment = new TransportClaimTransactionsFragment();
                        failedFragment.configure(CommonStatusEnum.STATUS.failed, getString(R.string.failed), failedTransactions);
                        failedFragment.onStateChanged(5);

                        fragments.add(failedFragment);
                    } else {
                        failedFragment.configure(CommonStatusEnum.STATUS.failed, getString(R.string.failed), failedTransactions);
                        failedFragment.refreshList(true);
                    }
                }

                if (pendingPaymentTransactions.size() > 0) {
                    if (pendingPaymentFragment == null) {
                        pendingPaymentFragment = new TransportClaimTransactionsFragment();
                        pendingPaymentFragment.configure(CommonStatusEnum.STATUS.PendingPayment, getString(R.string.pending_payment), pendingPaymentTransactions);
                        pendingPaymentFragment.onStateChanged(6);

                        fragments.add(pendingPaymentFragment);
                    } else {
                        pendingPaymentFragment.configure(CommonStatusEnum.STATUS.PendingPayment, getString(R.string.pending_payment), pendingPaymentTransactions);
                        pendingPaymentFragment.refreshList(true);
                    }
                }

                if (pendingCertificationTransactions.size() > 0) {
                    if (pendingCertificationFragment == null) {
                        pendingCertificationFragment = new TransportClaimTransactionsFragment();
                        pendingCertificationFragment.configure(CommonStatusEnum.STATUS.PendingCertification, getString(R.string.pending_certification), pendingCertificationTransactions);
                        pendingCertificationFragment.onStateChanged(6);

                        fragments.add(pendingCertificationFragment);
                    } else {
                        pendingCertificationFragment.configure(CommonStatusEnum.STATUS.PendingCertification, getString(R.string.pending_certification), pendingCertificationTransactions);
                        pendingCertificationFragment.refreshList(true);
                    }
                }

                if (pendingVerificationTransactions.size() > 0) {
                    if (pendingVerificationFragment == null) {
                        pendingVerificationFragment = new TransportClaimTransactionsFragment();
                        pendingVerificationFragment.configure(CommonStatusEnum.STATUS.PendingVerification, getString(R.string.pending_verification), pendingVerificationTransactions);
                        pendingVerificationFragment.onStateChanged(6);

                        fragments.add(pendingVerificationFragment);
                    } else {
                        pendingVerificationFragment.configure(CommonStatusEnum.STATUS.PendingVerification, getString(R.string.pending_verification), pendingVerificationTransactions);
                        pendingVerificationFragment.refreshList(true);
                    }
                }

                if (returnForAmendmentCoTransactions.size() > 0) {
                    if (returnForAmendmentCoFragment == null) {
                        returnForAmendmentCoFragment = new TransportClaimTransactionsFragment();
                        returnForAmendmentCoFragment.configure(CommonStatusEnum.STATUS.ReturnForAmendment_CO, getString(R.string.return_amendment_co), returnForAmendmentCoTransactions);
                        returnForAmendmentCoFragment.onStateChanged(6);

                        fragments.add(returnForAmendmentCoFragment);
                    } else {
                        returnForAmendmentCoFragment.configure(CommonStatusEnum.STATUS.ReturnForAmendment_CO, getString(R.string.return_amendment_co), returnForAmendmentCoTransactions);
                        returnForAmendmentCoFragment.refreshList(true);
                    }
                }

                if (returnForAmendmentVoTransactions.size() > 0) {
                    if (returnForAmendmentVoFragment == null) {
                        returnForAmendmentVoFragment = new TransportClaimTransactionsFragment();
                        returnForAmendmentVoFragment.configure(CommonStatusEnum.STATUS.ReturnForAmendment_VO, getString(R.string.return_amendment_vo), returnForAmendmentVoTransactions);
                        returnForAmendmentVoFragment.onStateChanged(6);

                        fragments.add(returnForAmendmentVoFragment);
                    } else {
                        returnForAmendmentVoFragment.configure(CommonStatusEnum.STATUS.ReturnForAmendment_VO, getString(R.string.return_amendment_vo), returnForAmendmentVoTransactions);
                        returnForAmendmentVoFragment.refreshList(true);
                    }
                }

                // With, say, 5 All claims and 2 Draft claims on a fresh call, the All and Draft
                // pages are created and this returns 2.
                return fragments.size();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return 0;
    }

    /**
     * Pages come from a list held by the adapter, and getItem returns the existing instance
     * instead of building a new one.
     */
    class TransactionPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Shadows the outer fragments field; it changes only when setFragments is called.
         */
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
            // TabLayout.setupWithViewPager reads these titles for the tab labels.
            return fragments.get(position).getRecordTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Replaces the contents with the given list's elements, so later edits to the outer list
         * are not seen until this is called again. The caller must then notify the adapter or
         * attach it again.
         */
        public void setFragments(ArrayList<RecordsBaseFragment> fragments) {
            synchronized (this.fragments) {
                this.fragments.clear();
            }
            this.fragments.addAll(fragments);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_transport_main_transactions, container, false);
        return root;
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
     * Empty; it neither loads nor calls the listener.
     */
    @Override
    public void load(OnFinishListener listener){
    }

    /**
     * Sets up in this order: screen tracking, view lookup, view model, network check with
     * observers and load requests, overlay state, and then an empty pager. findViews has to come
     * before showState and the pager setup, because both use the view fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host to BaseActivity, so it must be hosted by one.
        AppUtils.trackScreenDeprecated((BaseActivity) getActivity(), "RecordsTransportClaimView");
        findViews();

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(TransportViewModel.class);

        int state = 1;
        // Offline: no observers are attached and nothing is loaded, so only the offline overlay is
        // shown.
        if (!NetworkMonitor.isNetworkAvailable()) {
            state = 3;
        } else {
            // Observers are tied to the view lifecycle owner, so they stop receiving updates once
            // the view is destroyed.
            viewModel.getErrorStatus().observe(getViewLifecycleOwner(), errorStatusObserver);

            viewModel.loadFormConfigFromMemory();

            viewModel.getRecordsResult().observe(getViewLifecycleOwner(), recordsObserver);

            viewModel.loadRecordsFromMemory("", "");

            state = 1;
        }

        final int state_ = state;
        // Starts in state 1 (loading) or state 3 (offline); the recordsObserver or the
        // errorStatusObserver moves it on.
        showState(state_);

        pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
        // On a first creation every status list is still empty, so this adds no pages and the
        // pager starts with zero tabs behind the overlay.
        populateFragments();

        pagerAdapter.setFragments(fragments);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter.notifyDataSetChanged();

        // Retry shows the loading state, requests the records again and stores the current time in
        // LocalStorage as the last retry time.
        retryButton.setOnClickListener(v -> {
            showState(1);

            viewModel.loadRecordsFromMemory("", "");

            LocalStorage.setLastRetryTime(new Date().getTime());
        });
    }

    /**
     * First offers the parsed error code to BaseActivity.handleSessionError and stops if that
     * handled it. Otherwise it maps the code to a StatusCode value: the session and token failures
     * pop the TransportClaimActivity back stack, UNKNOWN_ERROR shows the error overlay, and any
     * other value changes nothing.
     */
    private Observer<ErrorStatus> errorStatusObserver = new Observer<ErrorStatus>() {
        @Override
        public void onChanged(@Nullable ErrorStatus errorStatus) {
            if (getActivity() != null) {
                if (errorStatus != null && ((BaseActivity) getActivity()).handleSessionError((AppUtils.parseIntOrZero(errorStatus.errorStatus)))) {
                    return;
                }
            }

            switch (StatusCode.getStatusEnum(errorStatus.getErrorStatus())) {
                case AUTHENTICATION_FAILED:
                case EXPIRED_SESSION:
                case EXPIRED_REFRESH_TOKEN:
                case TOKEN_SESSION_EXPIRED:
                case INVALID_SESSION:
                case MISMATCHED_REFRESH_TOKENS:
                case INVALID_REFRESH_TOKEN:
                    FragmentActivity activity = getActivity();
                    // popBackStackToLevel is called only when the host is a
                    // TransportClaimActivity; with any other host the error is ignored.
                    if (activity instanceof TransportClaimActivity)
                        ((TransportClaimActivity) activity).popBackStackToLevel(false);
                    return;

                case UNKNOWN_ERROR:
                    showState(2);

                    break;
            }
        }
    };

    /**
     * Handles record responses: returns on null, keeps only an OK response, shows the empty state
     * for zero records, and otherwise defers sorting and tab updates by 200 ms.
     */
    private Observer<RecordsResponseDisplay> recordsObserver = new Observer<RecordsResponseDisplay>() {
        @Override
        public void onChanged(@Nullable RecordsResponseDisplay recordsDisplay) {
            if (recordsDisplay == null) {
                return;
            }

            try {
                // A null status is ignored, leaving the overlay in whatever state it had, usually
                // loading.
                if (recordsDisplay.status == null) {
                    return;
                }

                // Only the status "OK" is handled, ignoring case; any other status also leaves the
                // overlay unchanged.
                if (recordsDisplay.status.equalsIgnoreCase("OK")) {
                    transactions.clear();

                    transactions.addAll(recordsDisplay.recordsList);

                    // No records gives the empty state; existing pages and status lists are left
                    // as they were.
                    if (transactions.size() == 0) {
                        showState(4);
                        return;
                    }

                    if (handler != null) {
                        // The runnable reads transactions when it runs, so a newer response that
                        // arrives within the 200 ms refills the list before an earlier runnable
                        // reads it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // All lists are cleared first so that each response rebuilds
                                    // the grouping from scratch rather than adding to the previous
                                    // one.
                                    allTransactions.clear();
                                    failedTransactions.clear();
                                    draftTransactions.clear();
                                    otherTransactions.clear();
                                    submittedTransactions.clear();
                                    paidTransactions.clear();
                                    rejectedTransactions.clear();
                                    pendingVerificationTransactions.clear();
                                    pendingCertificationTransactions.clear();
                                    pendingPaymentTransactions.clear();
                                    returnForAmendmentVoTransactions.clear();
                                    returnForAmendmentCoTransactions.clear();

                                    // Claim.fromTransaction is called once for the All entry and
                                    // once more for the matching status list.
                                    for (int i = 0; i < transactions.size(); i++) {
                                        String status = transactions.get(i).status;

                                        allTransactions.add(Claim.fromTransaction(transactions.get(i)));

                                        // A record with a null status throws here; the catch below
                                        // prints it and skips the remaining records, the tab
                                        // update and showState(0).
                                        if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Draft.getName())) {
                                            draftTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Submitted.getName())) {
                                            submittedTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Rejected.getName())) {
                                            rejectedTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
                                            paidTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.failed.getName())) {
                                            failedTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingVerification.getName())) {
                                            pendingVerificationTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingCertification.getName())) {
                                            pendingCertificationTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingPayment.getName())) {
                                            pendingPaymentTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())) {
                                            returnForAmendmentVoTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
                                            returnForAmendmentCoTransactions.add(Claim.fromTransaction(transactions.get(i)));
                                        }
                                    }

                                    // Without an adapter the tab work is skipped, but the overlay
                                    // is still hidden below.
                                    if (pagerAdapter != null) {
                                        pageCount = populateFragments();

                                        // Example: tabs All and Draft exist (lastPageCount 2) and
                                        // the last draft is submitted. populateFragments drops
                                        // Draft and adds Submitted, returning 2, so only the
                                        // adapter is refreshed; a third status would give 3 and a
                                        // full rebuild.
                                        if (lastPageCount != pageCount) {
                                            // number of tabs changed. Recreate pager and fragments

                                            fragments.clear();
                                            draftFragment = null;
                                            allFragment = null;
                                            submittedFragment = null;
                                            paidFragment = null;
                                            failedFragment = null;
                                            rejectedFragment = null;
                                            returnForAmendmentCoFragment = null;
                                            pendingVerificationFragment = null;
                                            pendingPaymentFragment = null;
                                            returnForAmendmentVoFragment = null;
                                            pendingCertificationFragment = null;
                                            populateFragments();

                                            // Detaching first and attaching a new adapter makes
                                            // the pager and tabs drop the old pages instead of
                                            // reusing their positions.
                                            viewPager.setAdapter(null);
                                            pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
                                            pagerAdapter.setFragments(fragments);
                                            tabLayout.setupWithViewPager(viewPager);
                                            viewPager.setAdapter(pagerAdapter);
                                            viewPager.setOffscreenPageLimit(5);

                                            // Saved only on a rebuild, so the next response is
                                            // compared against the tab set that is actually
                                            // attached.
                                            lastPageCount = pageCount;
                                        } else {
                                            // number of tabs unchanged. Refresh fragments
                                            pagerAdapter.setFragments(fragments);
                                            pagerAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // Reached only when sorting and tab work finish without an
                                    // exception; then the overlay is hidden and the tabs are
                                    // visible.
                                    showState(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
