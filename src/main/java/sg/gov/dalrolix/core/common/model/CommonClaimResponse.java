/*
 * Generic envelope that pairs a status string, read from the capitalised "Status" key, with a
 * payload of type T.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class CommonClaimResponse<T> {
    @SerializedName("Status")
    public String status;
    @SerializedName("data")
    public T data;
}
