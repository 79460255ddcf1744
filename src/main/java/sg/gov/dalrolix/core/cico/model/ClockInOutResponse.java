package sg.gov.dalrolix.core.cico.model;

import com.google.gson.t.c_2;

public final class ClockInOutResponse {

    @c_2("status")
    private String status;
    @c_2("data")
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

    /**
     * Holds only the request id. Its label "requestid" matches Location's label, not the "reqid"
     * used in HistoryResponse.
     */
    public static final class RequestId {

        @c_2("requestid")
        private String requestId;

        public final String getRequestId() {
            return this.requestId;
        }

        public final void setRequestId(String value) {
            this.requestId = value;
        }
    }
}
