/*
 * The "d" object carries only Pernr, and d or Pernr is null when absent.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class PersonelNoCheckResponse {

    @SerializedName("d")
    public data d;

    public class data {
        @SerializedName("Pernr")
        public String Pernr;
    }

}
