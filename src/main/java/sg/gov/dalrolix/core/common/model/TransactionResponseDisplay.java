/*
 * Holds a paged list of transactions along with status and last-sync text; the nested Data type
 * wraps a second list of the same Transaction type.
 */
package sg.gov.dalrolix.core.common.model;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponseDisplay {
    /**
     * Data and Transaction are inner (non-static) classes, so creating either one directly needs
     * an enclosing TransactionResponseDisplay instance.
     */
    public class Data {
        public ArrayList<Transaction> transactionsList;
    }

    public int totalSize;
    public int totalPage;
    public String status;
    public String datelastsync;
    public ArrayList<Transaction> recordsList;

    public class Transaction {
        /**
         * docId and imageid are lists, so one transaction can carry several document ids and image
         * ids, while every amount and date is kept as text.
         */
        public List<String> docId;
        public String claimantId;
        public String patientId;
        public String claimid;
        public String refNo;
        public String status;
        public String reimbursedAmount;
        public String claimant;
        public String patientName;
        public String medicalType;
        public String clinic;
        public String clinicAddress;
        public String receiptNumber;
        public String receiptDate;
        public String amountInccured;
        public String receiptAmount;
        public String claimAmount;
        public String claimtypecode;
        public String totalamt;
        public String seqNo;
        public String startdate;
        public String submittedDate;
        public List<Integer> imageid;
    }
}
