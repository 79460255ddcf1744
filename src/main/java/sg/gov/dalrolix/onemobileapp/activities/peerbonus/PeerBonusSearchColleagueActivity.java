/*
 * Lets the user search the staff directory, pick one colleague, and hand that colleague's details
 * back to the calling screen as result extras. A search key or Enter press calls searchUsers,
 * which asks the server for page 1; UsersCallback then replaces allStaff on page 1 or appends to
 * it on later pages. Each time the search text changes, filterStaff rebuilds filteredStaff from
 * allStaff, and filteredStaff is the list the adapter shows. While rows near the end are bound,
 * the adapter calls loadNextPage, and the loading flag lets only one request run at a time until a
 * callback clears it.
 */
package sg.gov.dalrolix.onemobileapp.activities.peerbonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.datalayer.ApiInterface;
import sg.gov.dalrolix.onemobileapp.datalayer.RetrofitClientFactory;
import sg.gov.dalrolix.onemobileapp.datalayer.WeakRefResponseCallback;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDetail;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirBaseResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryUser;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ErrorMessage;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class PeerBonusSearchColleagueActivity extends BaseActivity {

    private static final String TAG = PeerBonusSearchColleagueActivity.class.getSimpleName();
    @BindView(R.id.eSearch)
    EditText eSearch;
    @BindView(R.id.tResultLabel)
    TextView tResultLabel;
    @BindView(R.id.rvSearchResult)
    RecyclerView rvSearchResult;
    /**
     * allStaff holds every match received for the current search across pages, and filteredStaff
     * is the subset whose name contains the typed text.
     */
    private final List<StaffDetail> allStaff = new ArrayList<>();
    private final List<StaffDetail> filteredStaff = new ArrayList<>();
    private StaffAdapter adapter;
    /**
     * Set just before a request is enqueued and cleared first thing in every callback method, so
     * searchUsers and loadNextPage never start a second request while one is running.
     */
    private boolean loading = false;
    /**
     * The last page that loaded successfully, which only onSuccess and addResults change, so a
     * failed next-page request is retried later with the same page + 1.
     */
    private int page = 1;
    /**
     * The query of the last successful response, so paging keeps asking for the same search even
     * if the text box has been edited since.
     */
    private String lastQuery;
    /**
     * Starting at 1 makes page < totalCount false before any response arrives, so no paging
     * happens until the server reports a total.
     */
    private int totalCount = 1;

    /**
     * A static nested class, so it holds no implicit activity reference, and the base class passes
     * the activity to each handler as ref. It keeps the query, the page and the replace flag of
     * its request, and applies them only on success.
     */
    private static class UsersCallback extends
            WeakRefResponseCallback<StaffDirectoryResponse<StaffDirectoryUser>, PeerBonusSearchColleagueActivity> {

        private final boolean clearExisting;
        private final int requestedPage;
        private final String query;

        UsersCallback(final PeerBonusSearchColleagueActivity activity, final String query,
                final int requestedPage, final boolean clearExisting) {
            super(activity);
            this.clearExisting = clearExisting;
            this.requestedPage = requestedPage;
            this.query = query;
        }

        @Override
        public void onErrorBody(final StaffDirBaseResponse response,
                final PeerBonusSearchColleagueActivity ref) {
            // Cleared before any branch so that a new search can start whatever the outcome.
            ref.loading = false;
            if (response != null) {
                // A status that is not the name of a StatusCode constant, or none, is UNKNOWN.
                switch (StatusCode.getStatusEnum(response.status)) {
                    case EXPIRED_REFRESH_TOKEN:
                    case EXPIRED_SESSION:
                    case INVALID_REFRESH_TOKEN:
                    case INVALID_SESSION:
                    case AUTHENTICATION_FAILED:
                    case MISMATCHED_REFRESH_TOKENS:
                    case TOKEN_SESSION_EXPIRED:
                        // Session and token failures show the sign-out dialog instead of the
                        // connection error, and the return skips that error.
                        AlertDialogs.showSessionExpiredAndSignOut(ref);
                        return;
                    default:
                        break;
                }
            }
            // Any other status, or an error with no body, falls through to the generic connection
            // alert.
            Log.e(TAG, "Failed getting data.");
            ref.showAlert(ErrorMessage.CANT_CONNECT);
        }

        @Override
        public void onError(Throwable t, PeerBonusSearchColleagueActivity ref) {
            ref.loading = false;
            Log.e(TAG, "Failed getting data.");
            ref.showAlert(ErrorMessage.CANT_CONNECT);
        }

        @Override
        public void onSuccess(final StaffDirectoryResponse<StaffDirectoryUser> response,
                final PeerBonusSearchColleagueActivity ref) {
            ref.loading = false;

            // A response that arrives but whose status is not "ok", in any letter case, is treated
            // as a connection failure and leaves the list untouched.
            if (response != null && !response.status.equalsIgnoreCase("ok")) {
                ref.showAlert(ErrorMessage.CANT_CONNECT);
            } else if (response == null || response.data == null
                    || response.data.matches == null) {
                // A missing response, data or matches list counts as no results, and the current
                // list and paging state stay as they were.
                ref.tResultLabel.setText(R.string.no_results_found);
                ref.tResultLabel.setVisibility(View.VISIBLE);
            } else {
                ref.addResults(response.data.matches, clearExisting);
                ref.tResultLabel.setVisibility(View.VISIBLE);
                ref.adapter.notifyDataSetChanged();
                // Paging state advances only here, so lastQuery, page and totalCount always
                // describe the last search that returned matches.
                ref.lastQuery = query;
                ref.page = requestedPage;
                ref.totalCount = response.data.totalCount;
            }
        }
    }

    /**
     * A non-static inner class whose view fields are filled by ButterKnife.bind through the
     * matching binding class.
     */
    class StaffViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ciInitial)
        CircleInitialImageView ciInitial;
        @BindView(R.id.tName)
        TextView tName;
        @BindView(R.id.tJobTitle)
        TextView tJobTitle;
        @BindView(R.id.tEmail)
        TextView tEmail;
        @BindView(R.id.clRoot)
        ViewGroup clRoot;

        StaffViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private class StaffAdapter extends RecyclerView.Adapter<StaffViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull final StaffViewHolder holder, final int position) {
            // position indexes filteredStaff, the same list that getItemCount reports, so rows
            // always reflect the current filter.
            final StaffDetail detail = filteredStaff.get(position);
            final String name = String.format("%1$s %2$s", detail.firstname, detail.lastname);
            holder.tName.setText(name);
            holder.ciInitial.setInitialFromName(name, 2);
            // With no job title the line is hidden, and otherwise the department follows the title
            // after a comma.
            if (detail.jobtitle == null) {
                holder.tJobTitle.setVisibility(View.GONE);
            } else {
                holder.tJobTitle.setText(detail.jobtitle + ", " + detail.department);
                holder.tJobTitle.setVisibility(View.VISIBLE);
            }
            holder.tEmail.setText(detail.email);
            // The tapped row's details go back under these extra keys with RESULT_OK, and finish
            // closes the screen so the caller receives them.
            holder.clRoot.setOnClickListener(v -> {
                AppUtils.logAnalyticsEvent(
                        PeerBonusSearchColleagueActivity.this, "SearchPeer_SelectPeer");
                final Intent i = new Intent();
                i.putExtra("first_name", detail.firstname);
                i.putExtra("last_name", detail.lastname);
                i.putExtra("enc_per_no", detail.encryptedpersonnelno);
                i.putExtra("department", detail.department);
                i.putExtra("job_title", detail.jobtitle);
                i.putExtra("email", detail.email);
                setResult(Activity.RESULT_OK, i);
                finish();
            });

            // near the end of the list: get next page results
            if (page < totalCount && filteredStaff.size() > 5
                    && position > (filteredStaff.size() - 5)) {
                // fall back to the current input if no search has completed yet
                final String searchQuery =
                        TextUtils.isEmpty(lastQuery) ? eSearch.getText().toString() : lastQuery;
                // This runs only for lists longer than 5 and while page < totalCount. With 20
                // rows, binding positions 16 to 19 qualify because they are greater than 15.
                // Repeated binds while a page is loading are ignored by loadNextPage's loading
                // check.
                loadNextPage(searchQuery);
            }
        }

        @NonNull
        @Override
        public StaffViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                final int viewType) {
            // Passing parent with attachToRoot false gives the row the parent's layout params and
            // leaves adding it to the RecyclerView.
            final View v = getLayoutInflater()
                    .inflate(R.layout.item_search_colleague_result, parent, false);
            return new StaffViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return filteredStaff.size();
        }
    }

    /**
     * Each edit only re-filters what has already been fetched. A server request happens only
     * through the search action set up in onCreate.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(final Editable s) {
            filterStaff();
        }
    }

    /**
     * The match is a case-insensitive substring test of the trimmed text against "first last", so
     * an empty box keeps everything, and " jo " matches "John Tan". The label switches between
     * no_results_found and result to match the count.
     */
    private void filterStaff() {
        filteredStaff.clear();
        for (final StaffDetail detail : allStaff) {
            final String fullName = (detail.firstname + " " + detail.lastname).trim();
            if (fullName.toLowerCase()
                    .contains(eSearch.getText().toString().trim().toLowerCase())) {
                filteredStaff.add(detail);
            }
        }
        adapter.notifyDataSetChanged();
        tResultLabel.setText(getString(
                filteredStaff.size() == 0 ? R.string.no_results_found : R.string.result));
    }

    /**
     * Always requests page 1 with the replace flag, so a successful reply discards earlier
     * results. Being offline and having a request already running both show the NO_INTERNET alert.
     */
    private void searchUsers(final String query) {
        AppUtils.logAnalyticsEvent(this, "SearchPeer_Search");
        if (!NetworkMonitor.isNetworkAvailable() || loading) {
            showAlert(ErrorMessage.NO_INTERNET);
        } else {
            loading = true;
            final ApiInterface api =
                    RetrofitClientFactory.createJsonRetrofit().create(ApiInterface.class);
            final Call<StaffDirectoryResponse<StaffDirectoryUser>> call =
                    api.getUsers(query, 1);
            call.enqueue(new UsersCallback(this, query, 1, true));
        }

    }

    /**
     * Unlike searchUsers, a busy state returns silently here. page is not increased until the
     * callback succeeds, so page + 1 names the requested page.
     */
    private void loadNextPage(final String query) {
        if (loading) {
            return;
        } else if (!NetworkMonitor.isNetworkAvailable()) {
            showAlert(ErrorMessage.NO_INTERNET);
        } else {
            loading = true;
            final ApiInterface api =
                    RetrofitClientFactory.createJsonRetrofit().create(ApiInterface.class);
            final Call<StaffDirectoryResponse<StaffDirectoryUser>> call =
                    api.getUsers(query, page + 1);
            call.enqueue(
                    new UsersCallback(this, query,
                            page + 1, false));
        }
    }

    /**
     * With clear set, page resets to 1 and allStaff is emptied before the new matches are added.
     * The list is then filtered by whatever is in the text box now, not by the query that was
     * sent.
     */
    private void addResults(final List<StaffDetail> details, final boolean clear) {
        synchronized (allStaff) {
            if (clear) {
                page = 1;
                allStaff.clear();
            }
            allStaff.addAll(details);
        }
        synchronized (filteredStaff) {
            filterStaff();
        }
    }

    /**
     * Wired to the cancel label's click by the activity's binding class, and it leaves without
     * setting a result.
     */
    @OnClick
    public void onCancel() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peer_bonus_search_colleague);
        ButterKnife.bind(this);
        AppUtils.trackScreenDeprecated(this, "SearchPeerView");

        // A hardware Enter key release or the keyboard's search action runs a search with the
        // trimmed text and hides the keyboard. Returning true consumes every editor action.
        eSearch.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction()
                    == KeyEvent.ACTION_UP) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                searchUsers(eSearch.getText().toString().trim());
                ((InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return true;
        });
        eSearch.addTextChangedListener(new SearchTextWatcher());
        adapter = new StaffAdapter();
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setAdapter(adapter);
    }
}
