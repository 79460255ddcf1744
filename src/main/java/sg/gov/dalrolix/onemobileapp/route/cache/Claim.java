/*
 * Serializable claim record with public fields, built either empty through the constructor or from
 * a server transaction through fromTransaction. fromTransaction copies the matching transaction
 * fields one by one and sets claimKind to 1. It leaves values as the strings received, without
 * parsing dates, amounts or coordinates. Fields it does not assign, such as comment, reason,
 * approvedBy, lastEditor, urgent, paid, attachments and remarkSets, keep their defaults until the
 * setters or direct field writes fill them. The getters return the stored values and list
 * references unchanged.
 */
package sg.gov.dalrolix.onemobileapp.route.cache;

import java.io.Serializable;
import java.util.List;

import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.model.display.RecordsResponseDisplay;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;

public class Claim implements Serializable {

    /**
     * fare, vehicleNumber and receiptNo are copied by fromTransaction; receiptNo can also be
     * replaced through setReceiptNo.
     */
    public String fare;

    public String vehicleNumber;

    public String receiptNo;

    /**
     * 1 for claims built by fromTransaction and 0 for claims from the constructor; getClaimKind
     * returns it.
     */
    public int claimKind;
    public String claimsId;
    public String claimTypeCode;
    public String claimTypeName;
    // trip
    public String startDate;
    /**
     * Coordinates stay strings as received, so callers must parse them before any numeric use.
     */
    public String origin;
    public String originLat;
    public String originLong;
    public String destination;
    public String destinationLat;
    public String destinationLong;

    /**
     * distance and claimMileage come straight from the transaction; claimCarparkRebate is the
     * transaction's claimed rebate, stored beside carparkRebate.
     */
    public String distance;
    public String claimMileage;
    public String claimCarparkRebate;

    public String erp;
    public String parking;
    public String carparkRebate;

    public String purpose;
    public String remarks;

    /**
     * co and altCo can be replaced through setCo and setAltCo; totalAmount holds the transaction's
     * totalamt string.
     */
    public String co;
    public String altCo;
    public String totalAmount;
    public String submitFor;
    public String lastEditor;

    /**
     * status comes from the transaction; urgent, paid, reason and comment are set only through
     * their setters or the public fields.
     */
    public String status;
    public boolean urgent;
    public boolean paid;
    public String reason;
    public String comment;

    /**
     * seqNo and refNo are strings copied from the transaction.
     */
    public String userId;
    public String seqNo;
    public String refNo;

    /**
     * The five feedback fields mirror the transaction's feedback values, and only
     * feedbackAmountPaid has a setter.
     */
    public String feedbackRefId;
    public String feedbackRemarks;
    public String feedbackAmountPaid;
    public String feedbackSelectedAudit;
    public String feedbackPaymentDate;

    public String approvedBy;

    /**
     * fromTransaction stores the transaction's own list object here, so a change to either list
     * shows in the other.
     */
    public List<Integer> imageIds;
    public List<Attachment2> attachments;

    /**
     * There is no setter for this field; it is filled by direct assignment.
     */
    public List<RemarkSetDisplay> remarkSets;

    public String aoDisplayName;

    /**
     * Starts false, and the constructor sets it false again.
     */
    public boolean draft = false;

    /**
     * A null transaction throws NullPointerException at the first field read.
     */
    public static Claim fromTransaction(RecordsResponseDisplay.Transaction transaction) {
        Claim claim = new Claim();
        claim.claimKind = 1;
        claim.claimsId = transaction.claimsid;
        claim.claimTypeCode = transaction.claimtypecode;
        claim.startDate = transaction.startdate;

        String startDateString = transaction.startdatestring;

        claim.origin = transaction.origin;
        claim.originLat = transaction.originlat;
        claim.originLong = transaction.originlong;
        claim.destination = transaction.destination;
        claim.destinationLat = transaction.destinationlat;
        claim.destinationLong = transaction.destinationlong;

        String fromOffice = transaction.fromoffice;
        String fromHome = transaction.fromhome;
        claim.distance = transaction.distance;
        claim.claimMileage = transaction.claimmileage;

        String claimMileageString = transaction.claimmileagestring;

        // parking
        claim.erp = transaction.erp;
        claim.parking = transaction.parking;
        claim.carparkRebate = transaction.carparkrebate;
        claim.claimCarparkRebate = transaction.claimCarparkRebate;
        claim.fare = transaction.fare;
        claim.vehicleNumber = transaction.vehiclenumber;
        claim.refNo = transaction.refNo;
        claim.seqNo= transaction.seqNo;
        claim.purpose =  claim.purpose= transaction.purpose;
        claim.remarks = transaction.remarks;
        claim.co = transaction.co;
        claim.altCo = transaction.altco;
        claim.totalAmount = transaction.totalamt;

        String currencyString = transaction.currency;

        final boolean draft = transaction.draft;
        claim.submitFor = transaction.submitfor;
        String submittedBy = transaction.submitby;
        String additionalInfo = transaction.additionalinfo;
        claim.status = transaction.status;
        final boolean modifyImages = transaction.modifyImages;
        claim.feedbackRefId = transaction.feedbackreferenceid;
        final String feedbackStatus = transaction.feedbackstatus;
        claim.feedbackRemarks = transaction.feedbackremarks;
        claim.feedbackAmountPaid = transaction.feedbackamountpaid;
        claim.feedbackSelectedAudit = transaction.feedbackselectedaudit;
        claim.feedbackPaymentDate = transaction.feedbackpaymentdate;
        String userId = transaction.userid;

        String uen = transaction.employeenumber;

        String createdOn = transaction.createdon;

        claim.aoDisplayName = transaction.aodisplayname;

        String updatedOn = transaction.updatedon;
        claim.claimTypeName = transaction.claimtypename;

        // Assigns the list reference, not a copy of the list.
        claim.imageIds = transaction.imageid;
        List<String> docId = transaction.docId;

        claim.receiptNo = transaction.receiptNo;

        return claim;
    }

    public Claim() {
        this.draft = false;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAltCo(String altCo) {
        this.altCo = altCo;
    }

    /**
     * Stores the caller's list reference, and getAttachments returns that same list.
     */
    public void setAttachments(List<Attachment2> attachments) {
        this.attachments = attachments;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFeedbackAmountPaid(String feedbackAmountPaid) {
        this.feedbackAmountPaid = feedbackAmountPaid;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setLegacyNote(String legacyNote) {

    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setSubmitFor(String submitFor) {
        this.submitFor= submitFor;
    }

    public void setLegacyRef(String legacyRef) {

    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getComment() {
        return comment;
    }

    public String getAltCo() {
        return altCo;
    }

    public String getAoDisplayName() {
        return aoDisplayName;
    }

    public List<Attachment2> getAttachments() {
        return attachments;
    }

    public String getCarparkRebate() {
        return carparkRebate;
    }

    public String getClaimCarparkRebate() {
        return claimCarparkRebate;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    public String getClaimMileage() {
        return claimMileage;
    }

    public String getClaimTypeCode() {
        return claimTypeCode;
    }

    public String getClaimTypeName() {
        return claimTypeName;
    }

    public String getCo() {
        return co;
    }

    public String getReason() {
        return reason;
    }

    public String getDestination() {
        return destination;
    }

    public String getUserId() {
        return userId;
    }

    public int getClaimKind() {
        return this.claimKind;
    }

    public String getDistance() {
        return distance;
    }

    public String getErp() {
        return erp;
    }

    public String getFare() {
        return fare;
    }

    public String getFeedbackAmountPaid() {
        return feedbackAmountPaid;
    }

    public String getFeedbackPaymentDate() {
        return feedbackPaymentDate;
    }

    public String getFeedbackRefId() {
        return feedbackRefId;
    }

    public String getFeedbackRemarks() {
        return feedbackRemarks;
    }

    public String getFeedbackSelectedAudit() {
        return feedbackSelectedAudit;
    }

    public List<Integer> getImageIds() {
        return imageIds;
    }

    public String getOrigin() {
        return origin;
    }

    public String getParking() { return parking; }

    public String getPurpose() {
        return purpose;
    }

    public String getReceiptNo(){
        return receiptNo;
    }

    public List<RemarkSetDisplay> getRemarkSets() {
        return remarkSets;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitFor() {
        return submitFor;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isUrgent() {
        return urgent;
    }
}
