/*
 * Gson maps this reply like the create reply, with an extra image-deleted flag next to the
 * image-uploaded flag.
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName

data class EditClaimNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * Each of the four fields is read from the JSON key of the same name.
     */
    data class Data(
        @SerializedName("data")
        val data: String,
        @SerializedName("draft")
        val draft: Boolean,
        @SerializedName("imageUploaded")
        val imageUploaded: Boolean,
        @SerializedName("imageDeleted")
        val imageDeleted: Boolean
    )
}
