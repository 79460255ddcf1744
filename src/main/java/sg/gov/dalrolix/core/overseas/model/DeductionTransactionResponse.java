/*
 * Gson target for one deduction entry of an overseas claim; amount stays a String, so callers must
 * parse it before any arithmetic.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeductionTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("amount")
	public String amount;
	@SerializedName("deductiontype")
	public String deductionType;
	@SerializedName("remarks")
	public String remarks;
	@SerializedName("createdon")
	public String createdOn;
	@SerializedName("updatedon")
	public String updatedOn;
	/**
	 * Image ids arrive as a JSON list under imageid.
	 */
	@SerializedName("imageid")
	public List<Long> imageId;
}
