package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

/**
 * The status key is "Status" with a capital S, while datelastsync and data are lower-case.
 */
public class FormDataResponse {
    @c_2("Status")
    public String status;
    @c_2("datelastsync")
    public String datelastsync;
    @c_2("data")
    public Data data;

    /**
     * This inner class needs an enclosing FormDataResponse instance. lastApprovingOfficer is null
     * until assigned.
     */
    public class Data {
        @c_2("last_approving_officer")
        public LastApprovingOfficer lastApprovingOfficer;
    }

    public class LastApprovingOfficer {
        @c_2("lastname")
        public String lastname;
        @c_2("encryptedhrkioskperno")
        public String encryptedhrkioskperno;
        @c_2("encryptedhrkioskuserid")
        public String encryptedhrkioskuserid;
        @c_2("firstname")
        public String firstname;
        @c_2("email")
        public String email;

    }
}
