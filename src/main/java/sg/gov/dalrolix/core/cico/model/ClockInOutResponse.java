/*
 * Carries the reply to a clock-in or clock-out submission: a status string, plus a nested object
 * whose only content is the request id, read from data.requestid.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

public final class ClockInOutResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private RequestId data;

    private String token;

    public final RequestId getData() {
        return this.data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setData(RequestId value) {
        this.data = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }

    public final void setToken(String value) {
        this.token = value;
    }

    public static final class RequestId {

        @SerializedName("requestid")
        private String requestId;

        public final String getRequestId() {
            return this.requestId;
        }

        public final void setRequestId(String value) {
            this.requestId = value;
        }
    }
}
