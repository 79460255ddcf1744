/*
 * Loads the user's other-claim transactions from the server and spreads them over status tabs,
 * each one an OtherClaimTransactionTypeFragment. onCreateView builds one type fragment per status
 * and wires a ViewPager whose adapter shows only visibleTypeFragments, then calls load. load shows
 * the loading overlay and enqueues ClaimsTransactionCallback. That callback's onSuccess fills
 * allTransactions, refilters every type fragment and keeps as tabs only those that got items.
 * showState switches the overlay between the loading, ready, server-error, offline and empty
 * views, and the type fragments call back through reloadListener to run load again.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.interfaces.ITransactionFragment;
import sg.gov.dalrolix.onemobileapp.model.interfaces.OnFinishListener;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.GetClaimResponse;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimTransaction;
import sg.gov.dalrolix.onemobileapp.model.otherclaims.OtherClaimTransactionDisplay;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class OtherClaimTransactionFragment extends Fragment implements ITransactionFragment {

    /**
     * Callback handed to each type fragment, so that a swipe refresh or a finished draft edit
     * reloads the whole list here rather than just one tab.
     */
    public interface ReloadListener {
        void onReload();
    }

    /**
     * Overlay laid over the pager. showState sets it and its child views for every state; the
     * ready state only hides it.
     */
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataMessage;
    private View retryButton;


    /**
     * Every transaction from the last successful response, converted for display. load clears it
     * before each request and onSuccess appends to it. Each type fragment builds its own filtered
     * rows from it in setTransactions.
     */
    private final List<OtherClaimTransactionDisplay> allTransactions = new ArrayList<>();
    /**
     * All eight status tabs in fixed order. The index in this list is the pager item id, so a
     * status keeps the same id whichever tabs are hidden.
     */
    private final List<OtherClaimTransactionTypeFragment> typeFragments = new ArrayList<>();
    /**
     * The tabs from typeFragments that had at least one row after the last successful load, in the
     * same order. Only this list backs the pager, so no tab shows before the first response.
     */
    private final List<OtherClaimTransactionTypeFragment> visibleTypeFragments = new ArrayList<>();


    private OtherClaimTransactionFragment.TransactionPagerAdapter pagerAdapter;

    private ReloadListener reloadListener;
    /**
     * Listener passed to the latest load that reached the network. onSuccess calls it only after
     * an "ok" response.
     */
    private OnFinishListener finishListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tabbed_transaction, container, false);

        TabLayout tabLayout = rootView.findViewById(R.id.tlTransaction);
        ViewPager contentPager = rootView.findViewById(R.id.vpTransaction);
        overlayRoot = rootView.findViewById(R.id.clOverlayRoot);
        progressBar = rootView.findViewById(R.id.pbProgress);
        noDataView = rootView.findViewById(R.id.clNoData);
        errorImage = rootView.findViewById(R.id.ivError);
        noDataTitle = rootView.findViewById(R.id.tNoDataTitle);
        noDataMessage = rootView.findViewById(R.id.tNoData);
        retryButton = rootView.findViewById(R.id.bRetry);

        // Every reload from a child tab goes through load(null), so it never triggers a finish
        // listener.
        reloadListener = () -> OtherClaimTransactionFragment.this.load(null);

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            AppUtils.trackScreenDeprecated(activity, "TransactionView");
        }
        // Each setTransactions call here runs on the still-empty list. That leaves every type
        // fragment with a non-null, empty displayItems that onSuccess can size. Tabs kept by the
        // child fragment manager from an earlier view are dropped, so the pager asks getItem for
        // the instances created here.
        typeFragments.clear();
        visibleTypeFragments.clear();
        FragmentTransaction staleTabs = getChildFragmentManager().beginTransaction();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof OtherClaimTransactionTypeFragment) {
                staleTabs.remove(child);
            }
        }
        staleTabs.commitNow();
        addTypeFragments();

        // The adapter reads visibleTypeFragments, which is still empty here, so the pager starts
        // with no pages.
        pagerAdapter = new OtherClaimTransactionFragment.TransactionPagerAdapter(getChildFragmentManager());
        // setupWithViewPager runs before the adapter is set. The tab layout follows adapter
        // changes on the pager, so tabs appear once onSuccess notifies the adapter.
        tabLayout.setupWithViewPager(contentPager);
        contentPager.setAdapter(pagerAdapter);

        // The first fetch starts as soon as the view exists. It needs the overlay views found
        // above and the type fragments added, because showState and onSuccess use both.
        load(null);

        // Saving the click time before reloading starts the five-minute wait that showState(2)
        // applies before it offers retry again.
        retryButton.setOnClickListener(view -> {
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transaction_Retry");
            LocalStorage.saveRetryTime(new Date().getTime());
            OtherClaimTransactionFragment.this.load(null);
        });

        return rootView;
    }


    /**
     * Stops the swipe spinner only on tabs shown in the pager; hidden type fragments are skipped.
     */
    private void stopTypeRefreshing() {
        for (OtherClaimTransactionTypeFragment typeFragment : visibleTypeFragments) {
            typeFragment.setRefreshing(false);
        }
    }

    /**
     * Takes 0 ready, 1 loading, 2 server error, 3 offline and 4 no transactions; any other value
     * changes nothing. Loading returns before stopTypeRefreshing, so a swipe spinner keeps turning
     * until a later state is shown.
     */
    private void showState(int state) {
        switch (state) {
            case 1: //LOAD
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                return;
            case 2: //NO_CONNECTION
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.cant_connect));
                noDataMessage.setText(getString(R.string.problem_connecting_to_server));

                // Retry is offered again only five minutes after the last retry
                long retryTime = LocalStorage.getRetryTime();
                Calendar retryTimeCalendar = Calendar.getInstance();
                retryTimeCalendar.setTimeInMillis(retryTime);
                retryTimeCalendar.add(Calendar.MINUTE, 5);

                // Example: a retry saved at minute 0 gives minute 5 here, so the button stays
                // hidden for errors before minute 5 and shows for errors after it.
                if (retryTimeCalendar.getTimeInMillis() < new Date().getTime()) {
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    retryButton.setVisibility(View.INVISIBLE);
                }
                break;
            case 0: //READY
                // Only the overlay is hidden. Its children keep whatever visibility the last state
                // gave them until the next state sets them.
                overlayRoot.setVisibility(View.GONE);
                break;
            case 3: //NO_INTERNET
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                noDataTitle.setText(getString(R.string.no_internet_connection));
                noDataMessage.setText(getString(R.string.please_check_your_connection_short));
                retryButton.setVisibility(View.INVISIBLE);
                break;
            case 4: //NO_TRANSACTION
                overlayRoot.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                noDataTitle.setText(getString(R.string.no_transactions));
                noDataMessage.setText("");
                retryButton.setVisibility(View.INVISIBLE);
                break;
            default:
                return;
        }

        stopTypeRefreshing();
    }

    /**
     * The order of these calls fixes the tab order and, through typeFragments indices, the pager
     * item ids. The first argument is the status each tab filters on and the second is its title.
     */
    private void addTypeFragments() {
        OtherClaimTransactionTypeFragment typeFragment;

        //All
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.all), getString(R.string.all), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //Draft
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.draft), getString(R.string.draft), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //Selected for Audit
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(
                getString(R.string.selected_for_audit),
                getString(R.string.audit), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        // Rejected
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.rejected), getString(R.string.rejected), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //Pending
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.pending), getString(R.string.pending), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //Paid
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.paid), getString(R.string.paid), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //submitted
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.submitted), getString(R.string.submitted), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);

        //withdrawn
        typeFragment = OtherClaimTransactionTypeFragment.newInstance(getString(R.string.withdrawn), getString(R.string.withdrawn), reloadListener);
        typeFragment.setTransactions(allTransactions);
        typeFragments.add(typeFragment);
    }

    @Override
    public void load(OnFinishListener onFinishListener) {
        // The overlay covers the tabs while loading, including during a swipe refresh.
        showState(1);

        if (NetworkMonitor.isNetworkAvailable()) {
            // The list is cleared only when a request is actually sent. Offline, the type
            // fragments keep their previous rows.
            allTransactions.clear();

            ApiInterface apiInterface = RetrofitClientFactory.createJsonRetrofit().create(ApiInterface.class);
            // The listener is stored only on this branch, so an offline call leaves the listener
            // of an earlier load in place.
            finishListener = onFinishListener;

            apiInterface.getClaimsTransactions().enqueue(new ClaimsTransactionCallback(this));

        } else {
            showState(3);
        }
    }


    /**
     * Handles the three outcomes of the claims request: a parsed body, an error body and a
     * transport failure.
     */
    private class ClaimsTransactionCallback extends WeakRefResponseCallback<GetClaimResponse<OtherClaimTransaction>, OtherClaimTransactionFragment> {

        ClaimsTransactionCallback(OtherClaimTransactionFragment fragment) {
            super(fragment);
        }

        @Override
        public void onSuccess(GetClaimResponse<OtherClaimTransaction> response, OtherClaimTransactionFragment fragment) {

            // A null body, or a status other than "ok", shows the server error state and does not
            // call finishListener.
            if (response == null) {
                showState(2);
                return;
            }

            try {
                // The status is compared ignoring case, so "OK" is accepted as well.
                if (response.status.equalsIgnoreCase("ok")) {
                    List<OtherClaimTransaction> transactionList = response.data;

                    for (OtherClaimTransaction transaction : transactionList) {
                        // Keeps the first 19 characters of updatedOn before conversion. Any
                        // exception in this block, such as one from a shorter value, is printed by
                        // the catch below and leaves the loading overlay shown.
                        transaction.updatedOn = transaction.updatedOn.substring(0, 19);
                        OtherClaimTransactionDisplay display = OtherClaimTransactionDisplay.fromTransaction(transaction);
                        allTransactions.add(display);
                    }

                    // Each tab is refiltered from the new list and kept only if it now holds rows.
                    // For example, a response whose claims all share one status keeps only the
                    // tabs whose filter matched it.
                    visibleTypeFragments.clear();
                    for (OtherClaimTransactionTypeFragment typeFragment : typeFragments) {
                        typeFragment.setTransactions(allTransactions);
                        if (typeFragment.getDisplayItems().size() > 0) {
                            visibleTypeFragments.add(typeFragment);
                        }
                    }

                    // Together with POSITION_NONE in the adapter, this makes the pager rebuild
                    // every page against the new visible list.
                    pagerAdapter.notifyDataSetChanged();

                    // State 4 when the response held no claims; otherwise the overlay is hidden.
                    showState(transactionList.size() > 0 ? 0 : 4);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                } else {
                    showState(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorBody(StaffDirBaseResponse lookupResponse, OtherClaimTransactionFragment fragment) {
            Log.e("ClaimsTransaction", "Failed to get claims transactions");
            if (lookupResponse != null) {

                // A status that is no constant name, or none, falls through to the error state
                // below.
                switch (StatusCode.getStatusEnum(lookupResponse.status)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        // Session and token failures sign the user out through the alert dialog
                        // and leave the current overlay state as it is.
                        BaseActivity baseActivity = (BaseActivity) fragment.getActivity();
                        if (baseActivity != null) {
                            AlertDialogs.showSessionExpiredAndSignOut(baseActivity);
                        }
                        return;
                }
            }

            // Any other error body, or none at all, shows the server-error state with its timed
            // retry button.
            showState(2);
        }

        @Override
        public void onError(Throwable t, OtherClaimTransactionFragment fragment) {
            Log.e("ClaimsTransaction", "Failed to get claims types", t);
            showState(2);
        }
    }

    /**
     * Pages come from visibleTypeFragments but ids come from typeFragments. FragmentPagerAdapter
     * therefore finds a tab's existing fragment by status even when earlier tabs appear or
     * disappear.
     */
    class TransactionPagerAdapter extends FragmentPagerAdapter {

        TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return visibleTypeFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return visibleTypeFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Example: with only the paid and withdrawn tabs visible, position 0 gets id 5 and
            // position 1 gets id 7, their places in typeFragments.
            return typeFragments.indexOf(visibleTypeFragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as moved, so notifyDataSetChanged drops and re-adds all pages
            // instead of keeping stale positions.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return visibleTypeFragments.get(position).getTitle();
        }
    }
}
