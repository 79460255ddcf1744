/*
 * Turns a claim record into a list row, and displayType marks each row as a detail or a header.
 * fromTransaction copies every field of OtherClaimTransaction one to one, renaming id to claimId,
 * code to claimCode and receiptAmount to amount. The only conversion is updatedOn, which it parses
 * from text into a Date.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OtherClaimTransactionDisplay {
    public String claimId;
    public String claimCode;
    public String claimTypeName;
    public String subCategoryCode;
    public String subCategoryName;
    /**
     * Null when the source timestamp is missing or cannot be parsed with the expected pattern.
     */
    public Date updatedOn;
    public float amount;
    public String receiptDate;
    public String status;
    public String receiptNumber;
    public String gstInclusive;
    public float reimbursableAmt;
    public String reason;
    public String currency;
    public String submitFor;
    public String submitBy;
    public String additionalInfo;
    public String feedbackReferenceId;
    public String feedbackStatus;
    public float feedbackQuotaDeducted;
    public float feedbackQuotaBalance;
    public String feedbackQuotaType;
    public String feedbackRemarks;
    public float feedbackAmountPaid;
    public String feedbackPaymentDate;
    public boolean feedbackSelectedAudit;
    public String userId;
    public String createdOn;
    public List<Long> imageIds;
    /**
     * Holds DISPLAY_TYPE_DETAIL or DISPLAY_TYPE_HEADER.
     */
    public int displayType;
    public boolean draft;

    public static final int DISPLAY_TYPE_DETAIL = 0;
    public static final int DISPLAY_TYPE_HEADER = 1;

    // builds a detail row from a transaction
    public static OtherClaimTransactionDisplay fromTransaction(OtherClaimTransaction otherClaimTransaction) {
        // A null transaction makes the first field read below throw NullPointerException.
        OtherClaimTransactionDisplay item = new OtherClaimTransactionDisplay();

        item.claimId = otherClaimTransaction.id;
        item.claimCode = otherClaimTransaction.code;
        item.subCategoryCode = otherClaimTransaction.subCategoryCode;
        item.amount = otherClaimTransaction.receiptAmount;

        String dateString = otherClaimTransaction.updatedOn;
        // The pattern is year-month-day, a literal T, then 24-hour hours, minutes and seconds with
        // no zone, so the time is read in the device's default zone. Locale.US keeps parsing the
        // same whatever the device language, and making a new formatter on each call means none is
        // shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            // parse(String) ignores any text after the seconds, such as fractions or an offset. A
            // null string throws, and catching Exception covers that case as well as
            // ParseException.
            item.updatedOn = simpleDateFormat.parse(dateString);
        } catch (Exception e) {
            // The error is only logged, so the row is still returned with updatedOn left null.
            Log.e("error", "Failed to parse date string", e);
        }

        item.receiptDate = otherClaimTransaction.receiptDate;
        item.receiptNumber = otherClaimTransaction.receiptNumber;
        item.status = otherClaimTransaction.status;
        // Each row built by this method is a detail row.
        item.displayType = DISPLAY_TYPE_DETAIL;
        item.gstInclusive = otherClaimTransaction.gstInclusive;
        item.reason = otherClaimTransaction.reason;
        item.reimbursableAmt = otherClaimTransaction.reimbursableAmt;
        item.currency = otherClaimTransaction.currency;
        item.submitFor = otherClaimTransaction.submitFor;
        item.submitBy = otherClaimTransaction.submitBy;
        item.additionalInfo = otherClaimTransaction.additionalInfo;
        item.feedbackReferenceId = otherClaimTransaction.feedbackReferenceId;
        item.feedbackStatus = otherClaimTransaction.feedbackStatus;
        item.feedbackRemarks = otherClaimTransaction.feedbackRemarks;
        item.feedbackQuotaType = otherClaimTransaction.feedbackQuotaType;
        item.feedbackAmountPaid = otherClaimTransaction.feedbackAmountPaid;
        item.feedbackQuotaDeducted = otherClaimTransaction.feedbackQuotaDeducted;
        item.feedbackQuotaBalance = otherClaimTransaction.feedbackQuotaBalance;
        item.feedbackSelectedAudit = otherClaimTransaction.feedbackSelectedAudit;
        item.userId = otherClaimTransaction.userId;
        item.createdOn = otherClaimTransaction.createdOn;
        item.claimTypeName = otherClaimTransaction.claimTypeName;
        item.subCategoryName = otherClaimTransaction.subCategoryName;
        // The list reference is copied, not its elements, so this row and the source transaction
        // share one list.
        item.imageIds = otherClaimTransaction.imageIds;
        item.feedbackPaymentDate = otherClaimTransaction.feedbackPaymentDate;
        item.draft = otherClaimTransaction.draft;
        return item;
    }
}
