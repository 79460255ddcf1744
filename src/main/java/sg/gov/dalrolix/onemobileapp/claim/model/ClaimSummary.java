/*
 * Carries one claim for display, as strings plus selection and edit flags, and builds itself from
 * a transaction record through fromTransaction. Fields the transaction does not supply, such as
 * attachments, remarks, reason, identifier and the flags, are filled later through setters or stay
 * at their defaults.
 */
package sg.gov.dalrolix.onemobileapp.claim.model;

import java.io.Serializable;
import java.util.List;

import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class ClaimSummary implements Serializable {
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
   * Taken from the transaction by reference, not copied.
   */
  public List<Integer> imageIds;
  public String refNo;
  public List<Attachment2> attachments;
  public List<RemarkSetDisplay> remarks;
  public String submittedDate;
  public String reimbursedAmount;
  public String reason;
  public String receiptAmount;
  public boolean selected;
  public boolean editable;
  /**
   * Defaults to false, and fromTransaction does not set it.
   */
  public boolean active = false;
  public String identifier;
  /**
   * Set to 1 by fromTransaction, otherwise 0 until assigned.
   */
  public int position;
  /** The key a submitted claim is deleted by. */
  public String recordId;

  /**
   * Copies each mapped field of the transaction one to one, with no parsing or checks, so a null
   * in the transaction stays null here. claimId and recordId both get the transaction's claimid,
   * so the two start out equal. t must not be null, or reading its first field throws
   * NullPointerException.
   */
  public static ClaimSummary fromTransaction(TransactionResponseDisplay.Transaction t) {
    ClaimSummary c = new ClaimSummary();
    c.position = 1;
    c.claimId = t.claimid;
    c.recordId = t.claimid;
    String claimTypeCode = t.claimtypecode;
    c.status = t.status;
    c.receiptNumber = t.receiptNumber;
    c.receiptDate = t.receiptDate;
    c.startDate = t.startdate;
    String medicalType = t.medicalType;
    c.claimAmount = t.claimAmount;
    c.clinic = t.clinic;
    c.claimantId = t.claimantId;
    c.claimant = t.claimant;
    c.patientId = t.patientId;
    c.patientName = t.patientName;
    c.imageIds = t.imageid;
    c.refNo = t.refNo;
    List<String> docId = t.docId;
    String amountInccured = t.amountInccured;
    c.receiptAmount = t.receiptAmount;
    c.submittedDate = t.submittedDate;
    c.reimbursedAmount = t.reimbursedAmount;
    return c;
  }

  public void setClaimantId(String claimantId) {
    this.claimantId=claimantId;
  }

  public void setPatientId(String patientId) {
    this.patientId=patientId;
  }

  public void setPatientName (String patientName) {
    this.patientName=patientName;
  }

  public void setNote(String note) {
  }

  /**
   * Stores the list itself, and getAttachments returns that same reference.
   */
  public void setAttachments(List<Attachment2> attachments) {
    this.attachments=attachments;
  }

  public void setReimbursedAmount (String reimbursedAmount) {
    this.reimbursedAmount = reimbursedAmount;
  }

  public void setReason (String reason) {
    this.reason=reason;
  }

  public void setSelected (boolean selected){
    this.selected=selected;
  }

  public List<Attachment2> getAttachments() {
    return attachments;
  }

  public void setClaimant (String claimant) {
    this.claimant = claimant;
  }

  /**
   * Remarks stay null unless set here, because fromTransaction does not fill them.
   */
  public void setRemarks(List<RemarkSetDisplay> remarks) {
    this.remarks=remarks;
  }

  /**
   * editable changes only through this setter and starts false.
   */
  public void setEditable(boolean editable) {
    this.editable=editable;
  }

  public String getClaimAmount() {
    return claimAmount;
  }

  public String getReason() {
    return reason;
  }

  public String getClaimant() {
    return claimant;}

  public String getClaimantId() {
    return claimantId;
  }

  public String getClaimId() {
    return claimId;
  }

  public String getClinic() {
    return clinic;
  }

  public String getIdentifier() {
    return identifier;
  }

  public int getPosition() {
    return position;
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

  /**
   * Named getSelected rather than isSelected; it returns the flag from setSelected, which is false
   * by default.
   */
  public boolean getSelected() {
    return selected;
  }

  public boolean getEditable() {
    return editable;
  }
}
