/*
 * Holds relative path constants for the clock-in/out API, used in ApiInterface annotations; the
 * private constructor leaves INSTANCE as the only object.
 */
package sg.gov.dalrolix.core.cico.api;

public final class Endpoint {

    public static final Endpoint INSTANCE = new Endpoint();

    public static final String CICO_APPROVAL = "hrps/api/v2/cico/approval";

    public static final String CICO_CURRENT_TIME = "hrps/api/v2/cico/currenttime";

    public static final String CICO_LOCATION = "hrps/api/v2/cico/location";

    public static final String CICO_PLAN_TIME = "hrps/api/v2/cico/plannedworktimeset";

    /**
     * Shared by history reads and clock-in/out posts.
     */
    public static final String CICO_TIME_EVENT = "hrps/api/v2/cico/timeeventset";

    private Endpoint() {
    }

}
