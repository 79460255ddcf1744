/*
 * Holds a time reply made of a date-time string and a status, plus a local offset field that no
 * annotated key names.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class CurrentTimeResponse {

    @SerializedName("datetime")
    private String dateTime;
    @SerializedName("status")
    private String status;
    private long diffWithLocalTime;

    public final String getDateTime() {
        return this.dateTime;
    }

    public final long getDiffWithLocalTime() {
        return this.diffWithLocalTime;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setDateTime(String value) {
        this.dateTime = value;
    }

    public final void setDiffWithLocalTime(long value) {
        this.diffWithLocalTime = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }
}
