/*
 * Binds the calendar fragment's fields to views looked up by id under a root view and connects the
 * toolbar click to onTitleClick, then undoes both on unbind. A missing id or a view of the wrong
 * type makes the constructor throw through Butter Knife's required-view lookup. The target
 * reference doubles as the bound flag, so unbind works once per binding.
 */
package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.views.mcv.MaterialCalendarView;

public class TimeSheetCalendarFragmentV2_ViewBinding implements Unbinder {
  private TimeSheetCalendarFragmentV2 target;

  private View toolbarView;

  @UiThread
  public TimeSheetCalendarFragmentV2_ViewBinding(final TimeSheetCalendarFragmentV2 target, View source) {
    this.target = target;

    target.tTitle = Utils.findRequiredViewAsType(source, R.id.tTitle, "field 'tTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.flNotification = Utils.findRequiredViewAsType(source, R.id.flNotification, "field 'flNotification'", FrameLayout.class);
    target.tBanner = Utils.findRequiredViewAsType(source, R.id.tBanner, "field 'tBanner'", TextView.class);
    View view;
    // The toolbar view is kept in toolbarView so that unbind can remove its click listener. The
    // debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.tbToolbar, "field 'tbToolbar' and method 'onTitleClick'");
    target.tbToolbar = Utils.castView(view, R.id.tbToolbar, "field 'tbToolbar'", Toolbar.class);
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    target.mcvMain = Utils.findRequiredViewAsType(source, R.id.mcvMain, "field 'mcvMain'", MaterialCalendarView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rvTask, "field 'rvTask'", RecyclerView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    target.ivLoadingBar = Utils.findRequiredViewAsType(source, R.id.ivLoadingBar, "field 'ivLoadingBar'", ImageView.class);
    // Bound as a plain View, so any view type at that id is accepted.
    target.mViewButtons = Utils.findRequiredView(source, R.id.clButtons, "field 'mViewButtons'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSheetCalendarFragmentV2 target = this.target;
    // A second call throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tTitle = null;
    target.ivArrow = null;
    target.flNotification = null;
    target.tBanner = null;
    target.tbToolbar = null;
    target.mcvMain = null;
    target.rvTask = null;
    target.clRoot = null;
    target.ivLoadingBar = null;
    target.mViewButtons = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the
    // toolbar no longer keeps it reachable.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
