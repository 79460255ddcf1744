package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * Arrival, departure and meal dates are plain strings and are never parsed in this class.
 */
public class DailyAllowanceTransactionResponse {
	@c_2("id")
	public String id;
	@c_2("overseasclaimid")
	public String overseasClaimId;
	@c_2("country")
	public String country;
	@c_2("arrival")
	public String arrival;
	@c_2("departure")
	public String departure;
	@c_2("createdon")
	public String createdOn;
	@c_2("mealsprovideddates")
	public String mealsProvidedDates;
	@c_2("updatedon")
	public String updatedOn;
	@c_2("imageid")
	public List<Long> imageId;
}
