/*
 * Models one row of a claims list: either a date-header row (type 0), whose label is in reference,
 * or a claim row (type 1) built from a server transaction by fromTransaction. Fields are public
 * and are also reachable through getters and setters. Several getters are second names for a
 * field: getHeaderText reads reference, getClinicName reads clinic, getClaimType reads category
 * and getDisplayStatus reads status. Amounts and dates stay strings exactly as received, with no
 * parsing or formatting here.
 */
package sg.gov.dalrolix.onemobileapp.claim.model2;

import java.io.Serializable;
import java.util.List;

import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class ClaimDetail implements Serializable {
    public boolean editable;
    public boolean approved;
    public String category;
    public String reimbursedAmount;
    public String id;
    /**
     * Row kind. fromTransaction sets 1 for a claim row, and reference is documented for type 0
     * header rows. A plain new ClaimDetail() therefore starts as type 0.
     */
    public int type;
    public String claimId;
    public String status;
    public String receiptNumber;
    public String receiptDate;
    public String startDate;
    public String claimAmount;
    public String clinic;
    public String claimantId;
    public String claimant;
    public String patientId;
    public String patientName;
    /**
     * Assigned by reference in fromTransaction, so it is the transaction's own list object, not a
     * copy.
     */
    public List<Integer> imageIds;
    public String refNo;
    public String receiptAmount;
    public List<Attachment2> attachments;
    public List<RemarkSetDisplay> remarks;
    public String submittedDate;
    /**
     * Starts false, and fromTransaction leaves it false.
     */
    public boolean draft = false;
    /** The key a submitted claim is deleted by. */
    public String recordId;
    /** The month label of a date-header row (type 0). */
    public String reference;
    public String claimNumber;

    /**
     * Copies the transaction's fields one by one, so a field added to the transaction needs its
     * own line here. Category, id, editable, approved, attachments, remarks, reference and
     * claimNumber are not filled and keep their defaults (null or false) until a setter runs.
     */
    public static ClaimDetail fromTransaction(TransactionResponseDisplay.Transaction transaction) {
        ClaimDetail detail = new ClaimDetail();
        detail.type = 1;
        detail.claimId = transaction.claimid;
        // recordId takes the same value as claimId, so a claim built here is deleted by its claim
        // id.
        detail.recordId = transaction.claimid;
        String claimTypeCode = transaction.claimtypecode;
        detail.status = transaction.status;
        detail.receiptNumber = transaction.receiptNumber;
        detail.receiptDate = transaction.receiptDate;
        detail.startDate = transaction.startdate;
        String medicalType = transaction.medicalType;
        detail.claimAmount = transaction.claimAmount;
        detail.clinic = transaction.clinic;
        detail.claimantId = transaction.claimantId;
        detail.claimant = transaction.claimant;
        detail.patientId = transaction.patientId;
        detail.patientName = transaction.patientName;
        detail.imageIds = transaction.imageid;
        detail.refNo = transaction.refNo;
        List<String> docId = transaction.docId;
        String amountInccured = transaction.amountInccured;
        detail.receiptAmount = transaction.receiptAmount;
        detail.submittedDate = transaction.submittedDate;
        detail.reimbursedAmount = transaction.reimbursedAmount;
        return detail;
    }

    public void setClaimantId(String claimantId) {
        this.claimantId = claimantId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setReimbursedAmount(String reimbursedAmount) {
        this.reimbursedAmount = reimbursedAmount;
    }

    public void setApproved(boolean approved) { this.approved = approved; }

    public void setRemarks(List<RemarkSetDisplay> remarks) {
        this.remarks = remarks;
    }

    public void setEditable(boolean editable) { this.editable = editable; }

    public List<Attachment2> getAttachments() {
        return attachments;
    }

    public String getClaimAmount() {
        return claimAmount;
    }

    public String getCategory() {
        return category;
    }

    public String getClaimant() {
        return claimant;
    }

    public String getClaimantId() {
        return claimantId;
    }

    public String getClaimId() {
        return claimId;
    }

    public String getClinic() {
        return clinic;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getReimbursedAmount() {
        return reimbursedAmount;
    }

    public List<RemarkSetDisplay> getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public boolean getApproved() { return approved; }

    public boolean getEditable() { return editable; }

    public void setAmountIncurred(String amountIncurred) {
    }

    public void setAttachments(List<Attachment2> attachments) {
        this.attachments = attachments;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClaimant(String claimant) {
        this.claimant = claimant;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    /**
     * Returns reference, which fromTransaction never sets, so claim rows built there give null.
     */
    public String getHeaderText() {
        return reference;
    }

    /**
     * Returns the raw status string with no mapping to display text.
     */
    public String getDisplayStatus() {
        return status;
    }

    public String getClinicName() {
        return clinic;
    }

    /**
     * Returns category rather than a type code; it is null for rows from fromTransaction until
     * setCategory is called.
     */
    public String getClaimType() {
        return category;
    }
}
