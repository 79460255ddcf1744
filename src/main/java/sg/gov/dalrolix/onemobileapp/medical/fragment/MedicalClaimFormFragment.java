package sg.gov.dalrolix.onemobileapp.medical.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import okhttp3.MultipartBody;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.fragments.commons.ClaimFormFragment;
import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;

/** The medical claim entry form (ClaimFormFragment), sent through the medical manager. */
public class MedicalClaimFormFragment extends ClaimFormFragment {

    private ClaimViewModel claimViewModel;
    private ClaimDetail claimDraft;
    private boolean isAmend;

    public MedicalClaimFormFragment() {
        super(MedicalEnum.FIELD.receiptnumber.getName(), MedicalEnum.FIELD.receiptdate.getName(),
                MedicalEnum.FIELD.clinictext.getName(), MedicalEnum.FIELD.patientnametext.getName(),
                MedicalEnum.FIELD.claimamount.getName());
    }

    public void setClaimDraft(ClaimDetail claimDraft, boolean isAmend) {
        this.claimDraft = claimDraft;
        this.isAmend = isAmend;
    }

    public void setClaim(ClaimDetail claim, boolean isAmend) {
        setClaimDraft(claim, isAmend);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        claimViewModel = new ViewModelProvider(requireActivity()).get(ClaimViewModel.class);
        claimViewModel.getConfigResult().observe(getViewLifecycleOwner(), config -> buildInputs(claimViewModel.buildFormFields(config)));
        claimViewModel.getSubmitResult().observe(getViewLifecycleOwner(), response -> {
            if (response != null && "OK".equalsIgnoreCase(response.status)) {
                markSaved();
                ((CollapsableMedicalClaimActivity) requireActivity()).exitWithResult(true, false,
                        savingDraft ? ClaimAction.VIEW_DRAFT.getName() : ClaimAction.VIEW_HISTORY.getName(), savingDraft);
            }
        });
        claimViewModel.loadInitialData();
    }

    @Override
    protected void bind(FormField field, TextInputLayout layout, TextInputEditText editText) {
        MedicalFieldBinder.bindInputField(field, layout, editText, false, field.getMaxLength() != null, null);
    }

    @Override
    protected String initialValue(String type) {
        if (claimDraft == null) {
            return MedicalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type) ? receiptNumber : null;
        }
        if (MedicalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type)) return claimDraft.receiptNumber;
        if (MedicalEnum.FIELD.receiptdate.getName().equalsIgnoreCase(type)) return AppUtils.reformatIsoDate(claimDraft.receiptDate, "yyyy-MM-dd");
        if (MedicalEnum.FIELD.clinictext.getName().equalsIgnoreCase(type)) return claimDraft.clinic;
        if (MedicalEnum.FIELD.patientnametext.getName().equalsIgnoreCase(type)) return claimDraft.patientName;
        if (MedicalEnum.FIELD.claimamount.getName().equalsIgnoreCase(type)) return claimDraft.claimAmount;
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
