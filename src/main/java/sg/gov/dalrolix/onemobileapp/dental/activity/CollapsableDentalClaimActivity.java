/*
 * Runs the screen for submitting, editing or amending a dental claim, built around one claim form
 * fragment shown as a single tab. Intent extras read in onCreate decide the mode, and onPostCreate
 * builds the header, tab, toolbar actions and view-model observers, so every later step expects
 * onPostCreate to have run. View-model LiveData drives the loading dialog, delete results and
 * error dialogs; dialog buttons route back through one shared callback keyed by request code and
 * action string. Leaving the screen goes through finishOrConfirmDiscard, which either asks before
 * discarding edits or returns a result to the caller.
 */
package sg.gov.dalrolix.onemobileapp.dental.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.Persona;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.baseActivities.CollapsableBaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.TabItem;
import sg.gov.dalrolix.onemobileapp.baseActivities.ToolbarActionListener;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.common.LoadingItem;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Hosts the dental claim form inside the collapsing-header base screen and turns view-model events
 * into dialogs, toasts and activity results.
 */
public class CollapsableDentalClaimActivity extends CollapsableBaseActivity {

    /**
     * Set from the launching intent, then replaced by the active persona's text in onPostCreate
     * when a persona is present.
     */
    public String roleName;
    private DentalClaimViewModel claimViewModel;
    /**
     * True when an existing claim is being amended rather than a draft edited or a new claim
     * entered; it picks the title, the discard dialog and how the draft is loaded.
     */
    private boolean isAmend = false;
    /**
     * Claim passed in by the caller; null means a new claim, so many branches test it to choose
     * between new-claim and draft behaviour.
     */
    private ClaimSummary claimDraft;
    private String receiptNumber;
    /**
     * Replaced by the intent's string list whenever extras are present, and handed to the form
     * only when no draft was passed.
     */
    private ArrayList imageUris = new ArrayList();
    /**
     * Created in onPostCreate; the back and toolbar handlers call it without a null check, so they
     * rely on that having run.
     */
    private DentalClaimFormFragment claimFormFragment;
    private ProgressDialogHelper progressDialog;

    /**
     * Mirrors the view model's loading state onto the shared progress dialog, using the item's
     * title as the dialog text.
     */
    private Observer<LoadingItem> loadingObserver = new Observer<LoadingItem>() {
        @Override
        public void onChanged(LoadingItem loadingItem) {
            if (loadingItem.isShow) {
                showLoading(loadingItem.title);
            } else {
                hideLoading();
            }
        }
    };
    private Observer<ClaimExpandNodeResponse> claimExpandObserver = new Observer<ClaimExpandNodeResponse>() {
        @Override
        public void onChanged(ClaimExpandNodeResponse claimExpandResponse) {
        }
    };
    /**
     * Handles the result of deleting the current draft.
     */
    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse s) {
            // A status of "OK" in any letter case counts as success; anything else shows a failure
            // dialog and keeps the screen open.
            if (s.status.equalsIgnoreCase("OK")) {
                // Asks the view model to reload transactions with empty filter arguments before
                // the screen closes.
                claimViewModel.loadTransactions("", "");
                hideLoading();

                // Closes without confirmation, with RESULT_OK and the action "deleteSuccess" in
                // the result intent.
                finishOrConfirmDiscard(true, false,"deleteSuccess",claimDraft != null);
                Toast.makeText(CollapsableDentalClaimActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            } else {
                hideLoading();
                AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0, "deleteFailed", null, getString(R.string.delete_failed), R.string.ok, -1, false, dialogListener);
            }
        }
    };
    /**
     * Shared dialog callback: the request code picks the dialog family (0 status errors, 1 delete
     * results, 2 delete confirmation) and the action string carries the detail.
     */
    private AlertDialogs.DialogCallback dialogListener =
            new AlertDialogs.DialogCallback() {
                @Override
                public void onPositiveClick(int requestCode, String action) {
                    switch (requestCode) {
                        case 0:
                            // For code 0 the action is read as a status string; session and token
                            // failures sign the user out, and a not-authorized status opens a
                            // no-access dialog that routes back here with code 0.
                            switch (StatusCode.getStatusEnum(action)) {
                                case AUTHENTICATION_FAILED:
                                case EXPIRED_SESSION:
                                case EXPIRED_REFRESH_TOKEN:
                                case TOKEN_SESSION_EXPIRED:
                                case INVALID_SESSION:
                                case MISMATCHED_REFRESH_TOKENS:
                                case INVALID_REFRESH_TOKEN:
                                    logout(false);
                                    break;
                                case ACTION_NOT_AUTHORIZED:
                                    AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                            "action_not_authorized", getString(R.string.no_access_title)
                                            , getString(R.string.no_access_desc),
                                            R.string.ok, -1, false, dialogListener);
                                    break;
                            }
                            break;
                        case 1:
                            if (action.equalsIgnoreCase("deleteSuccess")) {
                                finishOrConfirmDiscard(true, false,action,claimDraft != null);
                            } else if (action.equalsIgnoreCase("deleteFailed")) {

                            }
                            break;
                        case 2:
                            // Deletes only when the confirmed action is "deleteDraft"; the draft's
                            // reference number comes from claimDraft, so this path needs a loaded
                            // draft.
                            if (action.equalsIgnoreCase("deleteDraft") && claimViewModel != null) {
                                claimViewModel.deleteClaim(claimDraft.getRefNo());
                                // The spinner is hidden later by the delete observer, on success
                                // or on failure.
                                showLoading(getString(R.string.medical_deleting_draft));
                            }
                            break;
                    }
                }

                @Override
                public void onNegativeClick(int requestCode, String action) {

                }
            };
    /**
     * Main-thread handler that defers showing the progress dialog: message 0 carries the dialog
     * text in an Object array, and message 1 only hides it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        // Dismisses any dialog already showing, so the new text replaces it
                        // instead of stacking a second dialog.
                        hideLoading();
                        // The payload is always the one-element array built by showLoading, so
                        // index 0 holds the message string.
                        Object[] args = (Object[]) msg.obj;
                        String message = (String) args[0];
                        if (progressDialog != null) {
                            progressDialog.createDialog(CollapsableDentalClaimActivity.this, message);
                            progressDialog.showDialog();
                        }
                        break;
                    case 1:
                        hideLoading();
                        break;

                }

            } catch (Exception e1) {
                // Exceptions while building or showing the dialog are printed rather than thrown,
                // so a failure here never crashes the main thread.
                e1.printStackTrace();
            }
        }
    };
    /**
     * Maps view-model errors to user dialogs, but only when the ACL manager reports HRPS and not
     * HR kiosk; otherwise errors are ignored on this screen.
     */
    private Observer<ErrorStatus> errorObserver = new Observer<ErrorStatus>() {
        @Override
        public void onChanged(ErrorStatus errorStatus) {
            if (!ACLManager.getInstance().isHRKiosk() &&
                    ACLManager.getInstance().isHRPS()) {
                AppUtils.logAnalyticsEvent(CollapsableDentalClaimActivity.this, "Dental_Submit_error");
                // Errors arriving before the form is created are dropped.
                if (claimFormFragment == null)
                    return;
                // Once the form has its data, errors become dialogs; before that the form is only
                // switched to view state 2.
                if (claimFormFragment.isDataLoaded()) {
                    String errStatus = errorStatus.getErrorStatus();
                    String message;
                    // Each known status gets its own title and message; all dialogs use request
                    // code 0, so pressing OK feeds the status back into dialogListener's code 0
                    // branch.
                    switch (StatusCode.getStatusEnum(errStatus)) {
                        case EXPIRED_SESSION:
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            // Any session or token failure shows the session-expired dialog and
                            // signs the user out.
                            AlertDialogs.showSessionExpiredAndSignOut(CollapsableDentalClaimActivity.this);
                            break;
                        case UNKNOWN_ERROR:
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    getString(R.string.were_not_sure),
                                    R.string.ok, -1, false, dialogListener);
                            break;
                        case ACTION_NOT_AUTHORIZED:
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    "action_not_authorized", getString(R.string.no_access_title)
                                    , getString(R.string.no_access_desc),
                                    R.string.ok, -1, false, dialogListener);
                            break;
                        case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0, errStatus, getString(R.string.something_went_wrong), getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                            break;
                        case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok, -1, false, dialogListener);
                            break;
                        case CLAIM_ID_NOT_FOUND:
                        case STARTDATE_EXCEED_POLICY:
                            message = getString(R.string.claim_failed);

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this,
                                    0, errStatus, getString(R.string.something_went_wrong),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case IMAGE_SIZE_EXCEED:
                            message = getString(R.string.image_size_exceeded);

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case IMAGE_INVALID_COUNT:

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    "Invalid image count", R.string.ok, -1, false, dialogListener);
                            break;
                        case IMAGE_INVALID_FORMAT:
                            message = getString(R.string.invalid_image_format);

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case DUPLICATE_CLAIM:
                            message = getString(R.string.duplicate_claim);

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case STARTDATE_HAS_DUPLICATE_CLAIMS:
                            message = getString(R.string.claim_duplicated);

                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                    errStatus, getString(R.string.something_went_wrong),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case CONNECTION_TIMEOUT:
                            message = getString(R.string.connection_timeout_desc);
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this,
                                    0, errStatus, getString(R.string.connection_timeout),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        case CANT_CONNECT_ERROR:
                            message = getString(R.string.connection_error_desc);
                            AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this,
                                    0, errStatus, getString(R.string.connection_error),
                                    message, R.string.ok, -1, false, dialogListener);
                            break;
                        // Unlisted statuses are tried as numeric session errors first; only when
                        // handleSessionError reports no handling does the server's error message
                        // appear.
                        default:
                            try {
                                String errorMsg = errorStatus.errorMsg;
                                // The status string is converted to an int by AppUtils before
                                // being passed to handleSessionError.
                                int errCode = AppUtils.parseIntOrZero(errorStatus.errorStatus);
                                boolean success = handleSessionError(errCode);
                                if (!success)
                                    AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0,
                                            errStatus, getString(R.string.something_went_wrong),
                                            errorMsg, R.string.ok, -1, false, dialogListener);
                            } catch (Exception e) {
                                // Failures while parsing or showing the fallback dialog are
                                // printed, and no dialog is shown.
                                e.printStackTrace();
                            }

                            break;
                    }
                } else {
                    claimFormFragment.setViewState(2);
                }
            }
        }
    };

    /**
     * Schedules the progress dialog 50 ms later instead of showing it at once, so the handler
     * builds it on the main thread.
     */
    public void showLoading(String message) {
        if (uiHandler != null) {
            Object[] args = new Object[]{message};
            // Removing any pending show first means the last call wins: two calls 20 ms apart with
            // "A" then "B" show only "B", 50 ms after the second call.
            uiHandler.removeMessages(0);
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(0, args), 50);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child screen's data upward as this screen's result when request code 164 ends
        // with RESULT_OK; this screen stays open.
        if (requestCode == 164 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search fragment, then asks before dropping unsaved form edits,
        // then pops any pushed fragment, and only then leaves normally.
        if (isSearchShown()) {
            resetLayout();
        } else if (claimFormFragment.hasUnsavedChanges()) {
            finishOrConfirmDiscard(false, true,"",claimDraft != null);
        } else if (popFragment()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras are read only when the intent has an extras bundle; otherwise the fields keep
        // their defaults and the screen starts as a new claim.
        if (getIntent().getExtras() != null) {
            claimDraft = (ClaimSummary) getIntent().getSerializableExtra("records_claim_draft");
            isAmend = getIntent().getBooleanExtra("isAmend", false);
            imageUris = getIntent().getStringArrayListExtra("imageUris");
            receiptNumber = getIntent().getStringExtra("receiptNumber");
            roleName = getIntent().getStringExtra("role_name");
            if (claimDraft != null) {
                // A draft's active flag is set to the amend mode, and finishOrConfirmDiscard reads
                // it to choose the discard-only dialog.
                claimDraft.active = isAmend;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setHeaderBackground(R.drawable.img_dental_banner);
        if (isAmend) {
            setTitleText(getString(R.string.amend_claim));
        } else {
            // Titles resolve as: amending gives amend_claim, a draft without amend gives
            // edit_claim, and no draft gives submit_new_claim.
            setTitleText(getString(claimDraft == null ? R.string.submit_new_claim : R.string.edit_claim));
        }

        // The secondary toolbar icon shows only when editing an existing draft that is not being
        // amended.
        setSecondaryIconVisible(!isAmend && claimDraft != null);

        ArrayList<TabItem> tabs = new ArrayList<TabItem>();

        claimFormFragment = new DentalClaimFormFragment();
        tabs.add(new TabItem(claimFormFragment, getString(R.string.submit), "submit"));
        setTabs(tabs);

        // Observers are tied to this activity's lifecycle, so LiveData stops delivering once the
        // screen is destroyed.
        claimViewModel = new ViewModelProvider(this).get(DentalClaimViewModel.class);
        claimViewModel.getDeleteResponse().observe(this, deleteObserver);
        claimViewModel.getErrorStatus().observe(this, errorObserver);
        claimViewModel.getClaimExpandResponse().observe(this, claimExpandObserver);
        claimViewModel.getLoadingState().observe(this, loadingObserver);

        // A passed draft fills the form; otherwise the form starts from the intent's images and
        // receipt number.
        if (claimDraft != null) {
            claimFormFragment.loadDraft(claimDraft, isAmend);
        } else {
            claimFormFragment.withInitialImages(imageUris, receiptNumber);
        }

        // Built up front with empty text so hideLoading and the handler have a dialog helper
        // before any loading event arrives.
        progressDialog = new ProgressDialogHelper();
        progressDialog.createDialog(this, "");
        addActionListener(new ToolbarActionListener() {
            @Override
            public void onPrimaryAction() {
                // Deleting needs a network connection; offline, a no-internet dialog with no
                // callback appears instead.
                if (NetworkMonitor.isNetworkAvailable()) {
                    if (claimViewModel != null) {
                        // Request code 2 with action "deleteDraft" makes dialogListener delete the
                        // draft once the user confirms.
                        AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 2,
                                "deleteDraft", getString(R.string.discard_delete_draft),
                                getString(R.string.request_delete_draft_desc),
                                R.string.delete, R.string.cancel, false, dialogListener);
                        AppUtils.logAnalyticsEvent(CollapsableDentalClaimActivity.this, "Dental_Draftdetails_Delete");
                    }
                } else {
                    AlertDialogs.showWhenResumed(CollapsableDentalClaimActivity.this, 0, "noInternet",
                            getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }

            @Override
            public void onSecondaryAction() {
                // Closing through the toolbar asks for confirmation only when the form reports
                // unsaved changes.
                if (claimFormFragment.hasUnsavedChanges()) {
                    finishOrConfirmDiscard(false, true,"",claimDraft != null);
                } else {
                    finish();
                }
            }

            @Override
            public void onThirdAction() {
            }
        });

        // The active persona's text overrides the role name from the intent.
        Persona activePersona = CommonManager.getInstance().mActivePersona;
        if (activePersona != null) {
            roleName = activePersona.getStext();
        }
    }

    /**
     * Leaves the screen, either straight away or after a discard dialog; success picks RESULT_OK
     * or RESULT_CANCELED, message goes to the "submitted_action" extra, and draft picks the
     * neutral button label.
     */
    public void finishOrConfirmDiscard(boolean success, boolean needConfirm, String message,boolean draft) {
        if (needConfirm) {
            AlertDialog.Builder builder;
            // An amended claim gets discard and cancel only; all other cases also get a neutral
            // button that saves the form as a draft.
            if (claimDraft != null && claimDraft.active) {
                builder = AlertDialogs.createBuilder(this);
                builder.setTitle(R.string.discard_changes_title);
                builder.setMessage(R.string.discard_entry_desc2);
                builder.setPositiveButton(R.string.discard, (dialog, which) -> {
                    // In both discard dialogs the result carries no data intent, unlike the direct
                    // path below.
                    setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    finish();
                    Toast.makeText(this, getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
                });
            } else {
                builder = AlertDialogs.createBuilder(this);
                builder.setTitle(R.string.discard_changes_title);
                builder.setMessage(R.string.discard_entry_desc);
                builder.setPositiveButton(R.string.discard, (dialog, which) -> {
                    setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    finish();
                    Toast.makeText(this, getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
                });
                // Label example: draft true shows save_changes, draft false shows draft_label;
                // both call saveDraft(false) on the form.
                builder.setNeutralButton(getString(draft ? R.string.save_changes : R.string.draft_label), (dialog, which) -> {
                    claimFormFragment.saveDraft(false);
                });
            }

            builder.setNegativeButton(R.string.cancel, null);
            // The dialog cannot be dismissed by tapping outside or by back, so the user must pick
            // a button.
            builder.setCancelable(false);
            builder.show();
        } else {
            // Without confirmation the screen finishes at once, and the caller reads the action
            // from the "submitted_action" extra.
            Intent data = new Intent();
            data.putExtra("submitted_action", message);
            setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    /**
     * Undoes showFragment: clears the search state and pops the fragment it pushed.
     */
    public void resetLayout() {
        setSearchShown(false);

        popFragment();
    }

    public void showFragment(String title, Fragment fragment) {
        setSearchShown(true);

        pushFragment(fragment);
    }

    /**
     * Cancels a show that is still waiting in the handler, so a hide that arrives within 50 ms of
     * showLoading stops the dialog from ever appearing.
     */
    public void hideLoading() {
        if (uiHandler != null)
            uiHandler.removeMessages(0);
        if (progressDialog != null)
            progressDialog.dismissDialog();
    }
}
