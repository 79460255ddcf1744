/*
 * Gson-mapped response whose token is nullable, so a reply without "token" is representable.
 */
package sg.gov.dalrolix.core.authentication.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("token")
    val token: String?,
)
