package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;
import sg.gov.digitalworkplace.R;

/**
 * The claim entry form of the medical and dental modules: one input per shown text field of the
 * form config, the receipt images and number from the attach-receipt screen, or a
 * draft to edit. Submits or saves a draft as one multipart request; an empty mandatory field is
 * refused. The request's own part names are the same in MedicalEnum and DentalEnum.
 */
public abstract class ClaimFormFragment extends Fragment {

    /** The config fields that take typed text. */
    private final String[] textFields;
    private LinearLayout fieldContainer;
    private final Map<String, TextInputEditText> inputs = new LinkedHashMap<>();
    private final Map<String, TextInputLayout> layouts = new LinkedHashMap<>();
    private final ArrayList<FormField> formFields = new ArrayList<>();

    private ArrayList<String> imageUris = new ArrayList<>();
    protected String receiptNumber;
    private boolean dataLoaded;
    protected boolean savingDraft;
    private final Map<String, String> initialValues = new LinkedHashMap<>();

    protected ClaimFormFragment(String... textFields) {
        this.textFields = textFields;
    }

    /** Dresses a field's input; here it is hinted with the field's label. */
    protected void bind(FormField field, TextInputLayout layout, TextInputEditText editText) {
        layout.setHint(field.getLabel());
    }

    /** The value a field starts with: the draft's, or the receipt number of a new claim. */
    protected abstract String initialValue(String type);

    /** The edited claim's id, or null for a new claim. */
    protected abstract String claimId();

    protected abstract void submit(MultipartBody.Builder body);

    public void setReceiptDetails(ArrayList<String> imageUris, String receiptNumber) {
        this.imageUris = imageUris != null ? imageUris : new ArrayList<>();
        this.receiptNumber = receiptNumber;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /** 0 done, 1 loading, 2 server error: the form is hidden until its config is loaded. */
    public void setLoadingState(int state) {
        if (fieldContainer != null) {
            fieldContainer.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_claim_form, container, false);
        fieldContainer = view.findViewById(R.id.ll_form_fields);
        view.findViewById(R.id.btn_submit).setOnClickListener(v -> saveClaim(true));
        view.findViewById(R.id.btn_save_draft).setOnClickListener(v -> saveClaim(false));
        TextView imageCount = view.findViewById(R.id.tv_image_count);
        imageCount.setText(String.valueOf(imageUris.size()));
        return view;
    }

    protected void buildInputs(Collection<FormField> fields) {
        formFields.clear();
        formFields.addAll(fields);
        fieldContainer.removeAllViews();
        inputs.clear();
        layouts.clear();
        for (FormField field : formFields) {
            if (!isTextField(field.type) || !"Y".equalsIgnoreCase(field.getVisibility())) {
                continue;
            }
            TextInputLayout layout = new TextInputLayout(requireContext());
            TextInputEditText editText = new TextInputEditText(layout.getContext());
            layout.addView(editText);
            bind(field, layout, editText);
            editText.setText(initialValue(field.type));
            fieldContainer.addView(layout);
            inputs.put(field.type, editText);
            layouts.put(field.type, layout);
        }
        markSaved();
        dataLoaded = true;
        setLoadingState(0);
    }

    private boolean isTextField(String type) {
        for (String name : textFields) {
            if (name.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, String> currentValues() {
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, TextInputEditText> entry : inputs.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getText() == null ? "" : entry.getValue().getText().toString());
        }
        return values;
    }

    /** The shown values are now the saved ones. */
    protected void markSaved() {
        initialValues.clear();
        initialValues.putAll(currentValues());
    }

    public boolean hasUnsavedChanges() {
        return !initialValues.equals(currentValues());
    }

    /**
     * Submits (true) or saves as a draft (false). A submit with an empty mandatory field marks
     * that field and sends nothing.
     */
    public void saveClaim(boolean submit) {
        Map<String, String> values = currentValues();
        if (submit) {
            boolean valid = true;
            for (FormField field : formFields) {
                TextInputLayout layout = layouts.get(field.type);
                if (layout == null) {
                    continue;
                }
                boolean empty = values.get(field.type).trim().isEmpty();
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
        body.addFormDataPart(MedicalEnum.FIELD.draft.getName(), String.valueOf(!submit));
        if (claimId() != null) {
            body.addFormDataPart(MedicalEnum.FIELD.claimtid.getName(), claimId());
        }
        body.addFormDataPart(MedicalEnum.FIELD.imagecount.getName(), String.valueOf(imageUris.size()));
        for (int i = 0; i < imageUris.size(); i++) {
            byte[] bytes = readImage(Uri.parse(imageUris.get(i)));
            if (bytes == null) {
                Toast.makeText(requireContext(), "A receipt image could not be read.", Toast.LENGTH_LONG).show();
                return;
            }
            body.addFormDataPart(MedicalEnum.FIELD.images.getName(), "receipt" + i + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        }
        submit(body);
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
