/*
 * Gson request body that carries only the claim reference number.
 */
package sg.gov.dalrolix.core.dental.model

import com.google.gson.annotations.SerializedName

data class WithdrawClaimNodeRequest (
    @SerializedName("claimReferenceNo")
    val claimReferenceNo: String
    )
