/*
 * Binds the fragment's search field and wires the done view to closeBottomSheetDialog. Both
 * lookups are required and fail if the layout lacks the view. The debouncing click listener drops
 * repeated clicks that arrive before the next frame.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class SelectorFragment_ViewBinding implements Unbinder {
    private View doneButton;

    public SelectorFragment_ViewBinding(SelectorFragment target, View source) {
        target.eSearch = Utils.findRequiredViewAsType(source, R.id.eSearch, "field 'eSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tDone, "method 'closeBottomSheetDialog'");
        this.doneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBottomSheetDialog();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
