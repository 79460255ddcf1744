/*
 * Gson target for a JSON reply whose top-level key "d" holds one object of eight string fields,
 * read straight into the inner data class.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class UtilisedAmtResponse {
    @SerializedName("d")
    public data d;

    public class data{

        @SerializedName("Pernr")
        public String Pernr;

        @SerializedName("Utilamt")
        public String Utilamt;

        @SerializedName("Crfno")
        public String Crfno;

        @SerializedName("Ctype")
        public String Ctype;

        @SerializedName("Rcpdt")
        public String Rcpdt;

        /**
         * Kept as a string here, whereas ValidateClinicResponse maps its Msgty key to a boolean.
         */
        @SerializedName("Msgty")
        public String Msgty;

        @SerializedName("Msgv1")
        public String Msgv1;

        @SerializedName("Amtic")
        public String Amtic;
    }
}
