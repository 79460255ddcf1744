/*
 * Gson-mapped response carrying module lists keyed by string plus a last-sync date, with a
 * validity check over those lists.
 */
package sg.gov.dalrolix.core.ACL.model

import com.google.gson.annotations.SerializedName
import sg.gov.dalrolix.core.dataLayer.Validity

data class ACLResponse(
    @SerializedName("data")
    val data: Map<String, List<Module>>?,
    @SerializedName("meta")
    val meta: Meta?,
) : Validity{
    data class Module(
        @SerializedName("moduleId")
        val moduleId: String?,
        @SerializedName("faId")
        val faId: String? = null,
    )

    data class Meta(
        @SerializedName("dateLastSync")
        val lastDateSync: String?,
    )

    override fun isValid(): Boolean {
        /**
         * Null data, an empty map or only empty lists, e.g. {"a": []}, all yield false.
         */
        return data?.filterValues { it.isNotEmpty() }?.isNotEmpty() ?: false
    }
}
