/*
 * Describes one calendar day for an officer. It holds the date string and three boolean flags,
 * leave, holiday and course, each paired with a text, plus a startDate flag. The flags are set
 * independently, so a day can be marked as leave and holiday at once.
 */
package sg.gov.dalrolix.core.common.model;

import java.io.Serializable;

public class EmployeeCalendarDisplay implements Serializable {
    public boolean leave;
    public String leaveText;
    public String date;
    public String officer;
    public boolean holiday;
    public String holidayText;
    public boolean course;
    public String courseText;
    /**
     * The field named startDate in EmployeeCalendarNodeResponse.Data is read from the JSON key
     * nonworkingday.
     */
    public boolean startDate;


    public String getCourseText() {
        return courseText;
    }

    public String getDate() {
        return date;
    }

    public String getHolidayText() {
        return holidayText;
    }

    public String getLeaveText() {
        return leaveText;
    }

    public String getOfficer() {
        return officer;
    }

    /**
     * The boolean getters use the is prefix, so bean-style tools see properties named course,
     * holiday, leave and startDate.
     */
    public boolean isCourse() {
        return course;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public boolean isLeave() {
        return leave;
    }

    public boolean isStartDate() {
        return startDate;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public void setCourseText(String courseText) {
        this.courseText = courseText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setHolidayText(String holidayText) {
        this.holidayText = holidayText;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public void setLeaveText(String leaveText) {
        this.leaveText = leaveText;
    }

    public void setOfficer(String officer) {
        this.officer = officer;
    }

    public void setStartDate(boolean startDate) {
        this.startDate = startDate;
    }

    /**
     * The parameters run officer and date first, then each flag with its text, then startDate.
     * This differs from the field order, and since neighbouring arguments share types, a swap
     * still compiles.
     */
    public EmployeeCalendarDisplay(String officer, String date, boolean leave, String leaveText, boolean holiday, String holidayText, boolean course, String courseText, boolean startDate) {
        this.officer = officer;
        this.date = date;
        this.leave = leave;
        this.leaveText = leaveText;
        this.holiday = holiday;
        this.holidayText = holidayText;
        this.course = course;
        this.courseText = courseText;
        this.startDate = startDate;
    }

    /**
     * Flags default to false and texts to null.
     */
    public EmployeeCalendarDisplay() {

    }
}
