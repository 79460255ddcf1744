/*
 * Generic single-object response: Gson accepts status or Status but data only in lowercase, and
 * builds one T from it.
 */
package sg.gov.dalrolix.onemobileapp.model.otherclaims;

import com.google.gson.annotations.SerializedName;

public class SubmitClaimResponse<T> {
    @SerializedName(value="status", alternate="Status")
    public String status;

    @SerializedName(value="data")
    public T data;
}
