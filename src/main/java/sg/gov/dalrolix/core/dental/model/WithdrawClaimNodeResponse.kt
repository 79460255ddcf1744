/*
 * Gson model for a withdrawal reply: a status plus a nested object.
 */
package sg.gov.dalrolix.core.dental.model

import com.google.gson.annotations.SerializedName

data class WithdrawClaimNodeResponse (
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
){
    /**
     * Here the property data reads the JSON claimReferenceNo field and draft reads the JSON error
     * field.
     */
    data class Data(
        @SerializedName("claimReferenceNo")
        val data : String,
        @SerializedName("error")
        val draft : String)

}
