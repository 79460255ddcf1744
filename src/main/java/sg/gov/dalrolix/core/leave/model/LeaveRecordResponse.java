/*
 * Gson model for a leave-record reply: a status string and a list of LeaveRecordData entries, each
 * one leave request with its dates, medical, overseas, child, injury, quota and approver details.
 * Each key constant serves twice, as the JSON name for Gson and as the key that iterate hands to a
 * caller's EntrySet callback. Callers parse the JSON, then call iterate on a record to receive its
 * flat key/value pairs as strings in a fixed order, for example to fill a map or a detail list.
 * Attachments, images, covering officers and the cancelable flag are parsed but never passed
 * through iterate.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class LeaveRecordResponse {

    /**
     * Renaming any of these values changes both the JSON name Gson matches and the key emitted by
     * iterate.
     */
    public static final String CANCELABLE = "cancelable";

    public static final String LEAVE_ID = "leaveid";

    public static final String ATTACHMENT_1 = "attachment1";

    public static final String ATTACHMENT_2 = "attachment2";

    public static final String ATTACHMENT_3 = "attachment3";

    public static final String ATTACHMENT_4 = "attachment4";

    public static final String ATTACHMENT_5 = "attachment5";

    public static final String LEAVE_SYS_CODE = "leavesyscode";

    public static final String QUOTA_USED = "quotaused";

    public static final String BLOCK_DURATION = "blockduration";

    public static final String LEAVE_NAME = "leavename";

    public static final String START_DATE = "startdate";

    public static final String END_DATE = "enddate";

    public static final String START_TIME = "starttime";

    public static final String END_TIME = "endtime";

    public static final String EMAIL = "email";

    public static final String DURATION = "duration";

    public static final String LEAVE_CODE = "leavecode";

    public static final String REQUEST_ID = "requestid";

    public static final String OVERSEAS_REASON = "overseasreason";

    public static final String GOING_OVERSEAS = "overseas";

    public static final String MED_INSTITUTION = "medinstitute";

    public static final String MC_NO = "mcnumber";

    public static final String REASON = "reason";

    /**
     * This key is the upper-case "MC" and fills sourceOfMedicalCerticate; it is a separate JSON
     * field from MC_SOURCE ("mcsource"), which fills mcSource.
     */
    public static final String SOURCE_MC = "MC";

    public static final String LEAVE_STATUS = "leavestatus";

    public static final String REQUESTOR_REMARKS = "requestorremarks";

    public static final String FEEDBACK_REMARKS = "feedbackremarks";

    public static final String INJURY_CASE_NO = "caseno";

    public static final String BEREAVEMENT_DATE = "bereavementdate";

    public static final String INJURY_TEXT = "injurytext";

    public static final String INJURY_DATE = "dateofinjury";

    public static final String TIME_PERIOD = "fullday";

    public static final String DATE_SOLEMNISATION = "dateofsolemnisation";

    public static final String DECLARATION = "declaration";

    public static final String MANDATORY_BLOCK_LEAVE = "mandatoryblock";

    public static final String MC_SOURCE = "mcsource";

    public static final String OVERSEAS_COUNTRY = "country";

    public static final String OVERSEAS_CONTACT = "overseascontact";

    public static final String DAYS_DEDUCTED = "daysdeducted";

    public static final String QUOTA_BALANCE = "quotabalance";

    public static final String EDD = "edd";

    public static final String RELATIONSHIP = "relationship";

    public static final String CHILD_NO = "childno";

    public static final String CHILD_NATIONALITY = "childnationality";

    public static final String CHILDS_NAME = "childname";

    public static final String REMARK = "remark";

    /**
     * Used only as an alternate JSON name for leaveStatus; iterate emits that value under
     * LEAVE_STATUS instead.
     */
    public static final String STATUS_TEXT = "statustext";

    public static final String BLOCK_FLEXI = "blockorflexi";

    public static final String SHIFT_ARRANGEMENT = "onshiftarrangement";

    public static final String REMARKS = "remarks";

    public static final String CREATED_ON = "createdon";

    public static final String IMAGES = "imageid";

    public static final String DECISION = "decision";

    public static final String EMPLOYEE_NUMBER = "employeenumber";

    public static final String APPROVING_OFFICER_NAME = "aodisplayname";

    public static final String APPROVING_OFFICER = "ao";

    public static final String COVERING_OFFICER = "co";

    public static final String NAME = "name";

    public static final String APPROVER_MSG = "fromrequesttoapprover";

    /**
     * Gson accepts either "status" or "Status" when reading, and writes "status".
     */
    @SerializedName(value = "status", alternate = "Status")
    public String status;

    /**
     * No annotation, so the JSON key is the field name "data"; an absent key leaves this null.
     */
    public List<LeaveRecordData> data;

    /**
     * One approver entry from the "fromrequesttoapprover" list; iterate reads remark,
     * employeeNumber and name from the first entry, while decision is parsed but never emitted.
     */
    private static class ApproverMessage {
        @SerializedName(DECISION)
        public String decision;

        @SerializedName(EMPLOYEE_NUMBER)
        public String employeeNumber;

        @SerializedName(REMARK)
        public String remark;

        @SerializedName(NAME)
        public String name;
    }

    /**
     * Fields whose keys are absent from the JSON stay null, or false for the two booleans, and
     * iterate passes those nulls on unchanged.
     */
    public static class LeaveRecordData {

        /**
         * Parsed from JSON but not passed through iterate.
         */
        @SerializedName(CANCELABLE)
        public boolean cancelable;

        @SerializedName(LEAVE_ID)
        public String leaveId;

        /**
         * The five attachment slots map to fixed keys "attachment1" to "attachment5" and are not
         * passed through iterate.
         */
        @SerializedName(ATTACHMENT_1)
        public Attachment attachment1;

        @SerializedName(ATTACHMENT_2)
        public Attachment attachment2;

        @SerializedName(ATTACHMENT_3)
        public Attachment attachment3;

        @SerializedName(ATTACHMENT_4)
        public Attachment attachment4;

        @SerializedName(ATTACHMENT_5)
        public Attachment attachment5;

        @SerializedName(START_DATE)
        public String startDate;

        @SerializedName(END_DATE)
        public String endDate;

        @SerializedName(START_TIME)
        public String startTime;

        @SerializedName(END_TIME)
        public String endTime;

        @SerializedName(QUOTA_USED)
        public String quotaUsed;

        @SerializedName(EMAIL)
        public String email;

        @SerializedName(DURATION)
        public String duration;

        @SerializedName(LEAVE_CODE)
        public String leaveCode;

        @SerializedName(REQUEST_ID)
        public String requestId;

        @SerializedName(LEAVE_SYS_CODE)
        public String leaveSysCode;

        @SerializedName(OVERSEAS_REASON)
        public String overseasReason;

        @SerializedName(MED_INSTITUTION)
        public String nameOfMedicalInstitution;

        @SerializedName(MC_NO)
        public String medicalCertNumber;

        @SerializedName(REASON)
        public String reason;

        @SerializedName(SOURCE_MC)
        public String sourceOfMedicalCerticate;

        /**
         * Filled from "leavestatus" or "statustext"; if a JSON object has both, Gson keeps the one
         * it reads last.
         */
        @SerializedName(value = LEAVE_STATUS, alternate = STATUS_TEXT)
        public String leaveStatus;

        @SerializedName(REQUESTOR_REMARKS)
        public String requestorRemarks;

        @SerializedName(FEEDBACK_REMARKS)
        public String feedbackRemarks;

        @SerializedName(INJURY_DATE)
        public String injuryDateString;

        @SerializedName(INJURY_TEXT)
        public String injuryText;

        @SerializedName(BLOCK_DURATION)
        public String blockDuration;

        @SerializedName(LEAVE_NAME)
        public String leaveName;

        @SerializedName(BEREAVEMENT_DATE)
        public String bereavementDateStr;

        @SerializedName(INJURY_CASE_NO)
        public String injuryCaseNumber;

        @SerializedName(TIME_PERIOD)
        public String timePeriod;

        @SerializedName(DATE_SOLEMNISATION)
        public String dateOfSolemnisation;

        @SerializedName(DECLARATION)
        public String declaration;

        @SerializedName(REMARKS)
        public String remarks;

        /**
         * A missing key leaves this false, so iterate then emits "No".
         */
        @SerializedName(MANDATORY_BLOCK_LEAVE)
        public boolean mandatoryBlockLeave;

        @SerializedName(GOING_OVERSEAS)
        public String goingOverseas;

        @SerializedName(MC_SOURCE)
        public String mcSource;

        @SerializedName(OVERSEAS_COUNTRY)
        public String overseasCountry;

        @SerializedName(OVERSEAS_CONTACT)
        public String overseasContact;

        @SerializedName(DAYS_DEDUCTED)
        public String daysDeducted;

        @SerializedName(QUOTA_BALANCE)
        public String quotaBalance;

        @SerializedName(EDD)
        public String edd;

        @SerializedName(RELATIONSHIP)
        public String relationship;

        @SerializedName(CHILD_NO)
        public String childNo;

        @SerializedName(CHILD_NATIONALITY)
        public String childNationality;

        @SerializedName(CHILDS_NAME)
        public String childsName;

        @SerializedName(BLOCK_FLEXI)
        public String blockOrFlexi;

        @SerializedName(SHIFT_ARRANGEMENT)
        public String onShiftArrangement;

        @SerializedName(CREATED_ON)
        public String createdOn;

        /**
         * An int array read from the "imageid" key; not passed through iterate.
         */
        @SerializedName(IMAGES)
        public int[] images;

        @SerializedName(APPROVING_OFFICER)
        public String approvingOfficer;

        @SerializedName(APPROVING_OFFICER_NAME)
        public String approvingOfficerDisplayName;

        /**
         * Covering officers under the "co" key, parsed as OfficerDetail objects; not passed
         * through iterate.
         */
        @SerializedName(COVERING_OFFICER)
        public OfficerDetail[] cos;

        /**
         * May be null or empty; iterate checks both before reading the first entry.
         */
        @SerializedName(APPROVER_MSG)
        public List<ApproverMessage> approverMessage;

        private void put(Map<String, String> holder, String key, String value) {
            if (key != null) {
                holder.put(key, value);
            }
        }

        /**
         * Calls process once per field in the fixed order below, 46 calls in all plus three more
         * when an approver message exists, so a consumer that preserves order sees the same
         * sequence each time. Values are passed as stored, including nulls, apart from the
         * mandatory-block flag, which is turned into text.
         */
        public void iterate(EntrySet iterator) {
            iterator.process(LEAVE_ID, leaveId);
            iterator.process(LEAVE_SYS_CODE, leaveSysCode);
            iterator.process(LEAVE_CODE, leaveCode);
            iterator.process(LEAVE_NAME, leaveName);
            iterator.process(START_DATE, startDate);
            iterator.process(END_DATE, endDate);
            iterator.process(START_TIME, startTime);
            iterator.process(END_TIME, endTime);
            iterator.process(GOING_OVERSEAS, goingOverseas);
            iterator.process(OVERSEAS_COUNTRY, overseasCountry);
            iterator.process(OVERSEAS_CONTACT, overseasContact);
            iterator.process(CHILDS_NAME, childsName);
            iterator.process(SOURCE_MC, sourceOfMedicalCerticate);
            iterator.process(MED_INSTITUTION, nameOfMedicalInstitution);
            iterator.process(MC_NO, medicalCertNumber);
            iterator.process(RELATIONSHIP, relationship);

            iterator.process(DATE_SOLEMNISATION, dateOfSolemnisation);
            iterator.process(CHILD_NO, childNo);
            iterator.process(CHILD_NATIONALITY, childNationality);
            iterator.process(BLOCK_FLEXI, blockOrFlexi);
            iterator.process(BLOCK_DURATION, blockDuration);
            iterator.process(EDD, edd);
            iterator.process(LEAVE_STATUS, leaveStatus);
            iterator.process(SHIFT_ARRANGEMENT, onShiftArrangement);
            // The boolean becomes text so every value fits EntrySet's String signature: true gives
            // "Yes", false or a missing key gives "No".
            iterator.process(MANDATORY_BLOCK_LEAVE, mandatoryBlockLeave ? "Yes" : "No");
            iterator.process(REMARKS, remarks);

            iterator.process(DURATION, duration);
            iterator.process(DECLARATION, declaration);
            iterator.process(APPROVING_OFFICER, approvingOfficer);
            iterator.process(APPROVING_OFFICER_NAME, approvingOfficerDisplayName);

            iterator.process(OVERSEAS_REASON, overseasReason);
            iterator.process(REASON, reason);
            iterator.process(MC_SOURCE, mcSource);
            iterator.process(EMAIL, email);

            iterator.process(INJURY_CASE_NO, injuryCaseNumber);
            iterator.process(INJURY_DATE, injuryDateString);
            iterator.process(INJURY_TEXT, injuryText);
            iterator.process(BEREAVEMENT_DATE, bereavementDateStr);

            iterator.process(DAYS_DEDUCTED, daysDeducted);
            iterator.process(QUOTA_BALANCE, quotaBalance);
            iterator.process(REQUESTOR_REMARKS, requestorRemarks);
            iterator.process(FEEDBACK_REMARKS, feedbackRemarks);

            iterator.process(TIME_PERIOD, timePeriod);
            iterator.process(REQUEST_ID, requestId);
            iterator.process(QUOTA_USED, quotaUsed);
            iterator.process(CREATED_ON, createdOn);
            // Only the first message is read; with two messages, the second's remark, employee
            // number and name are never emitted, and decision is never emitted for either.
            if (approverMessage != null && approverMessage.size() > 0) {
                ApproverMessage msg = approverMessage.get(0);
                iterator.process(REMARK, msg.remark);
                iterator.process(EMPLOYEE_NUMBER, msg.employeeNumber);
                iterator.process(NAME, msg.name);
            }
        }

        /**
         * Callback for iterate: the key is one of the JSON-name constants above and the value may
         * be null.
         */
        public interface EntrySet {
            void process(String key, String value);
        }

        public interface ArrayEntrySet<T> {
            void process(String key, T[] value);
        }
    }
}
