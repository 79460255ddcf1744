/*
 * Two-string reply mapped from the "status" and "error" JSON keys.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("error")
    public String error;
}
