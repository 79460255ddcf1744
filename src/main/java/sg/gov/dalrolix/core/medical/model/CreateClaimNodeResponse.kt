package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2

/**
 * data is required and is a single object, never a list.
 */
data class CreateClaimNodeResponse(
    @c_2("status")
    val status: String,
    @c_2("data")
    val data: Data
) {
    /**
     * The inner data field is a plain String, not a nested object.
     */
    data class Data(
        @c_2("data")
        val data: String,
        @c_2("draft")
        val draft: Boolean,
        @c_2("imageUploaded")
        val imageUploaded: Boolean
    )
}
