/*
 * Holds the status and error strings from the "status" and "error" keys. The uniqueID long has no
 * SerializedName, so Gson matches it by the field name itself.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("error")
    public String error;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    public long uniqueID;

    /**
     * The only constructor takes all three values; the class has no no-argument constructor.
     */
    public CommonResponse(String status, String error, long uniqueID) {
        this.status = status;
        this.error = error;
        this.uniqueID = uniqueID;
    }

    public String getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public long getUniqueID() {
        return uniqueID;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUniqueID(long uniqueID) {
        this.uniqueID = uniqueID;
    }
}
