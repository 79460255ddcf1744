/*
 * Fills the shared claim form for dental claims. The host first hands in either the receipt images
 * and number or a draft. onActivityCreated then links the form to the activity's
 * DentalClaimViewModel: each config it publishes rebuilds the inputs, and an OK submit result
 * closes the activity with a result naming the list to show. The base class's saveClaim builds the
 * request and hands it to submit here.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import sg.gov.dalrolix.core.dental.enumeration.DentalEnum;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimField;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.fragments.commons.ClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;

/** The dental claim entry form (ClaimFormFragment), sent through the dental manager. */
public class DentalClaimFormFragment extends ClaimFormFragment {

    private DentalClaimViewModel claimViewModel;
    private ClaimSummary claimDraft;
    private boolean isAmend;

    public DentalClaimFormFragment() {
        // Only these four field types become text inputs; every other config field is left out of
        // the form.
        super(DentalEnum.FIELD.receiptnumber.getName(), DentalEnum.FIELD.receiptdate.getName(),
                DentalEnum.FIELD.clinictext.getName(), DentalEnum.FIELD.claimamount.getName());
    }

    /**
     * Must run before the config arrives. buildInputs reads the receipt number through
     * initialValue when it creates the inputs.
     */
    public void withInitialImages(ArrayList<String> imageUris, String receiptNumber) {
        setReceiptDetails(imageUris, receiptNumber);
    }

    /**
     * Only stores the claim. It must come before the config, because the inputs read their
     * starting values once, when they are built. A non-null draft also supplies the claim id that
     * goes into the request.
     */
    public void loadDraft(ClaimSummary claimDraft, boolean isAmend) {
        this.claimDraft = claimDraft;
        this.isAmend = isAmend;
    }

    public void loadClaim(ClaimSummary claim, boolean isAmend) {
        loadDraft(claim, isAmend);
    }

    public void setViewState(int state) {
        setLoadingState(state);
    }

    public void saveDraft(boolean submit) {
        saveClaim(submit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of that activity that asks for it gets this
        // same instance and its last published values.
        claimViewModel = new ViewModelProvider(requireActivity()).get(DentalClaimViewModel.class);
        // Runs again for every config published. If a config is already held, it also runs at once
        // when the observer is added. Each run rebuilds all inputs and updates maxImageCount.
        claimViewModel.getConfig().observe(getViewLifecycleOwner(), config -> {
            ArrayList<FormField> fields = new ArrayList<>();
            for (ClaimField field : claimViewModel.storeConfigFields(config)) {
                fields.add(new FormField(field.fieldName, field.getLabel(), field.getVisible(), field.mandatory, null, field.maxLength));
            }
            buildInputs(fields);
        });
        // A status other than OK, in any case, leaves the form open. On OK, markSaved clears the
        // unsaved-changes state before the activity finishes. savingDraft, set by saveClaim,
        // decides whether the host shows drafts or history.
        claimViewModel.getSubmitResult().observe(getViewLifecycleOwner(), response -> {
            if (response != null && "OK".equalsIgnoreCase(response.status)) {
                markSaved();
                requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("submitted_action",
                        savingDraft ? ClaimAction.VIEW_DRAFT.getName() : ClaimAction.VIEW_HISTORY.getName()));
                requireActivity().finish();
            }
        });
        // Asked for only after both observers are in place; when offline nothing is requested.
        claimViewModel.loadFormConfig();
    }

    @Override
    protected String initialValue(String type) {
        // For a new claim, only the receipt number field is prefilled.
        if (claimDraft == null) {
            return DentalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type) ? receiptNumber : null;
        }
        if (DentalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type)) return claimDraft.receiptNumber;
        // The draft's receipt date is reformatted to the year-month-day pattern that the form
        // uses.
        if (DentalEnum.FIELD.receiptdate.getName().equalsIgnoreCase(type)) return AppUtils.reformatIsoDate(claimDraft.receiptDate, "yyyy-MM-dd");
        if (DentalEnum.FIELD.clinictext.getName().equalsIgnoreCase(type)) return claimDraft.clinic;
        if (DentalEnum.FIELD.claimamount.getName().equalsIgnoreCase(type)) return claimDraft.claimAmount;
        return null;
    }

    @Override
    protected String claimId() {
        return claimDraft != null ? claimDraft.claimId : null;
    }

    @Override
    protected void submit(MultipartBody.Builder body) {
        claimViewModel.submitClaim(body);
    }
}
