package sg.gov.dalrolix.core.medical.model

import com.google.gson.t.c_2
import java.util.ArrayList

/**
 * data is nullable with a null default; callers must handle its absence.
 */
data class DeleteClaimNodeResponse(
    @c_2("status")
    val status: String,
    @c_2("data")
    val data: ArrayList<Data>? = null
) {
    data class Data(
        @c_2("claimReferenceNo")
        val claimReferenceNo: String,
        @c_2("error")
        val draft: String
    )
}
