/*
 * Gson maps this reply to a status string and one nested object holding a claim reference number
 * and error text.
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName

data class WithdrawClaimNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * The field names differ from the JSON keys: data holds claimReferenceNo and draft holds
     * error.
     */
    data class Data(
        @SerializedName("claimReferenceNo")
        val data: String,
        @SerializedName("error")
        val draft: String
    )
}
