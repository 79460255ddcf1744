/*
 * Paged list envelope with a status, a list of T items, a datelastsync string, and the totalSize
 * and totalPage counts. The counts are ints and stay 0 when their keys are absent.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonTransactionResponse<T> {

    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public List<T> data;
    @SerializedName("datelastsync")
    public String datelastsync;
    @SerializedName("totalSize")
    public int totalSize;
    @SerializedName("totalPage")
    public int totalPage;

}
