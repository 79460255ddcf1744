/*
 * Static helpers that push a FormField's label, hint, length limit and visibility onto Android
 * views. A field counts as visible only when its visibility flag is "Y" in any letter case; every
 * other value hides the view.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;

public class MedicalFieldBinder {
    /**
     * A null field leaves the label exactly as it was, including its current text and visibility.
     */
    public static void bindLabel(FormField field, TextView label) {
        if(field != null) {
            label.setText(field.getLabel());
            label.setVisibility(field.getVisibility().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        }
    }

    public static void bindInputField(FormField field, TextInputLayout label, TextInputEditText editText, boolean isDate, boolean limitLength, View.OnClickListener listener) {
        int editTextVisibility = View.GONE;
        // Date fields and missing fields hide both the layout and the edit text, because
        // editTextVisibility keeps its GONE default.
        if(isDate || field == null) {
            label.setVisibility(View.GONE);
        } else {
            label.setHint(field.getHint());
            if (limitLength) {
                int limit = Integer.valueOf(field.getMaxLength());
                // A limit of zero or below leaves the edit text's existing filters in place.
                if(limit > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
                }
            }
            editText.setOnClickListener(listener);
            label.setVisibility(field.getVisibility().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            if (field.getVisibility().equalsIgnoreCase("Y")) {
                editTextVisibility = View.VISIBLE;
            }
        }
        editText.setVisibility(editTextVisibility);
    }
}
