/*
 * Hosts the medical claims screen as three tabs (a claim form, drafts and history) and keeps them
 * filled from two view models through LiveData observers. onCreate reads the launch extras and may
 * replace the app-wide active persona. onPostCreate then registers the observers, requests
 * transactions and bills when online, builds the tab fragments and applies any deep link. The
 * observers refill lists owned by the activity and hand them to the fragments, while the two error
 * observers turn status codes into dialogs, sign-out prompts or inline messages. onActivityResult
 * chains image picking, receipt attachment and the claim form activity, and reloads data after a
 * persona switch.
 */
package sg.gov.dalrolix.onemobileapp.medical.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.manager.CommonManager;
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.common.model.Persona;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.onemobileapp.baseActivities.SegmentedBaseActivity;
import sg.gov.dalrolix.onemobileapp.baseActivities.TabItem;
import sg.gov.dalrolix.onemobileapp.baseActivities.ToolbarActionListener;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalClaimFormMainFragment;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalTransactionFragment;
import sg.gov.dalrolix.onemobileapp.medical.fragment.MedicalTransactionMainFragment;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;
import sg.gov.dalrolix.onemobileapp.util2.IntegerParser;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public final class SegmentedMedicalClaimActivity extends SegmentedBaseActivity {
    /**
     * Tag for this class's Log calls, taken from the simple class name.
     */
    private final String logTag2 = SegmentedMedicalClaimActivity.class.getSimpleName();
    /**
     * Supplies the form configuration and one of the two error streams fed to claimErrorObserver;
     * it is assigned in onPostCreate, so it is null before then.
     */
    private ClaimViewModel medicalDataViewModel;
    /**
     * Supplies transactions, medical bills, year summaries and their error streams, and is asked
     * to reload all three after a successful persona switch (request 175).
     */
    private MedicalViewModel claimFormViewModel;
    /**
     * The three fragments are created in onPostCreate only after the observers are registered, so
     * each observer has to cope with them still being null.
     */
    private MedicalClaimFormMainFragment claimFormFragment;
    private MedicalTransactionFragment draftFragment;
    private MedicalTransactionMainFragment transactionMainFragment;
    /**
     * Persona count from the launch extras, and 0 when the key is absent; the persona-switch icon
     * shows only when this exceeds 1 and the ACL reports HRPS.
     */
    private int numOfPersona;
    /**
     * deepLinkModule starts as an empty string, so handleDeepLink always gets a non-null value
     * even without extras. In that case moduleId and screenName stay null and are forwarded as
     * they are to the persona picker.
     */
    private String screenName, deepLinkModule = "", moduleId;
    /**
     * Replaced by a fresh helper each time showPersonaBanner runs; the delayed dismissal reads
     * this field at the moment it fires.
     */
    private ProgressDialogHelper personaBanner = new ProgressDialogHelper();

    /**
     * These lists belong to the activity. The same objects are given to the fragments in
     * onPostCreate and passed again through the fragment setters whenever an observer refills
     * them.
     */
    private final ArrayList<ClaimDetail> draftRecords = new ArrayList<>();
    private final ArrayList<ClaimDetail> submittedRecords = new ArrayList<>();
    private final ArrayList<MedicalBillDisplay> billRecords = new ArrayList<>();
    /**
     * Raw records from the last OK transaction response; draftRecords and submittedRecords are
     * derived from it on every refill.
     */
    private final ArrayList<TransactionResponseDisplay.Transaction> transactionRecords = new ArrayList<>();

    /**
     * Splits each successful transaction response into draft records and all other records, then
     * pushes both lists to their fragments.
     */
    private final Observer<TransactionResponseDisplay> transactionObserver =
            new Observer<TransactionResponseDisplay>() {
                @Override
                public final void onChanged(TransactionResponseDisplay transactionResponseDisplay) {
                    if (transactionResponseDisplay == null) {
                        return;
                    }
                    try {
                        String str = transactionResponseDisplay.status;
                        if (str == null) {
                            return;
                        }
                        // Only a status equal to "OK", ignoring case, replaces the lists; any
                        // other status leaves the records already shown in place.
                        if (StringsKt.equals(str, "OK", true)) {
                            // All three lists are cleared before refilling, so repeated emissions
                            // do not pile up duplicates.
                            transactionRecords.clear();
                            draftRecords.clear();
                            submittedRecords.clear();
                            transactionRecords.addAll(transactionResponseDisplay.recordsList);
                            int size = transactionRecords.size();
                            for (int i = 0; i < size; i++) {
                                // Each status is compared with the Draft enum name ignoring case,
                                // and anything else, including a null status, counts as submitted.
                                // For example, statuses Draft, Submitted and null give one draft
                                // and two submitted records.
                                if (StringsKt.equals(transactionRecords.get(i).status, CommonStatusEnum.STATUS.Draft.getName(), true)) {
                                    draftRecords.add(ClaimDetail.fromTransaction(transactionRecords.get(i)));
                                } else {
                                    submittedRecords.add(ClaimDetail.fromTransaction(transactionRecords.get(i)));
                                }
                            }

                            // draftFragment is used without a guard. If a value is delivered
                            // before the fragments exist, the NullPointerException is caught below
                            // after the lists were already refilled, and the drafts fragment later
                            // receives that same filled list when it is constructed.
                            draftFragment.setRecords(draftRecords);
                            // The history fragment gets every non-draft record; bills reach it
                            // separately through billObserver.
                            transactionMainFragment.setClaimItems(submittedRecords);
                        }
                    } catch (Exception e2) {
                        // Any exception here, including one from a null recordsList in addAll, is
                        // only printed, and the observer stays registered.
                        e2.printStackTrace();
                    }
                }
            };

    /**
     * Passes the latest matching year summary to the claim form and stops the form's refresh
     * indicator.
     */
    private final Observer<ArrayList<MedicalYearSumDisplay>> yearSumObserver =
            new Observer<ArrayList<MedicalYearSumDisplay>>() {
                @Override
                public final void onChanged(ArrayList<MedicalYearSumDisplay> arrayList) {
                    if (arrayList == null) {
                        return;
                    }
                    try {
                        // Until onPostCreate creates the form fragment nothing happens here, not
                        // even the refresh reset.
                        MedicalClaimFormMainFragment medicalClaimFormMainFragment = claimFormFragment;
                        if (medicalClaimFormMainFragment != null) {
                            // Sorts the delivered list in place with the newest year first, so the
                            // loop meets the most recent year first. For example, years "2023" and
                            // "2024" are visited as "2024", then "2023".
                            CollectionsKt.sortWith(arrayList, YearDescendingComparator.INSTANCE);
                            Iterator<MedicalYearSumDisplay> it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                MedicalYearSumDisplay next = it2.next();
                                // Only the first summary whose claimType equals "03", ignoring
                                // case, is passed on; the break skips any older matching years.
                                if (StringsKt.equals(next.claimType, "03", true)) {
                                    medicalClaimFormMainFragment.updateMedicalSummary(next);
                                    break;
                                }
                            }
                            // Runs whether or not a match was found, so an empty list still ends
                            // the refresh.
                            medicalClaimFormMainFragment.setRefreshing(false);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            };


    /**
     * Keeps only bills of the three accepted types and hands them to the history fragment.
     */
    private final Observer<ArrayList<MedicalBillDisplay>> billObserver =
            new Observer<ArrayList<MedicalBillDisplay>>() {
                @Override
                public final void onChanged(ArrayList<MedicalBillDisplay> arrayList) {
                    if (arrayList == null) {
                        return;
                    }
                    try {
                        MedicalTransactionMainFragment medicalTransactionMainFragment = transactionMainFragment;
                        // The UninitializedPropertyAccessException thrown here is caught below.
                        // Bills delivered before the history fragment exists are therefore
                        // dropped, and billRecords is left untouched.
                        if (medicalTransactionMainFragment == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMedicalTransactionMainFragment");
                            throw null;
                        }
                        // Cleared only after the fragment check passes, then rebuilt from the
                        // whole delivered list.
                        billRecords.clear();
                        for (MedicalBillDisplay medicalBillDisplay : arrayList) {
                            // A bill's claimtype must equal the name of MEDICAL_BILL, DIALYSIS or
                            // HOSP_POLY_CLINIC, ignoring case; other types and null types are
                            // discarded.
                            if (StringsKt.equals(medicalBillDisplay.claimtype, MedicalEnum.BILL_TYPE.MEDICAL_BILL.getName(), true)
                                    || StringsKt.equals(medicalBillDisplay.claimtype, MedicalEnum.BILL_TYPE.DIALYSIS.getName(), true)
                                    || StringsKt.equals(medicalBillDisplay.claimtype, MedicalEnum.BILL_TYPE.HOSP_POLY_CLINIC.getName(), true)) {
                                billRecords.add(medicalBillDisplay);
                            }
                        }
                        medicalTransactionMainFragment.setBillItems(billRecords);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            };

    /**
     * Handles button presses for the dialogs this activity shows. Each dialog is shown with id 0
     * and uses the error code, or "action_not_authorized", as its tag.
     */
    private final AlertDialogs.DialogCallback dialogListener = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int i, String str) {
            // A null tag throws before any handling takes place.
            Intrinsics.checkParameterIsNotNull(str, "tag");
            // Only dialog id 0 is acted on; the tag is mapped back to a StatusCode, and codes that
            // do not map are ignored.
            if (i == 0) {
                StatusCode statusEnum = StatusCode.getStatusEnum(str);
                if (statusEnum != null) {
                    switch (statusEnum) {
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_SESSION:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            // logout(false) runs only for these seven session and token codes;
                            // every other code does nothing here.
                            logout(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onNegativeClick(int i, String str) {
            // A negative press only has its tag checked for null.
            Intrinsics.checkParameterIsNotNull(str, "tag");
        }
    };


    /**
     * Shared by ClaimViewModel's error stream and MedicalViewModel's medical error stream; it
     * turns an error code into a dialog or a sign-out prompt.
     */
    private final Observer<ErrorStatus<?>> claimErrorObserver = new Observer<ErrorStatus<?>>() {
        @Override
        public final void onChanged(ErrorStatus<?> errorStatus) {
            // A missing ACLManager instance throws rather than letting the error be skipped.
            ACLManager aclManager = ACLManager.Companion.getInstance();
            if (aclManager == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Errors are handled only when the ACL is not the HR kiosk and is HRPS; in any other
            // ACL state the emission is ignored.
            if (!aclManager.isHRKiosk()) {
                ACLManager aclManager2 = ACLManager.Companion.getInstance();
                if (aclManager2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (aclManager2.isHRPS()) {
                    // A null emission throws here, and it is not caught because the try block
                    // starts further down.
                    if (errorStatus == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The error string is mapped to a StatusCode. A null result, or a code without
                    // a case below, skips the switch and falls through to the generic handling.
                    StatusCode statusEnum = StatusCode.getStatusEnum(errorStatus.getErrorStatus());
                    if (statusEnum != null) {
                        switch (statusEnum) {
                            case AUTHENTICATION_FAILED:
                            case EXPIRED_SESSION:
                            case EXPIRED_REFRESH_TOKEN:
                            case TOKEN_SESSION_EXPIRED:
                            case INVALID_SESSION:
                            case MISMATCHED_REFRESH_TOKENS:
                            case INVALID_REFRESH_TOKEN:
                                // Session and token failures show the combined expiry and sign-out
                                // dialog, and handling stops there.
                                AlertDialogs.showSessionExpiredAndSignOut(SegmentedMedicalClaimActivity.this);
                                return;
                            case ACTION_NOT_AUTHORIZED:
                                // Unlike the other cases, this dialog's tag is a fixed string
                                // rather than the error code.
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, "action_not_authorized", getString(R.string.no_access_title), getString(R.string.no_access_desc), R.string.ok, -1, false, dialogListener);
                                return;
                            case CLAIM_ID_NOT_FOUND:
                                // Each known claim or image error shows a fixed localized message
                                // under a generic title. The error code is used as the tag, so
                                // dialogListener can map it back when OK is pressed.
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                return;
                            case DUPLICATE_CLAIM:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.duplicate_claim), R.string.ok, -1, false, dialogListener);
                                return;
                            case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                return;
                            case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                return;
                            case IMAGE_INVALID_FORMAT:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.invalid_image_format), R.string.ok, -1, false, dialogListener);
                                return;
                            case IMAGE_SIZE_EXCEED:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.image_size_exceeded), R.string.ok, -1, false, dialogListener);
                                return;
                            case IMAGE_INVALID_COUNT:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        "Invalid image count", R.string.ok, -1, false, dialogListener);
                                return;
                            case UNKNOWN_ERROR:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.error_500), R.string.ok, -1, false, dialogListener);
                                return;
                            case STARTDATE_EXCEED_POLICY:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.claim_failed), R.string.ok, -1, false, dialogListener);
                                return;
                            case STARTDATE_HAS_DUPLICATE_CLAIMS:
                                AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong),
                                        getString(R.string.claim_duplicated), R.string.ok, -1, false, dialogListener);
                                return;
                            default:
                                break;
                        }
                    }
                    // Reached for codes without a dedicated case. The code is parsed to an integer
                    // for handleSessionError, or null is passed when there is no code, and if that
                    // call returns false the server's own errorMsg is shown.
                    try {
                        String code = errorStatus.errorStatus;
                        if (!handleSessionError(code != null ? IntegerParser.parseInteger(code) : null)) {
                            AlertDialogs.showWhenResumed(SegmentedMedicalClaimActivity.this, 0, errorStatus.getErrorStatus(), getString(R.string.something_went_wrong), errorStatus.errorMsg, R.string.ok, -1, false, dialogListener);
                        }
                    } catch (Exception e) {
                        // Failures in parsing or showing the dialog are only printed.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Handles year-summary errors: session failures sign out, the listed claim and image codes are
     * silenced, and anything else appears inline on the claim form.
     */
    private final Observer<ErrorStatus<?>> formErrorObserver = new Observer<ErrorStatus<?>>() {
        @Override
        public final void onChanged(ErrorStatus<?> errorStatus) {
            ACLManager aclManager = ACLManager.Companion.getInstance();
            if (aclManager == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!aclManager.isHRKiosk()) {
                ACLManager aclManager2 = ACLManager.Companion.getInstance();
                if (aclManager2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (aclManager2.isHRPS()) {
                    if (errorStatus == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    StatusCode statusEnum = StatusCode.getStatusEnum(errorStatus.getErrorStatus());
                    if (statusEnum != null) {
                        switch (statusEnum) {
                            case AUTHENTICATION_FAILED:
                            case EXPIRED_SESSION:
                            case EXPIRED_REFRESH_TOKEN:
                            case TOKEN_SESSION_EXPIRED:
                            case INVALID_SESSION:
                            case MISMATCHED_REFRESH_TOKENS:
                            case INVALID_REFRESH_TOKEN:
                                // Same sign-out handling as in claimErrorObserver.
                                AlertDialogs.showSessionExpiredAndSignOut(SegmentedMedicalClaimActivity.this);
                                return;
                            // These codes end handling with no message at all.
                            // STARTDATE_HAS_DUPLICATE_CLAIMS is not among them, so it reaches the
                            // inline message below.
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
                            default:
                                break;
                        }
                    }
                    try {
                        MedicalClaimFormMainFragment medicalClaimFormMainFragment = claimFormFragment;
                        // Nothing is shown until the form fragment exists.
                        if (medicalClaimFormMainFragment != null) {
                            medicalClaimFormMainFragment.showErrorMessage(errorStatus.errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Opens the bills view of the history tab when the screen is launched with that deep-link
     * value; it must run after the tabs and the history fragment exist.
     */
    private final void handleDeepLink(String str) {
        // An empty string is turned into null, so it skips all matching.
        if (!(str.length() > 0)) {
            str = null;
        }
        if (str != null) {
            // The hash comparison is a quick pre-check and equals confirms the exact string; any
            // other value is ignored.
            int hashCode = str.hashCode();
            if (hashCode == -1906905005 && str.equals("MEDICAL_HISTORY_BILLS")) {
                // The tag "history" matches the TabItem created in onPostCreate.
                selectTabByTag("history", true);
                Bundle bundle = new Bundle();
                // default_tab=bills_tab is handed to the history fragment as its arguments, after
                // the tab has been selected.
                bundle.putString("default_tab", "bills_tab");
                MedicalTransactionMainFragment medicalTransactionMainFragment = transactionMainFragment;
                if (medicalTransactionMainFragment != null) {
                    medicalTransactionMainFragment.setArguments(bundle);
                } else {
                    // Before onPostCreate creates the history fragment, this throws instead of
                    // ignoring the link.
                    Intrinsics.throwUninitializedPropertyAccessException("mMedicalTransactionMainFragment");
                    throw null;
                }
            }
        }
    }

    /**
     * Shows a short-lived dialog naming the active persona and dismisses it after 2500 ms; it does
     * nothing when no persona is active.
     */
    public final void showPersonaBanner() {
        Persona mActivePersona = CommonManager.getInstance().mActivePersona;
        if (mActivePersona != null) {
            String.valueOf(mActivePersona.getStext());
            // The persona text is stext and mintx joined by ", ", so "A" and "B" become "A, B".
            String stext2 = mActivePersona.getStext() + ", " + mActivePersona.getMintx();
            SpannableStringBuilder append = new SpannableStringBuilder().append(getString(R.string.persona_waiting_for_info) + " ");
            Intrinsics.checkExpressionValueIsNotNull(append, "SpannableStringBuilder()…_waiting_for_info) + \" \")");
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The length is taken before appending, so the bold span covers only the persona text
            // and not the leading message or the trailing role text.
            int length = append.length();
            append.append(stext2);
            append.setSpan(styleSpan, length, append.length(), 17);

            append.append(" " + getString(R.string.persona_role));

            // A new helper is made on every call. A second call within 2500 ms replaces the field,
            // and each pending dismissal closes whatever helper the field holds when it runs.
            personaBanner = new ProgressDialogHelper();
            if (personaBanner != null) {
                personaBanner.createDialogWithIcon(SegmentedMedicalClaimActivity.this, append, R.drawable.img_multipersona);
            }
            ProgressDialogHelper progressDialogHelper = personaBanner;
            if (progressDialogHelper != null) {
                progressDialogHelper.showDialog();
            }

            // The Handler uses the calling thread's Looper; runOnUiThread makes the dismissal run
            // on the UI thread either way.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (personaBanner != null) {
                                personaBanner.dismissDialog();
                            }
                        }
                    });
                }
            }, 2500);
        }
    }

    /**
     * Result chain: 141 image picked → 143 receipt attached → 155 claim form. 168 is treated the
     * same as 155. 169 opens history and 175 follows a persona switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Routing by request code: 141 reaches the last branch, 143 the else-if after this block,
        // 155 and 168 the shared submitted_action block, and 169 and 175 their own branches. Any
        // other code returns.
        if (requestCode != 141) {
            if (requestCode != 143) {
                if (requestCode != 155) {
                    // 168 leaves this inner chain without returning, so it falls into the
                    // submitted_action handling below.
                    if (requestCode == 168) {
                        // handled below in the same way as 155
                    } else if (requestCode == 169) {
                        // 169 switches tabs only on success, and returns whatever the result was.
                        if (resultCode == RESULT_OK) {
                            selectTabByTag("history", true);
                        }
                        return;
                    } else if (requestCode == 175 && resultCode == RESULT_OK) {
                        // After a successful persona switch the three loads run after a 1000 ms
                        // delay, while the banner is shown at once. A non-OK 175 result returns
                        // through the final else.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                MedicalViewModel medicalViewModel = claimFormViewModel;
                                if (medicalViewModel != null) {
                                    // Both arguments are empty strings, as in onPostCreate.
                                    medicalViewModel.loadTransactions("", "");
                                    MedicalViewModel medicalViewModel2 = claimFormViewModel;
                                    if (medicalViewModel2 != null) {
                                        medicalViewModel2.loadMedicalBills();
                                        MedicalViewModel medicalViewModel3 = claimFormViewModel;
                                        if (medicalViewModel3 != null) {
                                            medicalViewModel3.loadYearSummary();
                                            return;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }, 1000);
                        showPersonaBanner();
                        return;
                    } else {
                        return;
                    }
                }
                // For 155 and 168, submitted_action is compared with the ClaimAction names
                // ignoring case. A failed result, a null intent, a missing extra or an unmatched
                // value does nothing.
                if (resultCode == RESULT_OK && intent != null) {
                    String stringExtra = intent.getStringExtra("submitted_action");
                    Log.d(logTag2, "submitted_action ");
                    if (stringExtra != null) {
                        if (StringsKt.equals(stringExtra, ClaimAction.GO_HOME.getName(), true)) {
                            // GO_HOME closes this screen.
                            finish();
                        } else if (StringsKt.equals(stringExtra, ClaimAction.VIEW_DRAFT.getName(), true)) {
                            selectTabByTag("drafts", true);
                        } else if (StringsKt.equals(stringExtra, ClaimAction.VIEW_HISTORY.getName(), true)) {
                            selectTabByTag("history", true);
                        } else if (StringsKt.equals(stringExtra, ClaimAction.DONE.getName(), true)) {
                            selectTabByTag("submit", true);
                        } else if (StringsKt.equals(stringExtra, ClaimAction.NEW_CLAIM.getName(), true)) {
                            // NEW_CLAIM reopens the claim form under 155, so its result comes back
                            // to this same block.
                            Intent intent2 = new Intent(this, CollapsableMedicalClaimActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent2, 155);
                        }
                    }
                }
            } else if (resultCode == RESULT_OK) {
                // A successful 143 forwards the image URIs and the receipt number to the claim
                // form activity under 155. The empty list made here is replaced from the intent,
                // and a null intent throws.
                ArrayList<String> arrayList = new ArrayList<>();
                if (intent != null) {
                    arrayList = intent.getStringArrayListExtra("imageUris");
                    String stringExtra2 = intent.getStringExtra("receiptNumber");
                    Intent intent3 = new Intent(this, CollapsableMedicalClaimActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent3.putStringArrayListExtra("imageUris", arrayList);
                    intent3.putExtra("receiptNumber", stringExtra2);
                    startActivityForResult(intent3, 155);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (resultCode == RESULT_OK && this.claimFormFragment != null) {
            // 141 proceeds only when the form fragment exists. ImagePicker turns the result into a
            // Uri, and a null Uri means nothing more is done.
            Uri handlePickResult = ImagePicker.handlePickResult(this, requestCode, resultCode, intent);
            if (handlePickResult != null) {
                ArrayList<String> arrayList2 = new ArrayList<>();
                arrayList2.add(handlePickResult.toString());
                MedicalClaimFormMainFragment medicalClaimFormMainFragment = this.claimFormFragment;
                if (medicalClaimFormMainFragment != null) {
                    // The single image URI goes to the form fragment's receipt step under 143,
                    // whose result lands in the 143 branch above.
                    medicalClaimFormMainFragment.openAttachReceiptActivity(true, 143, arrayList2);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.v(logTag2, "[onBackPressed]");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without extras every field keeps its default: moduleId and screenName null, numOfPersona
        // 0 and deepLinkModule empty.
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // On a missing key, String.valueOf yields the text "null". That text is non-empty, so
            // onPostCreate would still show the persona banner.
            this.moduleId = String.valueOf(extras.getString("moduleId"));
            this.screenName = String.valueOf(extras.getString("screenName"));
            this.numOfPersona = extras.getInt("numOfPersona");
            String.valueOf(extras.getString("role_name"));
            // The "" default keeps deepLinkModule non-null when the key is absent.
            String string = extras.getString("deep_link_module", "");
            Intrinsics.checkExpressionValueIsNotNull(string, "extras.getString(\"deep_link_module\", \"\")");
            this.deepLinkModule = string;
            String string2 = extras.getString("persona");
            // A non-empty persona extra is parsed from JSON with Gson and replaces CommonManager's
            // app-wide active persona before onPostCreate's banner reads it.
            if (!TextUtils.isEmpty(string2)) {
                CommonManager.getInstance().mActivePersona = new Gson().fromJson(string2, Persona.class);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Both view models come from a ViewModelProvider scoped to this activity, so they survive
        // configuration changes and may already hold data when they are observed.
        this.medicalDataViewModel = new ViewModelProvider(this).get(ClaimViewModel.class);
        this.claimFormViewModel = new ViewModelProvider(this).get(MedicalViewModel.class);
        ClaimViewModel claimViewModel = this.medicalDataViewModel;
        if (claimViewModel != null) {
            // Observers are registered before the fragments are created. A LiveData that already
            // holds a value delivers it during observe, so each observer must tolerate a missing
            // fragment, as the guards and catches do.
            claimViewModel.getErrorStatus().observe(this, this.claimErrorObserver);
            MedicalViewModel medicalViewModel = this.claimFormViewModel;
            if (medicalViewModel != null) {
                medicalViewModel.getMedicalError().observe(this, this.claimErrorObserver);
                MedicalViewModel medicalViewModel2 = this.claimFormViewModel;
                if (medicalViewModel2 != null) {
                    // Year-summary errors go to formErrorObserver, so they appear inline on the
                    // form rather than as a dialog.
                    medicalViewModel2.getYearSumError().observe(this, this.formErrorObserver);
                    MedicalViewModel medicalViewModel3 = this.claimFormViewModel;
                    if (medicalViewModel3 != null) {
                        medicalViewModel3.getTransactions2().observe(this, this.transactionObserver);
                        MedicalViewModel medicalViewModel4 = this.claimFormViewModel;
                        if (medicalViewModel4 != null) {
                            medicalViewModel4.getYearSums().observe(this, this.yearSumObserver);
                            MedicalViewModel medicalViewModel5 = this.claimFormViewModel;
                            if (medicalViewModel5 != null) {
                                medicalViewModel5.getMedicalBills().observe(this, this.billObserver);
                                // Form config, transactions and bills are requested only when the
                                // network is available; the year summary is not requested here.
                                if (NetworkMonitor.isNetworkAvailable()) {
                                    ClaimViewModel claimViewModel2 = this.medicalDataViewModel;
                                    if (claimViewModel2 != null) {
                                        claimViewModel2.fetchFormConfig();
                                        MedicalViewModel medicalViewModel6 = this.claimFormViewModel;
                                        if (medicalViewModel6 != null) {
                                            medicalViewModel6.loadTransactions("", "");
                                            MedicalViewModel medicalViewModel7 = this.claimFormViewModel;
                                            if (medicalViewModel7 != null) {
                                                medicalViewModel7.loadMedicalBills();
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                }
                                setTitleText(getString(R.string.medical_claim_and_bills));
                                ArrayList<TabItem> arrayList = new ArrayList<>();
                                // The TabItem tags submit, drafts and history are the values
                                // selectTabByTag uses elsewhere in this class.
                                this.draftFragment = new MedicalTransactionFragment();
                                this.transactionMainFragment = new MedicalTransactionMainFragment();
                                this.claimFormFragment = new MedicalClaimFormMainFragment();
                                String string = getString(R.string.submit);
                                MedicalClaimFormMainFragment medicalClaimFormMainFragment = this.claimFormFragment;
                                if (medicalClaimFormMainFragment != null) {
                                    arrayList.add(new TabItem(medicalClaimFormMainFragment, string, "submit"));
                                    MedicalTransactionFragment medicalTransactionFragment = this.draftFragment;
                                    if (medicalTransactionFragment != null) {
                                        // The drafts fragment gets draftRecords, and the history
                                        // fragment gets submittedRecords and billRecords: the same
                                        // lists the observers refill.
                                        medicalTransactionFragment.withStatusAndRecords(CommonStatusEnum.STATUS.Draft, getString(R.string.drafts), this.draftRecords);
                                        arrayList.add(new TabItem(medicalTransactionFragment, getString(R.string.drafts), "drafts"));
                                        MedicalTransactionMainFragment medicalTransactionMainFragment = this.transactionMainFragment;
                                        if (medicalTransactionMainFragment != null) {
                                            medicalTransactionMainFragment.withItems(this.submittedRecords, this.billRecords);
                                            arrayList.add(new TabItem(medicalTransactionMainFragment, getString(R.string.history), "history"));
                                            setTabs(arrayList);
                                            setHeaderBackground(R.drawable.img_medical_banner);
                                            setOffscreenPageLimit(2);
                                            RouteManager instance = RouteManager.getInstance();
                                            Intrinsics.checkExpressionValueIsNotNull(instance, "RouteManager.getInstance()");
                                            // The switch icon needs both HRPS and more than one
                                            // persona.
                                            setSecondaryIconVisible(instance.getACLManager().isHRPS() && this.numOfPersona > 1);
                                            setActionListener(new PersonaSwitchNavigator());
                                            // A non-empty moduleId shows the persona banner on
                                            // entry.
                                            if (!TextUtils.isEmpty(this.moduleId)) {
                                                showPersonaBanner();
                                            }
                                            Bundle bundle2 = new Bundle();
                                            bundle2.putString("modules", "Medical");
                                            // Records Medical as the value of the Modules
                                            // analytics property.
                                            AppUtils.setAnalyticsProperty(this, "Modules", "Medical");
                                            // Deep-link handling comes last because it selects a
                                            // tab and sets arguments on the history fragment
                                            // created above.
                                            handleDeepLink(this.deepLinkModule);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mMedicalTransactionMainFragment");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mDraftFragment");
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Handles toolbar actions: the primary action opens the persona picker, the secondary one acts
     * as back, and the third does nothing.
     */
    public final class PersonaSwitchNavigator implements ToolbarActionListener {
        public PersonaSwitchNavigator() {
        }

        @Override
        public void onPrimaryAction() {
            Intent intent = new Intent(SegmentedMedicalClaimActivity.this, SelectPersonaActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a picker instance already at the top of the stack
            // instead of adding another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("moduleName", SegmentedMedicalClaimActivity.this.getString(R.string.medical_claim_and_bills));
            intent.putExtra("isSwitch", true);
            intent.putExtra("moduleId", SegmentedMedicalClaimActivity.this.moduleId);
            intent.putExtra("screenName", SegmentedMedicalClaimActivity.this.screenName);
            // On RESULT_OK, request 175 triggers the delayed reload and the persona banner in
            // onActivityResult.
            SegmentedMedicalClaimActivity.this.startActivityForResult(intent, 175);
        }

        @Override
        public void onSecondaryAction() {
            // Delegates to the activity's own onBackPressed, which logs before the default
            // behaviour.
            SegmentedMedicalClaimActivity.this.onBackPressed();
        }

        @Override
        public void onThirdAction() {
        }
    }
}
