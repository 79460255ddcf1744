/*
 * Gson maps this reply body to a status string that wraps a nested object holding one string and
 * two boolean flags.
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName

data class CreateClaimNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * The nested JSON key "data" repeats the outer key name.
     */
    data class Data(
        @SerializedName("data")
        val data: String,
        @SerializedName("draft")
        val draft: Boolean,
        @SerializedName("imageUploaded")
        val imageUploaded: Boolean
    )
}
