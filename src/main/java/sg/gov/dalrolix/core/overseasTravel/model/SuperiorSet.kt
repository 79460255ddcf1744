/*
 * Holds the default approval chain for the current officer, with an employee ID and a name for
 * each of approver, supervisor and supporter. Every field defaults to null, so a key missing from
 * the response leaves that role unset.
 */
package sg.gov.dalrolix.core.overseasTravel.model

import com.google.gson.annotations.SerializedName

data class SuperiorSet(@SerializedName("approveremployeeid") var approver: String? = null,
                       @SerializedName("approveremployeename") var approverName: String? = null,
                       @SerializedName("supervisoremployeeid") var supervisor: String? = null,
                       @SerializedName("supervisoremployeename") var supervisorName: String? = null,
                       @SerializedName("supporteremployeeid") var supporter: String? = null,
                       @SerializedName("supporteremployeename") var supporterName: String? = null)
