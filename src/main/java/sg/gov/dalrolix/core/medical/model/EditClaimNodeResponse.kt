package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2

data class EditClaimNodeResponse(
    @c_2("status")
    val status: String,
    @c_2("data")
    val data: Data
) {
    /**
     * Same fields as CreateClaimNodeResponse.Data plus an extra imageDeleted flag.
     */
    data class Data(
        @c_2("data")
        val data: String,
        @c_2("draft")
        val draft: Boolean,
        @c_2("imageUploaded")
        val imageUploaded: Boolean,
        @c_2("imageDeleted")
        val imageDeleted: Boolean
    )
}
