/*
 * Gson model for a claim-creation reply: a status string plus a nested object with a data string
 * and draft and imageUploaded flags.
 */
package sg.gov.dalrolix.core.dental.model

import com.google.gson.annotations.SerializedName

data class CreateClaimNodeResponse (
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
        val imageUploaded : Boolean
    )
}
