/*
 * Returns the id of the fragment's first approver, or an empty string when the approver list is
 * null or empty, read on each call.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel

internal class FirstOfficerIdProvider(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> Any {
    override fun invoke(): Any {
        return OverseasTravelFormFragment.getApproversOf(fragment)?.firstOrNull()?.id ?: ""
    }
}
