/*
 * Fills the holder's radio button field from the rbCategory view of the item layout; the required
 * lookup fails if that view is missing or of another type.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class SelectorFragment$SelectorItemHolder_ViewBinding implements Unbinder {
    public SelectorFragment$SelectorItemHolder_ViewBinding(SelectorFragment.SelectorItemHolder holder, View source) {
        holder.rbCategory = Utils.findRequiredViewAsType(source, R.id.rbCategory, "field 'rbCategory'", RadioButton.class);
    }

    @Override
    public void unbind() {

    }
}
