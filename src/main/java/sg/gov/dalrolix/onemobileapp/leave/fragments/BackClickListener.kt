/*
 * Closes the leave balance side panel: on click it logs an analytics event through the fragment's
 * host activity, then asks ApplyLeaveActivity to close the side fragment.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.view.View
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity
import sg.gov.dalrolix.onemobileapp.util2.AppUtils

class BackClickListener(
    private val activity: ApplyLeaveActivity,
    private val fragment: LeaveEntitlementFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        AppUtils.logAnalyticsEvent(fragment.activity as? BaseActivity,"Leave_ViewBalance_Back")
        activity.closeSideFragment()
    }
}
