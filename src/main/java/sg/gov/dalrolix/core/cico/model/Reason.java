/*
 * Describes one selectable reason from a reply: a code, display text and priority, boolean
 * switches for date, time, remark and approver input, and a default-date-time switch, each filled
 * by Gson from its lowercase key. Priority is a string, so ordering reasons by it compares text
 * unless callers parse it, and "10" then sorts before "9".
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class Reason {

    @SerializedName("priority")
    private String priority;
    @SerializedName("reasoncode")
    private String reasonCode;
    @SerializedName("reasontext")
    private String reasonText;
    /**
     * Missing boolean keys leave these switches false, so a reply that omits enabledate,
     * enabletime, enableremark, remarkmandatory or enableapprover turns that switch off.
     */
    @SerializedName("enabledate")
    private boolean enableDate;
    @SerializedName("enabletime")
    private boolean enableTime;
    @SerializedName("enableremark")
    private boolean enableRemark;
    /**
     * Stored independently of enableRemark; nothing here prevents remarkMandatory being true while
     * enableRemark is false.
     */
    @SerializedName("remarkmandatory")
    private boolean remarkMandatory;
    @SerializedName("expdatetime")
    private String expDateTime;
    @SerializedName("enableapprover")
    private boolean enableApprover;
    /**
     * Unlike the other switches, this starts true. Because the class has a no-argument
     * constructor, Gson keeps that initial value when the key is absent, so only an explicit false
     * in the reply or a call to setDefaultDateTime(false) clears it.
     */
    @SerializedName("defaultdatetime")
    private boolean defaultDateTime = true;
    @SerializedName("validforpreshift")
    private boolean validForPreShift;
    @SerializedName("timetype")
    private String timeType;

    public final boolean getDefaultDateTime() {
        return this.defaultDateTime;
    }

    public final boolean getEnableApprover() {
        return this.enableApprover;
    }

    public final boolean getEnableDate() {
        return this.enableDate;
    }

    public final boolean getEnableRemark() {
        return this.enableRemark;
    }

    public final boolean getEnableTime() {
        return this.enableTime;
    }

    public final String getExpDateTime() {
        return this.expDateTime;
    }

    public final String getPriority() {
        return this.priority;
    }

    public final String getReasonCode() {
        return this.reasonCode;
    }

    public final String getReasonText() {
        return this.reasonText;
    }

    public final boolean getRemarkMandatory() {
        return this.remarkMandatory;
    }

    public final String getTimeType() {
        return this.timeType;
    }

    public final boolean getValidForPreShift() {
        return this.validForPreShift;
    }

    public final void setDefaultDateTime(boolean value) {
        this.defaultDateTime = value;
    }

    public final void setEnableApprover(boolean value) {
        this.enableApprover = value;
    }

    public final void setEnableDate(boolean value) {
        this.enableDate = value;
    }

    public final void setEnableRemark(boolean value) {
        this.enableRemark = value;
    }

    public final void setEnableTime(boolean value) {
        this.enableTime = value;
    }

    public final void setExpDateTime(String value) {
        this.expDateTime = value;
    }

    public final void setPriority(String value) {
        this.priority = value;
    }

    public final void setReasonCode(String value) {
        this.reasonCode = value;
    }

    public final void setReasonText(String value) {
        this.reasonText = value;
    }

    public final void setRemarkMandatory(boolean value) {
        this.remarkMandatory = value;
    }

    public final void setTimeType(String value) {
        this.timeType = value;
    }

    public final void setValidForPreShift(boolean value) {
        this.validForPreShift = value;
    }
}
