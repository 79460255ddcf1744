/*
 * Shows a 12-hour time picker for the start time field. A chosen time replaces the fragment's
 * startTime, is shown as hh:mm a, re-runs the mandatory check, refreshes the end time and fires
 * the edit listener.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.app.TimePickerDialog
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import sg.gov.dalrolix.onemobileapp.ViewIds.teTime
import sg.gov.dalrolix.onemobileapp.ViewIds.tilTime
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

internal class TimeClickListener(private val config: LeaveConfig, private val fragment: TimeOffFieldFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker opens at the current start time, or at 8:00 AM when none is set; false
        // selects the 12-hour layout.
        val timePickerDialog = TimePickerDialog(fragment.activity,
                { view, hourOfDay, minute ->
                    fragment.startTime = Calendar.getInstance()
                    fragment.startTime?.run {
                        set(Calendar.HOUR_OF_DAY, hourOfDay)
                        set(Calendar.MINUTE, minute)
                        set(Calendar.SECOND, 0)
                        fragment.requireView().findViewById<TextInputEditText>(teTime).setText(DateFormatCache.formatDate(time, "hh:mm a"))
                        config.validateMandatoryInput(fragment.requireView().findViewById<TextInputLayout>(tilTime)) { true }
                        fragment.refreshEndTime()
                        fragment.onFieldEditedListener.execute()
                    }

                }, fragment.startTime?.get(Calendar.HOUR_OF_DAY) ?: 8, fragment.startTime?.get(Calendar.MINUTE) ?: 0, false)
        timePickerDialog.show()
    }
}
