/*
 * ButterKnife binding for FeedbackFragment. The constructor finds each required view by id, casts
 * it, stores it in the fragment's fields and attaches click listeners that call onAction1 and
 * onAction2. unbind reverses these steps, clearing the fragment's fields and the listeners.
 */
package sg.gov.dalrolix.onemobileapp.fragments.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.tTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.tTitle, "field 'tTitle'", TextView.class);
        target.tMessage = (TextView) Utils.findRequiredViewAsType(view, R.id.tMessage, "field 'tMessage'", TextView.class);
        target.ivImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
        View view2 = Utils.findRequiredView(view, R.id.bAction1, "field 'bAction1' and method 'onAction1'");
        target.bAction1 = (Button) Utils.castView(view2, R.id.bAction1, "field 'bAction1'", Button.class);
        // The button views are kept here so unbind can later remove their listeners.
        action1View = view2;
        // ButterKnife's debouncing listener ignores a click that follows the previous one too
        // closely, so a quick double tap calls onAction1 only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction1();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.bAction2, "field 'bAction2' and method 'onAction2'");
        target.bAction2 = (Button) Utils.castView(view2, R.id.bAction2, "field 'bAction2'", Button.class);
        action2View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction2();
            }
        });
    }

    private View action1View;
    private View action2View;

    @Override
    public void unbind() {
        FeedbackFragment target = this.target;
        // A second call to unbind fails here, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tTitle = null;
        target.tMessage = null;
        target.ivImage = null;
        target.bAction1 = null;
        target.bAction2 = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listeners, which capture target.
        action1View.setOnClickListener(null);
        action1View = null;
        action2View.setOnClickListener(null);
        action2View = null;
    }
}
