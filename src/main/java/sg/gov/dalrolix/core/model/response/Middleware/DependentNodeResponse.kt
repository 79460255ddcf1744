/*
 * Holds a Gson-parsed response listing dependants, each pairing a personnel number with a
 * dependant name and claim type.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class DependentNodeResponse (
    @SerializedName("status") val status : String,
    @SerializedName("data") val data : ArrayList<Dependant>? = null
){
    data class Dependant (
        @SerializedName("personnelNo") val personnelNo : String,
        @SerializedName("dependantName") val dependantName : String,
        @SerializedName("claimType") val claimType : String
    )
}
