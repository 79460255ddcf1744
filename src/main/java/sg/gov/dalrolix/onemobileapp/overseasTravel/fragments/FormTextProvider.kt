/*
 * Returns the current text of an itinerary row holder's city field.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

internal class FormTextProvider(
    private val holder: OverseasTravelFormFragment.ItineraryHolder,
) : () ->String?  {
    override fun invoke(): String? {
        return holder.city.text.toString()
    }
}
