package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents the data structure of update response data.
 */
public class UpdateResponse {
    /**
     * API response status.
     */
    @SerializedName("status")
    public String status;

    /**
     * API response error message.
     */
    @SerializedName("error")
    public String error;
}
