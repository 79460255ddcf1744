/*
 * Wires the views of the dynamic claim form into DynamicFormActivity: the app bar, the initiate
 * and scroll containers, the claim type and category labels, and the receipt attach label. It also
 * wires an overlay with a progress bar, a no-data panel with a retry button and error texts, and a
 * quote block. Three labels are both stored as fields and given click handlers, and those three
 * views are also kept here so that unbind can detach their listeners. The constructor must run
 * before unbind, and unbind may run only once; after it, every bound field in the activity is
 * null.
 */
package sg.gov.dalrolix.onemobileapp.activities.otherclaims;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import sg.gov.digitalworkplace.R;

public class DynamicFormActivity_ViewBinding implements Unbinder {
  private DynamicFormActivity target;

  /**
   * The three View fields from here on have click listeners and are held only for unbind.
   */
  private View categoryView;

  private View selectCategoryView;

  private View attachReceiptView;

  public DynamicFormActivity_ViewBinding(final DynamicFormActivity target, View source) {
    this.target = target;

    View view;
    target.abLayout = Utils.findRequiredViewAsType(source, R.id.abLayout, "field 'abLayout'", AppBarLayout.class);
    target.clInitiate = Utils.findRequiredViewAsType(source, R.id.clInitiate, "field 'clInitiate'", ConstraintLayout.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.svContainer, "field 'svContainer'", ScrollView.class);
    target.tSelectedClaimType = Utils.findRequiredViewAsType(source, R.id.tClaimType, "field 'tSelectedClaimType'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the found
    // view is a TextView and throws if it is not.
    view = Utils.findRequiredView(source, R.id.tCategory, "field 'tCategory' and method 'showCategoryFragment'");
    target.tCategory = Utils.castView(view, R.id.tCategory, "field 'tCategory'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCategoryFragment();
      }
    });
    // tSelectCategory opens the same category fragment as tCategory, so either label starts
    // category selection.
    view = Utils.findRequiredView(source, R.id.tSelectCategory, "field 'tSelectCategory' and method 'showCategoryFragment'");
    target.tSelectCategory = Utils.castView(view, R.id.tSelectCategory, "field 'tSelectCategory'", TextView.class);
    selectCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCategoryFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tAttachReceipt, "field 'tAttachReceipt' and method 'onPickImage'");
    target.tAttachReceipt = Utils.castView(view, R.id.tAttachReceipt, "field 'tAttachReceipt'", TextView.class);
    attachReceiptView = view;
    // Unlike the other handlers, onPickImage receives the tapped view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickImage(v);
      }
    });
    target.mainConstraintLayout = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_form, "field 'mainConstraintLayout'", ConstraintLayout.class);
    // clOverlayRoot and clNoData are bound as plain View with no type check, so any view class in
    // the layout is accepted.
    target.clViewOverlayRoot = Utils.findRequiredView(source, R.id.clOverlayRoot, "field 'clViewOverlayRoot'");
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.clNoData = Utils.findRequiredView(source, R.id.clNoData, "field 'clNoData'");
    target.bRetry = Utils.findRequiredViewAsType(source, R.id.bRetry, "field 'bRetry'", Button.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
    target.tNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tNoDataTitle, "field 'tNoDataTitle'", TextView.class);
    target.tNoData = Utils.findRequiredViewAsType(source, R.id.tNoData, "field 'tNoData'", TextView.class);
    target.llQuote = Utils.findRequiredViewAsType(source, R.id.llQuote, "field 'llQuote'", LinearLayout.class);
    target.tQuote = Utils.findRequiredViewAsType(source, R.id.tQuote, "field 'tQuote'", TextView.class);
    target.tQuoteBy = Utils.findRequiredViewAsType(source, R.id.tQuoteBy, "field 'tQuoteBy'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicFormActivity target = this.target;
    // Nulling target after the check makes a second unbind throw here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abLayout = null;
    target.clInitiate = null;
    target.svContainer = null;
    target.tSelectedClaimType = null;
    target.tCategory = null;
    target.tSelectCategory = null;
    target.tAttachReceipt = null;
    target.mainConstraintLayout = null;
    target.clViewOverlayRoot = null;
    target.pbProgress = null;
    target.clNoData = null;
    target.bRetry = null;
    target.ivError = null;
    target.tNoDataTitle = null;
    target.tNoData = null;
    target.llQuote = null;
    target.tQuote = null;
    target.tQuoteBy = null;

    // Only the three clickable views need their listeners removed; the other bound views had no
    // listeners set here.
    categoryView.setOnClickListener(null);
    categoryView = null;
    selectCategoryView.setOnClickListener(null);
    selectCategoryView = null;
    attachReceiptView.setOnClickListener(null);
    attachReceiptView = null;
  }
}
