/*
 * Carries a status and a plain string payload, both declared non-null.
 */
package sg.gov.dalrolix.core.leave.model

import com.google.gson.annotations.SerializedName

data class LeaveBasicResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: String
)
