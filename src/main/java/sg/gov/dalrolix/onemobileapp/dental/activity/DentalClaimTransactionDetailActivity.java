/*
 * Shows the details of one claim record passed in the launching intent and lets the user withdraw
 * it or, when it has been returned for amendment, delete it. A delete or withdraw starts only
 * after the user confirms a dialog whose positive click reaches case 2 of dialogCallback. That
 * case shows a progress dialog and calls the view model. The delete, submit and error observers
 * dismiss that dialog. On success they set RESULT_OK with a "submitted_action" extra, reload
 * transactions and finish. The delete button's visibility depends on the claim status and the
 * fragment back stack, so it is recomputed whenever a fragment is pushed or popped.
 */
package sg.gov.dalrolix.onemobileapp.dental.activity;

import android.app.Activity;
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
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalViewModel;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalTransactionDetailFragment;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class DentalClaimTransactionDetailActivity extends BaseStandardActivity {
    private static final String TAG2 = DentalClaimTransactionDetailActivity.class.getSimpleName();

    private DentalViewModel viewModel;
    private ProgressDialogHelper progressHelper;
    /**
     * Read from the "records_claim" extra in onPostCreate; its status, reason and recordId drive
     * the delete button and the delete request.
     */
    private ClaimSummary claimRecord;

    /**
     * Holds the string passed to confirmWithdraw until the withdraw confirmation is accepted, and
     * is cleared after a successful submit response.
     */
    private String pendingWithdrawId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(DentalViewModel.class);

        progressHelper = new ProgressDialogHelper();
        // Created with an empty message; dialogCallback recreates it with a specific message
        // before each show.
        progressHelper.createDialog(this, "");

        claimRecord = (ClaimSummary) this.getIntent().getSerializableExtra("records_claim");

        DentalTransactionDetailFragment transactionDetailFragment = new DentalTransactionDetailFragment();
        transactionDetailFragment.

        withClaim(claimRecord);

        replaceRootFragment(getMainContainer().

        getId(),transactionDetailFragment,getString(R.string.details));

        viewModel.getErrorLiveData().observe(this, errorObserver);

        viewModel.getDeleteLiveData().observe(this, deleteObserver);

        // The submit response is the result of a withdraw. Success returns the VIEW_HISTORY action
        // name in the "submitted_action" extra and finishes, while any other status only dismisses
        // the progress dialog.
        viewModel.getSubmitClaimLiveData().observe(this, (claimResponse) ->{
        if (claimResponse.status.equalsIgnoreCase("OK")) {

            pendingWithdrawId = null;
            progressHelper.dismissDialog();
            if (viewModel != null){
                viewModel.loadTransactions("", "");
            }
            // The result intent is this activity's own launch intent with the extra added.
            setResult(Activity.RESULT_OK, getIntent().putExtra("submitted_action", ClaimAction.VIEW_HISTORY.getName()));
            Toast.makeText(this, getString(R.string.withdraw_success), Toast.LENGTH_SHORT).show();
            finish();

    } else {
            progressHelper.dismissDialog();
    }
});

// Sets the initial button state for the root detail fragment before any fragment is pushed.
updateDeleteButton();
getSecondaryButton().setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View v){
        // When offline, a type-0 dialog with no callback is shown and no delete is attempted.
        if (NetworkMonitor.isNetworkAvailable()) {
        // The delete confirmation appears only when the claim has a reason; otherwise the click
        // does nothing.
        if (claimRecord.getReason() != null) {
        AlertDialogs.showWhenResumed(DentalClaimTransactionDetailActivity.this, 2, "deleteReturned", getString(R.string.delete_claim_title),
        getString(R.string.delete_history_claim_desc), R.string.delete, R.string.cancel, true, dialogCallback);
        }
        } else {
        AlertDialogs.showWhenResumed(DentalClaimTransactionDetailActivity.this, 0, "noInternet", getString(R.string.no_internet_connection),
        getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
        }
        }
        });

        }

/**
 * Open a fragment with a slide transition
 *
 * @param title    title of the fragment
 * @param fragment the fragment to show
 */
public void openFragment(String title,Fragment fragment){
        addFragmentWithSlide(getMainContainer().getId(),fragment,title);
        // Recomputed after the push so the button follows the new back stack depth.
        updateDeleteButton();
        }

private void updateDeleteButton(){
        // Visible only when the status matches ReturnForAmendment_VO or ReturnForAmendment_CO
        // ignoring case and backStackDepth is at most zero. A returned claim on the root screen
        // shows the button, and the same claim with depth 1 hides it.
        getSecondaryButton().setVisibility((claimRecord.getStatus().equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())

        ||claimRecord.getStatus().equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName()))&&backStackDepth<=0?View.VISIBLE:View.GONE);
        setButtonIcon(getSecondaryButton(),getDrawable(R.drawable.icon_delete));
        }

@Override
protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A result for request code 170 with RESULT_OK is forwarded unchanged as this activity's
        // result and closes it; other results are ignored.
        if(requestCode==170&&resultCode==Activity.RESULT_OK){
        setResult(Activity.RESULT_OK,data);
        finish();
        }
        }

private Observer<DeleteResponse> deleteObserver=new Observer<DeleteResponse>(){
@Override
public void onChanged(DeleteResponse deleteResponse){
        // On success the progress dialog is dismissed after the result, toast and reload, and then
        // the activity finishes. On failure a type-0 "deleteFailed" dialog is shown, and its
        // positive click does nothing here.
        if(deleteResponse.status.equalsIgnoreCase("OK")){

        setResult(Activity.RESULT_OK,getIntent().putExtra("submitted_action",ClaimAction.VIEW_HISTORY.getName()));
        Toast.makeText(DentalClaimTransactionDetailActivity.this,getString(R.string.delete_success),Toast.LENGTH_SHORT).show();

        if(viewModel!=null){
        viewModel.loadTransactions("","");
        }
        progressHelper.dismissDialog();
        finish();

        }else{
        progressHelper.dismissDialog();
        AlertDialogs.showWhenResumed(DentalClaimTransactionDetailActivity.this,0,"deleteFailed",null,getString(R.string.delete_failed),R.string.ok,-1,false,dialogCallback);
        }
        }
        };

public void confirmWithdraw(String reason){
        // Only stores the reason and asks for confirmation; withdraw2 runs only when the user
        // accepts.
        this.pendingWithdrawId=reason;
        AlertDialogs.showWhenResumed(this,2,"confirmation_withdraw",getString(R.string.withdraw_claim),getString(R.string.withdraw_claim_desc),R.string.withdraw,R.string.cancel,false,dialogCallback);
        }

        private Observer<ErrorStatus> errorObserver=new Observer<ErrorStatus>(){
@Override
public void onChanged(ErrorStatus errorStatus){
        if(errorStatus!=null){
        // The error code is parsed with parseIntOrZero. Only when handleSessionError returns false
        // is the message shown and the progress dialog dismissed.
        if(!handleSessionError(AppUtils.parseIntOrZero(errorStatus.errorStatus))){
        AlertDialogs.showWhenResumed(DentalClaimTransactionDetailActivity.this,0,"HRPSError",null,errorStatus.errorMsg,R.string.ok,-1,false,dialogCallback);
        progressHelper.dismissDialog();
        }
        }
        }
        };

private AlertDialogs.DialogCallback dialogCallback=new AlertDialogs.DialogCallback(){
@Override
public void onPositiveClick(int eventType,String eventId){

        // Case 1 pops a fragment for "deleteSuccess", case 2 tells the withdraw and delete
        // confirmations apart by eventId, and type-0 dialogs fall through with no action.
        switch(eventType){
        case 1:

        if(eventId.equalsIgnoreCase("deleteSuccess")){
        popFragment();
        }
        if(eventId.equalsIgnoreCase("deleteFailed")){
        }

        if(eventId.equalsIgnoreCase("submitted")){
        }
        break;

        case 2:
        if(eventId.equalsIgnoreCase("confirmation_withdraw")){
        if((viewModel!=null)&&(pendingWithdrawId!=null)){
        // withdraw2 receives the stored reason, and the submit observer handles the response.
        viewModel.withdraw2(pendingWithdrawId);
        AppUtils.logAnalyticsEvent(DentalClaimTransactionDetailActivity.this,"Dental_Historydetails_Withdraw");
        }
        if(progressHelper!=null){
        progressHelper.createDialog(DentalClaimTransactionDetailActivity.this,getString(R.string.withdrawing_claim));
        progressHelper.showDialog();
        }

        }else if(eventId.equalsIgnoreCase("deleteReturned")){
        // Dismiss confirmation delete

        if(progressHelper!=null){
        // The progress dialog is shown before the request so deleteObserver or errorObserver can
        // dismiss it when the response arrives.
        progressHelper.createDialog(DentalClaimTransactionDetailActivity.this,getString(R.string.medical_deleting));
        progressHelper.showDialog();
        }
        if(viewModel!=null){
        // Deletes by the record id of the claim from the intent.
        viewModel.deleteClaim(claimRecord.recordId);
        }
        AppUtils.logAnalyticsEvent(DentalClaimTransactionDetailActivity.this,"Dental_Historydetails_Delete");
        }

        break;
        }

        }

@Override
public void onNegativeClick(int eventType,String eventId){

        }

        };

@Override
public void onBackPressed(){
        Log.v(TAG2,"[onBackPressed]");
        // After a successful pop, the delete button is recomputed so returning to the root screen
        // can show it again.
        if(!popFragment()){
        super.onBackPressed();
        }else{
        updateDeleteButton();
        }
        }
        }
