/*
 * Gson maps one accommodation entry of an overseas claim from the server's lowercase JSON keys
 * onto these fields, keeping each amount, rate and date as the String it arrives as.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccomTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("receiptnum")
	public String receiptNum;
	@SerializedName("hotelname")
	public String hotelName;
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
	 * A JSON list of numeric image ids; if the key is absent, Gson leaves this null.
	 */
	@SerializedName("imageid")
	public List<Long> imageId;
}
