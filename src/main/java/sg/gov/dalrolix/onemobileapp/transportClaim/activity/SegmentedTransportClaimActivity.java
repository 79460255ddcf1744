/*
 * Hosts the transport claim screen as three tabs (submit, drafts, history) and keeps the two list
 * tabs filled from TransportViewModel. onCreate reads the launch extras and may install an active
 * Persona; onPostCreate then creates the progress dialog, registers the error and record
 * observers, starts the form-config and transaction requests and builds the tabs. recordsObserver
 * splits each OK response into draft and history Claim lists shared with the two list fragments.
 * errorObserver turns error codes into dialogs, toasts or sign-out, depending on the ACLManager
 * role. onActivityResult and SwitchPersonaListener move between tabs, finish the screen or reload
 * data after a persona switch.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.Persona;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.SegmentedBaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.TabItem;
import sg.gov.dalrolix.onemobileapp.baseActivities.ToolbarActionListener;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimMasterFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimTransactionsFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;

/**
 * The tags "submit", "draft" and "history" given to the TabItems in onPostCreate are the same
 * strings onActivityResult passes to selectTabByTag. Renaming one side without the other makes
 * those tab jumps target a tag that does not exist.
 */
public final class SegmentedTransportClaimActivity extends SegmentedBaseActivity {
    private final String tag = SegmentedTransportClaimActivity.class.getSimpleName();

    /**
     * The empty default matters. onPostCreate shows the persona dialog only when moduleId is
     * non-empty, so a launch without extras skips it.
     */
    private String moduleId = "";
    /**
     * Stays 0 when no extras arrive. In that case the secondary toolbar icon stays hidden, because
     * onPostCreate needs more than one persona to show it.
     */
    private int numOfPersona;
    /**
     * Set from the "role_name" extra, then overwritten by showActivePersona with the active
     * persona's getStext value. getRoleName exposes whichever was written last.
     */
    private String roleName;
    private String screenName;
    /**
     * showActivePersona replaces this helper with a new instance. recordsObserver and the delayed
     * dismiss always read the field at the moment they run, so they act on the newest dialog, not
     * the one onPostCreate created.
     */
    private ProgressDialogHelper progressDialog = new ProgressDialogHelper();
    private TransportViewModel viewModel;

    /**
     * Holds the raw transactions of the last OK records response only. It is cleared and refilled
     * on each response and is read nowhere else.
     */
    private final ArrayList<RecordsResponseDisplay.Transaction> allTransportRecords = new ArrayList<>();
    /**
     * The same list objects are passed to the fragments in configure and again in setRecords. They
     * are cleared and refilled in place, never replaced, so the fragments and this activity keep
     * sharing one instance per tab.
     */
    private final ArrayList<Claim> draftRecords = new ArrayList<>();
    private final ArrayList<Claim> historyRecords = new ArrayList<>();

    /**
     * Assigned in onPostCreate after the observers are registered. recordsObserver calls
     * setRecords on both, so it depends on them being set before the first OK response is
     * delivered.
     */
    private TransportClaimTransactionsFragment draftFragment;
    private TransportClaimTransactionsFragment historyFragment;

    /**
     * Every dialog shown in errorObserver passes this callback with button code 0 and the error
     * code as the tag. A positive click therefore arrives here with the code that caused the
     * dialog.
     */
    private final AlertDialogs.DialogCallback dialogListener = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int buttonCode, String tag) {
            // Only button code 0 is acted on, which matches the code given to every
            // showWhenResumed call in this class.
            if (buttonCode == 0) {
                // A tag that maps to no StatusCode, such as the fixed "action_not_authorized" tag
                // if getStatusEnum does not know it, yields null and the click does nothing. Only
                // the seven session and token codes lead to logout(false).
                StatusCode statusCode = StatusCode.getStatusEnum(tag);
                if (statusCode != null) {
                    switch (statusCode) {
                        case EXPIRED_SESSION:
                        case INVALID_SESSION:
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_REFRESH_TOKEN:
                        case INVALID_REFRESH_TOKEN:
                        case MISMATCHED_REFRESH_TOKENS:
                        case TOKEN_SESSION_EXPIRED:
                            SegmentedTransportClaimActivity.this.logout(false);
                            break;
                        default:
                            break;
                    }
                }
            }

        }

        @Override
        public void onNegativeClick(int buttonCode, String tag) {
        }
    };

    /**
     * Runs on each records result from the view model. It dismisses the progress dialog first,
     * then rebuilds both claim lists and hands them to the two list fragments.
     */
    private final Observer<RecordsResponseDisplay> recordsObserver = new Observer<RecordsResponseDisplay>() {
        @Override
        public final void onChanged(RecordsResponseDisplay mRecordsResult) {
            try {
                // The dismissal happens before any status check, so the dialog closes even for a
                // null result, a null status or a non-OK status.
                ProgressDialogHelper dialog = SegmentedTransportClaimActivity.this.progressDialog;
                if (dialog != null) {
                    dialog.dismissDialog();
                }

                if (mRecordsResult != null) {
                    // A result without a status leaves all three lists and both fragments as they
                    // were.
                    if (mRecordsResult.status == null) {
                        return;
                    }

                    // The comparison ignores letter case, so "ok" and "Ok" are treated the same as
                    // "OK". Any other status leaves the current lists on screen unchanged.
                    if (StringsKt.equals(mRecordsResult.status, "OK", true)) {
                        // Clearing all three first means each OK response fully replaces the
                        // previous contents rather than appending to them. A null recordsList
                        // makes addAll throw, which the catch below absorbs, leaving all three
                        // lists empty.
                        allTransportRecords.clear();
                        draftRecords.clear();
                        historyRecords.clear();
                        allTransportRecords.addAll(mRecordsResult.recordsList);
                        int i = 0;

                        // Each transaction goes to exactly one list. A status equal to the Draft
                        // name in any letter case goes to drafts; every other status, including
                        // null, goes to history. For example, three transactions of which two
                        // match the Draft name give two draft Claims and one history Claim.
                        for (int count = allTransportRecords.size(); i < count; ++i) {
                            String status = allTransportRecords.get(i).status;
                            Claim claim;
                            ArrayList<Claim> target;
                            if (StringsKt.equals(status, CommonStatusEnum.STATUS.Draft.getName(), true)) {
                                target = draftRecords;
                                claim = Claim.fromTransaction(allTransportRecords.get(i));
                                target.add(claim);
                            } else {
                                target = historyRecords;
                                claim = Claim.fromTransaction(allTransportRecords.get(i));
                                target.add(claim);
                            }
                        }

                        // Both fragments receive the same list objects that were passed to
                        // configure, now holding the new contents.
                        draftFragment.setRecords(draftRecords);

                        historyFragment.setRecords(historyRecords);
                    }
                }
            } catch (Exception e) {
                // Any failure while sorting or handing over the records is only printed. The
                // fragments keep whatever they last received, and the lists may be partly filled.
                e.printStackTrace();
            }

        }
    };

    /**
     * Chooses the error presentation by role. The kiosk branch is checked first, so the HRPS
     * branch runs only for non-kiosk users. When neither role applies, no dialog or toast appears,
     * but the analytics event at the end is still logged.
     */
    private final Observer<ErrorStatus> errorObserver = new Observer<ErrorStatus>() {
        @Override
        public final void onChanged(ErrorStatus errorStatus) {
            ACLManager mACLManager = ACLManager.Companion.getInstance();

            String code;
            String title;
            String message;
            AlertDialogs.DialogCallback listener;
            // Kiosk users mostly see the server's errorMsg as the dialog body. HRPS users below
            // mostly see local string resources instead.
            if (mACLManager.isHRKiosk()) {
                // The raw error code string is mapped to a StatusCode. A null mapping, or a code
                // with no case here, leaves handled false and falls through to the generic
                // handling.
                StatusCode statusCode = StatusCode.getStatusEnum(errorStatus.getErrorStatus());
                // unknown or unlisted codes get the generic message below
                boolean handled = false;
                if (statusCode != null) {
                    handled = true;
                    switch (statusCode) {
                        case EXPIRED_SESSION:
                        case INVALID_SESSION:
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_REFRESH_TOKEN:
                        case INVALID_REFRESH_TOKEN:
                        case MISMATCHED_REFRESH_TOKENS:
                        case TOKEN_SESSION_EXPIRED:
                            // All seven session and token codes sign the user out through a shared
                            // dialog instead of the local dialogListener path.
                            AlertDialogs.showSessionExpiredAndSignOut(SegmentedTransportClaimActivity.this);
                            break;
                        case UNKNOWN_ERROR:
                            // The error code is passed as the dialog tag, so a positive click
                            // reaches dialogListener with that code.
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), SegmentedTransportClaimActivity.this.getString(R.string.something_went_wrong), SegmentedTransportClaimActivity.this.getString(R.string.error_500), R.string.ok, -1, false, dialogListener);
                            break;
                        case ACTION_NOT_AUTHORIZED:
                            // Unlike the other cases, the tag here is a fixed string rather than
                            // the server code.
                            code = "action_not_authorized";
                            title = getString(R.string.no_access_title);
                            message = getString(R.string.no_access_desc);
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            break;
                        case CLAIM_ID_NOT_FOUND:
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), errorStatus.errorMsg, R.string.ok, -1, false, dialogListener);
                            break;
                        case DUPLICATE_CLAIM:
                            code = errorStatus.getErrorStatus();
                            title = getString(R.string.already_submitted);
                            message = errorStatus.errorMsg;
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            break;
                        case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.fail_to_submit), errorStatus.errorMsg, R.string.ok, -1, false, dialogListener);
                            break;
                        case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                            code = errorStatus.getErrorStatus();
                            title = getString(R.string.fail_to_submit);
                            message = errorStatus.errorMsg;
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            break;
                        case IMAGE_INVALID_FORMAT:
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.invalid_format), errorStatus.errorMsg, R.string.ok, -1, false, dialogListener);
                            break;
                        case IMAGE_SIZE_EXCEED:
                            code = errorStatus.getErrorStatus();
                            title = getString(R.string.image_size_too_big);
                            message = errorStatus.errorMsg;
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            break;
                        case IMAGE_INVALID_COUNT:
                            // The body is a fixed English text, not the server message or a string
                            // resource.
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.unable_to_submit_claim), "Invalid image count", R.string.ok, -1, false, dialogListener);
                            break;
                        case STARTDATE_EXCEED_POLICY:
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.fail_to_submit), errorStatus.errorMsg, R.string.ok, -1, false, dialogListener);
                            break;
                        case STARTDATE_HAS_DUPLICATE_CLAIMS:
                            code = errorStatus.getErrorStatus();
                            title = getString(R.string.fail_to_submit);
                            message = errorStatus.errorMsg;
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            break;
                        default:
                            handled = false;
                    }
                }

                // The generic fallback for kiosk users. If tracking is enabled, a dialog with a
                // fixed failure message is shown; otherwise a short toast shows the code and the
                // message.
                if (!handled) {
                    try {
                        if (AppUtils.isTrackingEnabled()) {
                            code = errorStatus.getErrorStatus();
                            title = getString(R.string.fail_to_submit);
                            message = getString(R.string.claim_failed);
                            listener = dialogListener;
                            AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                        } else {
                            // For example, the code "E12" with the message "Bad" shows the toast
                            // text "E12 Bad".
                            Toast.makeText(SegmentedTransportClaimActivity.this, errorStatus.getErrorStatus() + " " + errorStatus.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ACLManager aclManager = ACLManager.Companion.getInstance();

                // Non-kiosk users who are not HRPS get no visible feedback from this observer.
                if (aclManager.isHRPS()) {
                    StatusCode statusCode = StatusCode.getStatusEnum(errorStatus.getErrorStatus());
                    // unknown or unlisted codes go through the session error handling below
                    boolean handled = false;
                    if (statusCode != null) {
                        handled = true;
                        switch (statusCode) {
                            case EXPIRED_SESSION:
                            case INVALID_SESSION:
                            case AUTHENTICATION_FAILED:
                            case EXPIRED_REFRESH_TOKEN:
                            case INVALID_REFRESH_TOKEN:
                            case MISMATCHED_REFRESH_TOKENS:
                            case TOKEN_SESSION_EXPIRED:
                                AlertDialogs.showSessionExpiredAndSignOut(SegmentedTransportClaimActivity.this);
                                break;
                            case UNKNOWN_ERROR:
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), SegmentedTransportClaimActivity.this.getString(R.string.something_went_wrong), SegmentedTransportClaimActivity.this.getString(R.string.error_500), R.string.ok, -1, false, dialogListener);
                                break;
                            case ACTION_NOT_AUTHORIZED:
                                code = "action_not_authorized";
                                title = getString(R.string.no_access_title);
                                message = getString(R.string.no_access_desc);
                                listener = dialogListener;
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                                break;
                            case CLAIM_ID_NOT_FOUND:
                            // Both codes share one dialog with the claim_failed text, unlike the
                            // kiosk branch, which shows the server message for them.
                            case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                break;
                            case DUPLICATE_CLAIM:
                                code = errorStatus.getErrorStatus();
                                title = getString(R.string.something_went_wrong);
                                message = SegmentedTransportClaimActivity.this.getString(R.string.duplicate_claim);
                                listener = dialogListener;
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                                break;
                            case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                                code = errorStatus.getErrorStatus();
                                title = getString(R.string.something_went_wrong);
                                message = getString(R.string.claim_failed);
                                listener = dialogListener;
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                                break;
                            case IMAGE_INVALID_FORMAT:
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), getString(R.string.invalid_image_format), R.string.ok, -1, false, dialogListener);
                                break;
                            case IMAGE_SIZE_EXCEED:
                                code = errorStatus.getErrorStatus();
                                title = getString(R.string.something_went_wrong);
                                message = getString(R.string.image_size_exceeded);
                                listener = dialogListener;
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                                break;
                            case IMAGE_INVALID_COUNT:
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), "Invalid image count", R.string.ok, -1, false, dialogListener);
                                break;
                            case STARTDATE_EXCEED_POLICY:
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                break;
                            case STARTDATE_HAS_DUPLICATE_CLAIMS:
                                // The same dialog pattern as the other cases, with the
                                // duplicated-claim text as the body.
                                SegmentedTransportClaimActivity activity = SegmentedTransportClaimActivity.this;
                                String duplicateCode = errorStatus.getErrorStatus();
                                String duplicateTitle = SegmentedTransportClaimActivity.this.getString(R.string.something_went_wrong);
                                String duplicateMessage = SegmentedTransportClaimActivity.this.getString(R.string.claim_duplicated);
                                AlertDialogs.showWhenResumed(activity, 0, duplicateCode, duplicateTitle, duplicateMessage, R.string.ok, -1, false, dialogListener);
                                break;
                            default:
                                handled = false;
                        }
                    }

                    // Before the generic dialog, the code is offered to handleSessionError as a
                    // number. Only if that returns false is a dialog with the server's errorMsg
                    // shown.
                    if (!handled) {
                        try {
                            BaseActivity baseActivity = SegmentedTransportClaimActivity.this;
                            String statusText = errorStatus.errorStatus;
                            // The code text is parsed leniently: "401" becomes 401, while "ABC" or
                            // a null code becomes null, and that null is still passed to
                            // handleSessionError.
                            Integer statusNumber = statusText != null ? StringsKt.toIntOrNull(statusText) : null;
                            if (!baseActivity.handleSessionError(statusNumber)) {
                                code = errorStatus.getErrorStatus();
                                title = getString(R.string.something_went_wrong);
                                message = errorStatus.errorMsg;
                                listener = dialogListener;
                                AlertDialogs.showWhenResumed(SegmentedTransportClaimActivity.this, 0, code, title, message, R.string.ok, -1, false, listener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Logged once per error delivery, whichever branch ran and whether or not anything was
            // shown.
            AppUtils.logAnalyticsEvent(SegmentedTransportClaimActivity.this, "Transport_Submit_error");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only reads launch extras here; the view model, the observers and the tabs are set up in
        // onPostCreate.
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle extras;
        // Without extras every field keeps its default, so the persona dialog is skipped and the
        // secondary icon stays hidden.
        if ((extras = intent.getExtras()) != null) {
            // String.valueOf on a missing key gives the text "null", not an empty string. That
            // text is not empty for the moduleId check in onPostCreate.
            this.moduleId = String.valueOf(extras.getString("moduleId"));
            this.screenName = String.valueOf(extras.getString("screenName"));
            this.numOfPersona = extras.getInt("numOfPersona");
            this.roleName = String.valueOf(extras.getString("role_name"));
            String jsonPersona;
            // A JSON persona extra is parsed with Gson and becomes the process-wide active persona
            // in CommonManager before showActivePersona reads it.
            if ((jsonPersona = extras.getString("persona")) != null) {
                Persona persona = new Gson().fromJson(jsonPersona, Persona.class);
                CommonManager.getInstance().mActivePersona = persona;
            }
        }

    }

    @Override
    protected void onResume() {
        // Sets the "Modules" analytics property to "Transport" on each resume. The local bundle is
        // filled but not passed anywhere.
        super.onResume();
        Bundle mParams = new Bundle();
        mParams.putString("modules", "Transport");
        AppUtils.setAnalyticsProperty(this, "Modules", "Transport");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The dialog is created with empty text; this method does not call showDialog on it.
        ProgressDialogHelper dialog = this.progressDialog;
        if (dialog != null) {
            dialog.createDialog(this, "");
        }

        // The observers are attached with this activity as lifecycle owner, so deliveries stop
        // when it is destroyed. They are attached before the requests below start.
        this.viewModel = new ViewModelProvider(this).get(TransportViewModel.class);
        this.viewModel.getErrorStatus().observe(this, this.errorObserver);
        this.viewModel.getRecordsResult().observe(this, this.recordsObserver);
        // Requests the form configuration and then all transactions. The two empty arguments are
        // passed unchanged to fetchTransactions.
        this.viewModel.requestFormConfig();
        this.viewModel.fetchTransactions("", "");

        this.setTitleText(this.getString(R.string.transport_claim));
        ArrayList<TabItem> tabs = new ArrayList<>();
        // The submit tab gets a master fragment without records. The two list fragments are
        // configured with the shared draft and history lists, so they start empty and fill when
        // recordsObserver runs.
        TransportClaimMasterFragment masterFragment = new TransportClaimMasterFragment();
        String tabTitle = this.getString(R.string.submit);
        tabs.add(new TabItem(masterFragment, tabTitle, "submit"));
        this.draftFragment = new TransportClaimTransactionsFragment();
        this.historyFragment = new TransportClaimTransactionsFragment();
        TransportClaimTransactionsFragment fragment = this.draftFragment;
        // The draft tab filters by the Draft status and the history tab by All. Their contents
        // still come only from the split done in recordsObserver.
        fragment.configure(CommonStatusEnum.STATUS.Draft, this.getString(R.string.draft), this.draftRecords);
        tabTitle = this.getString(R.string.drafts);
        tabs.add(new TabItem(fragment, tabTitle, "draft"));
        fragment = this.historyFragment;
        fragment.configure(CommonStatusEnum.STATUS.All, this.getString(R.string.history), this.historyRecords);
        tabTitle = this.getString(R.string.history);
        tabs.add(new TabItem(fragment, tabTitle, "history"));
        this.setTabs(tabs);
        this.setHeaderBackground(R.drawable.img_transport_banner);
        this.setOffscreenPageLimit(2);
        RouteManager routeManager = RouteManager.getInstance();
        // The icon is shown only for HRPS users with more than one persona. With numOfPersona 1 or
        // 0, or for other roles, it stays hidden.
        this.setSecondaryIconVisible(routeManager.getACLManager().isHRPS() && this.numOfPersona > 1);
        this.setActionListener(new SegmentedTransportClaimActivity.SwitchPersonaListener());
        // With a non-empty moduleId, including the "null" text from a missing extra, the active
        // persona dialog is shown on startup.
        if (!TextUtils.isEmpty(this.moduleId)) {
            this.showActivePersona();
        }
    }

    /**
     * Only RESULT_OK results are acted on. Both 167 and 145 read the follow-up action from
     * "submitted_action", but 145 reacts only to VIEW_DRAFT. 175 is the persona picker started by
     * SwitchPersonaListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing intent or a missing "submitted_action" extra ends handling silently for both
        // claim request codes.
        super.onActivityResult(requestCode, resultCode, data);
        Intent mData;
        String key;
        String tag;
        // the claim screens report the follow-up action in "submitted_action"
        if (requestCode != 167) {
            // Only the VIEW_DRAFT action moves to the draft tab; every other action for this
            // request code is ignored.
            if (requestCode == 145) {
                if (resultCode == RESULT_OK) {
                    mData = data;
                    if (data == null) {
                        return;
                    }

                    key = mData.getStringExtra("submitted_action");
                    if (key == null) {
                        return;
                    }

                    // The action name is compared ignoring letter case, as for request code 167
                    // below.
                    if (StringsKt.equals(key, ClaimAction.VIEW_DRAFT.getName(), true)) {
                        tag = "draft";
                        this.selectTabByTag(tag, true);
                    }
                }
            } else if (requestCode == 175 && resultCode == RESULT_OK) {
                // a different persona was selected: reload its data
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        SegmentedTransportClaimActivity.this.viewModel.fetchTransactions("", "");
                        SegmentedTransportClaimActivity.this.viewModel.fetchVoco();
                    }
                }, 1000L);
                // The persona dialog is shown at once, while the reload waits 1000 ms. The dialog
                // reads whatever persona CommonManager holds at this moment.
                this.showActivePersona();
            }
        } else if (resultCode == RESULT_OK) {
            mData = data;
            if (data == null) {
                return;
            }

            key = mData.getStringExtra("submitted_action");
            if (key == null) {
                return;
            }

            // GO_HOME closes this screen. Each of the other three actions maps to one of the three
            // tab tags registered in onPostCreate.
            if (StringsKt.equals(key, ClaimAction.GO_HOME.getName(), true)) {
                this.finish();
            } else {
                if (StringsKt.equals(key, ClaimAction.VIEW_DRAFT.getName(), true)) {
                    tag = "draft";
                } else if (StringsKt.equals(key, ClaimAction.VIEW_HISTORY.getName(), true)) {
                    tag = "history";
                } else if (StringsKt.equals(key, ClaimAction.DONE.getName(), true)) {
                    tag = "submit";
                } else {
                    // a new claim or any other action keeps the current tab
                    return;
                }

                // The true flag is passed for every tab jump made from a claim result.
                this.selectTabByTag(tag, true);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Logs at verbose level, then keeps the default back behaviour.
        Log.v(this.tag, "[onBackPressed]");
        super.onBackPressed();
    }

    /**
     * The toolbar callbacks for this screen. The primary action opens the persona picker, the
     * secondary action behaves like the back button, and the third action does nothing.
     */
    public final class SwitchPersonaListener implements ToolbarActionListener {
        @Override
        public void onPrimaryAction() {
            // CLEAR_TOP with SINGLE_TOP reuses an existing picker instance on the back stack
            // instead of stacking a new one.
            Intent intent = new Intent(SegmentedTransportClaimActivity.this, SelectPersonaActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("moduleName", SegmentedTransportClaimActivity.this.getString(R.string.transport_claim));
            intent.putExtra("isSwitch", true);
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("screenName", screenName);
            // Request code 175 is the one onActivityResult treats as a finished persona switch.
            SegmentedTransportClaimActivity.this.startActivityForResult(intent, 175);
        }

        @Override
        public void onSecondaryAction() {
            // Routes through the activity's onBackPressed, so the verbose log line is written here
            // too.
            SegmentedTransportClaimActivity.this.onBackPressed();
        }

        @Override
        public void onThirdAction() {
        }
    }

    /**
     * Builds a styled notice naming the active persona, shows it in a fresh progress dialog and
     * dismisses that dialog after 4000 ms. With no active persona in CommonManager, nothing is
     * shown and roleName keeps its value.
     */
    public final void showActivePersona() {
        Persona mActivePersona = CommonManager.getInstance().mActivePersona;
        if (mActivePersona != null) {
            roleName = String.valueOf(mActivePersona.getStext());
            // The persona text is the getStext and getMintx values joined by a comma and a space.
            // Each part prints as "null" if absent.
            String role = mActivePersona.getStext() + ", " + mActivePersona.getMintx();
            String waitingText = this.getString(R.string.persona_waiting_for_info);
            SpannableStringBuilder myCustomizedString = new SpannableStringBuilder().append(waitingText + " ");
            // bold persona name
            StyleSpan bss = new StyleSpan(1);
            // The span starts after the waiting text and its trailing space. For example, a
            // 10-character waiting text gives a start of 11, and a 4-character role ends the span
            // at 15, so only the role is styled.
            int len = myCustomizedString.length();
            myCustomizedString.append(role);
            myCustomizedString.setSpan(bss, len, myCustomizedString.length(), 17);
            myCustomizedString = myCustomizedString.append(" " + this.getString(R.string.persona_role));
            // A new helper replaces the one from onPostCreate. Any dialog the old helper still
            // shows is no longer reachable through this field.
            this.progressDialog = new ProgressDialogHelper();
            ProgressDialogHelper dialog = this.progressDialog;
            if (dialog != null) {
                dialog.createDialogWithIcon(this, myCustomizedString, R.drawable.img_multipersona);
            }

            dialog = this.progressDialog;
            if (dialog != null) {
                dialog.showDialog();
            }

            SpannableStringBuilder myCustomizedConfirmation = new SpannableStringBuilder().append(this.getString(R.string.persona_you_have_chosen) + " ");
            bss = new StyleSpan(1);
            int stringLength = myCustomizedConfirmation.length();
            myCustomizedConfirmation.append(role);
            myCustomizedConfirmation.setSpan(bss, stringLength, myCustomizedConfirmation.length(), 17);
            // After 4000 ms the dismissal runs on the UI thread and reads progressDialog at that
            // time. A newer dialog created in the meantime is the one closed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SegmentedTransportClaimActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ProgressDialogHelper dialog = SegmentedTransportClaimActivity.this.progressDialog;
                            if (dialog != null) {
                                dialog.dismissDialog();
                            }

                        }
                    });
                }
            }, 4000L);
        }

    }

    /**
     * Returns the "role_name" extra, or the persona's getStext text once showActivePersona has
     * run.
     */
    public final String getRoleName() {
        return roleName;
    }
}
