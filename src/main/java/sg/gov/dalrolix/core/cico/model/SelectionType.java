/*
 * Holds one selection choice from a plan reply: display text, an expiry given both as a combined
 * date-time and as separate date and time strings, and switches for approver, reason and pre-shift
 * handling, all read by Gson from lowercase keys.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class SelectionType {

    @SerializedName("selectiontext")
    private String selectionText;

    @SerializedName("expdatetime")
    private String expDateTime;

    @SerializedName("expdate")
    private String expDate;

    @SerializedName("exptime")
    private String expTime;

    @SerializedName("enableapprover")
    private boolean enableApprover;

    /**
     * Starts true and stays true when defaultdatetime is missing from the reply, since Gson builds
     * the object through the no-argument constructor; the other booleans start false.
     */
    @SerializedName("defaultdatetime")
    private boolean defaultDateTime = true;

    @SerializedName("reasonenable")
    private boolean reasonEnable;

    /**
     * Read from the ispreshift key. Its getter is isPreShift() and its setter is
     * setPreShift(boolean), so code looking for getPreShift or setIsPreShift will not find them.
     */
    @SerializedName("ispreshift")
    private boolean isPreShift;

    public final boolean getDefaultDateTime() {
        return this.defaultDateTime;
    }

    public final boolean getEnableApprover() {
        return this.enableApprover;
    }

    public final String getExpDate() {
        return this.expDate;
    }

    public final String getExpDateTime() {
        return this.expDateTime;
    }

    public final String getExpTime() {
        return this.expTime;
    }

    public final boolean getReasonEnable() {
        return this.reasonEnable;
    }

    public final String getSelectionText() {
        return this.selectionText;
    }

    public final boolean isPreShift() {
        return this.isPreShift;
    }

    public final void setDefaultDateTime(boolean value) {
        this.defaultDateTime = value;
    }

    public final void setEnableApprover(boolean value) {
        this.enableApprover = value;
    }

    public final void setExpDate(String value) {
        this.expDate = value;
    }

    public final void setExpDateTime(String value) {
        this.expDateTime = value;
    }

    public final void setExpTime(String value) {
        this.expTime = value;
    }

    public final void setPreShift(boolean value) {
        this.isPreShift = value;
    }

    /**
     * Stores the flag read from the reasonenable key; nothing here checks it against any list of
     * reasons.
     */
    public final void setReasonEnable(boolean value) {
        this.reasonEnable = value;

    }

    public final void setSelectionText(String value) {
        this.selectionText = value;
    }
}
