/*
 * Declares the operations a timesheet backend must supply: in-memory lookups that answer with a
 * boolean, and fetches, update, submit, batch submit, delete and release actions keyed by personal
 * number. The fetch and action methods return void and the class extends Observable, which
 * notifies registered observers only after setChanged.
 */
package sg.gov.dalrolix.core.timesheet.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import sg.gov.dalrolix.core.timesheet.model.BatchSubmitRequest;
import sg.gov.dalrolix.core.timesheet.model.SubmitRequest;

public abstract class TimeSheetManager extends Observable {
    public abstract boolean getFormConfigFromMemory();
    public abstract boolean getCalendarFromMemory(String personalNo,String month,String year);
    public abstract boolean getAssignmentFromMemory(String personalNo,String assignmentId, String date);
    public abstract void getProfileInfo(String personalNo);
    public abstract void getCalendar(String personalNo,String month,String year);
    public abstract void getAssignment(String personalNo,String month,String year);
    public abstract void getRejected(String personalNo);
    public abstract void update(HashMap<String,Object> dataMap, boolean updateCalendar, String errorMessage);
    public abstract void submit(HashMap<String,Object> dataMap, ArrayList<SubmitRequest> fields, boolean updateCalendar);
    public abstract void delete(String errorMessage);
    public abstract void release();
    public abstract void requestFormConfig();
    /**
     * Unlike submit, each list entry is a BatchSubmitRequest, which carries a long id beside its
     * SubmitRequest.
     */
    public abstract void multipleSubmit(HashMap<String, Object> dataMap, ArrayList<BatchSubmitRequest> fields, boolean update);
}
