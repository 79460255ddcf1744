/*
 * Wraps a status and a list of TransactionClaim; data is null when the JSON omits it.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ClaimHeadSetNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: ArrayList<TransactionClaim>? = null
)
