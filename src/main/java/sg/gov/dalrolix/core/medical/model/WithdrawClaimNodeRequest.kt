/*
 * This request body carries one claim reference number under the JSON key claimReferenceNo.
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName

data class WithdrawClaimNodeRequest(
    @SerializedName("claimReferenceNo")
    val claimReferenceNo: String
)
