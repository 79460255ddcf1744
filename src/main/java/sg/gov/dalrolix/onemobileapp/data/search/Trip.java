/*
 * Serializable record for one trip row, filled through one of two constructors or field by field
 * through setters. Timesheet screens reuse the same fields: the alias getters at the end read the
 * generic trip fields under timesheet names, so writing mileage through setMileage also changes
 * what getAwart returns. Only hasError and errorMessage are stored apart from the trip fields.
 * Getters return the stored references as they are, so a caller that changes a returned Calendar
 * changes the trip too.
 */
package sg.gov.dalrolix.onemobileapp.data.search;

import java.io.Serializable;
import java.util.Calendar;

public class Trip implements Serializable {

    private String name;

    private String category;
    private String status;

    private int seqNo;
    private String originName;
    private String destinationName;
    private String remarks;

    private int count;
    private int amount;
    private String purpose;

    private Calendar startDate;
    private Calendar endDate;
    private Calendar submitDate;

    private String origin;
    private String destination;

    private String originCode;
    private String destinationCode;

    private String fare;
    private String mileage;
    private String claimNo;
    private String vehicleNo;
    private String receiptNo;

  /**
   * Both flags start false. The full constructor never sets draft, so a trip built that way stays
   * non-draft until setDraft is called.
   */
  private boolean submitted = false;
    private boolean approved;
    private boolean draft = false;

    private String project;
    private String note;

    /**
     * Leaves every reference field null, the counts zero and the flags false, except where they
     * are initialised above; callers fill the trip through the setters.
     */
    public Trip() {
    }

    /**
     * The short form sets nine fields, and dates, codes, fare, mileage and the other references
     * stay null. The ordinal goes into seqNo, which getViewType also returns, so ordinal 2 gives
     * view type 2.
     */
    public Trip(int ordinal,
                String originName,
                String destinationName,
                String remarks,
                int count,
                int amount,
                String purpose,
                boolean submitted,
                boolean draft) {
         this.seqNo = ordinal;

        this.originName=originName;
        this.destinationName=destinationName;
        this.remarks=remarks;
        this.count= count;
        this.amount= amount;
        this.purpose= purpose;
        this.submitted = submitted;
        this.draft = draft;

    }

    /**
     * The full form sets every field except name, category, status and draft. The Calendar
     * arguments are stored as the same objects passed in, not copies.
     */
    public Trip(int seqNo,
                String originName,
                String destinationName,
                String remarks,
                int count,
                int amount,
                Calendar startDate,
                Calendar endDate,
                Calendar submitDate,
                String origin,
                String destination,
                String originCode,
                String destinationCode,
                String fare,
                String purpose,
                String mileage,
                String claimNo,
                String vehicleNo,
                String receiptNo,
                boolean submitted,
                boolean approved,
                String project,
                String note) {

        this.seqNo = seqNo;
        this.originName=originName;
        this.destinationName=destinationName;
        this.remarks=remarks;
        this.count= count;
        this.amount= amount;
        this.startDate=startDate;
        this.endDate=endDate;
        this.submitDate=submitDate;
        this.origin=origin;
        this.destination=destination;
        this.originCode=originCode;
        this.destinationCode=destinationCode;
        this.fare=fare;
        this.purpose= purpose;
        this.submitted = submitted;
        this.mileage = mileage;
        this.claimNo = claimNo;
        this.vehicleNo = vehicleNo;
        this.receiptNo = receiptNo;
        this.approved = approved;
        this.project = project;
        this.note = note;

    }

    public boolean isDraft() {
        return draft;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }
    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }
    public void setOrigin(String origin) {
        this.origin = origin;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    /**
     * submitted also serves as the selection flag that isSelected reads.
     */
    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public void setLegacyFlag(boolean legacyFlag) {
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * approved is also read back through isMultiDay.
     */
    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getDestinationCode() {
        return destinationCode;
    }
    public String getOriginCode() {
        return originCode;
    }

    public String getOrigin() {
        return origin;
    }
    public String getDestination() {
        return destination;
    }

    public String getMileage() {
        return mileage;
    }

    public String getFare() {
        return fare;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public int getAmount() {
        return amount;
    }

    public String getProject() {
        return project;
    }

    public String getNote() {
        return note;
    }
    public String getRemarks() {
        return remarks;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    public String getPurpose() {
        return purpose;
    }
    public String getOriginName() {
        return originName;
    }

    public int getCount() {
        return count;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getReceiptNo() { return receiptNo; }

    public Calendar getSubmitDate() {
        return submitDate;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public boolean isApproved() {
        return approved;
    }

    // Timesheet names for the generic fields (see the timesheet calendar and all-drafts screens):
    // AWART, LGART, MEINH and UNIT are kept in mileage, claimNo, vehicleNo and receiptNo, the
    // Counter in fare, the assignment name in destination, the duration in destinationName, the
    // quantity in project, the rejection reason in note and the overnight flag in approved.
    private boolean hasError;
    /**
     * Set only through setErrorMessage and returned unchanged; nothing in this class clears it.
     */
    private String errorMessage;

    /**
     * The alias getters share fields with the trip getters, so getAwart and getMileage always
     * return the same value.
     */
    public String getAwart() { return mileage; }

    public String getLgart() { return claimNo; }

    public String getMeinh() { return vehicleNo; }

    public String getUnit() { return receiptNo; }

    /**
     * Selection is the submitted flag, so setSubmitted(true) makes this return true, and
     * setSubmitted(false) makes it return false.
     */
    public boolean isSelected() { return submitted; }

    public String getRejectReason() { return note; }

    /**
     * Writes into note, the same field that getNote and getRejectReason return, so a comment
     * replaces any stored rejection reason.
     */
    public void setComment(String comment) { this.note = comment; }

    public void setHasError(boolean hasError) { this.hasError = hasError; }

    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public String getErrorMessage() { return errorMessage; }

    /**
     * Returns the same Calendar objects as getStartDate and getEndDate, so changing the returned
     * instance changes the trip's times.
     */
    public Calendar getStartTime() { return startDate; }

    public Calendar getEndTime() { return endDate; }

    /**
     * The record id is held in fare, so setFare also changes it.
     */
    public String getRecordId() { return fare; }

    /**
     * The view type is seqNo; with the short constructor it is the ordinal passed in.
     */
    public int getViewType() { return seqNo; }

    /**
     * Title and duration come from destination and destinationName, written by setDestination and
     * setDestinationName.
     */
    public String getTitle() { return destination; }

    public String getDuration() { return destinationName; }

    /**
     * The quantity is the project string, written by setProject.
     */
    public String getQuantity() { return project; }

    /**
     * setApproved(true) makes this return true, and the full constructor's approved argument lands
     * here too.
     */
    public boolean isMultiDay() { return approved; }
}
