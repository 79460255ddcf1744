/*
 * Here "d" holds one flat object of string fields rather than a "results" list, so callers read
 * values straight off d. If a body wrapped a list instead, Gson would skip the unknown "results"
 * key and every field would stay null.
 */
package sg.gov.dalrolix.core.model.response.HRP;

import com.google.gson.annotations.SerializedName;

public class GeneralItemResponse {

    @SerializedName("d")
    public data d;

    /**
     * Because data is an inner class, building one by hand needs an enclosing instance, as in new
     * GeneralItemResponse().new data().
     */
    public class data {
        @SerializedName("Actyp")
        public String Actyp;
        @SerializedName("Brdod")
        public String Brdod;
        @SerializedName("Bremp")
        public String Bremp;
        /**
         * Brlist is a single String like its neighbours; if the service sent a JSON array or
         * object under this key, Gson would fail the whole parse rather than skip the field.
         */
        @SerializedName("Brlist")
        public String Brlist;
        @SerializedName("Brnod")
        public String Brnod;
        @SerializedName("Brnok")
        public String Brnok;
        /**
         * Clmkey and Crfno use the same keys in several sibling response types, so values read
         * here can be matched against rows from those types by plain string equality.
         */
        @SerializedName("Clmkey")
        public String Clmkey;
        @SerializedName("Clmst")
        public String Clmst;
        @SerializedName("Cname")
        public String Cname;
        @SerializedName("Cpamt")
        public String Cpamt;
        @SerializedName("Crfno")
        public String Crfno;
        @SerializedName("Ctotam")
        public String Ctotam;
        @SerializedName("Exptx")
        public String Exptx;
        @SerializedName("Extxt")
        public String Extxt;
        @SerializedName("Gramt")
        public String Gramt;
        @SerializedName("Griam")
        public String Griam;
        @SerializedName("Gstam")
        public String Gstam;
        @SerializedName("Gstamp")
        public String Gstamp;
        @SerializedName("Hdate")
        public String Hdate;
        @SerializedName("IncurGST")
        public String IncurGST;
        @SerializedName("Ipamt")
        public String Ipamt;
        @SerializedName("Iptclm")
        public String Iptclm;
        @SerializedName("Itmam")
        public String Itmam;
        @SerializedName("Itmnm")
        public String Itmnm;
        @SerializedName("Kostl")
        public String Kostl;
        @SerializedName("Lgart")
        public String Lgart;
        @SerializedName("Message")
        public String Message;
        @SerializedName("Mrgdt")
        public String Mrgdt;
        @SerializedName("Nbdob")
        public String Nbdob;
        @SerializedName("Nbonb")
        public String Nbonb;
        @SerializedName("Nbseq")
        public String Nbseq;
        @SerializedName("Nchld")
        public String Nchld;
        @SerializedName("Netam")
        public String Netam;
        @SerializedName("Ppose")
        public String Ppose;
        @SerializedName("Randm")
        public String Randm;
        @SerializedName("Rcpdt")
        public String Rcpdt;
        @SerializedName("Rcpno")
        public String Rcpno;
        @SerializedName("Remar")
        public String Remar;
        @SerializedName("Sclam")
        public String Sclam;
        @SerializedName("Seqnr")
        public String Seqnr;
        @SerializedName("Spnid")
        public String Spnid;
        @SerializedName("Spnst")
        public String Spnst;
        @SerializedName("Stat")
        public String Stat;
        @SerializedName("Strid")
        public String Strid;
        @SerializedName("Welhl")
        public String Welhl;
        @SerializedName("Wfclm")
        public String Wfclm;
        @SerializedName("Wftxt")
        public String Wftxt;
        @SerializedName("Whlsi")
        public String Whlsi;
    }
}
