/*
 * Holds one leave type's settings from the config reply: codes, name, group, an effective end date
 * kept as raw text, and a nested LeaveTypeConfig parsed from the leaveconfigjson key.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

public class HrkioskLeaveTypeConfig {
    @SerializedName("effectiveenddate")
    public String effectiveEndDateStr;
    @SerializedName("leavecode")
    public String leaveCode;
    @SerializedName("leaveconfigjson")
    public LeaveTypeConfig leaveConfig;
    @SerializedName("leavegroup")
    public String leaveGroup;
    @SerializedName("leavesyscode")
    public String leaveSysCode;
    @SerializedName("leavetypename")
    public String leaveTypeName;
}
