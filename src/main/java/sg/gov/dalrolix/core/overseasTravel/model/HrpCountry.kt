/*
 * Holds one country entry, mapping the service's code and display text keys onto code and name.
 */
package sg.gov.dalrolix.core.overseasTravel.model

import com.google.gson.annotations.SerializedName

data class HrpCountry(@SerializedName("country")
                      val code: String,
                      @SerializedName("countrytext")
                      val name: String)
