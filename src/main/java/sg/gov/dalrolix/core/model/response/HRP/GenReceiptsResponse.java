/*
 * Gson reads a "d" object whose "results" array holds rows of fifteen string fields. Result is
 * declared before data, which both Java and Gson allow, since nested types can refer to each other
 * in any order.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenReceiptsResponse {

    @SerializedName("d")
    public data d;

    /**
     * Each JSON element becomes one Result by matching keys; extra keys in an element are ignored,
     * so the service can send more than these fields without breaking parsing.
     */
    public class Result {

        @SerializedName("Objid")
        public String Objid;
        @SerializedName("Zseqnr")
        public String Zseqnr;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Docid")
        public String Docid;
        @SerializedName("Value")
        public String Value;
        @SerializedName("Crtnm")
        public String Crtnm;
        @SerializedName("Descr")
        public String Descr;
        @SerializedName("Mimet")
        public String Mimet;
        @SerializedName("Crttm")
        public String Crttm;
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Arobj")
        public String Arobj;
        @SerializedName("Sapob")
        public String Sapob;
        @SerializedName("Crtdt")
        public String Crtdt;
        @SerializedName("Url")
        public String Url;
        @SerializedName("Rcpno")
        public String Rcpno;

    }

    public class data {

        @SerializedName("results")
        public ArrayList<Result> results;
    }

}
