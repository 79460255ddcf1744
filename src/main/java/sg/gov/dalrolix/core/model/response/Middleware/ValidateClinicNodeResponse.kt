/*
 * Gson reads a status string and a data object holding a claim type, a clinic name and a message
 * pair.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class ValidateClinicNodeResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: ClinicValidation
) {
    data class ClinicValidation(
        @SerializedName("claimtype") val claimtype: String,
        @SerializedName("clinicName") val clinicName: String,
        @SerializedName("msgType") val msgType: String,
        @SerializedName("msgVar") val msgVar: String
    )
}
