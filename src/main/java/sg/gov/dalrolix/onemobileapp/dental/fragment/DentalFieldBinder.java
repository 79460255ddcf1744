/*
 * Applies a server-described ClaimField to screen widgets: bindValue shows its value in a
 * read-only TextView, and bindField sets up a TextInputLayout and its edit text with the field's
 * label, an optional length limit and a click handler. Both methods follow the field's "Y"/other
 * visibility flag.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import sg.gov.dalrolix.onemobileapp.claim.model.ClaimField;

public class DentalFieldBinder {

    /**
     * A null claimField leaves the TextView untouched, so it keeps its earlier text and
     * visibility.
     */
    public static void bindValue(ClaimField claimField, TextView readOnlyText) {
        if (claimField != null) {
            readOnlyText.setText(claimField.getValue());

            // Only "Y", in any letter case, shows the text; any other flag value removes it from
            // layout with GONE.
            readOnlyText.setVisibility(claimField.getVisible().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        }

    }

    public static void bindField(ClaimField claimField,
                                 TextInputLayout layout,
                                 TextInputEditText field,
                                 boolean readOnly, boolean autoManageCheckTotal,
                                 View.OnClickListener onClickListener) {

        // Read-only mode and a missing field both hide the layout and its edit text, so no empty
        // input is shown.
        if (readOnly || (claimField == null)) {
            layout.setVisibility(View.GONE);
            field.setVisibility(View.GONE);
            return;
        }

        layout.setHint(claimField.getLabel());
        if (autoManageCheckTotal) {

            // The limit arrives as a string, so "10" becomes a LengthFilter of 10 characters; "0"
            // or a negative value adds no filter and leaves any filters the field already had.
            int maxLength = Integer.valueOf(claimField.getMaxLength());
            if (maxLength > 0) {
                field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
            }
        }

        field.setOnClickListener(onClickListener);

        layout.setVisibility(claimField.getVisible().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        field.setVisibility(claimField.getVisible().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
    }
}
