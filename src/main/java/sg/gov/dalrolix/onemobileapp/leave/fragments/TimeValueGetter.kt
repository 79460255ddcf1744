/*
 * Builds the start value from the first pending leave date's day and the chosen start time's hour
 * and minute. Seconds are zeroed, and the result is formatted as yyyy-MM-dd'T'HH:mm:ss.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import java.util.Calendar
import sg.gov.dalrolix.core.leave.model.LeaveDate
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

internal class TimeValueGetter(private val startDate: List<LeaveDate>, private val startTime: Calendar): LeaveConfig.ValueGetter {
    override fun getValue(): String? {
        return Calendar.getInstance().run {
            // Needs a non-empty list; StartDateCallback checks this before it creates the getter.
            time = startDate[0].startDate
            set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, startTime.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            DateFormatCache.formatDate(time, "yyyy-MM-dd'T'HH:mm:ss")
        }
    }
}
