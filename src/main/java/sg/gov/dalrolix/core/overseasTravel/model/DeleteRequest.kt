package sg.gov.dalrolix.core.overseasTravel.model

import com.google.gson.annotations.SerializedName

/**
 * Case delete request model
 */
data class DeleteRequest(
        @SerializedName("caseno") val caseNo: String
)
