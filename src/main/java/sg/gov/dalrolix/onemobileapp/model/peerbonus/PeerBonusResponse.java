/*
 * Response wrapper that adds a Content payload of type T to the fields of BaseResponse.
 */
package sg.gov.dalrolix.onemobileapp.model.peerbonus;

import com.google.gson.annotations.SerializedName;

import sg.gov.dalrolix.onemobileapp.model.response.BaseResponse;

public class PeerBonusResponse<T> extends BaseResponse {
    @SerializedName("Content")
    public T content;
}
