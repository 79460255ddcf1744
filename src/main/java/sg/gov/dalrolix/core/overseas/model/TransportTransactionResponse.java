/*
 * Gson target for one transport entry of a claim, recording the mode with foreign and SGD amounts
 * and the exchange rate as Strings.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("mode")
	public String mode;
	@SerializedName("receiptdate")
	public String receiptDate;
	@SerializedName("foreigncurrency")
	public String foreignCurrency;
	@SerializedName("foreignamount")
	public String foreignAmount;
	@SerializedName("sgdamount")
	public String sgdAmount;
	@SerializedName("exchangerate")
	public String exchangeRate;
	@SerializedName("remarks")
	public String remarks;
	@SerializedName("createdon")
	public String createdOn;
	/**
	 * Image ids arrive as a JSON list; a missing key leaves this null.
	 */
	@SerializedName("imageid")
	public List<Long> imageId;
}
