/*
 * Wraps a status and error string with a token of caller-chosen type T.
 */
package sg.gov.dalrolix.core.model.response;

import com.google.gson.annotations.SerializedName;

public class TokenizedResponse<T> {

    @SerializedName(value = "status", alternate = "Status")
    public String status;

    @SerializedName(value = "error", alternate = "Error")
    public String error;

    /**
     * Gson needs a TypeToken naming T; parsing with the raw class leaves token as a generic map,
     * list or primitive wrapper.
     */
    public T token;

}
