/*
 * Gson maps a JSON reply of a status string and a data object onto these classes, the nested
 * summary holding one claim's identifiers, receipt date and amounts.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class UtilisedAmtNodeResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: UtilisedAmtSummary
) {
    data class UtilisedAmtSummary(
        @SerializedName("claimReferenceNo") val claimReferenceNo: String,
        @SerializedName("personnelNo") val personnelNo: String,
        @SerializedName("claimType") val claimType: String,
        @SerializedName("receiptDate") val receiptDate: String,
        @SerializedName("amountIncurred") val amountIncurred: String,
        @SerializedName("utilisedAmt") val utilisedAmt: String,
        @SerializedName("msgType") val msgType: String,
        @SerializedName("msgVar") val msgVar: String
    )
}
