/*
 * Gson model of a clinic lookup reply: a status, a last-sync stamp and a data object holding the
 * list of matching clinics.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("datelastsync")
    public String datelastsync;

    @SerializedName("data")
    public Data data;


    public class Data {
        /**
         * The JSON key is matches. If data or this list is absent from the reply, Gson leaves the
         * field null.
         */
        @SerializedName("matches")
        public ArrayList<Matches> listOfMatches;
    }


    public class Matches {
        @SerializedName("clinicid")
        public String clinicId;

        @SerializedName("address")
        public String address;

        @SerializedName("faxno")
        public String faxNo;

        @SerializedName("telno")
        public String telNo;

        @SerializedName("networkscheme")
        public String networkScheme;

        @SerializedName("postalcode")
        public String postalCode;

        @SerializedName("clinicname")
        public String clinicName;

        @SerializedName("region")
        public String region;

        @SerializedName("area")
        public String area;
    }
}
