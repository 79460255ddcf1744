/*
 * Holds one attachment entry that Gson reads from the JSON keys value, docid and description.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class ClaimAttachSet(
    @SerializedName("value")
    val value: String,
    @SerializedName("docid")
    val docid: String,
    @SerializedName("description")
    val description: String
)
