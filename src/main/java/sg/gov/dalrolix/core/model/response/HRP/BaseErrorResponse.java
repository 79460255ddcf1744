/*
 * Models an error reply read by Gson, exposing its message, status, nested body status, a code and
 * a token through getters and setters.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public final class BaseErrorResponse {
    @SerializedName("body")
    private HrpErrorBody body;
    /**
     * Accepts message or Message; if both appear in one object, Gson keeps the one read last.
     */
    @SerializedName(value = "message", alternate = "Message")
    private String message;
    /**
     * Any of the three keys fills status, and the last one read wins.
     */
    @SerializedName(value = "status", alternate = {"Status", "ErrorStatus"})
    private String status;
    /**
     * The no-arg constructor lets Gson run these initializers, so code stays -1 unless a code key
     * or setCode changes it.
     */
    private int code = -1;
    /**
     * Starts non-null; only setToken or a token key in the JSON replaces it.
     */
    private String token = "";

    public BaseErrorResponse() {
    }


    public final HrpErrorBody getBody() {
        return this.body;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setBody(HrpErrorBody body) {
        this.body = body;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Static, so Gson can build it without an outer instance; it holds the status found inside the
     * body object.
     */
    public static final class HrpErrorBody {

        @SerializedName(value = "status", alternate = "Status")
        private String status;

        public HrpErrorBody() {
        }

        public final String getStatus() {
            return this.status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }
    }

}
