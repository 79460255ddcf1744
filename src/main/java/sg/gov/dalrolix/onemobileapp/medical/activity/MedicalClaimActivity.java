/*
 * Hosts a medical claim form, optionally prefilled with a draft passed in the launching intent,
 * and lets the user delete that draft. onCreate reads the draft. onPostCreate then wires the claim
 * view model's observers, hands the draft to the form fragment and installs the toolbar listener,
 * so the draft must be read before onPostCreate runs. Deletion goes through a confirmation dialog
 * whose callback calls the view model. The delete observer then either refreshes transactions and
 * finishes with RESULT_OK, or shows a failure dialog. Extra fragments can be stacked above the
 * form with the search bar shown, and back presses pop them before leaving.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs.DialogCallback;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.model.common.LoadingItem;

public class MedicalClaimActivity extends SearchBaseActivity {
    private MedicalClaimFormFragment claimFormFragment;
    /**
     * Draft claim from the intent extra; it is null when creating a new claim, which also keeps
     * the delete action hidden.
     */
    private ClaimDetail claimDraft;
    private ClaimViewModel claimViewModel;

    /**
     * Loading and expand results are observed but nothing is done with them here.
     */
    private Observer<LoadingItem> loadingObserver = new Observer<LoadingItem>() {
        @Override
        public void onChanged(LoadingItem status) {
        }
    };

    private Observer<ClaimExpandNodeResponse> claimExpandObserver = new Observer<ClaimExpandNodeResponse>() {
        @Override
        public void onChanged(ClaimExpandNodeResponse expandNodeResponse) {
        }
    };

    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse response) {
            // An "OK" status, compared case-insensitively, counts as success; any other status
            // shows a failure dialog in category 0, routed back through dialogCallback.
            if (response.status.equalsIgnoreCase("OK")) {
                // Reloads the transaction list with empty filter arguments before closing, so the
                // list no longer holds the removed draft.
                claimViewModel.fetchTransactions("","");
                finishWithResult(true, false);
            } else {
                AlertDialogs.showWhenResumed(MedicalClaimActivity.this
                        , 0
                        , "deleteFailed"
                        , null
                        , getString(R.string.delete_failed)
                        , R.string.ok, -1, false, dialogCallback);
            }
        }
    };

    /**
     * Closes with RESULT_OK when success is true and RESULT_CANCELED otherwise. With
     * promptDiscard, the result is set and the activity finished only if the user taps Exit, while
     * Cancel leaves everything as it was. The dialog cannot be dismissed by back or outside
     * touches.
     */
    public void finishWithResult(boolean success, boolean promptDiscard) {
        if(promptDiscard) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
            builder.setMessage(R.string.discard_draft);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.exit, (dialog, id) -> {
                setResult(success ? RESULT_OK : RESULT_CANCELED);
                finish();
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            setResult(success ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    private DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onPositiveClick(int category, String type) {
            // The category passed to showWhenResumed selects the branch: 0 for status and error
            // dialogs, 1 for outcome notices and 2 for the delete confirmation.
            switch (category) {
                case 0:
                    // Session and token failures log the user out; a not-authorized status shows a
                    // further notice, again in category 0.
                    switch (StatusCode.getStatusEnum(type)) {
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
                            AlertDialogs.showWhenResumed(MedicalClaimActivity.this
                                    , 0
                                    , "action_not_authorized"
                                    , getString(R.string.no_access_title)
                                    , getString(R.string.no_access_desc)
                                    , R.string.ok, -1, false, dialogCallback);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    if(type.equalsIgnoreCase("deleteSuccess")) {
                        finishWithResult(true, false);
                    }
                    else if (type.equalsIgnoreCase("deleteFailed")) {
                    }
                    break;
                case 2:
                    if (claimViewModel != null) {
                        // Only reachable from the secondary action, which is visible only when
                        // claimDraft is non-null.
                        claimViewModel.deleteClaimById(claimDraft.getClaimId());
                    }
                    break;
            }
        }

        @Override
        public void onNegativeClick(int category, String type) {

        }
    };

    public void showFragment(String title, Fragment fragment) {
        // Pushed fragments show the search bar; resetToForm hides it again and pops back to the
        // form.
        setSearchVisible(true);
        addFragmentWithSlide(getMainContainer().getId(), fragment, title);
    }

    public void resetToForm() {
        setSearchVisible(false);
        popFragment();
    }

    @Override
    public void onBackPressed() {
        // A stacked fragment is popped first; the activity handles back itself only when nothing
        // is left to pop.
        if (popFragment()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            claimDraft = (ClaimDetail) getIntent().getSerializableExtra("records_claim_draft");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        claimViewModel = new ViewModelProvider(this).get(ClaimViewModel.class);
        claimViewModel.getDeleteResult().observe(this, deleteObserver);
        claimViewModel.getLoadingState().observe(this, loadingObserver);
        claimViewModel.getClaimExpandResult().observe(this, claimExpandObserver);

        claimFormFragment = new MedicalClaimFormFragment();
        if (claimDraft != null) {
            claimFormFragment.setClaim(claimDraft, false);
        }
        // The secondary (delete) action is shown only when an existing draft is being edited.
        setSecondaryVisible(claimDraft != null);

        setListener(new SearchBaseActivity.SearchActionListener() {
            @Override
            public void onQueryChanged(String query) {
            }

            @Override
            public void onPrimaryAction() {
                // The primary action delegates to handleBack from the base activity.
                handleBack();
            }

            @Override
            public void onSecondaryAction() {
                if (claimViewModel != null) {
                    // Ask for confirmation before deleting the draft
                    AlertDialogs.showWhenResumed(MedicalClaimActivity.this
                            , 2
                            , "deleteDraft"
                            , null
                            , getString(R.string.request_delete_draft)
                            , R.string.ok, R.string.cancel, false, dialogCallback);
                }
            }
            @Override
            public void onThirdAction() {}
        });

        // The form becomes the root fragment, titled with the medical claim string.
        replaceRootFragment(getMainContainer().getId(), claimFormFragment, getString(R.string.medical_claim_and_bills));
    }
}
