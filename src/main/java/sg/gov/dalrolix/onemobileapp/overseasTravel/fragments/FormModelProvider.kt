/*
 * Exposes an itinerary row holder's currently selected place as a dial-code option, possibly null,
 * read on each call.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.onemobileapp.overseastravel.DialCodeOption

internal class FormModelProvider(
    private val holder: OverseasTravelFormFragment.ItineraryHolder,
) : () -> DialCodeOption?{
    override fun invoke(): DialCodeOption? {
        return holder.selectedPlace
    }
}
