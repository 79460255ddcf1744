/*
 * Gson maps this reply to a status string and an optional list that pairs claim reference numbers
 * with error text.
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DeleteClaimNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: ArrayList<Data>? = null
) {
    data class Data(
        @SerializedName("claimReferenceNo")
        val claimReferenceNo: String,
        @SerializedName("error")
        val draft: String
    )
}
