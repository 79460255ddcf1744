package sg.gov.dalrolix.core.cico.model;

import com.google.gson.t.c_2;

/**
 * A selectable reason made of text fields plus flags. Every flag except defaultDateTime starts
 * false.
 */
public final class Reason {

    /**
     * Held as a String, so comparing two priorities as text puts "10" before "9".
     */
    @c_2("priority")
    private String priority;
    @c_2("reasoncode")
    private String reasonCode;
    @c_2("reasontext")
    private String reasonText;
    @c_2("enabledate")
    private boolean enableDate;
    @c_2("enabletime")
    private boolean enableTime;
    @c_2("enableremark")
    private boolean enableRemark;
    /**
     * remarkMandatory and enableRemark are independent. Nothing here stops remarkMandatory being
     * true while enableRemark is false.
     */
    @c_2("remarkmandatory")
    private boolean remarkMandatory;
    @c_2("expdatetime")
    private String expDateTime;
    @c_2("enableapprover")
    private boolean enableApprover;
    /**
     * Starts true. An instance built through the constructor keeps true until
     * setDefaultDateTime(false) is called.
     */
    @c_2("defaultdatetime")
    private boolean defaultDateTime = true;
    @c_2("validforpreshift")
    private boolean validForPreShift;
    @c_2("timetype")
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
