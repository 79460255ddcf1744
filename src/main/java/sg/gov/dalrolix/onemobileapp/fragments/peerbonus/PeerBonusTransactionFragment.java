/*
 * Shows the signed-in user's peer bonus transactions in three tabs (All, Gifted, Received) that
 * all draw from one shared list. load first makes sure the session holds a staff detail with an
 * encrypted personnel number. If it does not, load fetches the user profile before
 * loadAllTransactions requests every transaction with that number. On success the callback copies
 * the recipient and giver lists, buildDisplayList merges them into displayTransactions tagged by
 * type, and each tab fragment receives the merged list and filters it. showState switches one
 * overlay between loading, empty, offline and error views, and swipe-to-refresh on a tab calls
 * back into load through the RetryListener.
 */
package sg.gov.dalrolix.onemobileapp.fragments.peerbonus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.ReferenceBoundCallback;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.interfaces.ITransactionFragment;
import sg.gov.dalrolix.onemobileapp.model.interfaces.OnFinishListener;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusAllTransaction;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusTransaction;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusTransactionDisplay;
import sg.gov.dalrolix.onemobileapp.model.response.BaseResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDetail;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryUserProfile;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * load is the ITransactionFragment entry point; a caller may pass an OnFinishListener that the
 * response callbacks notify when they settle on a result.
 */
public class PeerBonusTransactionFragment extends Fragment implements ITransactionFragment {

    private static final String TAG = PeerBonusTransactionFragment.class.getSimpleName();

    /**
     * View states passed to showState; each value selects one branch of the switch there, and any
     * other value is ignored.
     */
    private static final int SUCCESS = 0;
    private static final int LOADING = 1;
    private static final int CONNERROR = 2;
    private static final int OFFLINE = 3;
    private static final int NO_DATA = 4;
    private static final int SERVERERROR = 5;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TransactionPagerAdapter pagerAdapter;
    private RetryListener retryListener;
    private String[] tabTitles;

    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataMessage;
    private View retryButton;

    /**
     * Tab pages in pager order: index 0 shows all, 1 gifted and 2 received, matching tabTitles and
     * getItem. createTypeFragments refills it each time the view is created.
     */
    private final List<PeerBonusTransactionTypeFragment> typeFragments = new ArrayList<>();

    private Call<PeerBonusAllTransaction> allTransactionsCall;
    /**
     * recipientTransactions and giverTransactions hold the last successful response, and
     * displayTransactions is the merged list that every tab receives and copies from.
     */
    private final List<PeerBonusTransaction> recipientTransactions = new ArrayList<>();
    private final List<PeerBonusTransaction> giverTransactions = new ArrayList<>();
    private final List<PeerBonusTransactionDisplay> displayTransactions = new ArrayList<>();
    private Call<StaffDirectoryResponse<StaffDirectoryUserProfile>> userProfileCall;

    /**
     * Called by a tab's swipe-to-refresh; the instance built in onCreateView reruns load with no
     * finish listener.
     */
    public interface RetryListener {

        void onRefresh();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Titles are resolved here because getString needs the fragment attached. Their order must
        // match the positions the pager adapter serves.
        tabTitles = new String[] {
                getString(R.string.all),
                getString(R.string.gifted),
                getString(R.string.received)
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbed_transaction, container, false);

        tabLayout = view.findViewById(R.id.tlTransaction);
        viewPager = view.findViewById(R.id.vpTransaction);
        overlayRoot = view.findViewById(R.id.clOverlayRoot);
        progressBar = view.findViewById(R.id.pbProgress);
        noDataView = view.findViewById(R.id.clNoData);
        errorImage = view.findViewById(R.id.ivError);
        noDataTitle = view.findViewById(R.id.tNoDataTitle);
        noDataMessage = view.findViewById(R.id.tNoData);
        retryButton = view.findViewById(R.id.bRetry);

        // Assigned before createTypeFragments because newInstance stores whatever listener it is
        // handed. Building the tabs first would give them a null listener, and their swipe gesture
        // would then only stop its own spinner.
        retryListener = () -> load(null);

        BaseActivity ba = (BaseActivity)getActivity();
        if(ba != null) {
            AppUtils.trackScreenDeprecated(ba, "TransactionView");
        }

        createTypeFragments();

        // The child fragment manager keeps the tab pages owned by this fragment, which is why
        // createTypeFragments clears stale children from it.
        pagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Starts a fresh request every time the view is created, even if data from an earlier view
        // is still held in the lists.
        load(null);

        retryButton.setOnClickListener(v -> {
            AppUtils.logAnalyticsEvent((BaseActivity)getActivity(), "Transaction_Retry");
            // The stored time gates the retry button: showState(CONNERROR) shows it again only
            // after five minutes have passed since this click.
            LocalStorage.setLastRetryTime(new Date().getTime());
            load(null);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still in flight when the view is torn down. showState also returns
        // early once the fragment is no longer added.
        if (allTransactionsCall != null) {
            allTransactionsCall.cancel();
        }
        if (userProfileCall != null) {
            userProfileCall.cancel();
        }
    }

    @Override
    public void load(OnFinishListener onFinishListener) {
        // Without a staff detail that carries an encrypted personnel number, the transaction
        // request has no key. The profile is therefore fetched first, and ProfileCallback
        // continues with loadAllTransactions.
        StaffDetail staffDetail = SessionStorage.Session.getStaffDetail();

        if (staffDetail == null || TextUtils.isEmpty(staffDetail.encryptedpersonnelno)) {
            showState(LOADING);
            if (NetworkMonitor.isConnected()) {
                ApiInterface apiInterface = RetrofitClientFactory.getRetrofit().create(ApiInterface.class);

                userProfileCall = apiInterface.getUserProfile();
                userProfileCall.enqueue(new ProfileCallback(this, onFinishListener));
            } else {
                showState(OFFLINE);
            }
        } else {
            loadAllTransactions(onFinishListener);
        }
    }

    /**
     * Precondition: the session staff detail is non-null, since its encrypted personnel number is
     * read without a check. load and ProfileCallback call this only after that is ensured.
     */
    private void loadAllTransactions(OnFinishListener onFinishListener) {
        showState(LOADING);
        if (NetworkMonitor.isConnected()) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("enc_per_no",
                    SessionStorage.Session.getStaffDetail().encryptedpersonnelno);

            // The personnel number travels as a query parameter built into the client, not as an
            // argument of getAllTransactions.
            ApiInterface apiInterface = RetrofitClientFactory.getRetrofitWithParams(queryMap).create(ApiInterface.class);

            allTransactionsCall = apiInterface.getAllTransactions();
            allTransactionsCall.enqueue(new AllTransactionsCallback(this, onFinishListener));
        } else {
            showState(OFFLINE);
        }
    }

    /**
     * Rebuilds the merged list while holding a lock on it. Entries from recipientTransactions are
     * tagged type 1, which the Gifted tab and the gifted row text select, and entries from
     * giverTransactions are tagged type 2 for the Received tab. Recipients come first in the list,
     * and each tab sorts its own copy by date.
     */
    private void buildDisplayList() {
        synchronized (displayTransactions) {
            displayTransactions.clear();

            for (PeerBonusTransaction transaction : recipientTransactions) {
                PeerBonusTransactionDisplay display = PeerBonusTransactionDisplay.fromTransaction(transaction, 1);
                displayTransactions.add(display);
            }
            for (PeerBonusTransaction transaction : giverTransactions) {
                PeerBonusTransactionDisplay display = PeerBonusTransactionDisplay.fromTransaction(transaction, 2);
                displayTransactions.add(display);
            }
        }
    }

    /**
     * Stops every tab's swipe spinner; a tab whose view is not created yet ignores the call.
     */
    private void hideTypeRefresh() {
        for (PeerBonusTransactionTypeFragment typeFragment : typeFragments) {
            typeFragment.setRefreshing(false);
        }
    }

    /**
     * Each branch sets the visibility of the overlay, the pager and the tab pages. Branches that
     * break go on to hideTypeRefresh, while LOADING, SERVERERROR and unknown states return before
     * it and leave the spinners as they are.
     */
    private void showState(int state) {
        // Async callbacks can arrive after the fragment is detached, when getString and
        // getResources cannot be used, so the state change is dropped.
        if (!isAdded()) {
            return;
        }

        switch (state) {
            case SUCCESS:
                overlayRoot.setVisibility(View.GONE);
                for (int i = 0; i < typeFragments.size(); i++) {
                    View typeFragmentView = typeFragments.get(i).getView();
                    if (typeFragmentView != null) {
                        typeFragmentView.setVisibility(View.VISIBLE);
                    }
                }
                if (viewPager != null) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                break;
            case LOADING:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                for (int i = 0; i < typeFragments.size(); i++) {
                    View typeFragmentView = typeFragments.get(i).getView();
                    if (typeFragmentView != null) {
                        typeFragmentView.setVisibility(View.INVISIBLE);
                    }
                }
                if (viewPager != null) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                // the refresh indicators are left as they are while loading
                return;
            // The empty state hides tab pages with GONE rather than INVISIBLE and never offers
            // retry. With the pager gone as well, swipe refresh cannot be reached either.
            case NO_DATA:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.no_transactions));
                noDataMessage.setText("");
                retryButton.setVisibility(View.INVISIBLE);
                for (int i = 0; i < typeFragments.size(); i++) {
                    View typeFragmentView = typeFragments.get(i).getView();
                    if (typeFragmentView != null) {
                        typeFragmentView.setVisibility(View.GONE);
                    }
                }
                if (viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                break;
            case OFFLINE:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.no_internet_connection));
                noDataMessage.setText(getString(R.string.please_check_your_connection_short));
                retryButton.setVisibility(View.INVISIBLE);
                for (int i = 0; i < typeFragments.size(); i++) {
                    View typeFragmentView = typeFragments.get(i).getView();
                    if (typeFragmentView != null) {
                        typeFragmentView.setVisibility(View.INVISIBLE);
                    }
                }
                if (viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                break;
            case CONNERROR:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.cant_connect));
                noDataMessage.setText(getString(R.string.problem_connecting_to_server));

                // Example: a retry clicked at 10:00 gives a cutoff of 10:05. An error shown at
                // 10:03 hides the button, and one shown at 10:06 shows it.
                long lastClickedTime = LocalStorage.getLastRetryTime();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(lastClickedTime);
                cal.add(Calendar.MINUTE, 5);
                boolean shouldExpireButton = cal.getTimeInMillis() < new Date().getTime();

                retryButton.setVisibility(shouldExpireButton ? View.VISIBLE : View.INVISIBLE);

                for (int i = 0; i < typeFragments.size(); i++) {
                    View typeFragmentView = typeFragments.get(i).getView();
                    if (typeFragmentView != null) {
                        typeFragmentView.setVisibility(View.INVISIBLE);
                    }
                }
                if (viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                break;
            // Unlike the other error states, this one leaves the tab page views and the retry
            // button as the previous state set them.
            case SERVERERROR:
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.err500));
                noDataMessage.setText(getString(R.string.error_500));

                if (viewPager != null) {
                    viewPager.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }

        hideTypeRefresh();
    }

    private void createTypeFragments() {
        // Tabs kept by the child fragment manager from an earlier view are dropped, so the pager
        // asks getItem for the instances created here.
        typeFragments.clear();
        FragmentManager childManager = getChildFragmentManager();
        FragmentTransaction staleTabs = childManager.beginTransaction();
        for (Fragment child : childManager.getFragments()) {
            if (child instanceof PeerBonusTransactionTypeFragment) {
                staleTabs.remove(child);
            }
        }
        staleTabs.commitNow();

        // Type values 0, 1 and 2 match the pager positions. Each tab copies whatever
        // displayTransactions holds now, so later data has to be pushed again from
        // AllTransactionsCallback.onSuccess.
        PeerBonusTransactionTypeFragment allFragment =
                PeerBonusTransactionTypeFragment.newInstance(0, retryListener);
        allFragment.setTransactions(displayTransactions);
        typeFragments.add(allFragment);

        PeerBonusTransactionTypeFragment giftFragment =
                PeerBonusTransactionTypeFragment.newInstance(1, retryListener);
        giftFragment.setTransactions(displayTransactions);
        typeFragments.add(giftFragment);

        PeerBonusTransactionTypeFragment receivedFragment =
                PeerBonusTransactionTypeFragment.newInstance(2, retryListener);
        receivedFragment.setTransactions(displayTransactions);
        typeFragments.add(receivedFragment);
    }

    /**
     * Handles the transaction list response. The base class hands each method the fragment it was
     * bound to, and all results are applied through that parameter.
     */
    private static class AllTransactionsCallback
            extends ReferenceBoundCallback<PeerBonusAllTransaction, PeerBonusTransactionFragment> {

        /**
         * May be null; the retry button and swipe refresh both call load(null).
         */
        OnFinishListener finishListener;

        AllTransactionsCallback(PeerBonusTransactionFragment transactionFragment, OnFinishListener onFinishListener) {
            super(transactionFragment);
            finishListener = onFinishListener;
        }

        @Override
        public void onError(Throwable throwable, PeerBonusTransactionFragment fragment) {
            Log.e(TAG, "Failed getting all transactions.", throwable);
            fragment.showState(CONNERROR);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onErrorResponse(BaseResponse response,
                PeerBonusTransactionFragment fragment) {
            Log.e(TAG,"Failed getting all transactions." + response.status);
            // A missing status or one that is not a StatusCode constant takes the default branch.
            // The session cases sign the user out and do not notify the finish listener.
            switch (StatusCode.getStatusEnum(response.status)) {
                case AUTHENTICATION_FAILED:
                case EXPIRED_SESSION:
                case EXPIRED_REFRESH_TOKEN:
                case TOKEN_SESSION_EXPIRED:
                case INVALID_SESSION:
                case MISMATCHED_REFRESH_TOKENS:
                case INVALID_REFRESH_TOKEN:
                    BaseActivity activity = (BaseActivity) fragment.getActivity();
                    if (activity != null) AlertDialogs.showSessionExpiredAndSignOut(activity);
                    break;
                case REQUEST_FAILED:
                    fragment.showState(SERVERERROR);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    break;
                case UNKNOWN_ERROR:
                    fragment.showState(CONNERROR);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    break;
                default:
                    // Every branch except the session cases notifies the finish listener.
                    fragment.showState(CONNERROR);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
            }
        }

        @Override
        public void onSuccess(PeerBonusAllTransaction data,
                PeerBonusTransactionFragment fragment) {
            // Replaces the previous lists entirely; a null list in the response counts as empty.
            fragment.recipientTransactions.clear();
            if (data.recipients != null) {
                fragment.recipientTransactions.addAll(data.recipients);
            }

            fragment.giverTransactions.clear();
            if (data.givers != null) {
                fragment.giverTransactions.addAll(data.givers);
            }

            fragment.buildDisplayList();

            // Each tab holds its own filtered copy, so the new list must be pushed to all of them.
            // setTransactions also refreshes a tab's adapter if that tab's view exists.
            for (PeerBonusTransactionTypeFragment typeFragment : fragment.typeFragments) {
                typeFragment.setTransactions(fragment.displayTransactions);
            }

            // An empty merged list shows the no-transactions overlay instead of the pager.
            if (fragment.displayTransactions.size() == 0) {
                fragment.showState(NO_DATA);
            } else {
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.showState(SUCCESS);

                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    }

    /**
     * Serves the fragments built by createTypeFragments by position. getCount is fixed at 3, so
     * typeFragments and tabTitles must both keep exactly three entries or getItem and getPageTitle
     * go out of range.
     */
    class TransactionPagerAdapter extends FragmentPagerAdapter {

        TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return typeFragments.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Handles the profile fetch that load makes before the transaction request when the session
     * lacks an encrypted personnel number.
     */
    private static class ProfileCallback extends
            WeakRefResponseCallback<StaffDirectoryResponse<StaffDirectoryUserProfile>, PeerBonusTransactionFragment> {

        OnFinishListener finishListener;

        ProfileCallback(PeerBonusTransactionFragment fragment,
                OnFinishListener onFinishListener) {
            super(fragment);
            finishListener = onFinishListener;
        }

        @Override
        public void onSuccess(StaffDirectoryResponse
                                      <StaffDirectoryUserProfile> response,
                PeerBonusTransactionFragment fragment) {
            // Only a status of "ok", compared case-insensitively, counts as success. The returned
            // user becomes the session staff detail, so loadAllTransactions can read its number.
            if (response != null && response.status.equalsIgnoreCase("ok")) {
                SessionStorage.Session.setStaffDetail(response.data.user);

                fragment.loadAllTransactions(finishListener);
            } else {
                fragment.showState(CONNERROR);
            }

            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse errorRefresh,
                PeerBonusTransactionFragment fragment) {
            // The error body may be null; in that case, as for any status not listed below, the
            // connection error state is shown.
            Log.e(TAG, "Failed getting user profile.");

            boolean showConnError = true;
            if (errorRefresh != null) {
                // status codes are matched by their ordinal: 25 shows the empty state,
                // 18-20 and 107-110 sign the user out
                int statusOrdinal = StatusCode.getStatusEnum(errorRefresh.status).ordinal();
                switch (statusOrdinal) {
                    case 25:
                        fragment.showState(NO_DATA);
                        showConnError = false;
                        break;
                    case 18:
                    case 19:
                    case 20:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                        // Sign-out
                        BaseActivity activity = (BaseActivity) fragment.getActivity();
                        if (activity != null) AlertDialogs.showSessionExpiredAndSignOut(activity);
                        showConnError = false;
                        break;
                }
            }

            // Only this fallback notifies the finish listener; the empty and sign-out paths end
            // without it.
            if (showConnError) {
                fragment.showState(CONNERROR);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }

        @Override
        public void onError(Throwable throwable, PeerBonusTransactionFragment fragment) {
            Log.e(TAG, "Failed getting user profile.", throwable);

            fragment.showState(CONNERROR);

            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

    }

}
