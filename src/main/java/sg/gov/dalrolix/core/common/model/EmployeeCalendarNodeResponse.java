/*
 * Gson shape of a calendar reply: a status and a list of per-day Data entries.
 */
package sg.gov.dalrolix.core.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployeeCalendarNodeResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public ArrayList<Data> data;

    /**
     * Non-static inner class. Its holidaytext field is all lower-case, unlike holidayText in
     * EmployeeCalendarDisplay, so code that copies between the two must use each spelling.
     */
    public class Data {
        @SerializedName("officer")
        public String officer;
        @SerializedName("date")
        public String date;
        @SerializedName("leave")
        public boolean leave;
        @SerializedName("leavetext")
        public String leaveText;
        /**
         * The JSON key nonworkingday is stored in a field named startDate.
         */
        @SerializedName("nonworkingday")
        public boolean startDate;
        @SerializedName("holiday")
        public boolean holiday;
        @SerializedName("holidaytext")
        public String holidaytext;
        @SerializedName("course")
        public boolean course;
        @SerializedName("coursetext")
        public String courseText;
    }
}
