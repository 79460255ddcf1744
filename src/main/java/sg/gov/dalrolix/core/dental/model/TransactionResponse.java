/*
 * Gson model for a paged list of claim transactions. It holds status and last-sync strings, paging
 * totals and a data array of transaction records. Each record binds lowercase server keys to
 * camelCase fields, keeps amounts and dates as strings, and carries its image references as a list
 * of integers.
 */
package sg.gov.dalrolix.core.dental.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * model class to store transaction responses
 */
public class TransactionResponse {

    @SerializedName(value = "Status", alternate = {"status"})
    public String status;

    @SerializedName("datelastsync")
    public String datelastsync;

    /**
     * totalSize and totalPage are primitive ints, so when their keys are absent both read as 0,
     * the same as a genuinely empty result.
     */
    @SerializedName("totalSize")
    public int totalSize;

    @SerializedName("totalPage")
    public int totalPage;

    @SerializedName("data")
    public ArrayList<Transaction> recordsList;

    public class Transaction{
        @SerializedName("claimid")
        public String claimId;

        @SerializedName("clinic")
        public String clinic;

        @SerializedName("patientname")
        public String patientName;

        @SerializedName("medicaltype")
        public String medicalType;

        @SerializedName("patientid")
        public String patientId;

        @SerializedName("claimant")
        public String claimant;

        @SerializedName("claimantid")
        public String claimantId;

        @SerializedName("status")
        public String status;

        @SerializedName("receiptdate")
        public String receiptDate;

        @SerializedName("receiptnumber")
        public String receiptNumber;

        @SerializedName("claimamount")
        public String claimAmount;

        @SerializedName("submitteddate")
        public String submittedDate;

        @SerializedName("claimtypecode")
        public String claimTypeCode;

        /**
         * This binds a JSON number array. An entry that is not an integer makes Gson fail the
         * parse of the whole response.
         */
        @SerializedName("imageid")
        public List<Integer> imageid;

    }

}
