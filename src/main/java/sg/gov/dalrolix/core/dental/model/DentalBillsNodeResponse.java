/*
 * Gson model for a dental bills reply: a status plus a list of bill records, each a flat set of
 * strings. Amounts (amttotal, amtsettled, amtoutstanding, amtdue, govtsub) and dates all arrive as
 * strings. Any arithmetic, comparison or date handling therefore happens in callers after parsing,
 * and an absent key leaves the field null.
 */
package sg.gov.dalrolix.core.dental.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DentalBillsNodeResponse {
    /**
     * Both Status and status bind here, since value and alternate are both matched. If neither key
     * is present, status stays null.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    public String status;

    @SerializedName("data")
    public List<Bill> data;

    /**
     * Every member's Java name equals its annotation value, so the fields mirror the JSON keys
     * exactly. A rename must keep the annotation unchanged.
     */
    public class Bill {
        @SerializedName("pernr")
        public String pernr;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("selfind")
        public String selfind;

        @SerializedName("medscheme")
        public String medscheme;

        @SerializedName("clstat")
        public String clstat;

        @SerializedName("statind")
        public String statind;

        @SerializedName("receiptdate")
        public String receiptdate;

        @SerializedName("amttotal")
        public String amttotal;

        @SerializedName("amtsettled")
        public String amtsettled;

        @SerializedName("amtoutstanding")
        public String amtoutstanding;

        @SerializedName("govtsub")
        public String govtsub;

        @SerializedName("datepaid")
        public String datepaid;

        @SerializedName("remarks")
        public String remarks;

        @SerializedName("receiptno")
        public String receiptno;

        @SerializedName("begindate")
        public String begindate;

        @SerializedName("enddate")
        public String enddate;

        @SerializedName("amtdue")
        public String amtdue;

        @SerializedName("claimtype")
        public String claimtype;

        @SerializedName("clinicname")
        public String clinicname;

        @SerializedName("username")
        public String username;

        @SerializedName("cltyind")
        public String cltyind;

        @SerializedName("claimrefno")
        public String claimrefno;
    }
}
