/*
 * Carries the values of one transport claim for sending, as a plain object with no Gson
 * annotations. Fields are public and also have getters and setters, so both routes read and write
 * the same state. Images are file strings, amounts and coordinates are strings, and only startdate
 * is a Date. Many key names match HRKioskTransactionResponse.Transaction, but there claimmileage,
 * fromhome, fromoffice and startdate are strings and images are integer ids, so moving data
 * between the two needs conversion.
 */
package sg.gov.dalrolix.core.transport.model;

import java.util.ArrayList;
import java.util.Date;

public class ClaimRequest {
	/**
	 * Image references for the claim. The constructor and setter store the caller's list itself,
	 * so later changes to that list show up here too.
	 */
	public ArrayList<String> mListOfImages;
	public String claimsid, employeenumber, costcentreid, claimtypecode;
    /**
     * startdate is the only Date field; every other date-like value in this package is a string.
     */
    public Date startdate;
    /**
     * Coordinates are kept as strings paired with the place names, so nothing here checks or
     * parses them.
     */
    public String origin, originlat, originlong, destination, destinationlat, destinationlong;
    /**
     * The two origin flags are independent booleans; nothing in this class keeps them consistent
     * with each other or with origin.
     */
    public boolean fromoffice, fromhome;
    public String distance;
    public boolean claimmileage;
    /**
     * All money values are strings; totalamt isn't computed from erp, parking, carparkrebate or
     * fare here, so callers must keep it in step.
     */
    public String erp, parking, carparkrebate, fare, vehiclenumber, purpose, remarks, co, altco, totalamt;
    public boolean draft;
    public String submitfor;
    public String currency, additionalinfo;
    /**
     * Boolean flags take no key from Gson here; their serialized names follow the field names
     * unless the Gson instance renames them.
     */
    public boolean didmodifyimages;

	/**
	 * Leaves every reference null and every boolean false, for filling through setters or the
	 * public fields.
	 */
	public ClaimRequest(){

	}
    /**
     * Arguments are positional, and long runs of adjacent String parameters mean that swapping two
     * still compiles. Keep the call sites in the exact parameter order.
     */
    public ClaimRequest(ArrayList<String> listOfImages, String claimsid, String employeenumber, String costcentreid, String claimtypecode, Date startdate, String origin, String originlat, String originlong, String destination, String destinationlat, String destinationlong, boolean fromoffice, boolean fromhome, String distance, boolean claimmileage, String erp, String parking, String carparkrebate, String fare, String vehiclenumber, String purpose, String remarks, String co, String altco, String totalamt, boolean draft, String submitfor, String currency, String additionalinfo, boolean didmodifyimages) {
        this.mListOfImages = listOfImages;
        this.claimsid = claimsid;
        this.employeenumber = employeenumber;
        this.costcentreid = costcentreid;
        this.claimtypecode = claimtypecode;
        this.startdate = startdate;
        this.origin = origin;
        this.originlat = originlat;
        this.originlong = originlong;
        this.destination = destination;
        this.destinationlat = destinationlat;
        this.destinationlong = destinationlong;
        this.fromoffice = fromoffice;
        this.fromhome = fromhome;
        this.distance = distance;
        this.claimmileage = claimmileage;
        this.erp = erp;
        this.parking = parking;
        this.carparkrebate = carparkrebate;
        this.fare = fare;
        this.vehiclenumber = vehiclenumber;
        this.purpose = purpose;
        this.remarks = remarks;
        this.co = co;
        this.altco = altco;
        this.totalamt = totalamt;
        this.draft = draft;
        this.submitfor = submitfor;
        this.currency = currency;
        this.additionalinfo = additionalinfo;
        this.didmodifyimages = didmodifyimages;
    }

    /**
     * The getters return the stored values as they are, with no defaults or formatting.
     */
    public String getAdditionalinfo() {
        return additionalinfo;
    }

    public String getAltco() {
        return altco;
    }

    public String getCarparkrebate() {
        return carparkrebate;
    }

    public String getClaimsid() {
        return claimsid;
    }

    public String getClaimtypecode() {
        return claimtypecode;
    }

    public String getCo() {
        return co;
    }

    public String getCostcentreid() {
        return costcentreid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationlat() {
        return destinationlat;
    }

    public String getDestinationlong() {
        return destinationlong;
    }

    public String getDistance() {
        return distance;
    }

    public String getEmployeenumber() {
        return employeenumber;
    }

    public String getErp() {
        return erp;
    }

    public String getFare() {
        return fare;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginlat() {
        return originlat;
    }

    public String getOriginlong() {
        return originlong;
    }

    public String getParking() {
        return parking;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Returns the stored Date object itself, so changing it through the getter changes this
     * request.
     */
    public Date getStartdate() {
        return startdate;
    }

    public String getSubmitfor() {
        return submitfor;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public String getVehiclenumber() {
        return vehiclenumber;
    }

    /**
     * Returns the live list, not a copy; adding or removing entries changes what this request
     * holds.
     */
    public ArrayList<String> getmListOfImages() {
        return mListOfImages;
    }

    /**
     * Boolean getters use the is- prefix, as the JavaBeans convention requires for primitive
     * booleans.
     */
    public boolean isClaimmileage() {
        return claimmileage;
    }

    public boolean isDidmodifyimages() {
        return didmodifyimages;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isFromhome() {
        return fromhome;
    }

    public boolean isFromoffice() {
        return fromoffice;
    }

    /**
     * Setters assign straight through, with no checks for null, empty strings or numeric format.
     */
    public void setAdditionalinfo(String additionalinfo) {
        this.additionalinfo = additionalinfo;
    }

    public void setAltco(String altco) {
        this.altco = altco;
    }

    public void setCarparkrebate(String carparkrebate) {
        this.carparkrebate = carparkrebate;
    }

    public void setClaimmileage(boolean claimmileage) {
        this.claimmileage = claimmileage;
    }

    public void setClaimsid(String claimsid) {
        this.claimsid = claimsid;
    }

    public void setClaimtypecode(String claimtypecode) {
        this.claimtypecode = claimtypecode;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public void setCostcentreid(String costcentreid) {
        this.costcentreid = costcentreid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationlat(String destinationlat) {
        this.destinationlat = destinationlat;
    }

    public void setDestinationlong(String destinationlong) {
        this.destinationlong = destinationlong;
    }

    /**
     * Set this whenever the image list is replaced or edited, since the flag isn't derived from
     * mListOfImages.
     */
    public void setDidmodifyimages(boolean didmodifyimages) {
        this.didmodifyimages = didmodifyimages;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setEmployeenumber(String employeenumber) {
        this.employeenumber = employeenumber;
    }

    public void setErp(String erp) {
        this.erp = erp;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setFromhome(boolean fromhome) {
        this.fromhome = fromhome;
    }

    public void setFromoffice(boolean fromoffice) {
        this.fromoffice = fromoffice;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginlat(String originlat) {
        this.originlat = originlat;
    }

    public void setOriginlong(String originlong) {
        this.originlong = originlong;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Stores the given Date reference, so the caller must not mutate it afterwards.
     */
    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public void setSubmitfor(String submitfor) {
        this.submitfor = submitfor;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public void setVehiclenumber(String vehiclenumber) {
        this.vehiclenumber = vehiclenumber;
    }

    /**
     * Replaces the whole list reference rather than copying its contents into the old one.
     */
    public void setmListOfImages(ArrayList<String> mListOfImages) {
        this.mListOfImages = mListOfImages;
    }
}
