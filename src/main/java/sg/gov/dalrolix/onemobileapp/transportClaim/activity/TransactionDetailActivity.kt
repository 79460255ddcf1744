/*
 * Shows one transport claim's details in a fragment and lets the user withdraw the claim or delete
 * a claim returned for amendment. onPostCreate reads the Claim from the launching intent, installs
 * the detail fragment as root and gets the TransportViewModel. When the network is up, it
 * registers observers that push approver lists, claimant lists and claim details into that
 * fragment. Withdraw and delete each go through a confirmation dialog whose positive click in
 * actionListener shows a timed loading dialog and starts the view-model call; their observers
 * return RESULT_OK and finish. errorObserver turns error statuses into dialogs whose wording
 * depends on the ACLManager role.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import java.util.Collections
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.ACL.ACLManager
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum
import sg.gov.dalrolix.core.common.model.DeleteResponse
import sg.gov.dalrolix.core.common.model.RemarkSetDisplay
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay
import sg.gov.dalrolix.core.model.status.ErrorStatus
import sg.gov.dalrolix.core.transport.model.WithdrawNodeResponse
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2
import sg.gov.dalrolix.onemobileapp.baseActivities.BaseStandardActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper
import sg.gov.dalrolix.onemobileapp.model.StatusCode
import sg.gov.dalrolix.onemobileapp.model.StatusCode.*
import sg.gov.dalrolix.onemobileapp.route.cache.Claim
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimTransactionDetailFragment
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

/**
 * Holds the claim item, the view model, the root fragment and one VoCoResponseDisplay that the
 * observers fill in place before handing it to the fragment.
 */
class TransactionDetailActivity : BaseStandardActivity() {
    /**
     * Assigned in onPostCreate; most uses go through !!, so the observers and dialog callbacks
     * rely on onPostCreate having run.
     */
    private var viewModel: TransportViewModel? = null
    /**
     * The same instance that is installed as root fragment; the detail and list observers write
     * straight into it.
     */
    private var fragment: TransportClaimTransactionDetailFragment? = null
    /**
     * Shared by voCoObserver and claimantObserver, so each update keeps the lists the other
     * observer set earlier.
     */
    private var voCoResponse: VoCoResponseDisplay? = null

    /**
     * Stored by confirmWithdraw and read only when the withdraw confirmation is accepted.
     */
    private var claimKey: String? = null
    private var claimReferenceNo: String? = null

    /**
     * Created in onPostCreate; until then showLoading does nothing and dismissLoading skips its
     * work.
     */
    private var loadingDialog: ProgressDialogHelper? = null
    /**
     * Assigned from the "records_claim" extra in onPostCreate; observeViewModel, the delete branch
     * and updateSecondaryButton read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var item: Claim

    /**
     * Set only when the intent carries "role_name"; otherwise it stays null. Other classes can
     * read it but not change it.
     */
    var roleName: String? = null
        private set

    /**
     * Carries the loading-dialog timeout posted by showLoading; dismissLoading clears everything
     * pending on it.
     */
    private val handler = Handler()

    /**
     * One listener is passed to every dialog here, but only dialogs of type 2 (the withdraw and
     * delete confirmations) act on a positive click; the type 0 error and info dialogs just close.
     */
    private val actionListener: AlertDialogs.DialogCallback = object : AlertDialogs.DialogCallback {
        override fun onPositiveClick(dialogType: Int, tag: String) {
            if (dialogType == 2) {
                when (tag) {
                    "withdrawClaim" -> {
                        // Both keys come from confirmWithdraw; if either is null no request is
                        // sent, though the analytics event below is still logged.
                        if (claimKey != null && claimReferenceNo != null) {
                            showLoading(getString(R.string.withdrawing_claim))
                            // Observers are attached right before the call so the result and
                            // errors are seen even when observeViewModel was skipped for lack of
                            // network at creation.
                            viewModel!!.getWithdrawNodeResult().observe(this@TransactionDetailActivity, withdrawObserver)
                            viewModel!!.getErrorStatus().observe(this@TransactionDetailActivity, errorObserver)
                            viewModel!!.withdrawClaim(claimKey, claimReferenceNo)
                        }
                        AppUtils.logAnalyticsEvent(this@TransactionDetailActivity, "Transport_Historydetails_Withdraw")
                    }

                    "deleteDraft" -> {
                        showLoading(getString(R.string.medical_deleting))
                        viewModel!!.getDeleteResult().observe(this@TransactionDetailActivity, deleteObserver)
                        viewModel!!.getErrorStatus().observe(this@TransactionDetailActivity, errorObserver)
                        // The delete request uses item.lastEditor; the confirmation that leads
                        // here is shown only when that value is non-null.
                        viewModel?.deleteClaim(item.lastEditor)
                        AppUtils.logAnalyticsEvent(this@TransactionDetailActivity, "Transport_Draftdetails_Delete")
                    }
                }
            }
        }

        // Cancel only closes the dialog; no state was changed before it was shown.
        override fun onNegativeClick(dialogType: Int, tag: String) {
            // No-op
        }
    }

    /**
     * Removing all handler callbacks also cancels the 10-second timeout from showLoading, so it
     * cannot fire later against the dismissed dialog.
     */
    fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismissDialog()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Only non-null lists are merged, so a response holding just listOfCo keeps the listOfAltCo
     * from an earlier emission. Each list is copied into a new ArrayList before the merged object
     * goes to the fragment.
     */
    private val voCoObserver = Observer { vocoDisplay: VoCoResponseDisplay? ->
        if (vocoDisplay == null) return@Observer
        if (vocoDisplay.listOfAltCo != null) {
            voCoResponse!!.listOfAltCo = ArrayList(vocoDisplay.listOfAltCo)
        }
        if (vocoDisplay.listOfCo != null) {
            voCoResponse!!.listOfCo = ArrayList(vocoDisplay.listOfCo)
        }
        fragment?.applyVoCoResponse(voCoResponse)
    }

    /**
     * The status matches "OK" in any letter case. Any other status takes no action here, and the
     * loading dialog stays until its timeout.
     */
    private val withdrawObserver = Observer { withdrawResponse: WithdrawNodeResponse? ->
        if (withdrawResponse == null) return@Observer
        if (withdrawResponse.status.equals("OK", ignoreCase = true)) {
            dismissLoading()
            // Reloads transactions with empty arguments before the screen closes.
            viewModel!!.fetchTransactions("", "")
            // Reuses the launching intent as the result and adds "submitted_action" so the caller
            // receives the view-history action together with RESULT_OK.
            val resultIntent = getIntent()
            resultIntent.putExtra("submitted_action", ClaimAction.VIEW_HISTORY.getName())
            setResult(RESULT_OK, resultIntent)
            Toast.makeText(this@TransactionDetailActivity, getString(R.string.withdraw_success), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The response is asserted non-null. A non-OK status shows a type 0 "deleteFailed" dialog,
     * which actionListener ignores, and leaves the loading dialog to its timeout.
     */
    private val deleteObserver = Observer { deleteResponse: DeleteResponse? ->
        if (deleteResponse!!.status.equals("OK", ignoreCase = true)) {
            dismissLoading()
            viewModel!!.fetchTransactions("", "")
            val resultIntent = getIntent()
            resultIntent.putExtra("submitted_action", ClaimAction.VIEW_HISTORY.getName())
            setResult(RESULT_OK, resultIntent)
            Toast.makeText(this@TransactionDetailActivity, getString(R.string.delete_success), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            AlertDialogs.showWhenResumed(
                this@TransactionDetailActivity, 0,
                "deleteFailed", null,
                getString(R.string.delete_failed),
                R.string.ok, -1, false, actionListener
            )
        }
    }

    /**
     * Copies the detail response into the fragment's claimRecord exactly as mapped below, for
     * example claimkey into approvedBy, claimReferenceNo into lastEditor, coName into reason and
     * altCoName into comment, then refreshes the fragment. An exception at any step is printed and
     * swallowed, leaving the record part-filled and the views not refreshed.
     */
    private val claimDetailObserver = Observer { claimDetailResponse: ClaimDetailResponseDisplay? ->
        if (claimDetailResponse == null) return@Observer
        try {
            val f = fragment!!
            f.claimRecord.altCo = claimDetailResponse.altCertifyingOfficer
            f.claimRecord.co = claimDetailResponse.certifyingOfficer
            f.claimRecord.submitFor = claimDetailResponse.submittedBy
            f.claimRecord.receiptNo = claimDetailResponse.receiptno
            f.claimRecord.feedbackAmountPaid = claimDetailResponse.reimburseAmount
            f.claimRecord.approvedBy = claimDetailResponse.claimkey
            f.claimRecord.lastEditor = claimDetailResponse.claimReferenceNo
            f.claimRecord.urgent = claimDetailResponse.straightThroughIndicator
            f.claimRecord.paid = claimDetailResponse.reimbursementIndicator
            // Attachments are rebuilt on every emission and entries without a docid are skipped;
            // three entries, one with a null docid, give two Attachment2 items.
            f.claimRecord.attachments = ArrayList()
            for (src in claimDetailResponse.claimAttachSet) {
                if (src.docid != null) {
                    f.claimRecord.attachments.add(Attachment2(src.docid, src.value))
                }
            }
            // Remarks are likewise replaced, not appended, so repeated emissions do not duplicate
            // them.
            f.claimRecord.remarkSets = ArrayList()
            for (r in claimDetailResponse.remarkSet) {
                val remarkSetDisplay = RemarkSetDisplay(
                    r.name, r.recordno,
                    r.changedon, r.time, r.comment
                )
                f.claimRecord.remarkSets.add(remarkSetDisplay)
            }
            f.claimRecord.setLegacyNote(claimDetailResponse.reimburseAmount)
            f.claimRecord.reason = claimDetailResponse.coName
            f.claimRecord.comment = claimDetailResponse.altCoName
            f.claimRecord.setLegacyRef(claimDetailResponse.voName)
            // The update calls run only after every field is set, so each view reads a fully
            // updated record.
            f.updateApproverNames()
            f.refreshAll()
            f.updateStatusView()
            f.updateRemarkSection()
            f.updateActionButtons()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Claimant list, with "self" added and sorted by priority
    private val claimantObserver = Observer { result: VoCoResponseDisplay? ->
        if (result == null) return@Observer
        // The claimant list is replaced by a fresh copy before the self entry is added, so
        // repeated emissions hold exactly one self entry.
        try {
            voCoResponse!!.listOfClaimant = ArrayList(result.listOfClaimant)
            voCoResponse!!.listOfClaimant.add(result.Data("", getString(R.string.self), 0))
            // Sorts ascending by priority using subtraction: priorities 3 and 1 compare as 1 - 3 =
            // -2, so 1 comes first. Collections.sort is stable, so equal priorities keep their
            // incoming order.
            Collections.sort(
                voCoResponse!!.listOfClaimant,
                Comparator<VoCoResponseDisplay.Data> { o1, o2 -> o1.priority - o2.priority }
            )
            // Inside the try, so a missing fragment or list is printed instead of crashing the
            // observer.
            fragment!!.applyVoCoResponse(voCoResponse)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Picks dialog wording by role: the HRKiosk branch is checked first, then HRPS; for any other
     * role nothing is shown. Each listed status shows one type 0 dialog and returns, so only
     * unlisted statuses reach the fallback after the when.
     */
    private val errorObserver = Observer { result: ErrorStatus<*>? ->
        val activity = this@TransactionDetailActivity
        // The ACLManager instance is asserted non-null, and result is asserted non-null inside
        // each role branch.
        if (ACLManager.getInstance()!!.isHRKiosk) {
            when (StatusCode.getStatusEnum(result!!.getErrorStatus())) {
                // Every session or token failure signs the user out and skips the rest of the
                // handling.
                AUTHENTICATION_FAILED, EXPIRED_SESSION, EXPIRED_REFRESH_TOKEN, TOKEN_SESSION_EXPIRED, INVALID_SESSION,
                MISMATCHED_REFRESH_TOKENS, INVALID_REFRESH_TOKEN -> {
                    AlertDialogs.showSessionExpiredAndSignOut(activity)
                    return@Observer
                }

                ACTION_NOT_AUTHORIZED -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        "action_not_authorized",
                        getString(R.string.no_access_title),
                        getString(R.string.no_access_desc),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                // In this branch most dialogs show the server's errorMsg as their body text.
                CLAIM_ID_NOT_FOUND -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                DUPLICATE_CLAIM -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.already_submitted),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                CLAIMCODE_CLAIMCATEGORY_NOT_FOUND -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.fail_to_submit),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                CLAIMCODE_CLAIMCATEGORY_EMPTY -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.fail_to_submit),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                IMAGE_INVALID_FORMAT -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.invalid_format),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                IMAGE_SIZE_EXCEED -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.image_size_too_big),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                // This case uses fixed English text instead of a string resource.
                IMAGE_INVALID_COUNT -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.unable_to_submit_claim),
                        "Invalid image count",
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                UNKNOWN_ERROR -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.error_500),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                STARTDATE_EXCEED_POLICY -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.fail_to_submit),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                STARTDATE_HAS_DUPLICATE_CLAIMS -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.fail_to_submit),
                        result.errorMsg,
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }
                else -> {}
            }
            // Unlisted statuses go to handleSessionError with the status parsed as an Int; a
            // non-numeric status passes null. If it is not handled, the user gets a toast of
            // status plus message when tracking is disabled, or a fixed failure dialog otherwise.
            try {
                val handled = activity.handleSessionError(
                    result.errorStatus?.toIntOrNull()
                )
                if (!handled) {
                    if (!AppUtils.isTrackingEnabled())
                        Toast.makeText(
                            activity, (result.getErrorStatus() + " " + result.getErrorMsg()),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    else
                        AlertDialogs.showWhenResumed(
                            activity, 0,
                            result.getErrorStatus(),
                            getString(R.string.fail_to_submit),
                            getString(R.string.claim_failed),
                            R.string.ok, -1, false, actionListener
                        )
                }
            } catch (e: Exception) {
                // A failure while reporting is printed and dropped, so the observer keeps working
                // for later errors.
                e.printStackTrace()
            }
        } else if (ACLManager.getInstance()!!.isHRPS) {
            // The HRPS branch mostly uses fixed string resources instead of errorMsg and groups
            // CLAIM_ID_NOT_FOUND with CLAIMCODE_CLAIMCATEGORY_NOT_FOUND.
            when (StatusCode.getStatusEnum(result!!.getErrorStatus())) {
                AUTHENTICATION_FAILED, EXPIRED_SESSION, EXPIRED_REFRESH_TOKEN, TOKEN_SESSION_EXPIRED, INVALID_SESSION,
                MISMATCHED_REFRESH_TOKENS, INVALID_REFRESH_TOKEN -> {
                    AlertDialogs.showSessionExpiredAndSignOut(activity)
                    return@Observer
                }

                ACTION_NOT_AUTHORIZED -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        "action_not_authorized",
                        getString(R.string.no_access_title),
                        getString(R.string.no_access_desc),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                CLAIM_ID_NOT_FOUND, CLAIMCODE_CLAIMCATEGORY_NOT_FOUND -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.claim_failed),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                DUPLICATE_CLAIM -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.duplicate_claim),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                CLAIMCODE_CLAIMCATEGORY_EMPTY -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.claim_failed),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                IMAGE_INVALID_FORMAT -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.invalid_image_format),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                IMAGE_SIZE_EXCEED -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.image_size_exceeded),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                IMAGE_INVALID_COUNT -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        "Invalid image count",
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                UNKNOWN_ERROR -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.error_500),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                STARTDATE_EXCEED_POLICY -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.claim_failed),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }

                STARTDATE_HAS_DUPLICATE_CLAIMS -> {
                    AlertDialogs.showWhenResumed(
                        activity, 0,
                        result.getErrorStatus(),
                        getString(R.string.something_went_wrong),
                        getString(R.string.claim_duplicated),
                        R.string.ok, -1, false, actionListener
                    )
                    return@Observer
                }
                else -> {}
            }
            // Unlisted statuses here skip handleSessionError and show one generic dialog carrying
            // the server message.
            try {
                AlertDialogs.showWhenResumed(
                    activity, 0,
                    result.getErrorStatus(),
                    getString(R.string.something_went_wrong),
                    result.errorMsg,
                    R.string.ok, -1, false, actionListener
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each observer is registered before its fetch so the fetched value reaches it. item and
     * voCoResponse must already be set, which onPostCreate does before calling this.
     */
    fun observeViewModel() {
        // Observe approver lists
        viewModel!!.getVocoResult().observe(this, voCoObserver)
        viewModel!!.fetchVocoIfNeeded()

        // Observe claimant list
        viewModel!!.getVocoSecondaryResult().observe(this, claimantObserver)
        viewModel!!.fetchClaimantFromMemory()

        // Observe Claim Details
        viewModel!!.getClaimDetailResult().observe(this, claimDetailObserver)
        viewModel!!.fetchClaimDetail(item.refNo)

        // Observe Actions (Withdraw/Delete)
        viewModel!!.getWithdrawNodeResult().observe(this, withdrawObserver)
        viewModel!!.getDeleteResult().observe(this, deleteObserver)
        viewModel!!.getErrorStatus().observe(this, errorObserver)
    }

    /**
     * A pushed fragment raises the back stack depth, so the delete button is re-evaluated right
     * away.
     */
    fun showFragment(tag: String?, fragment: Fragment?) {
        replaceFragmentWithSlide(mainContainer.getId(), fragment, tag)
        updateSecondaryButton()
    }

    /**
     * msg must be non-null. Every call posts its own 10000 ms dismissal, so repeated calls leave
     * several timeouts pending until dismissLoading clears them.
     */
    fun showLoading(msg: String?) {
        loadingDialog?.let {
            it.createDialog(this, msg!!)
            it.showDialog()
            // Safety timeout
            handler.postDelayed(object : Runnable {
                override fun run() {
                    loadingDialog!!.dismissDialog()
                }
            }, 10000L)
        }
    }

    /**
     * The keys are stored before the dialog opens because the positive click, routed by type 2 and
     * tag "withdrawClaim", reads them from the fields.
     */
    fun confirmWithdraw(claimkey: String, claimreferenceno: String) {
        claimKey = claimkey
        claimReferenceNo = claimreferenceno
        AlertDialogs.showWhenResumed(
            this@TransactionDetailActivity, 2,
            "withdrawClaim",
            getString(R.string.withdraw_claim),
            getString(R.string.withdraw_claim_desc),
            R.string.withdraw, R.string.cancel, false, actionListener
        )
    }

    /**
     * Pops an inner fragment first and refreshes the button for the new depth; only at the root
     * does back leave the activity.
     */
    override fun onBackPressed() {
        if (popFragment()) {
            updateSecondaryButton()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Setup order matters: the dialog, voCoResponse and item must exist before observers are
     * registered or the button is evaluated.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setCloseIcon(
            ContextCompat.getDrawable(
                this@TransactionDetailActivity, R.drawable.icon_back
            )
        )

        // Created once with an empty message so that showLoading has an instance to reuse.
        loadingDialog = ProgressDialogHelper()
        loadingDialog!!.createDialog(this@TransactionDetailActivity, "")

        voCoResponse = VoCoResponseDisplay()

        intent.extras

        // The cast throws when the extra is missing or is not a Claim, so the caller must always
        // pass "records_claim".
        val serializable: Serializable? = getIntent().getSerializableExtra("records_claim")
        item = serializable as Claim
        val ln: String? = intent.getStringExtra("role_name")
        if (ln != null) roleName = ln.toString()

        // The fragment receives the claim before it is installed, so its first layout already has
        // the record.
        fragment = TransportClaimTransactionDetailFragment()
        val containerId = mainContainer.getId()
        val detailFragment = fragment!!
        detailFragment.setClaimRecord(item)
        replaceRootFragment(containerId, detailFragment, getString(R.string.details))

        viewModel = ViewModelProvider(this).get(TransportViewModel::class.java)

        // Observers and fetches are set up only when the network is up at creation. Without a
        // network, no details load; withdraw, delete and error results are observed once a
        // withdraw or delete is confirmed.
        if (NetworkMonitor.isNetworkAvailable()) {
            // Network Available
            observeViewModel()
        }

        // Evaluated once the root fragment is in place, when the back stack depth is at its
        // starting value.
        updateSecondaryButton()

        // With the network up, a null lastEditor means the click does nothing; otherwise a type 2
        // "deleteDraft" confirmation is shown. Without network only an info dialog appears.
        secondaryButton.setOnClickListener {
            if (NetworkMonitor.isNetworkAvailable()) {
                if (item.lastEditor != null) {
                    AlertDialogs.showWhenResumed(
                        this@TransactionDetailActivity, 2,
                        "deleteDraft",
                        getString(R.string.delete_claim_title),
                        getString(R.string.delete_history_claim_desc),
                        R.string.delete, R.string.cancel, true, actionListener
                    )
                }
            } else {
                // No Network
                AlertDialogs.showWhenResumed(this@TransactionDetailActivity,
                    0, "noInternet",
                    getString(R.string.no_internet_connection),
                    getString(R.string.please_check_your_connection_short),
                    R.string.ok, -1, false, null
                )
            }
        }
    }

    /**
     * Only the approver-list observer is removed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel != null) {
            viewModel!!.getVocoResult().removeObserver(voCoObserver)
        }
    }

    // Update secondary button visibility and icon based on status and fragment depth
    fun updateSecondaryButton() {
        // Status names are compared ignoring case against the two return-for-amendment values; any
        // other status hides the button. With a matching status the button shows at depth 0 and
        // hides once showFragment pushes a fragment to depth 1.
        if (item.status.equals(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName(), ignoreCase = true) ||
            item.status.equals(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName(), ignoreCase = true)
        ) {
            // The delete icon is set whenever the status matches, even while the button is hidden,
            // so it is ready once back returns to the root.
            setButtonIcon(secondaryButton, ContextCompat.getDrawable(this, R.drawable.icon_delete))
            // Only show if the main detail fragment (or root) is visible
            if (backStackDepth <= 0) {
                secondaryButton.visibility = View.VISIBLE
            } else {
                secondaryButton.visibility = View.GONE
            }
        } else {
            secondaryButton.visibility = View.GONE
        }
    }
}
