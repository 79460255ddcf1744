package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * The travel mode stands where the other receipt types have a receipt number or hotel.
 */
public class TransportTransactionResponse {
	@c_2("id")
	public String id;
	@c_2("overseasclaimid")
	public String overseasClaimId;
	@c_2("mode")
	public String mode;
	@c_2("receiptdate")
	public String receiptDate;
	@c_2("foreigncurrency")
	public String foreignCurrency;
	@c_2("foreignamount")
	public String foreignAmount;
	@c_2("sgdamount")
	public String sgdAmount;
	@c_2("exchangerate")
	public String exchangeRate;
	@c_2("remarks")
	public String remarks;
	@c_2("createdon")
	public String createdOn;
	@c_2("imageid")
	public List<Long> imageId;
}
