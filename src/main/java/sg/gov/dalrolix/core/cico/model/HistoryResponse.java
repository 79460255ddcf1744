/*
 * Models a history reply: a status string and a list of Data rows, with each row identified by its
 * request id. Gson binds every field to the lowercase JSON key in its @SerializedName, so Java
 * field names can change freely, but the annotation strings must match the reply exactly. All
 * values, dates and times included, stay as raw strings, and nothing here parses or checks them,
 * so any format handling falls to callers.
 */
package sg.gov.dalrolix.core.cico.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class HistoryResponse {

    @SerializedName("status")
    private String status;

    /**
     * Null when the reply lacks a data key, since Gson leaves an absent field untouched rather
     * than creating an empty list.
     */
    @SerializedName("data")
    private List<Data> data;

    public final List<Data> getData() {
        return this.data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(List<Data> value) {
        this.data = value;
    }

    public final void setStatus(String value) {
        this.status = value;
    }

    /**
     * One history row. Any key missing from the reply leaves its field null, because no field has
     * an initial value.
     */
    public static final class Data {

        /**
         * The reply key reqid maps to requestId, the only field in this class whose Java name
         * differs from its key, so renaming requestId needs no change to the reply mapping.
         */
        @SerializedName("reqid")
        private String requestId;

        @SerializedName("timetypetext")
        private String timetypetext;

        /**
         * The event moment arrives three ways, as a combined value, a date only and a time only,
         * each from its own key, and nothing here checks that they agree.
         */
        @SerializedName("eventdatetime")
        private String eventdatetime;

        @SerializedName("eventdate")
        private String eventdate;

        @SerializedName("eventtime")
        private String eventtime;

        @SerializedName("statustext")
        private String statustext;

        /**
         * approverpernr and approvername are independent keys, so either may be present while the
         * other is null.
         */
        @SerializedName("approverpernr")
        private String approverpernr;

        @SerializedName("approvername")
        private String approvername;

        @SerializedName("note")
        private String note;

        /**
         * Both timetype and timetypetext come straight from the reply, and nothing here derives
         * one from the other.
         */
        @SerializedName("timetype")
        private String timetype;

        @SerializedName("createdatetime")
        private String createdatetime;

        /**
         * The generic slots customer01 to customer10 are bound one to one to keys of the same
         * spelling, so a slot whose key is absent stays null.
         */
        @SerializedName("customer01")
        private String customer01;

        @SerializedName("customer02")
        private String customer02;

        @SerializedName("customer03")
        private String customer03;

        @SerializedName("customer04")
        private String customer04;

        @SerializedName("customer05")
        private String customer05;

        @SerializedName("customer06")
        private String customer06;

        @SerializedName("customer07")
        private String customer07;

        @SerializedName("customer08")
        private String customer08;

        @SerializedName("customer09")
        private String customer09;

        @SerializedName("customer10")
        private String customer10;

        /**
         * Every accessor returns the stored string as it is, null included, with no trimming and
         * no default substituted.
         */
        public final String getApprovername() {
            return this.approvername;
        }

        public final String getApproverpernr() {
            return this.approverpernr;
        }

        public final String getCreatedatetime() {
            return this.createdatetime;
        }

        public final String getCustomer01() {
            return this.customer01;
        }

        public final String getCustomer02() {
            return this.customer02;
        }

        public final String getCustomer03() {
            return this.customer03;
        }

        public final String getCustomer04() {
            return this.customer04;
        }

        public final String getCustomer05() {
            return this.customer05;
        }

        public final String getCustomer06() {
            return this.customer06;
        }

        public final String getCustomer07() {
            return this.customer07;
        }

        public final String getCustomer08() {
            return this.customer08;
        }

        public final String getCustomer09() {
            return this.customer09;
        }

        public final String getCustomer10() {
            return this.customer10;
        }

        public final String getEventdate() {
            return this.eventdate;
        }

        public final String getEventdatetime() {
            return this.eventdatetime;
        }

        public final String getEventtime() {
            return this.eventtime;
        }

        public final String getNote() {
            return this.note;
        }

        public final String getRequestId() {
            return this.requestId;
        }

        public final String getStatustext() {
            return this.statustext;
        }

        public final String getTimetype() {
            return this.timetype;
        }

        public final String getTimetypetext() {
            return this.timetypetext;
        }

        /**
         * Setters overwrite without validation, so a value written after parsing replaces what
         * Gson read.
         */
        public final void setApprovername(String value) {
            this.approvername = value;
        }

        public final void setApproverpernr(String value) {
            this.approverpernr = value;
        }

        public final void setCreatedatetime(String value) {
            this.createdatetime = value;
        }

        public final void setCustomer01(String value) {
            this.customer01 = value;
        }

        public final void setCustomer02(String value) {
            this.customer02 = value;
        }

        public final void setCustomer03(String value) {
            this.customer03 = value;
        }

        public final void setCustomer04(String value) {
            this.customer04 = value;
        }

        public final void setCustomer05(String value) {
            this.customer05 = value;
        }

        public final void setCustomer06(String value) {
            this.customer06 = value;
        }

        public final void setCustomer07(String value) {
            this.customer07 = value;
        }

        public final void setCustomer08(String value) {
            this.customer08 = value;
        }

        public final void setCustomer09(String value) {
            this.customer09 = value;
        }

        public final void setCustomer10(String value) {
            this.customer10 = value;
        }

        public final void setEventdate(String value) {
            this.eventdate = value;
        }

        public final void setEventdatetime(String value) {
            this.eventdatetime = value;
        }

        public final void setEventtime(String value) {
            this.eventtime = value;
        }

        public final void setNote(String value) {
            this.note = value;
        }

        public final void setRequestId(String value) {
            this.requestId = value;
        }

        public final void setStatustext(String value) {
            this.statustext = value;
        }

        public final void setTimetype(String value) {
            this.timetype = value;
        }

        public final void setTimetypetext(String value) {
            this.timetypetext = value;
        }
    }
}
