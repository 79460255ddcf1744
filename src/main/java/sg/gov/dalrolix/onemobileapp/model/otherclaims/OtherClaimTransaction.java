/*
 * One claim record as Gson reads it from JSON, covering the receipt, reimbursement, feedback and
 * draft state of a claim. @SerializedName ties each field to a lowercase JSON key, so the Java
 * name can differ from the key, as with id under claimsid. Dates and timestamps stay as raw
 * strings here; OtherClaimTransactionDisplay.fromTransaction parses updatedOn and copies the rest.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherClaimTransaction {
    @SerializedName("claimsid")
    public String id;

    @SerializedName("claimcode")
    public String code;

    @SerializedName("claimtypename")
    public String claimTypeName;

    @SerializedName("claimsubcategorycode")
    public String subCategoryCode;

    @SerializedName("claimsubcategoryname")
    public String subCategoryName;

    /**
     * A float keeps only about seven significant digits, so a value such as 12.10 is stored
     * approximately.
     */
    @SerializedName("receiptamount")
    public float receiptAmount;

    @SerializedName("receiptdate")
    public String receiptDate;

    @SerializedName("updatedon")
    public String updatedOn;

    @SerializedName("status")
    public String status;

    @SerializedName("receiptnumber")
    public String receiptNumber;

    @SerializedName("gstinclusive")
    public String gstInclusive;

    @SerializedName("reimbursableamt")
    public float reimbursableAmt;

    @SerializedName("reason")
    public String reason;

    @SerializedName("currency")
    public String currency;

    @SerializedName("submitfor")
    public String submitFor;

    @SerializedName("submitby")
    public String submitBy;

    @SerializedName("additionalinfo")
    public String additionalInfo;

    @SerializedName("feedbackreferenceid")
    public String feedbackReferenceId;

    @SerializedName("feedbackstatus")
    public String feedbackStatus;

    @SerializedName("feedbackquotadeducted")
    public float feedbackQuotaDeducted;

    @SerializedName("feedbackquotabalance")
    public float feedbackQuotaBalance;

    @SerializedName("feedbackquotatype")
    public String feedbackQuotaType;

    @SerializedName("feedbackremarks")
    public String feedbackRemarks;

    @SerializedName("feedbackamountpaid")
    public float feedbackAmountPaid;

    @SerializedName("feedbackselectedaudit")
    public boolean feedbackSelectedAudit;

    @SerializedName("userid")
    public String userId;

    @SerializedName("createdon")
    public String createdOn;

    /**
     * The singular key imageid maps to a list, so the JSON value must be an array or Gson fails to
     * parse the record.
     */
    @SerializedName("imageid")
    public List<Long> imageIds;

    @SerializedName("feedbackpaymentdate")
    public String feedbackPaymentDate;

    @SerializedName("draft")
    public boolean draft;

    /**
     * The explicit no-argument constructor lets Gson create instances, and any field missing from
     * the JSON keeps its Java default.
     */
    public OtherClaimTransaction() {
    }
}
