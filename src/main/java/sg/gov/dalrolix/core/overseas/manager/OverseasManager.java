/*
 * Declares the operations for overseas claims: loading form configuration, submitting a claim and
 * each expense category as a multipart body, fetching trip references and per-category
 * transactions, and deleting entries. Every method except getFormConfigFromMemory returns void, so
 * subclasses must deliver results by another route, and the class extends Observable to notify
 * registered observers.
 */
package sg.gov.dalrolix.core.overseas.manager;

import java.util.Observable;

import okhttp3.MultipartBody;

public abstract class OverseasManager extends Observable {
	public abstract void getFormConfig(String type);

	/**
	 * Unlike getFormConfig, this returns a boolean to the caller at once; what true means for the
	 * given type is left to subclasses.
	 */
	public abstract boolean getFormConfigFromMemory(String type);

	public abstract void submitClaim(MultipartBody.Builder body);

	public abstract void submitTransport(MultipartBody.Builder body);

	public abstract void submitAccomodation(MultipartBody.Builder body);

	public abstract void submitMisc(MultipartBody.Builder body);

	public abstract void submitDeduction(MultipartBody.Builder body);

	public abstract void submitDailyAllowance(MultipartBody.Builder body);

	public abstract void getTripRef(String personnelNumber);

	public abstract void getTransactions(String overseasClaimId);

	public abstract void getTransactionsTransport(String overseasClaimId);

	public abstract void getTransactionsDeduction(String overseasClaimId);

	public abstract void getTransactionsDailyAllowance(String overseasClaimId);

	public abstract void getTransactionsMisc(String overseasClaimId);

	public abstract void delete(String transactionId, String overseasClaimId);

	public abstract void deleteSubCategory(String transactionId, String transactionTypeId, String overseasClaimId);

	public abstract void release();

}
