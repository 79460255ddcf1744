package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

import java.util.List;

/**
 * This has the same shape as AccomTransactionResponse, with expenditureType in place of hotelName.
 * Amounts are strings.
 */
public class MiscTransactionResponse {
	@c_2("id")
	public String id;
	@c_2("overseasclaimid")
	public String overseasClaimId;
	@c_2("receiptnum")
	public String receiptNum;
	@c_2("expendituretype")
	public String expenditureType;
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
