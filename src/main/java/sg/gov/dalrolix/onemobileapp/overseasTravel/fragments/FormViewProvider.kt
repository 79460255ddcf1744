/*
 * Returns the country currently selected in an itinerary row holder, or null, each time it is
 * invoked.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import sg.gov.dalrolix.onemobileapp.views.country.CountryItem

internal class FormViewProvider(
    private val holder: OverseasTravelFormFragment.ItineraryHolder,
) : () -> CountryItem?  {
    override fun invoke(): CountryItem? {
        return holder.selectedCountry
    }
}
