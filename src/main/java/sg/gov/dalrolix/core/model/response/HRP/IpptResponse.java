/*
 * Rows of a "d"-wrapped "results" array hold six strings. This type numbers rows with Seqno where
 * most siblings use Seqnr, and the key must match exactly to bind.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IpptResponse {

    @SerializedName("d")
    public data d;

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

    public class Result {

        @SerializedName("Seqno")
        public String Seqno;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Pernr")
        public String Pernr;
        @SerializedName("Amount")
        public String Amount;
        @SerializedName("PrevIppt")
        public String PrevIppt;
        @SerializedName("Award")
        public String Award;

    }
}
