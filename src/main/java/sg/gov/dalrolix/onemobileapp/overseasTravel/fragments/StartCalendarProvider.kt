/*
 * Supplies the form fragment's start date as a nullable Calendar, fetched again from the fragment
 * every time it is invoked.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import java.util.Calendar
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel

internal class StartCalendarProvider(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> Calendar?{
    override fun invoke(): Calendar? {
        return OverseasTravelFormFragment.getStartDateOf(fragment)
    }
}
