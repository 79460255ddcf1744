package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

/**
 * Both status and error are raw strings; nothing here checks or interprets their values.
 */
public class DeleteResponse {
	@c_2("status")
	public String status;
	@c_2("error")
	public String error;
}
