/*
 * Returns the id of the fragment's first principal, or an empty string when the principal list is
 * null or empty, read on each call.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel

internal class SecondOfficerIdProvider(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> Any {
    override fun invoke(): Any {
        return OverseasTravelFormFragment.getPrincipalsOf(fragment)?.firstOrNull()?.id ?: ""
    }
}
