/*
 * Gson model for a claim-edit reply, with the same shape as the creation reply plus an
 * imageDeleted flag in the nested object.
 */
package sg.gov.dalrolix.core.dental.model

import com.google.gson.annotations.SerializedName

data class EditClaimNodeResponse (
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
    ){
    data class Data(
        @SerializedName("data")
        val data : String,
        @SerializedName("draft")
        val draft : Boolean,
        @SerializedName("imageUploaded")
        val imageUploaded : Boolean,
        @SerializedName("imageDeleted")
        val imageDeleted : Boolean
    )
}
