/*
 * Mutable result of one leave submission: status text, numeric code, message and the leave date it
 * concerns.
 */
package sg.gov.dalrolix.onemobileapp.model.leave;

import sg.gov.dalrolix.core.leave.model.LeaveDate;

public final class SubmissionStatus {
	private String status;
	private int code;
	private String message;
	private LeaveDate leaveDate;

	public SubmissionStatus() {
		// The code starts at -1 rather than the int default of 0 until setCode is called.
		code = -1;
	}

	public final int getCode() {
		return this.code;
	}

	public final LeaveDate getLeaveDate() {
		return this.leaveDate;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getStatus() {
		return this.status;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setLeaveDate(LeaveDate leaveDate) {
		this.leaveDate = leaveDate;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setStatus(String status) {
		this.status = status;
	}
}
