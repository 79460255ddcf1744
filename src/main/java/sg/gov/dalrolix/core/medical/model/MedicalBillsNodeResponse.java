/*
 * Gson model of a bills reply in the flat node format: a status and a data list of Bill records
 * with lower-case keys. Unlike MedicalInfoResponse, it has no d wrapper, and each record also
 * carries remarks.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicalBillsNodeResponse
{
    /**
     * Reads either Status or status from the reply, and writes Status when serialized.
     */
    @SerializedName(alternate = "status", value = "Status")
    public String status;

    @SerializedName("data")
    public List<Bill> data;

    public class Bill {
        @SerializedName("pernr")
        public String pernr;

        @SerializedName("username")
        public String username;

        @SerializedName("fullname")
        public String fullname;

        @SerializedName("claimrefno")
        public String claimrefno;

        @SerializedName("claimtype")
        public String claimtype;

        @SerializedName("begindate")
        public String begindate;

        @SerializedName("enddate")
        public String enddate;

        @SerializedName("clinicname")
        public String clinicname;

        @SerializedName("receiptno")
        public String receiptno;

        @SerializedName("receiptdate")
        public String receiptdate;

        /**
         * Amounts, dates and indicators are all plain strings, so no parsing or number formatting
         * happens here. A missing key leaves its field null.
         */
        @SerializedName("amtdue")
        public String amtdue;

        @SerializedName("amtsettled")
        public String amtsettled;

        @SerializedName("amtoutstanding")
        public String amtoutstanding;

        @SerializedName("amttotal")
        public String amttotal;

        @SerializedName("statind")
        public String statind;

        @SerializedName("datepaid")
        public String datepaid;

        @SerializedName("cltyind")
        public String cltyind;

        @SerializedName("selfind")
        public String selfind;

        @SerializedName("govtsub")
        public String govtsub;

        @SerializedName("medscheme")
        public String medscheme;

        @SerializedName("clstat")
        public String clstat;

        @SerializedName("remarks")
        public String remarks;
    }
}
