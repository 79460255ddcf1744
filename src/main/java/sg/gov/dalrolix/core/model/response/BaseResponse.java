/*
 * Carries a status, an error text and an HTTP code, filled either by the constructor or by Gson
 * from JSON.
 */
package sg.gov.dalrolix.core.model.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName(value = "status", alternate = {"Status", "ErrorStatus"})
    public String status;

    @SerializedName(value = "error", alternate = {"Error", "message"})
    public String error;

    /**
     * Unannotated, so under Gson's default naming it is read from an httpCode key.
     */
    public int httpCode;

    public BaseResponse(String status, String error, int httpCode) {
        this.status = status;
        this.error = error;
        this.httpCode = httpCode;
    }
}
