/*
 * Identifies a leave request to withdraw, serialized by Gson under the keys requestid and leaveid.
 */
package sg.gov.dalrolix.core.leave.model

import com.google.gson.annotations.SerializedName

data class WithdrawRequest(
    @SerializedName("requestid")val requestId: String,
    @SerializedName("leaveid")val leaveId: String
)
