/*
 * Orders leave dates by ascending start date; populateDates sorts with it before merging
 * consecutive days.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import sg.gov.dalrolix.core.leave.model.LeaveDate

internal object LeaveDateComparator : Comparator<LeaveDate> {

    override fun compare(o1: LeaveDate, o2: LeaveDate): Int {
        return o1.startDate.compareTo(o2.startDate)
    }
}
