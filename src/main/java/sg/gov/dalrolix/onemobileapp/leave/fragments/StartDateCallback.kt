/*
 * Callback that receives the start time and the pending leave dates while values are collected. It
 * puts the combined start date-time into the value map under the time field's key.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import sg.gov.dalrolix.core.leave.model.LeaveDate
import sg.gov.dalrolix.onemobileapp.ViewIds.tilTime
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig

internal class StartDateCallback(private val config: LeaveConfig, private val map: HashMap<String, String>, private val fragment: TimeOffFieldFragment): Function2<Calendar, List<LeaveDate>, Unit> {
    override fun invoke(startTime: Calendar, startDate: List<LeaveDate>) {
        // An empty date list adds nothing, which also keeps TimeValueGetter from reading index 0.
        if (startDate.size <= 0) return
        config.fillSystemMapValue(fragment.requireView().findViewById<TextInputLayout>(tilTime), map, TimeValueGetter(startDate, startTime))
    }
}
