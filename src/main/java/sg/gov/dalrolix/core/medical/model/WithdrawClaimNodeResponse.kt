package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2

/**
 * Unlike DeleteClaimNodeResponse, data here is non-null and holds one object.
 */
data class WithdrawClaimNodeResponse(
    @c_2("status")
    val status: String,
    @c_2("data")
    val data: Data
) {
    data class Data(
        @c_2("claimReferenceNo")
        val data: String,
        @c_2("error")
        val draft: String
    )
}
