/*
 * Gson model of a yearly medical summary in the flat node format: a status, read from either
 * Status or status, and a data list of Summary records whose lower-case JSON keys map to
 * camel-case fields.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicalYearSumNodeResponse
{
    @SerializedName(alternate = "status", value = "Status")
    public String status;

    @SerializedName("data")
    public List<Summary> data;

    public class Summary {
        @SerializedName("pernr")
        public String pernr;

        @SerializedName("username")
        public String username;

        @SerializedName("claimtype")
        public String claimType;

        @SerializedName("begindate")
        public String beginDate;

        @SerializedName("enddate")
        public String endDate;

        /**
         * The total arrives as a string and is not parsed here.
         */
        @SerializedName("amttotal")
        public String amtTotal;

        @SerializedName("receiptdate")
        public String receiptDate;

        @SerializedName("govtsub")
        public String govtSub;

        @SerializedName("medscheme")
        public String medScheme;
    }
}
