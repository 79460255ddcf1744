/*
 * Wires the views of an AttachReceiptActivity's layout to that activity. The constructor looks up
 * each required view in source, stores six of them in the activity's fields, and attaches click
 * listeners that call goPrev, goNext, delete, close, saveToGallery, addImage and onAttachFinish on
 * the activity. unbind reverses this by nulling those fields and detaching every listener, and it
 * may be called only once per binding.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class AttachReceiptActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private AttachReceiptActivity target;

    /**
     * Each clickable view is kept in its own field so unbind can still reach it and remove its
     * listener.
     */
    private View leftArrowView;

    private View rightArrowView;

    private View deleteView;

    private View closeView;

    private View saveToGalleryView;

    private View addImageView;

    private View doneView;

    public AttachReceiptActivity_ViewBinding(final AttachReceiptActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description when the layout lacks the id, so every
        // id bound here must exist in the layout passed as source.
        target.ivReceipt = Utils.findRequiredViewAsType(source, R.id.ivReceipt, "field 'ivReceipt'", ImageView.class);
        target.eReceiptField = Utils.findRequiredViewAsType(source, R.id.eReceiptField, "field 'eReceiptField'", EditText.class);
        // The left arrow is both a field and a click target, so it is found once as a plain View,
        // cast for the field, and the same view is reused for the listener.
        view = Utils.findRequiredView(source, R.id.ivLeftArrow, "field 'ivLeftArrow' and method 'goPrev'");
        target.ivLeftArrow = Utils.castView(view, R.id.ivLeftArrow, "field 'ivLeftArrow'", ImageButton.class);
        leftArrowView = view;
        // DebouncingOnClickListener ignores further taps until the current one has been handled,
        // so a quick double tap calls goPrev once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPrev();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRightArrow, "field 'ivRightArrow' and method 'goNext'");
        target.ivRightArrow = Utils.castView(view, R.id.ivRightArrow, "field 'ivRightArrow'", ImageButton.class);
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goNext();
            }
        });
        target.tCurrency = Utils.findRequiredViewAsType(source, R.id.tCurrency, "field 'tCurrency'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.tnLinearLayout, "field 'mainLayout'", LinearLayout.class);
        // Delete and the buttons after it are bound only for their click methods, so no activity
        // field receives them.
        view = Utils.findRequiredView(source, R.id.ivDelete, "method 'delete'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSaveToGallery, "method 'saveToGallery'");
        saveToGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveToGallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAddImage, "method 'addImage'");
        addImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.tDone, "method 'onAttachFinish'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachFinish();
            }
        });
    }

    @Override
    public void unbind() {
        AttachReceiptActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of working on an activity
        // whose fields are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivReceipt = null;
        target.eReceiptField = null;
        target.ivLeftArrow = null;
        target.ivRightArrow = null;
        target.tCurrency = null;
        target.mainLayout = null;

        // Removing the listeners stops the retained views from calling methods on the activity
        // after it is unbound.
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        saveToGalleryView.setOnClickListener(null);
        saveToGalleryView = null;
        addImageView.setOnClickListener(null);
        addImageView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
