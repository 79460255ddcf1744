/*
 * Shows one submitted medical claim record from the launching intent and lets the user withdraw
 * it, or delete it when it was returned for amendment. onPostCreate creates the view model and
 * loading dialog, puts the detail fragment at the root and observes the delete, error and submit
 * results. User actions go through confirmation dialogs whose category-2 callback starts the view
 * model call and shows the loading dialog. On success, the delete and submit result observers
 * dismiss the dialog, set RESULT_OK with a view-history action and finish. The delete button's
 * visibility is recomputed whenever a detail fragment is pushed or popped.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs.DialogCallback;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalTransactionDetailFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalClaimTransactionDetailActivity extends BaseStandardActivity {

    private MedicalViewModel historyViewModel;
    private ProgressDialogHelper loadingDialog;
    private ClaimDetail claimRecord;
    /**
     * Claim number stored by confirmWithdraw and read when the withdraw confirmation is accepted;
     * it is cleared after a successful withdraw.
     */
    private String withdrawClaimId;

    private static final String TAG3 = MedicalClaimTransactionDetailActivity.class.getSimpleName();

    private Observer<ErrorStatus> errorObserver = new Observer<ErrorStatus>() {
        @Override
        public void onChanged(ErrorStatus errorStatus) {
            if (errorStatus != null) {
                // The error code is parsed to an int. Session errors are left to
                // handleSessionError; only other errors show their message and dismiss the loading
                // dialog.
                int intErrorStatus = AppUtils.parseIntOrZero(errorStatus.errorStatus);
                if (handleSessionError(intErrorStatus)) {
                } else {
                    AlertDialogs.showWhenResumed(MedicalClaimTransactionDetailActivity.this
                            , 0
                            , "HRPSError"
                            , null
                            , errorStatus.errorMsg
                            , R.string.ok, -1, false, dialogCallback);
                    loadingDialog.dismissDialog();
                }
            }
        }
    };

    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse deleteResponse) {
            // Success is a case-insensitive "OK" status. The view-history action is put into the
            // launching intent, which is returned as the result, and the list is reloaded with
            // empty filters before the activity finishes.
            if (deleteResponse.status.equalsIgnoreCase("OK")) {
                setResult(RESULT_OK, getIntent().putExtra("submitted_action", ClaimAction.VIEW_HISTORY.getName()));
                Toast.makeText(MedicalClaimTransactionDetailActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                if (historyViewModel != null) {
                    historyViewModel.loadTransactions("", "");
                }
                loadingDialog.dismissDialog();
                finish();
            } else {
                // On failure the activity stays open and shows a notice in category 0, which the
                // callback ignores.
                AlertDialogs.showWhenResumed(MedicalClaimTransactionDetailActivity.this
                        , 0
                        , "deleteFailed"
                        , null
                        , getString(R.string.delete_failed)
                        , R.string.ok, -1, false, dialogCallback);
                loadingDialog.dismissDialog();
            }
        }
    };

    private DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onPositiveClick(int category, String type) {
            // Categories mirror the dialogs shown here: 0 is informational and does nothing, while
            // 2 carries the confirmed delete and withdraw actions.
            switch (category) {
                case 0:
                    break;
                case 1:
                     if (type.equalsIgnoreCase("deleteSuccess")) {
                        popFragment();
                    } else if (type.equalsIgnoreCase("deleteFailed")) {
                    } else if (type.equalsIgnoreCase("submitted")) {
                    }
                    break;
                case 2:
                    // Delete confirmed: the loading dialog is rebuilt with a deleting message, the
                    // delete request is sent for the record id and an analytics event is logged;
                    // deleteObserver handles the response.
                    if (type.equalsIgnoreCase("deleteReturned")) {
                        if (loadingDialog != null) {
                            loadingDialog.createDialog(MedicalClaimTransactionDetailActivity.this
                                                        , getString(R.string.medical_deleting));
                            loadingDialog.showDialog();
                        }
                        if (historyViewModel != null) {
                            historyViewModel.deleteClaim(claimRecord.recordId);
                        }
                        AppUtils.logAnalyticsEvent(MedicalClaimTransactionDetailActivity.this
                                                    , "Medical_Historydetails_Delete");
                    }  else if(type.equalsIgnoreCase("confirmation_withdraw")) {

                        // The request and its analytics event need both the view model and the
                        // stored claim number. The loading dialog is shown with a withdrawing
                        // message either way, and the submit result observer dismisses it.
                        if (historyViewModel != null && withdrawClaimId != null) {
                            historyViewModel.withdrawClaim4(withdrawClaimId);
                            AppUtils.logAnalyticsEvent(MedicalClaimTransactionDetailActivity.this
                                    , "Medical_Historydetails_Withdraw");
                        }

                        if (loadingDialog != null) {
                            loadingDialog.createDialog(MedicalClaimTransactionDetailActivity.this
                                    , getString(R.string.withdrawing_claim));
                            loadingDialog.showDialog();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onNegativeClick(int category, String type) {
        }
    };

    // Delete is only offered for claims returned for amendment, and only on the root screen
    private void updateDeleteButton() {
        // The status is matched case-insensitively against the two return-for-amendment names. On
        // a match the icon is set, and the button is hidden while any fragment is stacked above
        // the root (backStackDepth greater than 0).
        if (claimRecord.getStatus().equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())
                || claimRecord.getStatus().equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
            setButtonIcon(getSecondaryButton(), getDrawable(R.drawable.icon_delete));
            getSecondaryButton().setVisibility(backStackDepth > 0 ? View.GONE : View.VISIBLE);
        } else {
            getSecondaryButton().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 169 with RESULT_OK passes the child's result data straight back to this
        // activity's caller, then closes.
        if (requestCode == 169 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Log.v(TAG3, "[onBackPressed]");
        // After a pop the delete button is re-evaluated, because returning to the root may make it
        // visible again.
        if (popFragment()) {
            updateDeleteButton();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        historyViewModel = new ViewModelProvider(this).get(MedicalViewModel.class);
        loadingDialog = new ProgressDialogHelper();
        // Created here with an empty message; each action recreates it with its own message before
        // showing it.
        loadingDialog.createDialog(this, "");

        // claimRecord must be set before updateDeleteButton and the click handler read its status
        // and claim number.
        claimRecord = (ClaimDetail) getIntent().getSerializableExtra("records_claim");

        MedicalTransactionDetailFragment detailFragment = new MedicalTransactionDetailFragment();
        detailFragment.setClaimDraft(claimRecord);
        replaceRootFragment(getMainContainer().getId(), detailFragment, getString(R.string.details));

        historyViewModel.getDeleteResult().observe(this, deleteObserver);
        historyViewModel.getMedicalError().observe(this, errorObserver);
        historyViewModel.getSubmitClaimResult().observe(this, new Observer<SubmitClaimResponse>() {
            @Override
            public void onChanged(SubmitClaimResponse response) {
                // A withdraw response with "OK" status clears the stored claim number, reloads
                // transactions, returns the view-history action and closes; any other status only
                // dismisses the loading dialog.
                if (response.status.equalsIgnoreCase("OK")) {
                    withdrawClaimId = null;
                    loadingDialog.dismissDialog();

                    if (historyViewModel != null) {
                        historyViewModel.loadTransactions("", "");
                    }
                    setResult(RESULT_OK, getIntent().putExtra("submitted_action", ClaimAction.VIEW_HISTORY.getName()));
                    Toast.makeText(MedicalClaimTransactionDetailActivity.this, getString(R.string.withdraw_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    loadingDialog.dismissDialog();
                }
            }
        });

        // Sets the initial visibility for the root screen, once claimRecord is available.
        updateDeleteButton();

        getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the user gets a no-internet notice with no callback. With a
                // network, the delete confirmation appears only if the record has a claim number.
                if(NetworkMonitor.isNetworkAvailable()) {
                    if (claimRecord.getClaimNumber() != null) {
                        AlertDialogs.showWhenResumed(MedicalClaimTransactionDetailActivity.this
                                , 2
                                , "deleteReturned"
                                , getString(R.string.delete_claim_title)
                                , getString(R.string.delete_history_claim_desc)
                                , R.string.delete, R.string.cancel
                                , true
                                , dialogCallback);
                    }
                } else {
                    AlertDialogs.showWhenResumed(MedicalClaimTransactionDetailActivity.this
                            , 0
                            , "noInternet"
                            , getString(R.string.no_internet_connection)
                            , getString(R.string.please_check_your_connection_short)
                            , R.string.ok
                            , -1
                            , false
                            , null);
                }
            }
        });
    }

    /**
     * Pushes a detail fragment, then re-evaluates the delete button for the new stack depth.
     */
    public void showDetailFragment(String title, Fragment fragment) {
        addFragmentWithSlide(getMainContainer().getId(), fragment, title);
        updateDeleteButton();
    }

    /**
     * The claim number is stored until the user answers; Cancel sends no request and leaves it
     * stored.
     */
    public void confirmWithdraw(String claimNumber) {
        withdrawClaimId = claimNumber;
        AlertDialogs.showWhenResumed(MedicalClaimTransactionDetailActivity.this
                , 2
                , "confirmation_withdraw"
                , getString(R.string.withdraw_claim)
                , getString(R.string.withdraw_claim_desc)
                , R.string.withdraw, R.string.cancel, false, dialogCallback);
    }
}
