/*
 * Gson model for the reply to a leave submission, adding the new leave's id and status to the
 * tokenized base response.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.core.model.response.TokenizedResponse;

public class SubmitLeaveResponse extends TokenizedResponse<LeaveDate> {

    @SerializedName("leaveid")
    public String leaveId;

    @SerializedName("leavestatus")
    public String leaveStatus;
    
}
