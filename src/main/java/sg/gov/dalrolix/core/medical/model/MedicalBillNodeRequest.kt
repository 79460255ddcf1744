/*
 * Gson writes this single-field request body with its value under the JSON key "rfp01".
 */
package sg.gov.dalrolix.core.medical.model

import com.google.gson.annotations.SerializedName

data class MedicalBillNodeRequest(
    @SerializedName("rfp01")
    val rfp01: String
)
