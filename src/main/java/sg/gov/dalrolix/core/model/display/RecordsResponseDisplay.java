/*
 * Carries a page of transaction records with sync and status text as public fields. It also
 * defines an inner Data holder with its own transaction list. Every row type is a non-static inner
 * class, so building one needs an enclosing RecordsResponseDisplay.
 */
package sg.gov.dalrolix.core.model.display;

import java.util.ArrayList;
import java.util.List;

public class RecordsResponseDisplay {

    public String datelastsync,status;
    /**
     * Both counts are primitive ints, so they read as 0 rather than null when never set.
     */
    public int totalPage,totalSize;
    public ArrayList<Transaction> recordsList;
    /**
     * Data keeps a separate list of the same Transaction type; filling one list does not fill
     * recordsList.
     */
    public class Data{
        public ArrayList<Transaction> transactionsList;
    }
    public class Transaction{
        public String userid,employeenumber,claimsid,purpose,updatedon,createdon,status,submitby,submitfor,aodisplayname,co,altco,startdate,startdatestring,fromhome,fromoffice,
        carparkrebate,currency,parking,erp,fare,additionalinfo,refNo,receiptNo,seqNo,claimmileage,totalamt,remarks,destination,distance,feedbackstatus,feedbackamountpaid,
        feedbackremarks,feedbackreferenceid,feedbackselectedaudit,feedbackpaymentdate,origin,originlat,originlong,destinationlat,destinationlong,claimtypecode,claimtypename,
        vehiclenumber,claimCarparkRebate,claimmileagestring;
        public boolean draft,modifyImages;
        /**
         * Unlike the String fields, these two are List interface types, so any List implementation
         * can be assigned.
         */
        public List<Integer> imageid;
        public List<String> docId;
    }
}
