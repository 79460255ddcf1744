/*
 * Maps a reply whose status uses the capitalised "Status" key, together with a datelastsync string
 * and a data object that nests one LastApprovingOfficer.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

public class FormDataResponse {
    @SerializedName("Status")
    public String status;
    @SerializedName("datelastsync")
    public String datelastsync;
    @SerializedName("data")
    public Data data;

    /**
     * data or lastApprovingOfficer is null when its key is absent, so reading the officer needs a
     * null check at each level.
     */
    public class Data {
        @SerializedName("last_approving_officer")
        public LastApprovingOfficer lastApprovingOfficer;
    }

    /**
     * The names, the email and both identifier strings are kept exactly as received; nothing here
     * transforms them.
     */
    public class LastApprovingOfficer {
        @SerializedName("lastname")
        public String lastname;
        @SerializedName("encryptedhrkioskperno")
        public String encryptedhrkioskperno;
        @SerializedName("encryptedhrkioskuserid")
        public String encryptedhrkioskuserid;
        @SerializedName("firstname")
        public String firstname;
        @SerializedName("email")
        public String email;

    }
}
