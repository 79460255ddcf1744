/*
 * Binds a "d"-wrapped "results" array whose rows each hold six strings.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DelegationOfficerResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    /**
     * Begda and Endda stay unparsed text, so sorting or comparing rows by them needs the caller to
     * convert them first, since string order need not match value order.
     */
    public class Result {

        @SerializedName("Begda")
        public String Begda;
        @SerializedName("Endda")
        public String Endda;
        @SerializedName("Degte")
        public String Degte;
        @SerializedName("Degtr")
        public String Degtr;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Ename")
        public String Ename;
    }
}
