/*
 * Plain holder for a paged calendar view: sync and paging values at the top, a list of
 * Transactions carrying calendar dates, and under each Transaction a list of Entries.
 */
package sg.gov.dalrolix.core.timesheet.model;

import java.util.ArrayList;

public class WorkCalendarDisplay {

    public String datelastsync;
    public int totalSize;
    public int totalPage;
    public String startDateOfMonth;
    public String status;

    public ArrayList<Transaction> recordsList;

    public class Transaction {
        public String Pernr;
        public String CaleNavMaxDate;
        public String CaleNavMinDate;
        public String EndDate;
        public String StartDate;
        public String CaleDate;
        public ArrayList<Entry> entryList;

    }

    public class Entry {

        public String AllowRelease;
        public String RejReasondesc;
        public String AllowEdit;
        public String Counter;
        public String CATSAMOUNT;
        public String LGART;
        public String BEGUZ;
        public String ErrorMsg;
        public String AWART;
        public String LONGTEXT_DATA;
        public String AssignmentName;
        public String PLANS;
        public String CATSHOURS;
        public String MEINH;
        public String UNIT;
        public String AssignmentId;
        public String ApproverName;
        public String ENDUZ;
        public String CATSQUANTITY;
        public String ApproverId;
        public String LONGTEXT;
        public String STATUS;

    }

}
