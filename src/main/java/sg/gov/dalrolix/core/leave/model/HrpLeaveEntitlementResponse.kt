/*
 * Wraps a status and a list of leave balances, either of which may be null.
 */
package sg.gov.dalrolix.core.leave.model

import com.google.gson.annotations.SerializedName

data class HrpLeaveEntitlementResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("data") val data: List<HrpLeaveEntitlement>?
)
