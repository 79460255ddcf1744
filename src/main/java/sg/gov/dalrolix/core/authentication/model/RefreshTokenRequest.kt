/*
 * Gson-mapped request body that sends the non-null refresh token under the key "refreshToken".
 */
package sg.gov.dalrolix.core.authentication.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("refreshToken")
    val refreshToken: String,
)
