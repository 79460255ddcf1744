/*
 * Binds the search field, the list and the Done view of a category fragment into its fields, and
 * wires a debounced click on Done to closeBottomSheetDialog. Debouncing drops rapid repeat taps,
 * so the listener is not called twice by a double tap.
 */
package sg.gov.dalrolix.onemobileapp.fragments.otherclaims;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class CategoryFragment_ViewBinding implements Unbinder {
    private View doneView;

    public CategoryFragment_ViewBinding(final CategoryFragment categoryFragment, View view) {
        categoryFragment.eSearch = Utils.findRequiredViewAsType(view, R.id.eSearch, "field 'eSearch'", EditText.class);
        categoryFragment.rvCategory = Utils.findRequiredViewAsType(view, R.id.rvCategory, "field 'rvCategory'", RecyclerView.class);
        View tDoneView = Utils.findRequiredView(view, R.id.tDone, "field 'tDone' and method 'closeBottomSheetDialog'");
        categoryFragment.tDone = Utils.castView(tDoneView, R.id.tDone, "field 'tDone'", TextView.class);
        this.doneView = tDoneView;
        this.doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                categoryFragment.closeBottomSheetDialog();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing the click listener and the stored view stops a later tap from reaching a
        // fragment whose views were released.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
