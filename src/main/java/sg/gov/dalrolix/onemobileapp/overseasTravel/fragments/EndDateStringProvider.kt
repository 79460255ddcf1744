/*
 * Supplies the fragment's end date as yyyy-MM-dd'T'HH:mm:ss text, or an empty string when no end
 * date is set, reading it on each call.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel
import sg.gov.dalrolix.onemobileapp.util2.formatDate

internal class EndDateStringProvider(
    viewModel: OverseasTravelViewModel,
    private val fragment: OverseasTravelFormFragment,
) : () -> Any {
    override fun invoke(): Any {
        return OverseasTravelFormFragment.getEndDateOf(fragment)?.time?.formatDate("yyyy-MM-dd'T'HH:mm:ss") ?: ""
    }
}
