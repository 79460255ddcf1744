/*
 * Serializable list row for medical bills. It has the same fields and constants as
 * DentalBillDisplay but is a separate type, so edits to one do not reach the other. displayType
 * picks HEADER (0) or DETAIL (1) and starts at DETAIL. The full constructor fills 21 bill strings,
 * while displayTitleDate and remarks come only from setters.
 */
package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

public class MedicalBillDisplay implements Serializable {

    /**
     * Only these two displayType values are defined, but setDisplayType stores any int without
     * checking it.
     */
    public static final int HEADER = 0;
    public static final int DETAIL = 1;

    /**
     * The fields from pernr through amtoutstanding are the 21 values, in this order, that the long
     * constructor assigns.
     */
    public String pernr;
    public String selfind;
    public String cltyind;
    public String statind;
    public String username;
    public String begindate;
    public String claimrefno;
    public String claimtype;
    public String enddate;
    public String fullname;
    public String receiptno;
    public String receiptdate;
    public String medscheme;
    public String clinicname;
    public String clstat;
    public String datepaid;
    /**
     * Money values are strings. As text, "9.00" sorts after "10.00", so parse them before ordering
     * or totalling.
     */
    public String amtdue;
    public String amttotal;
    public String govtsub;
    public String amtsettled;
    public String amtoutstanding;

    /**
     * Set only through setters; neither constructor touches them, so they are null on a fresh
     * object.
     */
    public String displayTitleDate;
    public String remarks;
    /**
     * The DETAIL default means a header row exists only after setDisplayType(HEADER) is called.
     */
    public int displayType = DETAIL;

    /**
     * The constructor takes 21 positional Strings, so two swapped arguments still compile. Keep
     * callers matched to this order.
     */
    public MedicalBillDisplay(String pernr, String selfind, String cltyind, String statind, String username, String begindate, String claimrefno,
                              String claimtype, String enddate, String fullname, String receiptno, String receiptdate, String medscheme,
                              String clinicname, String clstat, String datepaid, String amtdue, String amttotal, String govtsub, String amtsettled,
                              String amtoutstanding) {
        this.pernr = pernr;
        this.selfind = selfind;
        this.cltyind = cltyind;
        this.statind = statind;
        this.username = username;
        this.begindate = begindate;
        this.claimrefno = claimrefno;
        this.claimtype = claimtype;
        this.enddate = enddate;
        this.fullname = fullname;
        this.receiptno = receiptno;
        this.receiptdate = receiptdate;
        this.medscheme = medscheme;
        this.clinicname = clinicname;
        this.clstat = clstat;
        this.datepaid = datepaid;
        this.amtdue = amtdue;
        this.amttotal = amttotal;
        this.govtsub = govtsub;
        this.amtsettled = amtsettled;
        this.amtoutstanding = amtoutstanding;
    }

    /**
     * Leaves all strings null and displayType at DETAIL; fields are then filled through setters or
     * direct access.
     */
    public MedicalBillDisplay() {
    }

    /**
     * The accessors below read and write the fields directly and add no validation.
     */
    public String getAmtdue() {
        return amtdue;
    }

    public String getAmtoutstanding() {
        return amtoutstanding;
    }

    public String getAmtsettled() {
        return amtsettled;
    }

    public String getAmttotal() {
        return amttotal;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getClaimrefno() {
        return claimrefno;
    }

    public String getClaimtype() {
        return claimtype;
    }

    public String getClinicname() {
        return clinicname;
    }

    public String getClstat() {
        return clstat;
    }

    public String getCltyind() {
        return cltyind;
    }

    public String getDatepaid() {
        return datepaid;
    }

    public String getDisplayTitleDate() {
        return displayTitleDate;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGovtsub() {
        return govtsub;
    }

    public String getMedscheme() {
        return medscheme;
    }

    public String getPernr() {
        return pernr;
    }

    public String getReceiptdate() {
        return receiptdate;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSelfind() {
        return selfind;
    }

    public String getStatind() {
        return statind;
    }

    public String getUsername() {
        return username;
    }

    public void setAmtdue(String amtdue) {
        this.amtdue = amtdue;
    }

    public void setAmtoutstanding(String amtoutstanding) {
        this.amtoutstanding = amtoutstanding;
    }

    public void setAmtsettled(String amtsettled) {
        this.amtsettled = amtsettled;
    }

    public void setAmttotal(String amttotal) {
        this.amttotal = amttotal;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public void setClaimrefno(String claimrefno) {
        this.claimrefno = claimrefno;
    }

    public void setClaimtype(String claimtype) {
        this.claimtype = claimtype;
    }

    public void setClinicname(String clinicname) {
        this.clinicname = clinicname;
    }

    public void setClstat(String clstat) {
        this.clstat = clstat;
    }

    public void setCltyind(String cltyind) {
        this.cltyind = cltyind;
    }

    public void setDatepaid(String datepaid) {
        this.datepaid = datepaid;
    }

    public void setDisplayTitleDate(String displayTitleDate) {
        this.displayTitleDate = displayTitleDate;
    }

    /**
     * Any int is stored as is, so a value other than 0 or 1 is kept unchanged.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGovtsub(String govtsub) {
        this.govtsub = govtsub;
    }

    public void setMedscheme(String medscheme) {
        this.medscheme = medscheme;
    }

    public void setPernr(String pernr) {
        this.pernr = pernr;
    }

    public void setReceiptdate(String receiptdate) {
        this.receiptdate = receiptdate;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSelfind(String selfind) {
        this.selfind = selfind;
    }

    public void setStatind(String statind) {
        this.statind = statind;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
