/*
 * Binds the header holder's tTitle field to the TextView with that id under the source view, which
 * must be present; unbind does nothing, so the reference stays set.
 */
package sg.gov.dalrolix.onemobileapp.timesheet.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class TimeSheetCalendarFragmentV2$HeaderViewHolder_ViewBinding implements Unbinder {
  public TimeSheetCalendarFragmentV2$HeaderViewHolder_ViewBinding(
      TimeSheetCalendarFragmentV2.HeaderViewHolder target, View source) {
    target.tTitle = Utils.findRequiredViewAsType(source, R.id.tTitle, "field 'tTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
