/*
 * Gson target for one daily allowance entry of a claim, recording a country with its arrival and
 * departure as Strings.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyAllowanceTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("country")
	public String country;
	@SerializedName("arrival")
	public String arrival;
	@SerializedName("departure")
	public String departure;
	@SerializedName("createdon")
	public String createdOn;
	/**
	 * Kept as one String, so these dates are not split or parsed here; readers must do that.
	 */
	@SerializedName("mealsprovideddates")
	public String mealsProvidedDates;
	@SerializedName("updatedon")
	public String updatedOn;
	@SerializedName("imageid")
	public List<Long> imageId;
}
