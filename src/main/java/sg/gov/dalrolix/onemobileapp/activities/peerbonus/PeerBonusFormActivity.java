/*
 * Runs the form where the signed-in user picks a colleague, enters a whole-number amount and a
 * message, and sends an appreciation through the facade API. onCreate first fetches the user's
 * profile when the session holds no current user, and only then the balance. Both loads share the
 * full-screen overlay that showState drives, and their results come back through callbacks bound
 * to this activity. Choosing a colleague goes through PeerBonusSearchColleagueActivity and returns
 * in onActivityResult, which stores the encrypted personnel number that onAction later sends. The
 * amount and message rows each switch between a placeholder label and an editor, and the send
 * button shows only while both editors hold text.
 */
package sg.gov.dalrolix.onemobileapp.activities.peerbonus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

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
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.Quote;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.GivePeerBonusRequest;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusBalance;
import sg.gov.dalrolix.onemobileapp.model.peerbonus.PeerBonusResponse;
import sg.gov.dalrolix.onemobileapp.model.response.BaseResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDetail;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryResponse;
import sg.gov.dalrolix.onemobileapp.model.staffdirectory.StaffDirectoryUserProfile;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ErrorMessage;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.util2.QuoteParser;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class PeerBonusFormActivity extends BaseActivity {

    private static final String TAG = PeerBonusFormActivity.class.getSimpleName();
    @BindView(R.id.clOverlayRoot)
    ConstraintLayout clOverlayRoot;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    //No Data Views
    @BindView(R.id.clNoData)
    View clNoData;
    @BindView(R.id.ivError)
    ImageView ivError;
    @BindView(R.id.tNoDataTitle)
    TextView tNoDataTitle;
    @BindView(R.id.tNoData)
    TextView tNoData;
    @BindView(R.id.bRetry)
    View bRetry;
    @BindView(R.id.eAmount)
    EditText eAmount;
    @BindView(R.id.eMessage)
    EditText eMessage;
    @BindView(R.id.tAmount)
    TextView tAmount;
    @BindView(R.id.tDollar)
    TextView tDollar;
    @BindView(R.id.tAmountLabel)
    TextView tAmountLabel;
    @BindView(R.id.tMessageLabel)
    TextView tMessageLabel;
    @BindView(R.id.tMessageAction)
    TextView tMessageAction;
    @BindView(R.id.tBalance)
    TextView tBalance;
    @BindView(R.id.tColleagueLabel)
    TextView tColleagueLabel;
    @BindView(R.id.bAction)
    Button bAction;
    @BindView(R.id.pbActionProgress)
    ProgressBar pbActionProgress;
    @BindView(R.id.tColleague)
    TextView tColleague;
    @BindView(R.id.tDetail)
    TextView tDetail;
    @BindView(R.id.tEmail)
    TextView tEmail;
    @BindView(R.id.ciInitial)
    CircleInitialImageView ciInitial;
    @BindView(R.id.tSelectColleague)
    TextView tSelectColleague;
    @BindView(R.id.tQuote)
    TextView tQuote;
    @BindView(R.id.tQuoteTitle)
    TextView tQuoteTitle;
    @BindView(R.id.tLoadingQuoteBy)
    TextView tLoadingQuoteBy;
    @BindView(R.id.tbToolbar)
    Toolbar tbToolbar;
    /**
     * Balance from the last successful balance response; it stays zero until then, and
     * showState(CONTENT) only shows the select-colleague prompt when it is non-zero.
     */
    private int balance;
    /**
     * Set only by onActivityResult from the picker's "enc_per_no" extra; onAction refuses to
     * submit while it is null or empty.
     */
    private String colleagueEncPerNo;

    /**
     * Swaps the send button for its spinner and locks both editors while a give request runs. Each
     * early return in onAction and each failure callback calls it with false to unlock the form
     * again.
     */
    private void setSubmitting(boolean isSubmitting) {
        pbActionProgress.setVisibility(isSubmitting ? View.VISIBLE : View.INVISIBLE);
        bAction.setVisibility(isSubmitting ? View.INVISIBLE : View.VISIBLE);
        eAmount.setEnabled(!isSubmitting);
        eMessage.setEnabled(!isSubmitting);
    }

    /**
     * Builds the facade client from the session user's encrypted personnel number, so a current
     * session user must already exist; onCreate and the retry button call loadUserProfile first
     * when there is none. The result arrives in BalanceCallback.
     */
    private void loadBalance() {
        showState(UIState.LOADING);

        // The loading overlay is already up at this point, so going offline switches it straight
        // to the offline panel and no request is made.
        if (NetworkMonitor.isNetworkAvailable()) {
            Map<String, String> loginParam = new HashMap<>();
            loginParam.put("enc_per_no", SessionStorage.Session.getCurrent().encryptedpersonnelno);

            ApiInterface appService = RetrofitClientFactory.createFacadeRetrofit(loginParam)
                    .create(ApiInterface.class);

            Call<PeerBonusResponse<List<PeerBonusBalance>>> call =
                    appService.getBalance();

            call.enqueue(new BalanceCallback(this));

        } else {
            showState(UIState.OFFLINE);
        }
    }

    /**
     * Fetches the signed-in user's staff-directory profile; on success UserProfileCallback stores
     * it as the session user and then calls loadBalance.
     */
    private void loadUserProfile() {
        showState(UIState.LOADING);

        if (NetworkMonitor.isNetworkAvailable()) {

            ApiInterface appService = RetrofitClientFactory.createJsonRetrofit()
                    .create(ApiInterface.class);


            Call<StaffDirectoryResponse<StaffDirectoryUserProfile>> call =
                    appService.getUserProfile();

            call.enqueue(new UserProfileCallback(this));

        } else {
            showState(UIState.OFFLINE);
        }
    }

    /**
     * CONTENT hides the overlay, LOADING shows only its spinner, and CANTCONNECT and OFFLINE show
     * the error panel with their own image and text.
     */
    private void showState(UIState state) {
        switch (state) {
            case CONTENT:
                clOverlayRoot.setVisibility(View.GONE);
                tSelectColleague.setVisibility((balance != 0) ? View.VISIBLE : View.INVISIBLE);
                break;
            case LOADING:
                clOverlayRoot.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.VISIBLE);
                clNoData.setVisibility(View.INVISIBLE);
                bRetry.setVisibility(View.INVISIBLE);
                break;
            case CANTCONNECT:
                clOverlayRoot.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.INVISIBLE);
                clNoData.setVisibility(View.VISIBLE);
                ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
                tNoDataTitle.setText(getString(R.string.cant_connect));
                tNoData.setText(getString(R.string.problem_connecting_to_server));

                // Retry is throttled: the button appears only once five minutes have passed since
                // the last retry tap stored by the retry listener. For example, after a tap at
                // 10:00 the button stays hidden for a failure shown at 10:03 and appears for one
                // shown at 10:06.
                long lastErrorTime = LocalStorage.getLastRetryTime();
                Calendar calendarMsg = Calendar.getInstance();
                calendarMsg.setTimeInMillis(lastErrorTime);
                calendarMsg.add(Calendar.MINUTE, 5);

                bRetry.setVisibility((calendarMsg.getTimeInMillis() <
                        new Date().getTime()) ? View.VISIBLE : View.INVISIBLE);
                break;
            case OFFLINE:
                clOverlayRoot.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.INVISIBLE);
                clNoData.setVisibility(View.VISIBLE);
                ivError.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
                tNoDataTitle.setText(getString(R.string.no_internet_connection));
                tNoData.setText(getString(R.string.please_check_your_connection_short));
                // The offline panel never offers retry; the screen has to be opened again.
                bRetry.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Checks only the lengths of the raw texts, so any characters, whitespace included, count as
     * filled in.
     */
    private void updateSendButton() {
        bAction.setVisibility(!TextUtils.isEmpty(eAmount.getText().toString()) &&
                !TextUtils.isEmpty(eMessage.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    private void showSendError() {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
        builder.setMessage(R.string.unable_to_send_appreciation);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Bound to the amount placeholder label. It shows the editor and the dollar sign and focuses
     * the editor; the focus listener in onCreate switches back if focus leaves while the field is
     * still empty.
     */
    @OnClick
    public void enterAmount() {
        eAmount.setVisibility(View.VISIBLE);
        tDollar.setVisibility(View.VISIBLE);
        tAmount.setVisibility(View.INVISIBLE);
        eAmount.requestFocus();
    }

    /**
     * Bound to the message placeholder; it shows the editor and focuses it, and the focus listener
     * in onCreate reverts this while the message is empty.
     */
    @OnClick
    public void enterMessage() {
        tMessageAction.setVisibility(View.INVISIBLE);
        eMessage.setVisibility(View.VISIBLE);
        eMessage.requestFocus();
    }

    /**
     * The amount is parsed before anything else, so empty, non-numeric or out-of-int-range text
     * such as "12a" throws, shows the toast and stops. After that the message, the session user,
     * the chosen colleague and the user's personnel number and signature must all be present
     * before the request is built.
     */
    @OnClick
    public void onAction() {
        AppUtils.logAnalyticsEvent(this, "FormAppreciation_Submit");

        // The form is locked before validation, so every early exit below has to unlock it again.
        setSubmitting(true);

        GivePeerBonusRequest request = new GivePeerBonusRequest();

        try {
            request.amount = Integer.parseInt(eAmount.getText().toString());
        } catch (Exception e) {
            Log.e(TAG, "Cannot parse amount: " + eAmount.getText().toString(), e);
            Toast.makeText(this, "Invalid amount.", Toast.LENGTH_SHORT).show();
            setSubmitting(false);
            return;
        }

        StaffDetail user = SessionStorage.Session.getCurrent();
        boolean validInput = eMessage.getText().length() != 0 && user != null && !TextUtils.isEmpty(colleagueEncPerNo) &&
                !TextUtils.isEmpty(user.encryptedpersonnelno) && !TextUtils.isEmpty(user.signature);

        if (validInput) {

            // The message is trimmed before sending; the sender's number and signature come from
            // the session, and the recipient's from the picker result.
            request.comment = eMessage.getText().toString().trim();
            request.encryptedToPerNo = colleagueEncPerNo;
            request.encryptedFromPerNo = user.encryptedpersonnelno;
            request.signature = user.signature;

            if (NetworkMonitor.isNetworkAvailable()) {
                // This facade client is built without the login parameters that loadBalance
                // passes.
                ApiInterface appService = RetrofitClientFactory.createFacadeRetrofit().create(ApiInterface.class);
                Call<PeerBonusResponse<Void>> call = appService.give(request);
                call.enqueue(new GivePeerBonusCallback(this));
            } else {
                setSubmitting(false);
                showAlert(ErrorMessage.NO_INTERNET);
            }
        } else {
            Log.e(TAG, "Invalid input." + eAmount.getText().toString());
            showSendError();
            setSubmitting(false);
        }

    }

    /**
     * Acts only on RESULT_OK with request code 130, the code selectColleague uses, so cancelling
     * the picker keeps any earlier colleague. It fills the colleague card and reveals the amount
     * and message rows; each row shows its editor if it already holds text and its placeholder
     * otherwise, so picking again keeps typed input. The quote block is hidden once a colleague is
     * shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 130) {
            String firstName = data.getStringExtra("first_name");
            String lastName = data.getStringExtra("last_name");
            colleagueEncPerNo = data.getStringExtra("enc_per_no");
            // String.format prints a missing first or last name as "null".
            String name = String.format("%1$s %2$s", firstName, lastName);
            String jobTitle = data.getStringExtra("job_title");
            String department = data.getStringExtra("department");
            String email = data.getStringExtra("email");

            tColleague.setText(name);
            tColleague.setVisibility(View.VISIBLE);
            // The detail line is shown only when a job title came back, and then it joins title
            // and department, e.g. "Engineer, Finance".
            tDetail.setVisibility((jobTitle != null) ? View.VISIBLE : View.GONE);
            if (jobTitle != null) {
                tDetail.setText(jobTitle.trim() + ", " + department.trim());
            }
            tEmail.setText(email);
            tEmail.setVisibility(View.VISIBLE);
            tColleagueLabel.setVisibility(View.VISIBLE);
            tSelectColleague.setVisibility(View.INVISIBLE);


            tAmountLabel.setVisibility(View.VISIBLE);
            if (eAmount.getText().length() == 0) {
                tAmount.setVisibility(View.VISIBLE);
                eAmount.setVisibility(View.INVISIBLE);
            } else {
                tAmount.setVisibility(View.INVISIBLE);
                eAmount.setVisibility(View.VISIBLE);
            }

            tMessageLabel.setVisibility(View.VISIBLE);

            if (eMessage.getText().length() == 0) {
                tMessageAction.setVisibility(View.VISIBLE);
                eMessage.setVisibility(View.INVISIBLE);
            } else {
                tMessageAction.setVisibility(View.INVISIBLE);
                eMessage.setVisibility(View.VISIBLE);
            }

            // Initials are taken from the joined name; invalidate makes the view redraw with them.
            ciInitial.setInitialFromName(name, 2);
            ciInitial.invalidate();
            ciInitial.setVisibility(View.VISIBLE);


            tQuoteTitle.setVisibility(View.INVISIBLE);
            tQuote.setVisibility(View.INVISIBLE);
            tLoadingQuoteBy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a search screen already on the task stack instead of
     * opening another one; its result returns to onActivityResult under code 130.
     */
    @OnClick
    public void selectColleague() {
        Intent intent = new Intent(this, PeerBonusSearchColleagueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 130);
    }

    /**
     * Called from the toolbar close item; it logs the event and then acts like a back press, so no
     * result code is set.
     */
    public void onClose() {
        AppUtils.logAnalyticsEvent(this, "FormAppreciation_CloseX");
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view field is used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peer_bonus_form);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.tbToolbar));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
        }

        AppUtils.trackScreenDeprecated(this, "PeerBonusView");


        // The same choice between profile and balance loading is repeated by the retry button.
        if (SessionStorage.Session.getCurrent() == null) {
            loadUserProfile();
        } else {
            loadBalance();
        }


        // If focus leaves an empty amount editor, the placeholder label comes back and the dollar
        // sign is hidden.
        eAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && TextUtils.isEmpty(eAmount.getText().toString())) {
                eAmount.setVisibility(View.INVISIBLE);
                tDollar.setVisibility(View.INVISIBLE);
                tAmount.setVisibility(View.VISIBLE);
            }
        });

        eMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && TextUtils.isEmpty(eMessage.getText().toString())) {
                eMessage.setVisibility(View.INVISIBLE);
                tMessageAction.setVisibility(View.VISIBLE);
            }
        });

        // One watcher serves both editors, so typing in either one re-checks the send button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        eAmount.addTextChangedListener(watcher);

        // Enter released or the Done action re-checks the button; returning true consumes every
        // editor action, so the keyboard's default handling for it does not run.
        eMessage.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                updateSendButton();
            }
            return true;
        });

        eMessage.addTextChangedListener(watcher);

        // A random quote for this form; when there is none, the text stays blank and the
        // attribution line is hidden.
        Quote quote = QuoteParser.getRandomQuote("Form-Appreciation");

        tQuote.setText(quote != null ? quote.words : "");

        if (quote != null && !quote.author.equals("")) {
            tLoadingQuoteBy.setText(String.format("- %s", quote.author));
        } else {
            tLoadingQuoteBy.setVisibility(View.GONE);
        }

        // Stores the tap time that the CANTCONNECT throttle reads, then repeats onCreate's choice
        // between loading the profile and loading the balance.
        bRetry.setOnClickListener(v -> {
            AppUtils.logAnalyticsEvent(this, "Appreciation_Retry");
            LocalStorage.setLastRetryTime((new Date()).getTime());

            if (SessionStorage.Session.getCurrent() == null) {
                loadUserProfile();
            } else {
                loadBalance();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close_x, menu);
        return true;
    }

    /**
     * Only the close item is handled here; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_close:
                onClose();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private enum UIState {
        CONTENT,
        LOADING,
        CANTCONNECT,
        OFFLINE,
    }

    /**
     * Maps the balance result onto the overlay. Any of the listed session and token status codes
     * signs the user out instead of showing the error panel.
     */
    private static class BalanceCallback extends ReferenceBoundCallback<PeerBonusResponse<List<PeerBonusBalance>>, PeerBonusFormActivity> {

        BalanceCallback(PeerBonusFormActivity activity) {
            super(activity);
        }

        @Override
        public void onFailure(Throwable t, PeerBonusFormActivity activity) {
            activity.showState(UIState.CANTCONNECT);
            Log.e(TAG, "Failed getting data.", t);
        }

        @Override
        public void onError(BaseResponse model, PeerBonusFormActivity activity) {
            if (model != null) {
                switch (StatusCode.getStatusEnum(model.status)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        AlertDialogs.showSessionExpiredAndSignOut(activity);
                        return;
                    default:
                        break;
                }
            }

            activity.showState(UIState.CANTCONNECT);
            Log.e(TAG, "Failed getting data.");
        }

        @Override
        public void onSuccess(PeerBonusResponse<List<PeerBonusBalance>> model, PeerBonusFormActivity activity) {
            // Exactly one balance entry is expected; an empty list or several entries are treated
            // like a connection failure.
            if (model != null && model.content.size() == 1) {
                activity.balance = model.content.get(0).amount;
                // The balance is stored before showState(CONTENT), because that state reads it to
                // decide whether to show the select-colleague prompt.
                activity.tBalance.setText(String.format(activity.getString(R.string.peer_bonus_balance), activity.balance));
                activity.showState(UIState.CONTENT);
            } else {
                activity.showState(UIState.CANTCONNECT);
            }
        }
    }

    /**
     * Handles the profile load that runs when no session user exists. It uses the same sign-out
     * rule as BalanceCallback and, on success, continues into loading the balance.
     */
    private static class UserProfileCallback extends ReferenceBoundCallback<StaffDirectoryResponse<StaffDirectoryUserProfile>, PeerBonusFormActivity> {

        UserProfileCallback(PeerBonusFormActivity activity) {
            super(activity);
        }

        @Override
        public void onFailure(Throwable t, PeerBonusFormActivity activity) {

            // Logs the throwable serialised to JSON with Gson at debug level before the error log.
            Log.d(TAG, "[UserProfileCallback onFailure] model " + new Gson().toJson(t));
            activity.showState(UIState.CANTCONNECT);
            Log.e(TAG, "Failed getting user profile.", t);
        }

        @Override
        public void onError(BaseResponse model, PeerBonusFormActivity activity) {

            Log.d(TAG, "[UserProfileCallback onError] model " + new Gson().toJson(model));

            if (model != null) {
                switch (StatusCode.getStatusEnum(model.status)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        AlertDialogs.showSessionExpiredAndSignOut(activity);
                        return;
                    default:
                        break;
                }
            }


            activity.showState(UIState.CANTCONNECT);
            Log.e(TAG, "Failed getting user profile.");
        }

        @Override
        public void onSuccess(StaffDirectoryResponse<StaffDirectoryUserProfile> model, PeerBonusFormActivity activity) {
            // The status is compared with "ok" ignoring case; any other status shows the
            // can't-connect panel.
            if (model.status.equalsIgnoreCase("ok")) {
                // The profile has to be stored before loadBalance, because loadBalance reads the
                // encrypted personnel number from the session.
                SessionStorage.Session.setCurrent(model.data.user);
                activity.loadBalance();
            } else {
                activity.showState(UIState.CANTCONNECT);
            }
        }
    }

    /**
     * Handles the give request. Failures unlock the form and show the send error dialog, and
     * session-related codes sign the user out; success shows a confirmation dialog.
     */
    private static class GivePeerBonusCallback extends ReferenceBoundCallback<PeerBonusResponse<Void>, PeerBonusFormActivity> {

        GivePeerBonusCallback(PeerBonusFormActivity activity) {
            super(activity);
        }

        @Override
        public void onFailure(Throwable t, PeerBonusFormActivity activity) {
            activity.setSubmitting(false);
            activity.showSendError();
            Log.e(TAG, "Failed giving peer bonus.", t);
        }

        @Override
        public void onError(BaseResponse model, PeerBonusFormActivity activity) {
            activity.setSubmitting(false);

            if (model != null) {
                switch (StatusCode.getStatusEnum(model.status)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        AlertDialogs.showSessionExpiredAndSignOut(activity);
                        return;
                    default:
                        break;
                }
            }

            activity.showSendError();
            Log.e(TAG, "Failed giving peer bonus." + (model != null ? model.status : null));
        }

        @Override
        public void onSuccess(PeerBonusResponse<Void> model, PeerBonusFormActivity activity) {
            final AlertDialog.Builder builder = AlertDialogs.createBuilder(activity);
            builder.setMessage(R.string.appreciation_is_sent);
            // Pressing OK returns RESULT_OK to the caller and closes the form.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                activity.setResult(RESULT_OK);
                activity.finish();
            });
            // The dialog cannot be cancelled, so OK is the only way to leave it.
            builder.setCancelable(false);
            builder.show();

            // Hides the spinner and unlocks the editors while the confirmation is showing.
            activity.pbActionProgress.setVisibility(View.INVISIBLE);
            activity.eAmount.setEnabled(true);
            activity.eMessage.setEnabled(true);
        }
    }
}
