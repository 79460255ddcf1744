/*
 * List row wrapper that holds a leave record and a display type, DETAIL (0) or HEADER (1).
 * displayType defaults to 0, DETAIL, and the no-argument constructor supplies an empty record.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import sg.gov.dalrolix.core.leave.model.LeaveRecordResponse;

public class LeaveRecordDisplay {
	public static final int DISPLAY_TYPE_DETAIL = 0;
	public static final int DISPLAY_TYPE_HEADER = 1;

	public int displayType;
	public LeaveRecordResponse.LeaveRecordData leaveRecordData;

	public LeaveRecordDisplay() {
		leaveRecordData = new LeaveRecordResponse.LeaveRecordData();
	}

	public LeaveRecordDisplay(LeaveRecordResponse.LeaveRecordData recordData) {
		leaveRecordData = recordData;
	}
}
