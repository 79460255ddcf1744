/*
 * Handles a confirmation dialog for the leave form: the negative button does nothing, and the
 * positive one asks the hosting ApplyLeaveActivity to handle back navigation with argument 2.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments;

import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity;

class LeaveFormCallback implements AlertDialogs.DialogCallback {
   final LeaveFormFragment leaveFormFragment;

   LeaveFormCallback(LeaveFormFragment fragment) {
      this.leaveFormFragment = fragment;
   }

   @Override
   public void onNegativeClick(int id, String value) {
   }

   @Override
   public void onPositiveClick(int id, String value) {
      ApplyLeaveActivity activity = (ApplyLeaveActivity)this.leaveFormFragment.getActivity();
      // Does nothing once the fragment is detached or has no activity.
      if (this.leaveFormFragment.isAdded() && activity != null) {
         activity.handleBackNavigation(2);
      }

   }
}
