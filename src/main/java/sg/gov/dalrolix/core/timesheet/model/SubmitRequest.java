/*
 * Carries one time entry to submit: personal number, counter, status, assignment, row, reject,
 * edit, document and release values, an operation and a reference counter. It also holds an
 * EntryData object with the entry's own values, such as WORKDATE, BEGUZ and ENDUZ. All state is
 * private behind plain getters and setters with no validation, so any value, null included, is
 * accepted. A SubmitRequest goes straight into submit lists and is wrapped in a BatchSubmitRequest
 * for multipleSubmit.
 */
package sg.gov.dalrolix.core.timesheet.model;

public class SubmitRequest {
    private String Pernr;
    private String Counter;
    private EntryData TimeEntryDataFields;
    private String Status;
    private String AssignmentId;
    private String AssignmentName;
    /**
     * Named RecRowNo, RejReason and RefCounter here, while SubmitNodeResponse reads recordRowNo,
     * rejectReason and referenceCounter.
     */
    private String RecRowNo;
    private String RejReason;
    private String AllowEdit;
    private String CatsDocNo;
    private String AllowRelease;
    private String TimeEntryOperation;
    private String RefCounter;

    public String getAllowEdit() {
        return AllowEdit;
    }

    public String getAllowRelease() {
        return AllowRelease;
    }

    public String getAssignmentId() {
        return AssignmentId;
    }

    public String getAssignmentName() {
        return AssignmentName;
    }

    public String getCatsDocNo() {
        return CatsDocNo;
    }

    public String getCounter() {
        return Counter;
    }

    public String getPernr() {
        return Pernr;
    }

    public String getRecRowNo() {
        return RecRowNo;
    }

    public String getRefCounter() {
        return RefCounter;
    }

    public String getRejReason() {
        return RejReason;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Returns the stored EntryData itself, so edits made through it change this request.
     */
    public EntryData getTimeEntryDataFields() {
        return TimeEntryDataFields;
    }

    public String getTimeEntryOperation() {
        return TimeEntryOperation;
    }

    public void setAllowEdit(String allowEdit) {
        // The parameter and the field differ only in the case of the first letter, so the plain
        // assignment reaches the field without this.
        AllowEdit = allowEdit;
    }

    public void setAllowRelease(String allowRelease) {
        AllowRelease = allowRelease;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public void setAssignmentName(String assignmentName) {
        AssignmentName = assignmentName;
    }

    public void setCatsDocNo(String catsDocNo) {
        CatsDocNo = catsDocNo;
    }

    public void setCounter(String counter) {
        Counter = counter;
    }

    public void setPernr(String pernr) {
        Pernr = pernr;
    }

    public void setRecRowNo(String recRowNo) {
        RecRowNo = recRowNo;
    }

    public void setRefCounter(String refCounter) {
        RefCounter = refCounter;
    }

    public void setRejReason(String rejReason) {
        RejReason = rejReason;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Stores the reference given; passing null clears the entry values.
     */
    public void setTimeEntryDataFields(EntryData timeEntryDataFields) {
        TimeEntryDataFields = timeEntryDataFields;
    }

    public void setTimeEntryOperation(String timeEntryOperation) {
        TimeEntryOperation = timeEntryOperation;
    }


    /**
     * A non-static inner class, so each instance needs an enclosing SubmitRequest and is created
     * as request.new EntryData(); a fresh SubmitRequest has no EntryData until
     * setTimeEntryDataFields is called.
     */
    public class EntryData{
        private String WORKDATE;
        private String AWART;
        private String BEGUZ;
        private String CATSHOURS;
        private String CATSQUANTITY;
        private String ENDUZ;
        private String LGART;

        private String LONGTEXT;
        private String LONGTEXT_DATA;
        private String MEINH;
        private String UNIT;

        public String getAWART() {
            return AWART;
        }

        public String getBEGUZ() {
            return BEGUZ;
        }

        public String getCATSHOURS() {
            return CATSHOURS;
        }

        public String getCATSQUANTITY() {
            return CATSQUANTITY;
        }

        public String getENDUZ() {
            return ENDUZ;
        }

        public String getLGART() {
            return LGART;
        }

        public String getLONGTEXT() {
            return LONGTEXT;
        }

        public String getLONGTEXT_DATA() {
            return LONGTEXT_DATA;
        }

        public String getMEINH() {
            return MEINH;
        }

        public String getUNIT() {
            return UNIT;
        }

        public String getWORKDATE() {
            return WORKDATE;
        }

        public void setAWART(String AWART) {
            // Here the parameter and the field share a name, so this is required; without it the
            // parameter would be assigned to itself and the field left null.
            this.AWART = AWART;
        }

        public void setBEGUZ(String BEGUZ) {
            this.BEGUZ = BEGUZ;
        }

        public void setCATSHOURS(String CATSHOURS) {
            this.CATSHOURS = CATSHOURS;
        }

        public void setCATSQUANTITY(String CATSQUANTITY) {
            this.CATSQUANTITY = CATSQUANTITY;
        }

        public void setENDUZ(String ENDUZ) {
            this.ENDUZ = ENDUZ;
        }

        public void setLGART(String LGART) {
            this.LGART = LGART;
        }

        public void setLONGTEXT(String LONGTEXT) {
            this.LONGTEXT = LONGTEXT;
        }

        public void setLONGTEXT_DATA(String LONGTEXT_DATA) {
            this.LONGTEXT_DATA = LONGTEXT_DATA;
        }

        public void setMEINH(String MEINH) {
            this.MEINH = MEINH;
        }

        public void setUNIT(String UNIT) {
            this.UNIT = UNIT;
        }

        public void setWORKDATE(String WORKDATE) {
            this.WORKDATE = WORKDATE;
        }
    }

}
