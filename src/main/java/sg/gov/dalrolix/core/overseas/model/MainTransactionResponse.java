package sg.gov.dalrolix.core.overseas.model;

import com.google.gson.t.c_2;

/**
 * Three personnel triples follow: the claimant, the certifying officer and the alternate
 * certifying officer, each with a number and a first and last name.
 */
public class MainTransactionResponse {
	@c_2("id")
	public String id;
	@c_2("overseasclaimid")
	public String overseasClaimId;
	@c_2("triprefnum")
	public String tripRefNum;
	@c_2("userpernum")
	public String userPernum;
	@c_2("claimantpernum")
	public String claimantPerNum;
	@c_2("claimantfirstname")
	public String claimantFirstName;
	@c_2("claimantlastname")
	public String claimantLastName;
	@c_2("certifyingofficerpernum")
	public String certifyingOfficerPerNum;
	@c_2("certifyingofficerfirstname")
	public String certifyingOfficerFirstName;
	@c_2("certifyingofficerlastname")
	public String certifyingOfficerLastName;
	@c_2("altcertifyingofficerpernum")
	public String altCertifyingOfficerPerNum;
	@c_2("altcertifyingofficerfirstname")
	public String altCertifyingOfficerFirstName;
	@c_2("altcertifyingofficerlastname")
	public String altCertifyingOfficerLastName;
	/**
	 * The budget and the from/to dates are strings and have to be parsed before use.
	 */
	@c_2("approvedbudget")
	public String approvedBudget;
	@c_2("from")
	public String from;
	@c_2("to")
	public String to;
	@c_2("createdon")
	public String createdOn;
	@c_2("updatedon")
	public String updatedOn;
}
