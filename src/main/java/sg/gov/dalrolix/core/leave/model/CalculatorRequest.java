/*
 * Gathers the inputs for a leave calculation request as plain strings, which Gson serialises under
 * the lowercase key in each annotation. Every field is a String, including dates, times and flags,
 * so the caller does all formatting before setting a value, and the receiving side does the
 * parsing. Every field starts as null, and by default Gson leaves null fields out of the JSON it
 * writes, so only the values a caller actually sets appear in the request.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * No constructor is declared, so the implicit no-argument one builds an empty request that the
 * caller fills through the setters before serialising.
 */
public final class CalculatorRequest {
    @SerializedName("childnationality")
    private String childNationality;
    /**
     * The annotation fixes the JSON key as childno, so renaming the field does not change the key.
     */
    @SerializedName("childno")
    private String childNo;
    @SerializedName("edd")
    private String edd;
    @SerializedName("enddate")
    private String endDate;
    @SerializedName("endtime")
    private String endTime;
    /**
     * Carries the full-day choice as text rather than a boolean, so the caller must set the exact
     * string the receiver expects.
     */
    @SerializedName("fullday")
    private String fullDay;
    @SerializedName("leavesyscode")
    private String leaveSysCode;
    @SerializedName("mcnumber")
    private String mcNumber;
    @SerializedName("mcsource")
    private String mcSource;
    @SerializedName("overseas")
    private String overseas;
    @SerializedName("reason")
    private String reason;
    @SerializedName("starttime")
    private String startTime;
    /**
     * This field is spelled startdate in lowercase, unlike endDate, so its accessors are
     * getStartdate and setStartdate; the JSON key is startdate either way.
     */
    @SerializedName("startdate")
    private String startdate;

    @Nullable
    public final String getChildNationality() {
        return childNationality;
    }

    @Nullable
    public final String getChildNo() {
        return childNo;
    }

    @Nullable
    public final String getEdd() {
        return edd;
    }

    @Nullable
    public final String getEndDate() {
        return endDate;
    }

    @Nullable
    public final String getEndTime() {
        return endTime;
    }

    @Nullable
    public final String getFullDay() {
        return fullDay;
    }

    @Nullable
    public final String getLeaveSysCode() {
        return leaveSysCode;
    }

    @Nullable
    public final String getMcNumber() {
        return mcNumber;
    }

    @Nullable
    public final String getMcSource() {
        return mcSource;
    }

    @Nullable
    public final String getOverseas() {
        return overseas;
    }

    @Nullable
    public final String getReason() {
        return reason;
    }

    @Nullable
    public final String getStartTime() {
        return startTime;
    }

    @Nullable
    public final String getStartdate() {
        return startdate;
    }

    public final void setChildNationality(@Nullable String childNationality) {
        this.childNationality = childNationality;
    }

    public final void setChildNo(@Nullable String childNo) {
        this.childNo = childNo;
    }

    public final void setEdd(@Nullable String edd) {
        this.edd = edd;
    }

    public final void setEndDate(@Nullable String endDate) {
        this.endDate = endDate;
    }

    public final void setEndTime(@Nullable String endTime) {
        this.endTime = endTime;
    }

    public final void setFullDay(@Nullable String fullDay) {
        this.fullDay = fullDay;
    }

    public final void setLeaveSysCode(@Nullable String leaveSysCode) {
        this.leaveSysCode = leaveSysCode;
    }

    public final void setMcNumber(@Nullable String mcNumber) {
        this.mcNumber = mcNumber;
    }

    public final void setMcSource(@Nullable String mcSource) {
        this.mcSource = mcSource;
    }

    public final void setOverseas(@Nullable String overseas) {
        this.overseas = overseas;
    }

    public final void setReason(@Nullable String reason) {
        this.reason = reason;
    }

    public final void setStartTime(@Nullable String startTime) {
        this.startTime = startTime;
    }

    public final void setStartdate(@Nullable String startdate) {
        this.startdate = startdate;
    }
}
