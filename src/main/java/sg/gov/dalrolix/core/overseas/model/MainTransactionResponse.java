/*
 * Gson target for the header of an overseas claim: trip reference, claimant, certifying and
 * alternate certifying officers, approved budget and the from and to values, all held as Strings.
 */
package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.annotations.SerializedName;

public class MainTransactionResponse {
	@SerializedName("id")
	public String id;
	@SerializedName("overseasclaimid")
	public String overseasClaimId;
	@SerializedName("triprefnum")
	public String tripRefNum;
	/**
	 * userpernum is kept apart from claimantpernum, so the user on record and the claimant can be
	 * different people.
	 */
	@SerializedName("userpernum")
	public String userPernum;
	@SerializedName("claimantpernum")
	public String claimantPerNum;
	@SerializedName("claimantfirstname")
	public String claimantFirstName;
	@SerializedName("claimantlastname")
	public String claimantLastName;
	@SerializedName("certifyingofficerpernum")
	public String certifyingOfficerPerNum;
	@SerializedName("certifyingofficerfirstname")
	public String certifyingOfficerFirstName;
	@SerializedName("certifyingofficerlastname")
	public String certifyingOfficerLastName;
	@SerializedName("altcertifyingofficerpernum")
	public String altCertifyingOfficerPerNum;
	@SerializedName("altcertifyingofficerfirstname")
	public String altCertifyingOfficerFirstName;
	@SerializedName("altcertifyingofficerlastname")
	public String altCertifyingOfficerLastName;
	@SerializedName("approvedbudget")
	public String approvedBudget;
	/**
	 * The annotations bind the JSON keys from and to directly; their format is not parsed here.
	 */
	@SerializedName("from")
	public String from;
	@SerializedName("to")
	public String to;
	@SerializedName("createdon")
	public String createdOn;
	@SerializedName("updatedon")
	public String updatedOn;
}
