/*
 * Gson model for a per-day calendar reply: a status and a list of CalendarData, each naming a day,
 * an employee id, a status code with its text and whether the day is a working day. Both top-level
 * keys accept a lower-case or capitalised JSON name. Gson reads the private fields directly, so
 * the getters and setters serve app code only.
 */
package sg.gov.dalrolix.core.leave.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PtlsCalendarResponse {
    /**
     * Accepts "data" or "Data"; if both appear, Gson keeps the one it reads last.
     */
    @SerializedName(
            alternate = {"Data"},
            value = "data"
    )
    private List<PtlsCalendarResponse.CalendarData> data;
    @SerializedName(
            alternate = {"Status"},
            value = "status"
    )
    private String status;

    public final List<PtlsCalendarResponse.CalendarData> getData() {
        return this.data;
    }

    public final void setData(List<PtlsCalendarResponse.CalendarData> data) {
        this.data = data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gson builds this through its implicit no-arg constructor, so the field initialiser below
     * runs before parsing.
     */
    public static final class CalendarData {
        @SerializedName("calendarday")
        private String calendarDay;
        @SerializedName("employeeid")
        private String employeeId;
        @SerializedName("status")
        private String status;
        @SerializedName("statustext")
        private String statustext;
        /**
         * Defaults to true, so a day whose JSON lacks "isworkingday" counts as working; only an
         * explicit false changes it.
         */
        @SerializedName("isworkingday")
        private boolean isWorkingDay = true;

        public final String getCalendarDay() {
            return this.calendarDay;
        }

        public final void setCalendarDay(String calendarDay) {
            this.calendarDay = calendarDay;
        }

        public final String getEmployeeId() {
            return this.employeeId;
        }

        public final void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public final String getStatus() {
            return this.status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final String getStatustext() {
            return this.statustext;
        }

        public final void setStatustext(String statustext) {
            this.statustext = statustext;
        }

        public final boolean isWorkingDay() {
            return this.isWorkingDay;
        }

        public final void setWorkingDay(boolean isWorkingDay) {
            this.isWorkingDay = isWorkingDay;
        }
    }
}
