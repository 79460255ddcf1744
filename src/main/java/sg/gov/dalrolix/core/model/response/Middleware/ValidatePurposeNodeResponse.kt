/*
 * Gson reads a status string and a data object holding a claim type, a string value and a message
 * pair.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class ValidatePurposeNodeResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: PurposeValidation
) {
    data class PurposeValidation(
        @SerializedName("claimtype") val claimtype: String,
        @SerializedName("stringvalue") val stringvalue: String,
        @SerializedName("msgtype") val msgType: String,
        @SerializedName("msgvar") val msgVar: String
    )
}
