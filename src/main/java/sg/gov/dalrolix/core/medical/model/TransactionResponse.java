/*
 * Gson model of a paged transaction listing: a status, a last-sync stamp, paging counts and a data
 * list of Transaction records, each ending in a list of integer image ids.
 */
package sg.gov.dalrolix.core.medical.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse {

    /**
     * Accepts either Status or status when reading.
     */
    @SerializedName(alternate = "status", value = "Status")
    public String status;

    @SerializedName("datelastsync")
    public String datelastsync;

    /**
     * totalSize and totalPage are ints, so Gson leaves them at 0 when the reply omits them.
     */
    @SerializedName("totalSize")
    public int totalSize;

    @SerializedName("totalPage")
    public int totalPage;

    /**
     * The JSON key is data, while the Java field is named recordsList.
     */
    @SerializedName("data")
    public ArrayList<Transaction> recordsList;

    public class Transaction {
        @SerializedName("claimid")
        public String claimId;

        @SerializedName("claimtypecode")
        public String claimTypeCode;

        @SerializedName("claimant")
        public String claimant;

        @SerializedName("claimantid")
        public String claimantId;

        @SerializedName("clinic")
        public String clinic;

        @SerializedName("medicaltype")
        public String medicalType;

        @SerializedName("patientname")
        public String patientName;

        @SerializedName("patientid")
        public String patientId;

        @SerializedName("receiptdate")
        public String receiptDate;

        @SerializedName("receiptnumber")
        public String receiptNumber;

        @SerializedName("status")
        public String status;

        @SerializedName("claimamount")
        public String claimAmount;

        @SerializedName("submitteddate")
        public String submittedDate;

        @SerializedName("imageid")
        public List<Integer> imageid;
    }
}
