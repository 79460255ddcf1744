/*
 * Wraps a status and an optional list of Clinic entries that Gson reads from data.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ClinicDetailNodeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: ArrayList<Clinic>? = null
) {
    /**
     * One clinic entry whose id, name and type all stay as raw text.
     */
    data class Clinic(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("type")
        val type: String
    )
}
