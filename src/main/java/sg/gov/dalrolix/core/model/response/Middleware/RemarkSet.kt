/*
 * Maps one remark entry from JSON, keeping the name, record number, change date, time and comment
 * as unparsed strings.
 */
package sg.gov.dalrolix.core.model.response.Middleware

import com.google.gson.annotations.SerializedName

data class RemarkSet (
    @SerializedName("name") val name : String,
    @SerializedName("recordno") val recordno : String,
    @SerializedName("changedon") val changedon : String,
    @SerializedName("time") val time : String,
    @SerializedName("comment") val comment : String
)
