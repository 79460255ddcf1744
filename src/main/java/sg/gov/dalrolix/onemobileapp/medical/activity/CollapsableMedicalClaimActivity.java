/*
 * Runs the screen that holds the medical claim form. It serves a new claim seeded with receipt
 * images and a receipt number, or an existing claim record passed in for editing or amending.
 * onCreate reads the intent extras; onPostCreate builds the single form tab, hooks
 * ClaimViewModel's delete, loading, error and expand-node LiveData to the observers, and hands the
 * draft or the receipt details to the form fragment. Deleting a draft goes from the toolbar
 * through a confirmation dialog, dialogCallback and deleteDraft, and the result comes back through
 * deleteObserver. Back and close both route through exitWithResult, which either asks before
 * discarding or sets a result and finishes.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.common.LoadingItem;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Progress dialogs are shown through a main-looper Handler with a 50 ms delay, so a hide that
 * arrives within that window cancels the show before anything appears.
 */
public class CollapsableMedicalClaimActivity extends CollapsableBaseActivity {
    /**
     * Created in onPostCreate and is the only tab; it receives the draft or receipt data, answers
     * the unsaved-change checks and performs saveClaim for the discard dialog.
     */
    private MedicalClaimFormFragment medicalFormFragment;
    /**
     * First set from the "role_name" intent extra in onCreate, then replaced in onPostCreate by
     * the active persona's getStext whenever a persona exists.
     */
    public String roleName;
    private ClaimViewModel claimViewModel;
    private ProgressDialogHelper loadingDialog;
    /**
     * Non-null means an existing claim is open; it picks the title and secondary icon, supplies
     * the ref number for deletion and is the source of the isDraft flag passed to exitWithResult.
     */
    private ClaimDetail claimDraft;

    private String tag = CollapsableMedicalClaimActivity.class.getSimpleName();

    /**
     * Read from the "isAmend" extra, defaulting to false; it is also copied into claimDraft.draft,
     * which decides the discard dialog variant.
     */
    private boolean isAmend = false;

    /**
     * Replaced by the intent's "imageUris" list whenever the intent has extras; it reaches the
     * fragment only when no claim draft was passed.
     */
    private ArrayList<String> imageUris = new ArrayList<>();
    private String receiptNumber;

    /**
     * Turns each ViewModel loading event into a delayed show carrying its title, or an immediate
     * hide.
     */
    private Observer<LoadingItem> loadingObserver = new Observer<LoadingItem>() {
        @Override
        public void onChanged(LoadingItem loading) {
            if (loading.isShow) {
                showProgress(loading.title);
            } else {
                hideProgress();
            }
        }
    };

    /**
     * Registered in onPostCreate; its body ignores every response it receives.
     */
    private Observer<ClaimExpandNodeResponse> claimExpandObserver = response -> {

    };

    /**
     * Compares the status case-insensitively with "OK". On success it clears the ViewModel's draft
     * info, finishes with RESULT_OK and a "deleteSuccess" submitted_action, then shows a toast.
     * Any other status leads to an alert.
     */
    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse response) {
            if(response.status.equalsIgnoreCase("OK")){
                hideProgress();
                claimViewModel.setDraftInfo("", "");
                // With showDialog false, exitWithResult finishes at once; the isDraft argument
                // only matters when a dialog is shown.
                exitWithResult(true, false, "deleteSuccess", (claimDraft != null));
                Toast.makeText(CollapsableMedicalClaimActivity.this,
                        getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            }else{
                hideProgress();
                // Shown under dialog id 0, so its OK press is routed through dialogCallback's
                // status-code switch rather than the id-1 branch that names "deleteFailed".
                AlertDialogs.showWhenResumed(
                        CollapsableMedicalClaimActivity.this, 0, "deleteFailed",
                        null, getString(R.string.delete_failed), R.string.ok, -1, false, dialogCallback);
            }
        }
    };

    /**
     * Dispatches on dialog id. For alerts it maps the key to a status: session and token failures
     * end the session, and a not-authorized status shows a further alert. For confirmations it
     * starts the draft delete. For information dialogs it exits after a delete.
     */
    private AlertDialogs.DialogCallback dialogCallback = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int dialogId, String key) {
            // dialog ids: 0 alert, 1 information, 2 confirmation
            if (dialogId == 0) {
                // The key of an alert is usually the raw error status string set by errorObserver;
                // a key that matches none of these cases leads to no action.
                switch (StatusCode.getStatusEnum(key)) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        // All seven session and token statuses share this one exit path.
                        handleSessionExpired(false);
                        break;
                    case ACTION_NOT_AUTHORIZED:
                        AlertDialogs.showWhenResumed(
                                CollapsableMedicalClaimActivity.this, 0, "action_not_authorized",
                                getString(R.string.no_access_title), getString(R.string.no_access_desc), R.string.ok, -1, false,
                                dialogCallback);
                        break;
                }
            } else if(dialogId == 2) {
                if(key.equalsIgnoreCase("deleteDraft")){
                    if(null != claimViewModel){
                        // Only reached from the "deleteDraft" confirmation, which the toolbar's
                        // primary action shows; the outcome returns through deleteObserver, which
                        // hides this progress.
                        claimViewModel.deleteDraft(
                                claimDraft.getRefNo());
                        // The progress is posted after the request is issued; because showProgress
                        // waits 50 ms, a delete result that arrives sooner cancels the dialog
                        // before it is drawn.
                        showProgress(getString(R.string.medical_deleting_draft));
                    }
                }
            } else if(dialogId == 1) {
                if(key.equalsIgnoreCase("deleteSuccess")){
                    // Gives the same result as a successful delete in deleteObserver: RESULT_OK
                    // with submitted_action set to the key.
                    exitWithResult(true, false, key, (claimDraft != null));
                } else if(key.equalsIgnoreCase("deleteFailed")){
                    //no action required at the moment
                }
            }
        }
        @Override
        public void onNegativeClick(int dialogId, String key) {

        }
    };

    /**
     * Message what 0 shows the progress dialog with the title held in a one-element Object[]; what
     * 1 dismisses it. Any exception is printed and swallowed so that a bad message cannot crash
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // show progress dialog
                    case 0:
                        Object[] objs = (Object[]) msg.obj;
                        String title = (String) objs[0];
                        // loadingDialog is null until onPostCreate, so a show that is delivered
                        // earlier does nothing.
                        if (loadingDialog != null) {
                            // The dialog is recreated on every show so that it carries the new
                            // title.
                            loadingDialog.createDialog(CollapsableMedicalClaimActivity.this, title);
                            loadingDialog.showDialog();
                        }
                        break;
                    // hide progress dialog
                    case 1:
                        // The handler is private and nothing in this class sends what 1;
                        // hideProgress removes that message and dismisses the dialog directly.
                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removing any pending show before posting collapses rapid calls to the last title. For
     * example, showProgress("A") then showProgress("B") within 50 ms displays only "B", and a
     * hideProgress inside that window displays nothing.
     */
    public void showProgress(String title) {
        if(handler != null){
            Object[] objs = new Object[1];
            objs[0] = title;
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0, objs), 50);
        }
    }

    /**
     * A RESULT_OK from request 164 is passed on as this activity's result without finishing it; a
     * later setResult, such as the one in exitWithResult, replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 164
                && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Order of handling: an open sub-screen is closed first; then unsaved changes prompt the
     * discard dialog; then the fragment stack is popped; only if nothing was popped does the
     * default back behaviour run.
     */
    @Override
    public void onBackPressed() {
        if(isSearchShown()){
            handleFormBack();
        } else {
            if(medicalFormFragment.hasUnsavedChanges()){
                // showDialog is true and isSubmitted is false, so a confirmed discard returns
                // RESULT_CANCELED.
                exitWithResult(false, true, "", (claimDraft != null));
            } else {
                if(popFragment()){
                    //some fragment had handled the back pressed
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras every field keeps its default: claimDraft null, isAmend false and
        // imageUris an empty list, which leads to the new-claim path.
        if (getIntent().getExtras() != null) {
            claimDraft = (ClaimDetail) getIntent().getSerializableExtra("records_claim_draft");
            isAmend = getIntent().getBooleanExtra("isAmend", false);
            imageUris = getIntent().getStringArrayListExtra("imageUris");
            receiptNumber = getIntent().getStringExtra("receiptNumber");
            roleName = getIntent().getStringExtra("role_name");

            if(claimDraft != null){
                // The draft flag is overwritten with isAmend. exitWithResult reads it, so an
                // amended claim gets the discard dialog that has no save option, while an edited
                // non-amend claim gets the one with a save button.
                claimDraft.draft = isAmend;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates; nothing here removes handler messages, which onPause already does.
        super.onDestroy();
    }

    /**
     * Drops pending show and hide messages (what 0 and 1) so that a delayed show cannot appear
     * after the screen leaves the foreground; a dialog already on screen is not dismissed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            for (int i = 0; i < 2; i++) {
                handler.removeMessages(i);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // All UI wiring happens here, after onCreate has filled the intent-derived fields it
        // reads.
        super.onPostCreate(savedInstanceState);

        setHeaderBackground(R.drawable.img_medical_banner);

        // Amend shows the amend title and hides the secondary icon. No draft shows the new-claim
        // title with the icon hidden. A draft without amend shows the edit title and the icon.
        boolean showSecondaryIcon = false;
        if(isAmend){
            setTitleText(getString(R.string.amend_claim));
        } else {
            setTitleText((claimDraft == null) ? getString(R.string.submit_new_claim) : getString(R.string.edit_claim));
            showSecondaryIcon = (claimDraft != null);
        }
        setSecondaryIconVisible(showSecondaryIcon);

        ArrayList<TabItem> tabItemList = new ArrayList<TabItem>();
        medicalFormFragment = new MedicalClaimFormFragment();
        tabItemList.add(new TabItem(medicalFormFragment, getString(R.string.submit), "submit"));
        setTabs(tabItemList);

        // Scoped to this activity through ViewModelProvider, so the same ViewModel instance
        // outlives configuration changes.
        claimViewModel = new ViewModelProvider(this).get(ClaimViewModel.class);

        // Observers are bound to this activity's lifecycle, so they receive updates only while it
        // is at least started and are removed when it is destroyed.
        claimViewModel.getDeleteResult().observe(this, deleteObserver);
        claimViewModel.getLoading().observe(this, loadingObserver);
        claimViewModel.getError().observe(this, errorObserver);

        claimViewModel.getClaimExpandNode().observe(this, claimExpandObserver);

        loadingDialog = new ProgressDialogHelper();
        // Built once with an empty title so the helper exists before the first message; each show
        // rebuilds it with the real title.
        loadingDialog.createDialog(this, "");

        // The draft path and the receipt path are exclusive: a passed claim ignores any receipt
        // extras.
        if(claimDraft != null){
            medicalFormFragment.setClaimDraft(claimDraft, isAmend);
        } else {
            medicalFormFragment.setReceiptDetails(imageUris, receiptNumber);
        }

        addActionListener(new ToolbarActionListener() {
            @Override
            public void onPrimaryAction() {
                if(NetworkMonitor.isNetworkAvailable()){
                    if(null != claimViewModel){
                        AlertDialogs.showWhenResumed(
                                CollapsableMedicalClaimActivity.this, 2, "deleteDraft",
                                getString(R.string.discard_delete_draft),
                                getString(R.string.request_delete_draft_desc), R.string.delete, R.string.cancel, false, dialogCallback);
                    }
                    // Logged when the confirmation is shown, before the user confirms or cancels.
                    AppUtils.logAnalyticsEvent(CollapsableMedicalClaimActivity.this, "Medical_Draftdetails_Delete");
                }else{
                    AlertDialogs.showWhenResumed(
                            CollapsableMedicalClaimActivity.this, 0, "noInternet",
                            getString(R.string.no_internet_connection), getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }

            @Override
            public void onSecondaryAction() {
                // With no unsaved changes the screen finishes without setting a result, so the
                // caller sees RESULT_CANCELED unless onActivityResult forwarded an earlier result.
                if(medicalFormFragment.hasUnsavedChanges()){
                    exitWithResult(false, true, "", (claimDraft != null));
                } else {
                    finish();
                }
            }

            @Override
            public void onThirdAction() {

            }
        });

        // The active persona, when present, takes priority over the role name passed in the
        // intent.
        Persona persona = CommonManager.getInstance().mActivePersona;
        if (persona != null) {
            roleName = persona.getStext();
        }
    }

    /**
     * With showDialog false it finishes at once with the result code and a "submitted_action"
     * extra equal to type. With showDialog true it shows a non-cancelable discard dialog instead,
     * where discarding sets a result without that extra.
     */
    public void exitWithResult(boolean isSubmitted, boolean showDialog, String type, boolean isDraft) {
        if (showDialog) {
            // claimDraft.draft holds the isAmend value, so this branch covers amended claims and
            // offers only discard or cancel.
            if(claimDraft != null && claimDraft.draft){
                AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
                builder.setTitle(R.string.discard_changes_title);
                builder.setMessage(R.string.discard_entry_desc2);
                builder.setPositiveButton(R.string.discard, (dialog, which) -> {
                    // Both callers in this class that pass showDialog true also pass isSubmitted
                    // false, so a discard from here yields RESULT_CANCELED.
                    setResult(isSubmitted?RESULT_OK:RESULT_CANCELED);
                    finish();
                    Toast.makeText(this, getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.setCancelable(false);
                builder.show();
            } else {
                AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
                builder.setTitle(R.string.discard_changes_title);
                builder.setMessage(R.string.discard_entry_desc);
                builder.setPositiveButton(R.string.discard, (dialog, which) -> {
                    setResult(isSubmitted?RESULT_OK:RESULT_CANCELED);
                    finish();
                    Toast.makeText(this, getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
                });
                builder.setNegativeButton(R.string.cancel, null);
                // The neutral button saves through the fragment instead of finishing. For example,
                // isDraft true labels it with the save-changes string; for a new claim it carries
                // the draft label.
                builder.setNeutralButton(isDraft?getString(R.string.save_changes):getString(R.string.draft_label), (dialog, which) -> medicalFormFragment.saveClaim(false));
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("submitted_action", type);
            setResult(isSubmitted?RESULT_OK:RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Reverses showFragment: clearing the search flag first means the next back press is handled
     * normally instead of popping again.
     */
    public void handleFormBack() {
        setSearchShown(false);
        popFragment();
    }

    /**
     * Setting the search flag is what makes onBackPressed call handleFormBack to pop this
     * fragment.
     */
    public void showFragment(String type, Fragment fragment) {
        setSearchShown(true);
        pushFragment(fragment);
    }

    /**
     * Cancels both pending messages before dismissing, so a show still waiting in its 50 ms delay
     * cannot appear after the hide.
     */
    public void hideProgress() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Errors are acted on only when isHRKiosk is false and isHRPS is true; otherwise they are
     * ignored. If the fragment has not finished loading its data, the error is passed to it as
     * loading state 2 and no alert is shown.
     */
    private Observer<ErrorStatus> errorObserver = new Observer<ErrorStatus>() {
        @Override
        public void onChanged(ErrorStatus resErrorStatus) {
            if(!ACLManager.getInstance().isHRKiosk() && ACLManager.getInstance().isHRPS()) {
                AppUtils.logAnalyticsEvent(CollapsableMedicalClaimActivity.this, "Medical_Submit_error");
                if (medicalFormFragment != null) {
                    if (!medicalFormFragment.isDataLoaded()) {
                        medicalFormFragment.setLoadingState(2);
                        return;
                    }
                    // Each alert uses dialog id 0 with the raw error status as its key, so
                    // pressing OK sends that same status back through dialogCallback.
                    switch (StatusCode.getStatusEnum(resErrorStatus.getErrorStatus())) {
                        case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                        case CLAIM_ID_NOT_FOUND:
                        case STARTDATE_EXCEED_POLICY:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case UNKNOWN_ERROR:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.were_not_sure),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case STARTDATE_HAS_DUPLICATE_CLAIMS:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_duplicated),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case IMAGE_SIZE_EXCEED:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.image_size_exceeded),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case IMAGE_INVALID_FORMAT:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.invalid_image_format),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case IMAGE_INVALID_COUNT:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    "Invalid image count",
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case DUPLICATE_CLAIM:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.duplicate_claim),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_SESSION:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            // Session errors here sign the user out directly instead of showing an
                            // alert that would go through dialogCallback.
                            AlertDialogs.showSessionExpiredAndSignOut(CollapsableMedicalClaimActivity.this);
                            break;
                        case ACTION_NOT_AUTHORIZED:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    "action_not_authorized",
                                    getString(R.string.no_access_title),
                                    getString(R.string.no_access_desc),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        case CANT_CONNECT_ERROR:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.connection_error),
                                    getString(R.string.connection_error_desc),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            Log.d(tag, "[CANT_CONNECT_ERROR] ");
                            break;
                        case CONNECTION_TIMEOUT:
                            AlertDialogs.showWhenResumed(
                                    CollapsableMedicalClaimActivity.this,
                                    0,
                                    resErrorStatus.getErrorStatus(),
                                    getString(R.string.connection_timeout),
                                    getString(R.string.connection_timeout_desc),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                            break;
                        // Unlisted statuses are parsed to an int and given to the inherited
                        // handleErrorCode. Only when it returns false is a generic alert with the
                        // server's message shown. An exception here is printed and no alert
                        // appears.
                        default:
                            try {
                                if (!handleErrorCode(AppUtils.parseIntOrZero(resErrorStatus.errorStatus))) {
                                    AlertDialogs.showWhenResumed(
                                            CollapsableMedicalClaimActivity.this,
                                            0,
                                            resErrorStatus.getErrorStatus(),
                                            getString(R.string.something_went_wrong),
                                            resErrorStatus.errorMsg,
                                            R.string.ok,
                                            -1,
                                            false,
                                            dialogCallback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        }
    };
}
