package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2

/**
 * The claim to withdraw is identified only by its claimReferenceNo.
 */
data class WithdrawClaimNodeRequest(
    @c_2("claimReferenceNo")
    val claimReferenceNo: String
)
