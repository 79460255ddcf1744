/*
 * Wraps a response whose JSON keys are "Status" and "data", with the payload typed as T.
 */
package sg.gov.dalrolix.core.ACL.model;

import com.google.gson.annotations.SerializedName;

public class GenericClaimResponse<T> {
    @SerializedName("Status")
    public String status;

    @SerializedName("data")
    public T data;
}
