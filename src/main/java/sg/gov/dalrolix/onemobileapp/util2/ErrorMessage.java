/*
 * Lists the error cases the app reports, each tied to a string resource id that getStrRes hands
 * back so callers can load the message text.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import sg.gov.digitalworkplace.R;

public enum ErrorMessage {
    CANT_CONNECT(R.string.problem_connecting_to_server),
    NO_INTERNET(R.string.please_check_your_connection_short),
    ERROR(R.string.error_500),
    FAIL_CANCEL(R.string.please_try_to_cancel_again),
    FAIL_EXTEND(R.string.please_try_to_extend_again),
    FAIL_RELEASE(R.string.please_try_to_release_again),
    FAIL_START(R.string.please_try_to_start_again),
    FAIL_REQUEST(R.string.please_request_again),
    TIME_ZONE(R.string.timezone_different);

	/**
	 * Android string resource id, set once by the constructor.
	 */
	private int strRes;
	
	private ErrorMessage(int strRes) {
		this.strRes = strRes;
	}
	
	public int getStrRes() {
		return strRes;
	}
}
