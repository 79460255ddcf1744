package sg.gov.dalrolix.core.common.model;

import com.google.gson.t.c_2;

import java.util.ArrayList;

/**
 * Both data and the Data rows stay null or false when never assigned.
 */
public class EmployeeCalendarNodeResponse {
    @c_2("status")
    public String status;
    @c_2("data")
    public ArrayList<Data> data;

    public class Data {
        @c_2("officer")
        public String officer;
        @c_2("date")
        public String date;
        @c_2("leave")
        public boolean leave;
        @c_2("leavetext")
        public String leaveText;
        /**
         * The field is named startDate but annotated "nonworkingday". Renaming either one does not
         * change the other.
         */
        @c_2("nonworkingday")
        public boolean startDate;
        @c_2("holiday")
        public boolean holiday;
        /**
         * The spelling is holidaytext, unlike holidayText in EmployeeCalendarDisplay, so copying
         * between the two must be done field by field.
         */
        @c_2("holidaytext")
        public String holidaytext;
        @c_2("course")
        public boolean course;
        @c_2("coursetext")
        public String courseText;
    }
}
