/*
 * Models a planned work time reply: a status, a list of Data entries, and two fields without
 * @SerializedName, origin and diffWithLocalTime. Each Data entry describes one event with its
 * planned start and end times, several flags, and nested lists of PreShift, Reason and
 * SelectionType objects, all filled by Gson through @SerializedName keys. origin starts as an
 * empty string and its setter refuses null, while the other fields accept null and default to
 * null, false or 0.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlanWorkTimeResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<Data> data;
    /**
     * Initialised to an empty string, and setOrigin refuses null, so a value set only through the
     * setter never reads as null.
     */
    private String origin = "";
    /**
     * Defaults to 0 until setDiffWithLocalTime is called; no annotated key names it.
     */
    private long diffWithLocalTime;

    public final List<Data> getData() {
        return this.data;
    }

    public final long getDiffWithLocalTime() {
        return this.diffWithLocalTime;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(List<Data> value) {
        this.data = value;
    }

    public final void setDiffWithLocalTime(long value) {
        this.diffWithLocalTime = value;
    }

    public final void setOrigin(String value) {
        // This is the only setter here that calls Intrinsics.checkNotNullParameter before storing; all other setters assign
        // directly.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.origin = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }

    /**
     * One planned event. Gson fills each field from the key in its annotation, and a field whose
     * key is missing keeps its Java default.
     */
    public static final class Data {

        @SerializedName("approver")
        private String approver;
        @SerializedName("approvername")
        private String approverName;
        /**
         * Primitive booleans default to false, so an absent before, preshift or reasonenable key
         * reads as false, not as unknown.
         */
        @SerializedName("before")
        private boolean before;
        /**
         * forclockoutdatetime, expdatetime and the plan start and end times are all raw strings,
         * so ordering or comparing them requires parsing first.
         */
        @SerializedName("forclockoutdatetime")
        private String forClockOutDateTime;
        @SerializedName("fulladdress")
        private String fullAddress;
        @SerializedName("eventdate")
        private String eventDate;
        @SerializedName("eventdatetime")
        private String eventDateTime;
        @SerializedName("eventtime")
        private String eventTime;
        @SerializedName("eventtype")
        private String eventType;
        /**
         * The annotation key is exactly eventtypgroup, which differs from the field name
         * eventTypeGroup; it must keep matching the reply's spelling or the field stays null.
         */
        @SerializedName("eventtypgroup")
        private String eventTypeGroup;
        @SerializedName("expdatetime")
        private String expDateTime;
        @SerializedName("planstarttime")
        private String planStartTime;
        @SerializedName("planendtime")
        private String planEndTime;
        @SerializedName("preshift")
        private boolean preShift;
        /**
         * Read independently of the preShift flag, and nothing here ties the two together, so this
         * list may be null while preShift is true.
         */
        @SerializedName("preshiftset")
        private List<PreShift> preShiftSet;
        @SerializedName("location")
        private String location;
        @SerializedName("reasonenable")
        private boolean reasonEnable;
        /**
         * The singular reply key reason fills the list field reasons, and the reasonEnable flag is
         * never checked against this list here.
         */
        @SerializedName("reason")
        private List<Reason> reasons;
        /**
         * Read from the toselectiontypes key; it is null when that key is absent.
         */
        @SerializedName("toselectiontypes")
        private List<SelectionType> selectionTypes;

        public final String getApprover() {
            return this.approver;
        }

        public final String getApproverName() {
            return this.approverName;
        }

        public final boolean getBefore() {
            return this.before;
        }

        public final String getEventDate() {
            return this.eventDate;
        }

        public final String getEventDateTime() {
            return this.eventDateTime;
        }

        public final String getEventTime() {
            return this.eventTime;
        }

        public final String getEventType() {
            return this.eventType;
        }

        public final String getEventTypeGroup() {
            return this.eventTypeGroup;
        }

        public final String getExpDateTime() {
            return this.expDateTime;
        }

        public final String getForClockOutDateTime() {
            return this.forClockOutDateTime;
        }

        public final String getFullAddress() {
            return this.fullAddress;
        }

        public final String getLocation() {
            return this.location;
        }

        public final String getPlanEndTime() {
            return this.planEndTime;
        }

        public final String getPlanStartTime() {
            return this.planStartTime;
        }

        public final boolean getPreShift() {
            return this.preShift;
        }

        public final List<PreShift> getPreShiftSet() {
            return this.preShiftSet;
        }

        public final boolean getReasonEnable() {
            return this.reasonEnable;
        }

        public final List<Reason> getReasons() {
            return this.reasons;
        }

        public final List<SelectionType> getSelectionTypes() {
            return this.selectionTypes;
        }

        public final void setApprover(String value) {
            this.approver = value;
        }

        public final void setApproverName(String value) {
            this.approverName = value;
        }

        public final void setBefore(boolean value) {
            this.before = value;
        }

        public final void setEventDate(String value) {
            this.eventDate = value;
        }

        public final void setEventDateTime(String value) {
            this.eventDateTime = value;
        }

        public final void setEventTime(String value) {
            this.eventTime = value;
        }

        public final void setEventType(String value) {
            this.eventType = value;
        }

        public final void setEventTypeGroup(String value) {
            this.eventTypeGroup = value;
        }

        public final void setExpDateTime(String value) {
            this.expDateTime = value;
        }

        public final void setForClockOutDateTime(String value) {
            this.forClockOutDateTime = value;
        }

        public final void setFullAddress(String value) {
            this.fullAddress = value;
        }

        public final void setLocation(String value) {
            this.location = value;
        }

        public final void setPlanEndTime(String value) {
            this.planEndTime = value;
        }

        public final void setPlanStartTime(String value) {
            this.planStartTime = value;
        }

        public final void setPreShift(boolean value) {
            this.preShift = value;
        }

        public final void setPreShiftSet(List<PreShift> value) {
            this.preShiftSet = value;
        }

        public final void setReasonEnable(boolean value) {
            this.reasonEnable = value;
        }

        public final void setReasons(List<Reason> value) {
            this.reasons = value;
        }

        public final void setSelectionTypes(List<SelectionType> value) {
            this.selectionTypes = value;
        }
    }

    /**
     * One pre-shift entry, with timeEventType bound to the key timeeventtyp exactly as spelled.
     * preShiftMin is kept as a string, so numeric use needs parsing: Integer.parseInt("15") gives
     * 15, while an empty string throws.
     */
    public static final class PreShift {

        @SerializedName("timeeventtyp")
        private String timeEventType;
        @SerializedName("preshiftmin")
        private String preShiftMin;

        public final String getPreShiftMin() {
            return this.preShiftMin;
        }

        public final String getTimeEventType() {
            return this.timeEventType;
        }

        public final void setPreShiftMin(String value) {
            this.preShiftMin = value;
        }

        public final void setTimeEventType(String value) {
            this.timeEventType = value;
        }
    }
}
