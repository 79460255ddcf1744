/*
 * Serializable bean of camelCase strings. The full constructor fills nine of them, while
 * remainingAmt and year are filled only by their setters. All amounts are text, so any arithmetic
 * on them needs parsing first.
 */
package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

public class MedicalYearSumDisplay implements Serializable {
    public String pernr;
    public String username;
    public String beginDate;
    public String claimType;
    public String endDate;
    public String receiptDate;
    public String medScheme;
    /**
     * Amounts are strings, so joining "500.00" and "120.50" with + concatenates them instead of
     * adding. Convert both before computing.
     */
    public String amtTotal;
    public String govtSub;

    /**
     * Neither constructor sets remainingAmt or year, so each stays null until its setter runs.
     */
    public String remainingAmt;
    public String year;

    /**
     * Leaves all eleven fields null.
     */
    public MedicalYearSumDisplay() {
    }

    /**
     * Assigns nine strings in field order and leaves remainingAmt and year null. All nine are
     * Strings, so a swapped argument still compiles.
     */
    public MedicalYearSumDisplay(String pernr, String username, String beginDate, String claimType, String endDate, String receiptDate, String medScheme, String amtTotal, String govtSub) {
        this.pernr = pernr;
        this.username = username;
        this.beginDate = beginDate;
        this.claimType = claimType;
        this.endDate = endDate;
        this.receiptDate = receiptDate;
        this.medScheme = medScheme;
        this.amtTotal = amtTotal;
        this.govtSub = govtSub;
    }

    public String getAmtTotal() {
        return amtTotal;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getClaimType() {
        return claimType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getGovtSub() {
        return govtSub;
    }

    public String getMedScheme() {
        return medScheme;
    }

    public String getPernr() {
        return pernr;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getRemainingAmt() {
        return remainingAmt;
    }

    public String getUsername() {
        return username;
    }

    public String getYear() {
        return year;
    }

    public void setAmtTotal(String amtTotal) {
        this.amtTotal = amtTotal;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGovtSub(String govtSub) {
        this.govtSub = govtSub;
    }

    public void setMedScheme(String medScheme) {
        this.medScheme = medScheme;
    }

    public void setPernr(String pernr) {
        this.pernr = pernr;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setRemainingAmt(String remainingAmt) {
        this.remainingAmt = remainingAmt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
