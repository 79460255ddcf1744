/*
 * The body has a top-level "results" array and no "d" wrapper, and each element is a remark row of
 * eight strings. That matches the shape of MedDentalTransportResponse.RemarksSet, so this body and
 * that nested list parse alike.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RemarkResponse {
    @SerializedName("results")
    public ArrayList<data> results;

    public class data {
        @SerializedName("Cname")
        public String Cname;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Comnt")
        public String Comnt;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Aedat")
        public String Aedat;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Rctim")
        public String Rctim;
    }
}
