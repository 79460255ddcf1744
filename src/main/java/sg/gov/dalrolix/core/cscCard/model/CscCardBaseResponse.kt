/*
 * Generic Gson envelope of a status and a T payload, matching lowercase or capitalised JSON keys.
 */
package sg.gov.dalrolix.core.cscCard.model

import com.google.gson.annotations.SerializedName

data class CscCardBaseResponse<T>(
    @SerializedName(value = "status", alternate = ["Status"])
    var status: String? = null,
    @SerializedName(value = "data", alternate = ["Data"])
    var data: T? = null,
)
