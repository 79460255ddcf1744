/*
 * Describes one leg of a trip: country, city, state or province, and start and end dates. Every
 * field is a nullable var under the service's key names.
 */
package sg.gov.dalrolix.core.overseasTravel.model

import com.google.gson.annotations.SerializedName

data class ItinerarySubmission(@SerializedName("countrycode")
                               var country: String? = null,
                               @field:SerializedName("citystateprovince")
                               var state: String? = null,
                               @field:SerializedName("startdate")
                               var dateFrom: String? = null,
                               @field:SerializedName("enddate")
                               var dateTo: String? = null)
