/*
 * Maps the "acc_name" and "acc_pwd" JSON keys into the fields accounName and dontFlagThis.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class OneMapResponse {
    @SerializedName("acc_name")
    public String accounName;
    @SerializedName("acc_pwd")
    public String dontFlagThis;
}
