/*
 * Holds the relative paths that the ApiInterface annotations join to the Retrofit base URL, in
 * three groups: ZGETDGS007_SRV collections, hrps/api/v2/timesheet paths and api/v2/hrps/timesheet
 * paths.
 */
package sg.gov.dalrolix.core.timesheet.api;

public class Endpoint {
    /**
     * No path has a leading slash, so each one is appended to the base URL's own path, which must
     * end with a slash.
     */
    public static final String GET_PROFILE_INFO = "ZGETDGS007_SRV/ProfileInfoCollection";
    public static final String GET_ASSIGNMENT = "ZGETDGS007_SRV/AssignmentCollection";
    public static final String GET_CALENDAR = "ZGETDGS007_SRV/WorkCalendarCollection";
    public static final String TIME_ENTRY = "ZGETDGS007_SRV/TimeEntryCollection";

    public static final String GET_PROFILE = "hrps/api/v2/timesheet/profileinfo";
    public static final String GET_TASK = "hrps/api/v2/timesheet/tasks";
    public static final String GET_TIMESHEET_RECORDS = "hrps/api/v2/timesheet/list";
    public static final String POST_SUBMIT = "hrps/api/v2/timesheet/submit";
    public static final String PUT_UPDATE = "hrps/api/v2/timesheet/update";
    public static final String POST_DELETE = "hrps/api/v2/timesheet/delete";
    public static final String GET_ACTION_ITEM = "ZGETDGS007_SRV/ActionItemCollection";

    /**
     * The prefix order here differs from TIMESHEET_CONFIG_HRPS, so the two config constants name
     * different paths.
     */
    public static final String TIMESHEET_CONFIG = "api/v2/hrps/timesheet/config";

    public static final String TIMESHEET_CONFIG_HRPS = "hrps/api/v2/timesheet/config";
    public static final String TIMESHEET_GET_RECORDS = "api/v2/hrps/timesheet/transactions";
    public static final String TIMESHEET_SUBMIT = "api/v2/hrps/timesheet/submit";
}
