/*
 * Shows a dental claim form, either blank or preloaded from a draft claim passed in the launching
 * intent, and lets the user delete that draft. onCreate reads the draft before onPostCreate builds
 * the form fragment, so that order is needed for the draft to reach the form. The delete action
 * asks for confirmation and then calls the view model. The view model's delete response then
 * either reloads transactions and finishes with RESULT_OK or shows a failure dialog. Dialog
 * results come back through one callback that branches on the event type given when each dialog
 * was shown.
 */
package sg.gov.dalrolix.onemobileapp.dental.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.onemobileapp.baseActivities.SearchBaseActivity;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;

public class DentalClaimActivity extends SearchBaseActivity {

    private DentalClaimViewModel viewModel;
    private DentalClaimFormFragment claimFormFragment;

    /**
     * Null unless the intent carries the "records_claim_draft" extra; it decides whether the form
     * is loaded for editing, whether the delete button shows, and which claim id is deleted.
     */
    private ClaimSummary draftClaim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // If a draft claim is given, this activity is opened from a draft
            draftClaim = (ClaimSummary) getIntent().getSerializableExtra("records_claim_draft");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The delete observer is registered here rather than in onCreate, after draftClaim is
        // already known.
        viewModel = new ViewModelProvider(this).get(DentalClaimViewModel.class);
        viewModel.getDeleteResponse().observe(this, deleteObserver);

        claimFormFragment = new DentalClaimFormFragment();
        if (draftClaim != null) {
            // If a draft claim is given, it will be edited
            claimFormFragment.loadClaim(draftClaim, false);
        }

        // The secondary (delete) button is shown only when editing a draft, because a new claim
        // has nothing to delete.
        setSecondaryVisible(draftClaim != null);

        replaceRootFragment(getMainContainer().getId(), claimFormFragment, getString(R.string.dental_claim));

        setListener(new SearchActionListener() {
            @Override
            public void onSecondaryAction() {
                // Delete claim confirmation
                if (viewModel != null) {
                    // Event type 2 routes a positive click to case 2 of dialogCallback, which
                    // issues the delete.
                    AlertDialogs.showWhenResumed(DentalClaimActivity.this, 2, "deleteDraft", null,
                            getString(R.string.request_delete_draft), R.string.ok, R.string.cancel, false, dialogCallback);
                }
            }

            @Override
            public void onPrimaryAction() {
                // Handle back button clicks
                handleBack();
            }

            @Override
            public void onQueryChanged(String query) {

            }

            @Override
            public void onThirdAction() {

            }

        });
    }

    /**
     * finish an activity
     *
     * @param returnResult
     */
    public void finishWithResult(boolean returnResult, boolean confirm) {
        // With confirm true, the result is set and the activity finishes only if the user picks
        // Exit in a non-cancelable dialog, and Cancel leaves everything open. For example,
        // returnResult true with confirm false sets RESULT_OK and finishes at once.
        if (confirm) {
            AlertDialog.Builder builder = AlertDialogs.createBuilder(this);
            builder.setMessage(R.string.discard_draft);
            builder.setPositiveButton(R.string.exit, (dialog, which) -> {
                setResult(returnResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                finish();
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setCancelable(false);
            builder.show();
        } else {
            setResult(returnResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            finish();
        }
    }

    /*
     * Show claim form (from claim summary)
     */
    public void showClaimForm() {
        // Hides the search bar that openFragment turned on and pops the pushed fragment to return
        // to the form.
        setSearchVisible(false);
        popFragment();
    }

    /**
     * Open another fragment
     *
     * @param title
     * @param fragment the fragment
     */
    public void openFragment(String title, Fragment fragment) {
        // Search is shown for every fragment pushed over the form; showClaimForm hides it again.
        setSearchVisible(true);
        addFragmentWithSlide(getMainContainer().getId(), fragment, title);
    }

    @Override
    public void onBackPressed() {
        // Back first pops a pushed fragment, and the default back handling runs only when
        // popFragment returns false.
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse deleteResponse) {
            // The status is compared with "OK" ignoring case. On success the transaction list is
            // reloaded with empty filters and the activity finishes with RESULT_OK without asking.
            if (deleteResponse.status.equalsIgnoreCase("OK")) {
                // reload transactions
                viewModel.loadTransactions("", "");
                finishWithResult(true, false);
            } else {
                // Event type 0 sends a positive click to case 0 of dialogCallback, where
                // "deleteFailed" is looked up through StatusCode.
                AlertDialogs.showWhenResumed(DentalClaimActivity.this, 0, "deleteFailed", null,
                        getString(R.string.delete_failed), R.string.ok, -1, false, dialogCallback);
            }
        }
    };

    private AlertDialogs.DialogCallback dialogCallback = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int eventType, String eventId) {
            // Only case 1 with "deleteSuccess" finishes the activity, and case 2 is the confirmed
            // draft delete.
            switch (eventType) {
                case 1:
                    if (eventId.equalsIgnoreCase("deleteSuccess")) {
                        finishWithResult(true, false);
                    }
                    if (eventId.equalsIgnoreCase("deleteFailed")) {

                    }
                    break;
                case 2:
                    if (viewModel != null) {
                        // Deletes by the id of the draft from the intent, the same claim the form
                        // was loaded with.
                        viewModel.deleteClaim(draftClaim.getClaimId());
                    }
                    break;
                case 0:
                    // For case 0, eventId is mapped to a status code. Not-authorized shows a
                    // no-access dialog, the session and token failures log out without
                    // confirmation, and any other code does nothing.
                    switch (StatusCode.getStatusEnum(eventId)) {
                        case ACTION_NOT_AUTHORIZED:
                            AlertDialogs.showWhenResumed(DentalClaimActivity.this, 0, "action_not_authorized", getString(R.string.no_access_title),
                                    getString(R.string.no_access_desc), R.string.ok, -1, false, dialogCallback);
                            break;
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                        case INVALID_SESSION:
                        case TOKEN_SESSION_EXPIRED:
                        case EXPIRED_REFRESH_TOKEN:
                        case EXPIRED_SESSION:
                        case AUTHENTICATION_FAILED:
                            logout(false);
                            break;
                    }
            }

        }

        @Override
        public void onNegativeClick(int eventType, String eventId) {

        }

    };

}
