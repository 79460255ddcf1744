/*
 * Wraps the default superior lookup: a status string and the role set, each null when absent.
 */
package sg.gov.dalrolix.core.overseasTravel.model

import com.google.gson.annotations.SerializedName

data class SuperiorResponse(@SerializedName("status") var status: String? = null,
                            @SerializedName("data") var data: SuperiorSet? = null)
