package sg.gov.dalrolix.onemobileapp.views.country

/**
 * A country of the itinerary picker: the code the server keeps and the name shown.
 */
data class CountryItem(val code: String, val name: String) {
    override fun toString(): String = name
}
