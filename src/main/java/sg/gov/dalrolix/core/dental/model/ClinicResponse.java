/*
 * Gson model for the clinic name search reply. The top-level object holds a status string, a
 * last-sync string and a data wrapper whose matches array becomes a list of clinic entries. Every
 * field is a string bound by its SerializedName key, so a key missing from the JSON leaves that
 * field null.
 */
package sg.gov.dalrolix.core.dental.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the clinic name search.
 */
public class ClinicResponse {


    @SerializedName("data")
    public Data data;

    @SerializedName("status")
    public String status;

    @SerializedName("datelastsync")
    public String datelastsync;

    public class Data{
        /**
         * The JSON key is matches while the Java name is listOfMatches. Renaming the field is
         * harmless, but changing the annotation value breaks binding.
         */
        @SerializedName("matches")
        public ArrayList<Matches> listOfMatches;
    }

    public class Matches{
        @SerializedName("clinicid")
        public String clinicId;
        @SerializedName("clinicname")
        public String clinicName;
        @SerializedName("address")
        public String address;
        @SerializedName("postalcode")
        public String postalCode;
        @SerializedName("telno")
        public String telNo;
        @SerializedName("faxno")
        public String faxNo;
        @SerializedName("region")
        public String region;
        @SerializedName("area")
        public String area;
        @SerializedName("networkscheme")
        public String networkScheme;
    }
}
