/*
 * Looks up the rbCategory radio button inside an inflated category row and stores it in that row's
 * holder, so the holder's ButterKnife.bind call can fill its field.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class CategoryFragment$CategoryItemHolder_ViewBinding implements Unbinder {
    public CategoryFragment$CategoryItemHolder_ViewBinding(CategoryFragment.CategoryItemHolder categoryItemHolder, View view) {
        categoryItemHolder.rbCategory = Utils.findRequiredViewAsType(view, R.id.rbCategory, "field 'rbCategory'", RadioButton.class);
    }

    @Override
    public void unbind() {
    }
}
