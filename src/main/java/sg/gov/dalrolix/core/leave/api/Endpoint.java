/*
 * Relative paths for the leave service calls, held as compile-time constants so that Retrofit
 * annotations can use them. None starts with a slash, so Retrofit resolves each against the base
 * URL's own path rather than the host root. Paths starting with hrps form a separate family from
 * the bare api/v2 ones.
 */
package sg.gov.dalrolix.core.leave.api;

public class Endpoint
{
    public static final String LEAVE_FORM_DATA = "api/v2/leave/formdata";
    /**
     * This constant sits in the api/v2 family but targets gethrpleaveconfig, while
     * LEAVE_CONFIG_HRP points to config under the hrps prefix.
     */
    public static final String LEAVE_CONFIG = "api/v2/leave/gethrpleaveconfig";
    public static final String LEAVE_RECORDS = "api/v2/leave/getleaves";
    public static final String LEAVE_SUBMIT="api/v2/leave/submit";
    public static final String LEAVE_SUBMIT_HRP="hrps/api/v2/leave/submit";
    public static final String LEAVE_SUBMIT_WITH_PTLS_HRP="hrps/api/v2/leave/submitwithptls";
    public static final String LEAVE_RECORDS_HRP = "hrps/api/v2/leave/getleaves";
    public static final String LEAVE_WITHDRAW = "hrps/api/v2/leave/delete";
    public static final String LEAVE_CONFIG_HRP = "hrps/api/v2/leave/config";
    public static final String LEAVE_AO_HRP = "hrps/api/v2/leave/getao";
    public static final String LEAVE_SEARCH_PERSONNEL = "hrps/api/v2/leave/searchpersonnel";
    public static final String LEAVE_ENTITLEMENT = "hrps/api/v2/leave/gettimeaccount";
    public static final String LEAVE_HOSPITALS = "hrps/api/v2/leave/hospitals";
    public static final String LEAVE_INJURY_CASE = "hrps/api/v2/leave/serviceinjury";
    public static final String LEAVE_CALCULATOR = "hrps/api/v2/leave/calculator";
    public static final String PTLS_CALENDAR = "hrps/api/v2/ptls/calendar";
    public static final String LEAVE_CHECK_PTLS = "hrps/api/v2/leave/checkptls";
    /**
     * The draft delete and approving-officer paths are under api/v2 without the hrps prefix,
     * unlike the other hrps operations above.
     */
    public static final String LEAVE_DRAFT_DELETE = "api/v2/leave/deletebyleaveid";
    public static final String LEAVE_APPROVING_OFFICER = "api/v2/leave/approvingofficers";
}
