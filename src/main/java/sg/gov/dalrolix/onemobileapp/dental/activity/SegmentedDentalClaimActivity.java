/*
 * Hosts the dental claim screen as three tabs: a submit form, drafts and history. Two view models
 * supply the data, and the observers below sort each LiveData result into shared lists and push it
 * to the fragments. onCreate reads the launch extras, may store the passed persona as the app-wide
 * active persona, and registers every observer. When the network is up it also requests
 * transactions, form config and dental bills. onActivityResult routes child-screen results: a
 * picked receipt leads into the claim screen started with code 156, whose returned action selects
 * a tab, exits or starts another claim, and a persona switch (code 175) reloads data and shows a
 * persona banner. Server errors appear as dialogs, or inline in the form for the silent error
 * stream.
 */
package sg.gov.dalrolix.onemobileapp.dental.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.DentalBillDisplay;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.common.model.Persona;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.baseActivities.SegmentedBaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.TabItem;
import sg.gov.dalrolix.onemobileapp.baseActivities.ToolbarActionListener;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dental.DentalViewModel;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalClaimFormMainFragment;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalTransactionFragment;
import sg.gov.dalrolix.onemobileapp.dental.fragment.DentalTransactionMainFragment;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;
import sg.gov.dalrolix.onemobileapp.util2.IntegerParser;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Activity for submitting a new Claim.
 */
@SuppressWarnings("ConstantConditions")
public final class SegmentedDentalClaimActivity extends SegmentedBaseActivity {

    private final String TAG = SegmentedDentalClaimActivity.class.getSimpleName();

    /**
     * Set from the launch extras and forwarded unchanged to the persona picker by
     * PersonaSwitchListener; stays null only when the intent carried no extras.
     */
    private String mModuleId;
    private String mScreenName;
    /**
     * Persona count from the extras, 0 without them; the secondary toolbar icon is shown only when
     * this exceeds 1 for an HRPS user.
     */
    private int mNumOfPersona;

    /**
     * Replaced with a fresh helper on every showPersonaBanner call; the delayed dismiss reads this
     * field when it runs, so it closes whichever helper the field holds at that moment.
     */
    private ProgressDialogHelper mPersonaBannerHelper = new ProgressDialogHelper();

    /**
     * The draft and history lists are the same instances handed to the draft and history fragments
     * in onCreate; the transaction observer clears and refills them in place instead of creating
     * new lists.
     */
    private final ArrayList<ClaimSummary> mDraftRecords = new ArrayList<>();
    private final ArrayList<ClaimSummary> mHistoryRecords = new ArrayList<>();
    /**
     * Copy of the records from the last successful transaction response, the source the draft and
     * history split is built from.
     */
    private final ArrayList<TransactionResponseDisplay.Transaction> mAllTransactionRecords = new ArrayList<>();
    /**
     * Holds only bills whose claim type matches the dental bill type, rebuilt on every dental bill
     * update.
     */
    private final ArrayList<DentalBillDisplay> mDentalBills = new ArrayList<>();

    /**
     * Both view models come from this activity's ViewModelProvider; the record model supplies form
     * config, while the claim model supplies transactions, the medical year summary and bills.
     */
    private DentalClaimViewModel mRecordViewModel;
    private DentalViewModel mClaimViewModel;

    /**
     * Created once in onCreate and written to directly by the observers, so every observer relies
     * on these fields being set.
     */
    private DentalTransactionMainFragment mMainTransactionFragment;
    private DentalTransactionFragment mDraftFragment;
    private DentalTransactionFragment mHistoryFragment;
    private DentalClaimFormMainFragment mClaimFormFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent bundle = getIntent();

        // getExtras returns null when the intent has no extras, which leaves every field below at
        // its default.
        final Bundle paramBundle = bundle.getExtras();
        if (paramBundle != null) {
            // String.valueOf turns a missing key into the text "null" rather than null, so these
            // two fields are non-null whenever extras exist.
            mModuleId = String.valueOf(paramBundle.getString("moduleId"));
            mScreenName = String.valueOf(paramBundle.getString("screenName"));
            mNumOfPersona = paramBundle.getInt("numOfPersona");
            String roleName = String.valueOf(paramBundle.getString("role_name"));

            // The persona arrives as JSON; when present it is decoded with Gson and overwrites the
            // app-wide active persona in CommonManager, which showPersonaBanner later reads.
            String personaJson = paramBundle.getString("persona");
            if (!TextUtils.isEmpty(personaJson)) {
                Gson gson = new Gson();
                Persona persona = gson.fromJson(personaJson, Persona.class);
                CommonManager.getInstance().mActivePersona = persona;
            }

        }

        // Observers are attached before the fragments below are created; LiveData delivers to an
        // observer only once the activity is at least started, which is after onCreate returns, so
        // the fragment fields are set by the first callback.
        mRecordViewModel = new ViewModelProvider(SegmentedDentalClaimActivity.this).get(DentalClaimViewModel.class);
        mClaimViewModel = new ViewModelProvider(SegmentedDentalClaimActivity.this).get(DentalViewModel.class);
        mRecordViewModel.getError().observe(SegmentedDentalClaimActivity.this, mErrorObserver);
        mClaimViewModel.getError().observe(SegmentedDentalClaimActivity.this, mErrorObserver);
        // Silent errors go to a separate observer that either logs out or shows the message inside
        // the form, never a dialog.
        mClaimViewModel.getSilentError().observe(SegmentedDentalClaimActivity.this, mErrorObserverSilent);
        mClaimViewModel.getTransactions().observe(SegmentedDentalClaimActivity.this, mTransactionObserver);
        mClaimViewModel.getMedicalYearSummary().observe(SegmentedDentalClaimActivity.this, mMedicalYearSumObserver);
        mClaimViewModel.getDentalBills().observe(SegmentedDentalClaimActivity.this, mDentalBillObserver);

        //Trigger explicit call if network is available.
        if (NetworkMonitor.isNetworkAvailable()) {
            // Without network this activity issues no request here. Empty strings are passed for
            // both arguments, as in the reload after a persona switch.
            mClaimViewModel.loadTransactions("","");

            mRecordViewModel.loadFormConfig();
            mClaimViewModel.loadDentalBill();
        }

        setTitleText(getString(R.string.dental_claim));

        // Tabs are added in the order submit, drafts, history; their tag strings are what
        // selectTabByTag matches in onActivityResult.
        ArrayList<TabItem> tabs = new ArrayList<>();

        mDraftFragment = new DentalTransactionFragment();
        mMainTransactionFragment = new DentalTransactionMainFragment();
        mHistoryFragment = new DentalTransactionFragment();
        mClaimFormFragment = new DentalClaimFormMainFragment();

        { //SUBMIT -- Raise a claim.
            String submitString = getString(R.string.submit);
            tabs.add(new TabItem(mClaimFormFragment, submitString, "submit"));
        }
        { //DRAFT
            // Configured with mDraftRecords itself, the very list the transaction observer later
            // refills.
            mDraftFragment.configure(
                    CommonStatusEnum.STATUS.Draft,
                    getString(R.string.drafts),
                    mDraftRecords);
            String draftString = getString(R.string.drafts);
            tabs.add(new TabItem(mDraftFragment, draftString, "drafts"));
        }
        { //HISTORY
            // The history tab displays mMainTransactionFragment; mHistoryFragment is configured
            // here and also receives the history list from the transaction observer.
            mHistoryFragment.configure(
                    CommonStatusEnum.STATUS.All,
                    getString(R.string.history),
                    mHistoryRecords);
            String historyString = getString(R.string.history);
            tabs.add(new TabItem(mMainTransactionFragment, historyString, "history"));
        }

        setTabs(tabs);
        setHeaderBackground(R.drawable.img_dental_banner);
        // With three tabs, a limit of 2 reaches both other pages from whichever tab is selected.
        setOffscreenPageLimit(2);

        RouteManager routeMgr = RouteManager.getInstance();
        // Persona switching is offered only to HRPS users with more than one persona; for example,
        // mNumOfPersona 1 hides the icon even for an HRPS user.
        setSecondaryIconVisible(routeMgr.getACLManager().isHRPS() && mNumOfPersona > 1);
        // The primary action opens persona selection under request code 175, which is handled in
        // onActivityResult.
        setActionListener(new PersonaSwitchListener());

        // mModuleId is null only when no extras came in; with extras it is at least the text
        // "null", which is not empty, so the banner shows.
        if (!TextUtils.isEmpty(mModuleId)) {
            showPersonaBanner();
        }

        final Bundle GAparams = new Bundle();
        GAparams.putString("modules", "Dental");
        AppUtils.setAnalyticsProperty(this, "Modules", "Dental");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched by request code: 156 and 175 are codes this activity starts itself,
        // and 143 is the code it passes to launchAttachReceipt.
        switch (requestCode) {
            case 143:
                // A successful receipt step hands its image URIs and receipt number on to the
                // claim screen; data is read without a null check, so RESULT_OK must come with an
                // intent.
                if (resultCode == Activity.RESULT_OK) {
                    new ArrayList<String>();
                    final ArrayList<String> imageUris = data.getStringArrayListExtra("imageUris");
                    final String receiptNumber = data.getStringExtra("receiptNumber");

                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the claim screen in
                    // this task instead of stacking a second one; its result returns under 156.
                    final Intent intent = new Intent(SegmentedDentalClaimActivity.this, CollapsableDentalClaimActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putStringArrayListExtra("imageUris", imageUris);
                    intent.putExtra("receiptNumber", receiptNumber);
                    startActivityForResult(intent, 156);
                }
                break;
            case 141:
                if (resultCode == RESULT_OK) {
                    if (mClaimFormFragment != null) {
                        // ImagePicker turns the pick result into one URI, and a null URI forwards
                        // nothing; the single image is wrapped in a list and passed with 143, so
                        // the receipt step's result lands in the case above.
                        final Uri uri = ImagePicker.handlePickResult(SegmentedDentalClaimActivity.this, requestCode, resultCode, data);
                        if (uri != null) {
                            final ArrayList<String> images = new ArrayList<>();
                            images.add(uri.toString());
                            mClaimFormFragment.launchAttachReceipt(true, 143,
                                   images);
                        }
                    }
                }
                break;
            case 156:
            case 168:
                // Codes 156 and 168 carry a submitted_action; a cancelled result, a missing intent
                // or a missing action leaves the screen unchanged.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                String action = data.getStringExtra("submitted_action");
                if (action == null) {
                    return;
                }

                // The action is compared, ignoring case, against each ClaimAction name, and an
                // unknown action does nothing; for example, VIEW_DRAFT selects the tab tagged
                // drafts.
                if (action.equalsIgnoreCase(ClaimAction.GO_HOME.getName())) {
                    finish(); //Back to Home
                } else if (action.equalsIgnoreCase(ClaimAction.VIEW_DRAFT.getName())) {
                    selectTabByTag("drafts", true); //Back to view draft
                } else if (action.equalsIgnoreCase(ClaimAction.VIEW_HISTORY.getName())) {
                    selectTabByTag("history", true); // Back to History
                } else if (action.equalsIgnoreCase(ClaimAction.DONE.getName())) {
                    selectTabByTag("submit", true);//refresh main page.
                } else if (action.equalsIgnoreCase(ClaimAction.NEW_CLAIM.getName())) {
                    // NEW_CLAIM opens a fresh claim screen without extras, again under 156, so its
                    // outcome loops back through this same case.
                    final Intent intent = new Intent(SegmentedDentalClaimActivity.this, CollapsableDentalClaimActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 156);
                }
                break;
            case 170:
                if (resultCode == RESULT_OK) {
                    // A successful 170 result only switches to the history tab.
                    selectTabByTag("history", true);
                }
                break;
            case 175:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // new Handler() binds to the calling thread's looper, the main thread here; the
                // reloads wait 1000 ms while the banner below is shown at once, before any new
                // data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike onCreate, this path also requests the medical year summary, and
                        // it neither checks the network nor reloads form config.
                        mClaimViewModel.loadTransactions("","");
                        mClaimViewModel.loadMedicalYearSummary();
                        mClaimViewModel.loadDentalBill();
                    }
                }, 1000L);

                //show dialog box.
                showPersonaBanner();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Logs at verbose level, then keeps the default back behaviour.
        Log.v(TAG, "[onBackPressed]");
        super.onBackPressed();
    }

    /**
     * Acts only on a non-null result whose status equals "OK" ignoring case; any other status
     * keeps the current lists and fragments as they are.
     */
    private final Observer<TransactionResponseDisplay> mTransactionObserver =
            new Observer<TransactionResponseDisplay>() {
        @Override
        public void onChanged(TransactionResponseDisplay result) {
            if (result == null) {
                return;
            }
            if (result.status == null) {
                return;
            }
            try {
                if (StringsKt.equals(result.status, "OK", true)) {
                    // All three lists are cleared first so a reload replaces rather than appends;
                    // if addAll or a status read throws, the catch leaves the lists partly filled
                    // and the fragments get no new call.
                    mAllTransactionRecords.clear();
                    mDraftRecords.clear();
                    mHistoryRecords.clear();

                    mAllTransactionRecords.addAll(result.recordsList);
                    for (int i = 0; i < mAllTransactionRecords.size(); i++) {
                        // Each record is split by status: a status equal to the Draft name
                        // ignoring case, for example "draft", goes to drafts, and any other value
                        // goes to history.
                        if (mAllTransactionRecords.get(i).status.equalsIgnoreCase(CommonStatusEnum.STATUS.Draft.getName())) {
                            mDraftRecords.add(ClaimSummary.fromTransaction(mAllTransactionRecords.get(i)));
                        } else {
                            mHistoryRecords.add(ClaimSummary.fromTransaction(mAllTransactionRecords.get(i)));
                        }
                    }

                    // mHistoryFragment gets the history list through setClaims, and the history
                    // tab's main fragment gets the same list through updateClaims.
                    mDraftFragment.setClaims(mDraftRecords);

                    mHistoryFragment.setClaims(mHistoryRecords);
                    mMainTransactionFragment.updateClaims(mHistoryRecords);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private final Observer<ArrayList<MedicalYearSumDisplay>> mMedicalYearSumObserver = new Observer<ArrayList<MedicalYearSumDisplay>>() {
        @Override
        public void onChanged(ArrayList<MedicalYearSumDisplay> result) {
            if (result == null) {
                return;
            }
            try {
                // A null form fragment skips the whole update, including clearing the refresh
                // indicator.
                DentalClaimFormMainFragment fragment = mClaimFormFragment;
                if (fragment != null) {
                    // Sorts the result list in place, newest first, by a case-insensitive text
                    // compare of year; for example, years "2023" and "2024" come out as 2024 then
                    // 2023, so the first claim type "04" entry found belongs to the latest year.
                    CollectionsKt.sortWith(result, new YearDescendingComparator<>());
                    for (MedicalYearSumDisplay item : result) {
                        if (StringsKt.equals(item.claimType, "04", true)) {
                            fragment.updateMedicalYearInfo(item);
                            break;
                        }
                    }
                    // The refresh indicator is cleared even when no "04" entry exists; in that
                    // case the year info is left as it was.
                    fragment.setRefreshing(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final Observer<ArrayList<DentalBillDisplay>> mDentalBillObserver =
            new Observer<ArrayList<DentalBillDisplay>>() {
        @Override
        public void onChanged(ArrayList<DentalBillDisplay> result) {
            if (result == null) {
                return;
            }
            try {
                DentalTransactionMainFragment fragment = mMainTransactionFragment;
                // The bill list is rebuilt from scratch on each update, keeping only bills whose
                // claimtype equals the dental bill type name ignoring case; the result is passed
                // to the main fragment even when empty.
                mDentalBills.clear();
                for (DentalBillDisplay bill : result) {
                    if (StringsKt.equals(bill.claimtype, MedicalEnum.BILL_TYPE.DENTAL_BILL.getName(), true)) {
                        mDentalBills.add(bill);
                    }
                }
                fragment.updateBills(mDentalBills);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final AlertDialogs.DialogCallback mDialogActionListener =
            new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int requestCode, String tag) {
            // Every dialog shown by mErrorObserver uses request code 0 and the error status text,
            // or "action_not_authorized", as its tag, so the tag is parsed back into a StatusCode
            // here.
            final StatusCode status = StatusCode.getStatusEnum(tag);
            // Only session-type codes lead to logout; any other code, or a tag that maps to no
            // StatusCode, just closes the dialog.
            if (requestCode == 0 && status != null) {
                switch (status) {
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        logout(false);
                        return;
                    default:
                        break;
                }
            }
        }

        // Negative clicks are ignored.
        @Override
        public void onNegativeClick(int requestCode, String tag) {
        }
    };

    private final Observer<ErrorStatus<?>> mErrorObserver = new Observer<ErrorStatus<?>>() {
        @Override
        public void onChanged(ErrorStatus<?> result) {

            // Errors are surfaced only for HRPS users outside kiosk mode; in every other case the
            // error is dropped.
            if (!ACLManager.Companion.getInstance().isHRKiosk() && ACLManager.Companion.getInstance().isHRPS()) {
                // The raw status text is mapped to a StatusCode; each listed code shows a fixed
                // dialog and returns, while unrecognised text or any unlisted code falls through
                // to the generic handling below.
                StatusCode status = StatusCode.getStatusEnum(result.getErrorStatus());
                if (status != null) {
                    switch (status) {
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_SESSION:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            // Session-type failures bypass mDialogActionListener and use the
                            // combined expired-session sign-out dialog instead.
                            AlertDialogs.showSessionExpiredAndSignOut(SegmentedDentalClaimActivity.this);
                            return;
                        case ACTION_NOT_AUTHORIZED:
                            // This dialog's tag is the literal "action_not_authorized" rather than
                            // the server's status text.
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, "action_not_authorized",
                                    getString(R.string.no_access_title),
                                    getString(R.string.no_access_desc),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case CLAIM_ID_NOT_FOUND:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case DUPLICATE_CLAIM:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.duplicate_claim),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case IMAGE_INVALID_FORMAT:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.invalid_image_format),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case IMAGE_SIZE_EXCEED:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.image_size_exceeded),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case IMAGE_INVALID_COUNT:
                            // The message here is a literal English string, unlike the other
                            // dialogs, which read string resources.
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    "Invalid image count",
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case UNKNOWN_ERROR:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.error_500),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case STARTDATE_EXCEED_POLICY:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_failed),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                        case STARTDATE_HAS_DUPLICATE_CLAIMS:
                            AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    getString(R.string.claim_duplicated),
                                    R.string.ok, -1, false,
                                    mDialogActionListener);
                            return;
                    }
                }
                try {
                    // Fallback path: errorStatus is parsed as an integer, or null if absent, for
                    // handleSessionError; when that returns false, a generic dialog shows the
                    // server's errorMsg, and any exception is only printed.
                    if (!handleSessionError(result.errorStatus != null ? IntegerParser.parseInteger(result.errorStatus) : null)) {
                        AlertDialogs.showWhenResumed(SegmentedDentalClaimActivity.this, 0, result.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                result.errorMsg,
                                R.string.ok, -1, false,
                                mDialogActionListener);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    private final Observer<ErrorStatus<?>> mErrorObserverSilent = new Observer<ErrorStatus<?>>() {
        @Override
        public void onChanged(ErrorStatus<?> result) {

            // Uses the same HRPS and non-kiosk gate as the dialog path, but session failures log
            // out directly and most claim and image errors are dropped without any message.
            if (!ACLManager.Companion.getInstance().isHRKiosk() && ACLManager.Companion.getInstance().isHRPS()) {
                StatusCode status = StatusCode.getStatusEnum(result.getErrorStatus());
                if (status != null) {
                    switch (status) {
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_SESSION:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            logout(false);
                            return;
                        // STARTDATE_HAS_DUPLICATE_CLAIMS is absent from this list, so it, like any
                        // unlisted or unrecognised status, reaches the inline error below.
                        case ACTION_NOT_AUTHORIZED:
                        case CLAIM_ID_NOT_FOUND:
                        case DUPLICATE_CLAIM:
                        case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                        case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                        case IMAGE_INVALID_FORMAT:
                        case IMAGE_SIZE_EXCEED:
                        case IMAGE_INVALID_COUNT:
                        case UNKNOWN_ERROR:
                        case STARTDATE_EXCEED_POLICY:
                            return;
                    }
                }

                try {
                    // The message is shown inside the claim form rather than as a dialog, and
                    // nothing appears if the form fragment is null.
                    DentalClaimFormMainFragment fragment = mClaimFormFragment;
                    if (fragment != null) {
                        fragment.showError(result.errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the toolbar callbacks. The primary action opens persona selection marked as a
     * switch, forwarding the module id and screen name, with its result returning under 175; the
     * secondary action behaves like the back button.
     */
    public final class PersonaSwitchListener implements ToolbarActionListener {
        @Override
        public void onPrimaryAction() {
            final Intent intent = new Intent(SegmentedDentalClaimActivity.this, SelectPersonaActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("moduleName", getString(R.string.dental_claim));
            intent.putExtra("isSwitch", true);
            intent.putExtra("moduleId", mModuleId);
            intent.putExtra("screenName", mScreenName);
            startActivityForResult(intent, 175);
        }

        @Override
        public void onSecondaryAction() {
            onBackPressed();
        }

        @Override
        public void onThirdAction() {
            //Not used
        }
    }

    /**
     * Builds a one-off banner from the app-wide active persona and does nothing when none is set;
     * the persona's two text fields are joined with a comma and set in bold between the
     * waiting-for-info and role strings.
     */
    public final void showPersonaBanner() {
        Persona persona = CommonManager.getInstance().mActivePersona;
        if (persona != null) {
            String title = String.valueOf(persona.getStext());
            String content = persona.getStext() + ", " + persona.getMintx();

            SpannableStringBuilder myCustomizedString = new SpannableStringBuilder()
                    .append(getString(R.string.persona_waiting_for_info) + " ");
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            int start = myCustomizedString.length();
            myCustomizedString.append(content);
            // SPAN_INCLUSIVE_EXCLUSIVE limits the bold to the range from start to the current
            // length, so the role text appended afterwards stays regular.
            myCustomizedString.setSpan(boldSpan, start, myCustomizedString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            myCustomizedString.append(" " + getString(R.string.persona_role));

            // A new helper is created on every call, replacing the one a previous call stored in
            // the field.
            mPersonaBannerHelper = new ProgressDialogHelper();
            if(mPersonaBannerHelper != null) {
                mPersonaBannerHelper.createDialogWithIcon(this, myCustomizedString, R.drawable.img_multipersona);
            }

            if(mPersonaBannerHelper != null) {
                // The dismissal runs 2500 ms after showing and is posted to the UI thread.
                mPersonaBannerHelper.showDialog();
            }

            // Hide the banner again after a short delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when the timer fires, so this closes the helper
                            // current at that time.
                            if (mPersonaBannerHelper != null) {
                                mPersonaBannerHelper.dismissDialog();
                            }
                        }
                    });
                }
            }, 2500L);
        }
    }
}
