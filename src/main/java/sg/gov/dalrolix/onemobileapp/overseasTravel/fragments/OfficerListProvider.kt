/*
 * Hands out the form fragment's current supervisor list, or null, each time it is invoked, so
 * callers see whatever the fragment holds at that moment.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.core.leave.model.OfficerDetail
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel

internal class OfficerListProvider(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> List<OfficerDetail>? {
    override fun invoke(): List<OfficerDetail>? {
        return OverseasTravelFormFragment.getSupervisorsOf(fragment)
    }
}
