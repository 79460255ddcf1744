/*
 * Holds one claim's detail for display as public String and boolean fields, plus three lists of
 * nested row objects. The nested row classes also keep only public String fields. Nothing here
 * computes or checks values; callers fill and read the fields directly.
 */
package sg.gov.dalrolix.core.model.display;

import java.util.ArrayList;

public class ClaimDetailResponseDisplay {

    /**
     * Every value is a String, amountIncurred and reimburseAmount included, so no parsing or
     * rounding happens here and any unset field stays null.
     */
    public String claimkey, claimReferenceNo, peerNo, claimType, amountIncurred, reimburseAmount,
            receiptDate, receiptno, claimant,patientName,clinicName, coName,voName,altCoName,certifyingOfficer, submittedBy, altCertifyingOfficer,declaration,status,journeyDateTime,claimStatus,shortText,seqNo;
    /**
     * Both flags default to false when never assigned, so an unset flag reads the same as an
     * explicit false.
     */
    public boolean reimbursementIndicator, straightThroughIndicator;
    /**
     * The three lists start as null, not empty, so a caller must create each list before adding
     * rows to it.
     */
    public ArrayList<ClaimHeadNavToTrans> claimHeadNavToTrans;
    public ArrayList<ClaimAttachSet> claimAttachSet;
    public ArrayList<RemarkSet> remarkSet;
    /**
     * The row classes are inner, not static, so each row is tied to an enclosing
     * ClaimDetailResponseDisplay and is created with outer.new ClaimHeadNavToTrans().
     */
    public class ClaimHeadNavToTrans{
        public String journeyDateTime,shortText,from,to,journeyDate,journeyTime,mileage,distance,amountIncurred,carparkRebate,
        remarks,vehicleno,purpose,carparkAmount, erp;

    }
    public class ClaimAttachSet{
        public String description,value,docid;
    }
    public class RemarkSet{
        public String recordno,comment,name,time,changedon;
    }
}
