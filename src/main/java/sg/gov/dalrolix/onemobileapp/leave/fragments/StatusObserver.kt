/*
 * Turns each status update from the leave entitlement view model into an overlay state on
 * LeaveEntitlementFragment, and on an authentication failure also shows the session-expired dialog
 * through the activity.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import androidx.lifecycle.Observer
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity
import sg.gov.dalrolix.onemobileapp.leave.status.DataProgress
import sg.gov.dalrolix.onemobileapp.leave.status.LiveStatus

class StatusObserver(
    private val activity: ApplyLeaveActivity,
    private val fragment: LeaveEntitlementFragment
) : Observer<LiveStatus> {

    override fun onChanged(t: LiveStatus) {
        when (t.dataProgress) {
            DataProgress.REQUESTING -> {
                // Enum codes go straight to showState, so they must equal its cases; any other
                // code is ignored there.
                fragment.showState(DataProgress.REQUESTING.code)
            }

            DataProgress.AUTH_FAILED -> {
                AlertDialogs.showSessionExpiredAndSignOut(activity)
                fragment.showState(0)
            }

            DataProgress.NO_INTERNET -> {
                fragment.showState(DataProgress.NO_INTERNET.code)
            }

            DataProgress.FAILED -> {
                fragment.showState(DataProgress.FAILED.code)
            }

            else -> {
                // Any other progress, such as NONE, hides the overlay.
                fragment.showState(0)
            }
        }
    }
}
