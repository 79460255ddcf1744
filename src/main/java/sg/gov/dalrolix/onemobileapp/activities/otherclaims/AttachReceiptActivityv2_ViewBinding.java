/*
 * Binds the receipt viewer screen's image, text field and layout into AttachReceiptActivityv2, and
 * attaches click handlers for delete, close, save to gallery, add image, previous, next and done.
 * The constructor looks up each view in the source hierarchy. It also stores every clicked view in
 * a field so that unbind can later detach its listener. Unbind must run after the constructor, and
 * only once; it clears both the activity's view fields and these references.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class AttachReceiptActivityv2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields and methods are wired here; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private AttachReceiptActivityv2 target;

  /**
   * The seven View fields from here on are kept only so that unbind can remove their click
   * listeners.
   */
  private View deleteView;

  private View closeView;

  private View saveToGalleryView;

  private View addImageView;

  private View leftArrowView;

  private View rightArrowView;

  private View doneView;

  public AttachReceiptActivityv2_ViewBinding(final AttachReceiptActivityv2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or, for the typed form, if
    // the view is of another class; the quoted text names the member in that error message.
    target.ivReceipt = Utils.findRequiredViewAsType(source, R.id.ivReceipt, "field 'ivReceipt'", ImageView.class);
    target.eReceiptField = Utils.findRequiredViewAsType(source, R.id.eReceiptField, "field 'eReceiptField'", EditText.class);
    // The layout id tnLinearLayout feeds the field mainLayout, so the id and the field name differ
    // here.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.tnLinearLayout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'delete'");
    deleteView = view;
    // The debouncing listener makes a rapid double tap run delete once rather than twice; the same
    // holds for every handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSaveToGallery, "method 'saveToGallery'");
    saveToGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveToGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddImage, "method 'addImage'");
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLeftArrow, "method 'goPrev'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRightArrow, "method 'goNext'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.tDone, "method 'onAttachFinish'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAttachFinish();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before clearing means a repeat call hits the
    // null check and throws, rather than touching views that are already cleared.
    AttachReceiptActivityv2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReceipt = null;
    target.eReceiptField = null;
    target.mainLayout = null;

    // Removing each listener drops the anonymous class's reference to the activity, which the view
    // would otherwise keep holding.
    deleteView.setOnClickListener(null);
    deleteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveToGalleryView.setOnClickListener(null);
    saveToGalleryView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
