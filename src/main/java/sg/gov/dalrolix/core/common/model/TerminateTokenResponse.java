package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the data structure for JWT terminate token response data.
 */
public final class TerminateTokenResponse {
    /**
     * Gson fills this from either "error" or "Error". If both keys are present, the last one read
     * wins.
     */
    @SerializedName(value = "error", alternate = "Error")
    private String error;

    /**
     * This also accepts "ErrorStatus", so an error body's code lands in the same field as a normal
     * status.
     */
    @SerializedName(value = "status", alternate = "ErrorStatus")
    private String status;

    /**
     * Get error message.
     * @return String error.
     */
    public final String getError() {
        return error;
    }

    /**
     * Get status code.
     * @return String status.
     */
    public final String getStatus() {
        return status;
    }

    /**
     * Set error.
     * @param error String.
     */
    public final void setError(final String error) {
        this.error = error;
    }

    /**
     * Set status.
     * @param status String.
     */
    public final void setStatus(final String status) {
        this.status = status;
    }
}
