/*
 * Carries a status code plus optional error, error code and error message strings, each defaulting
 * to empty.
 */
package sg.gov.dalrolix.onemobileapp.model.response

import sg.gov.dalrolix.onemobileapp.model.StatusCode

data class RbsResponseStatus (
    val status: StatusCode?,
    val error: String? = "",
    val errorCode: String? = "",
    val errorMessage: String? = ""
)
