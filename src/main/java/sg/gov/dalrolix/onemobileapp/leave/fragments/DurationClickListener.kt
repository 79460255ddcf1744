/*
 * Opens a pick list of leave durations in the activity's side panel when the duration field is
 * tapped. It then writes the chosen entry back into the owning TimeOffFieldFragment. The selection
 * callback sets the fragment's duration, shows its description, re-runs the mandatory check,
 * recomputes the end time and notifies the fragment's edit listener. Last, it closes the panel.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.ViewIds.teDuration
import sg.gov.dalrolix.onemobileapp.ViewIds.tilDuration
import sg.gov.dalrolix.onemobileapp.fragments.commons.ListFragment
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig

internal class DurationClickListener(private val durations: List<TimeOffFieldFragment.Duration>?, private val config: LeaveConfig,
                                     private val field: LeaveConfig.Field?, private val fragment: TimeOffFieldFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // With no duration lookup list, a tap does nothing.
        val durations = durations ?: return
        ListFragment.newInstance(durations, fragment.ViewHolderFactory()) {
            // A null pick still closes the side panel below and leaves the current duration
            // unchanged.
            if (it != null) {
                fragment.duration = it
                fragment.requireView().findViewById<TextInputEditText>(teDuration).setText(it.description)
                config.validateMandatoryInput(fragment.requireView().findViewById<TextInputLayout>(tilDuration)) { true }
                fragment.refreshEndTime()
                fragment.onFieldEditedListener.execute()
            }
            (fragment.activity as? ApplyLeaveActivity)?.closeSideFragment()
        }.also { listFragment ->
            listFragment.setTitle(fragment.getString(R.string.select_, (field?.placeholder ?: field?.name)))
            (fragment.activity as? ApplyLeaveActivity)?.showSideFragment(listFragment)
        }
    }
}
