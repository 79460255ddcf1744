package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import sg.gov.dalrolix.core.dental.enumeration.DentalEnum;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimField;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import android.app.Activity;
import android.content.Intent;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.digitalworkplace.R;

/**
 * The dental claim entry form: one input per shown text field of the form config, the receipt
 * images and number from the attach-receipt screen, or a draft to edit. Submits or saves a draft
 * as one multipart request through the dental manager; an empty mandatory field is refused.
 */
public class DentalClaimFormFragment extends Fragment {

    /** The config fields that take typed text. */
    private static final String[] TEXT_FIELDS = {
            DentalEnum.FIELD.receiptnumber.getName(), DentalEnum.FIELD.receiptdate.getName(),
            DentalEnum.FIELD.clinictext.getName(), DentalEnum.FIELD.claimamount.getName()};

    private DentalClaimViewModel claimViewModel;
    private LinearLayout fieldContainer;
    private final Map<String, TextInputEditText> inputs = new LinkedHashMap<>();
    private final Map<String, TextInputLayout> layouts = new LinkedHashMap<>();
    private final ArrayList<ClaimField> formFields = new ArrayList<>();

    private ArrayList<String> imageUris = new ArrayList<>();
    private String receiptNumber;
    private ClaimSummary claimDraft;
    private boolean isAmend;
    private boolean dataLoaded;
    private boolean savingDraft;
    private final Map<String, String> initialValues = new LinkedHashMap<>();

    public void withInitialImages(ArrayList<String> imageUris, String receiptNumber) {
        this.imageUris = imageUris != null ? imageUris : new ArrayList<>();
        this.receiptNumber = receiptNumber;
    }

    public void loadDraft(ClaimSummary claimDraft, boolean isAmend) {
        this.claimDraft = claimDraft;
        this.isAmend = isAmend;
    }

    public void loadClaim(ClaimSummary claim, boolean isAmend) {
        loadDraft(claim, isAmend);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /** 0 done, 1 loading, 2 server error: the form is hidden until its config is loaded. */
    public void setViewState(int state) {
        if (fieldContainer != null) {
            fieldContainer.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_claim_form, container, false);
        fieldContainer = view.findViewById(R.id.ll_form_fields);
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> saveDraft(true));
        view.findViewById(R.id.btn_save_draft).setOnClickListener(v -> saveDraft(false));
        TextView imageCount = view.findViewById(R.id.tv_image_count);
        imageCount.setText(String.valueOf(imageUris.size()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        claimViewModel = new ViewModelProvider(requireActivity()).get(DentalClaimViewModel.class);
        claimViewModel.getConfig().observe(getViewLifecycleOwner(), config -> {
            formFields.clear();
            formFields.addAll(claimViewModel.storeConfigFields(config));
            buildInputs();
        });
        claimViewModel.getSubmitResult().observe(getViewLifecycleOwner(), response -> {
            if (response != null && "OK".equalsIgnoreCase(response.status)) {
                initialValues.clear();
                initialValues.putAll(currentValues());
                requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("submitted_action",
                        savingDraft ? ClaimAction.VIEW_DRAFT.getName() : ClaimAction.VIEW_HISTORY.getName()));
                requireActivity().finish();
            }
        });
        claimViewModel.loadFormConfig();
    }

    private void buildInputs() {
        fieldContainer.removeAllViews();
        inputs.clear();
        layouts.clear();
        for (ClaimField field : formFields) {
            if (!isTextField(field.fieldName) || !"Y".equalsIgnoreCase(field.getVisible())) {
                continue;
            }
            TextInputLayout layout = new TextInputLayout(requireContext());
            TextInputEditText editText = new TextInputEditText(layout.getContext());
            layout.addView(editText);
            layout.setHint(field.getLabel());
            editText.setText(initialValue(field.fieldName));
            fieldContainer.addView(layout);
            inputs.put(field.fieldName, editText);
            layouts.put(field.fieldName, layout);
        }
        initialValues.clear();
        initialValues.putAll(currentValues());
        dataLoaded = true;
        setViewState(0);
    }

    private static boolean isTextField(String type) {
        for (String name : TEXT_FIELDS) {
            if (name.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private String initialValue(String type) {
        if (claimDraft == null) {
            return DentalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type) ? receiptNumber : null;
        }
        if (DentalEnum.FIELD.receiptnumber.getName().equalsIgnoreCase(type)) return claimDraft.receiptNumber;
        if (DentalEnum.FIELD.receiptdate.getName().equalsIgnoreCase(type)) return claimDraft.receiptDate;
        if (DentalEnum.FIELD.clinictext.getName().equalsIgnoreCase(type)) return claimDraft.clinic;
        if (DentalEnum.FIELD.claimamount.getName().equalsIgnoreCase(type)) return claimDraft.claimAmount;
        return null;
    }

    private Map<String, String> currentValues() {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, TextInputEditText> entry : inputs.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getText() == null ? "" : entry.getValue().getText().toString());
        }
        return values;
    }

    public boolean hasUnsavedChanges() {
        return !initialValues.equals(currentValues());
    }

    /**
     * Submits (true) or saves as a draft (false). A submit with an empty mandatory field marks
     * that field and sends nothing.
     */
    public void saveDraft(boolean submit) {
        Map<String, String> values = currentValues();
        if (submit) {
            boolean valid = true;
            for (ClaimField field : formFields) {
                TextInputLayout layout = layouts.get(field.fieldName);
                if (layout == null) {
                    continue;
                }
                boolean empty = values.get(field.fieldName).trim().isEmpty();
                if ("Y".equalsIgnoreCase(field.mandatory) && empty) {
                    layout.setError(field.getLabel());
                    valid = false;
                } else {
                    layout.setError(null);
                }
            }
            if (!valid) {
                return;
            }
        }
        savingDraft = !submit;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart(DentalEnum.FIELD.draft.getName(), String.valueOf(!submit));
        if (claimDraft != null && claimDraft.claimId != null) {
            body.addFormDataPart(DentalEnum.FIELD.claimtid.getName(), claimDraft.claimId);
        }
        body.addFormDataPart(DentalEnum.FIELD.imagecount.getName(), String.valueOf(imageUris.size()));
        for (int i = 0; i < imageUris.size(); i++) {
            byte[] bytes = readImage(Uri.parse(imageUris.get(i)));
            if (bytes != null) {
                body.addFormDataPart(DentalEnum.FIELD.images.getName(), "receipt" + i + ".jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), bytes));
            }
        }
        claimViewModel.submitClaim(body);
    }

    private byte[] readImage(Uri uri) {
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
