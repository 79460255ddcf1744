/*
 * Gson maps the object under the top-level JSON key "d" into data's three fields.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class ValidateClinicResponse {

    @SerializedName("d")
    public data d;

    public class data{

        @SerializedName("Clnam")
        public String Clnam;

        /**
         * This is a boolean, so a missing key leaves it false.
         */
        @SerializedName("Msgty")
        public boolean Msgty;

        @SerializedName("Msgv1")
        public String Msgv1;
    }

}
