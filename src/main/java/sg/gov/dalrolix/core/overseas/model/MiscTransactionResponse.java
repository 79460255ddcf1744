/*
 * Gson target for one miscellaneous expense entry of a claim, with receipt details, foreign and
 * SGD amounts and the exchange rate all kept as Strings.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MiscTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("receiptnum")
	public String receiptNum;
	/**
	 * A free String from the server; no set of allowed values is enforced here.
	 */
	@SerializedName("expendituretype")
	public String expenditureType;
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
	@SerializedName("imageid")
	public List<Long> imageId;
}
