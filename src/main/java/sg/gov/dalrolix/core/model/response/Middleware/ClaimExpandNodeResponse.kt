/*
 * Gson response wrapper that pairs a status text with a single TransactionClaim under data.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class ClaimExpandNodeResponse (
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: TransactionClaim
)
