package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * The amount is a String with no currency field, unlike the receipt-based transaction types.
 */
public class DeductionTransactionResponse {
	@c_2("id")
	public String id;
	@c_2("overseasclaimid")
	public String overseasClaimId;
	@c_2("amount")
	public String amount;
	@c_2("deductiontype")
	public String deductionType;
	@c_2("remarks")
	public String remarks;
	@c_2("createdon")
	public String createdOn;
	@c_2("updatedon")
	public String updatedOn;
	@c_2("imageid")
	public List<Long> imageId;
}
